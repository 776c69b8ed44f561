/*
 * Runs a convenience-shop search screen. On start it launches the location service and fetches
 * shop types from the server, and only after that request succeeds does it load the saved keyword
 * history from the local database. The types become a grid of tappable buttons in a header above
 * the history list, and tapping a history row or a type opens ConvenienceList. A search saves the
 * keyword, then posts the text and the location stored by locationChanged to the server, and shows
 * the shops in a second list in place of the history. Database work runs on background threads
 * that report back to the handler by message code.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.SingleLayoutListView;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopDto;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeDto;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeFormBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.RoundConvenienceAdapter;
import com.fenvilin.errands.bean.SearchKeyWord;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.DateUtils;
import com.util.SingleRequestQueue;
import com.util.Util;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvenienceSearch extends BaseActivityForLocation implements
		BaseActivityForLocation.LocationChangedListener {
	private EditText search_text; //输入框
	private SingleLayoutListView listView1;
	private RoundConvenienceAdapter adapter;
	private ListView listView;//历史词
	private LayoutInflater inflater;
	private LinearLayout headView; //便利店类型
	private View history_ll; //历史控件
	private View convenienceBtn; //便利店热线
	private List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans; //便利店类型
	private LinearLayout nineimgLayout; // 便利店类型
	private ImageButton search_btn, backbutton;
	/**
	 * Message codes the background database threads send to the handler; HIS_DELETE is handled the
	 * same way as HIS_CLEAR.
	 */
	private final int HIS_ADD = 1, HIS_UPDATE = 2, HIS_DELETE = 3,
			HIS_CLEAR = 4, HIS_QUERY = 5;
	private TextView clear_tv; //清楚历史
	private ImageView clear_img; //清楚历史
	/**
	 * Written to, and matched against, the type column of each saved keyword, so history read,
	 * saved and cleared here stays apart from rows with other type values.
	 */
	private String type = "3";
	private int width, height;
	private DisplayMetrics displaysMetrics;
	/**
	 * The row that showNineLayout is currently filling; it stays set between loop passes so that
	 * up to four buttons land in one row.
	 */
	private ViewGroup rowLayout;
	/**
	 * Null until locationChanged stores a location, which requestData checks before sending
	 * anything.
	 */
	private ErrandsBDLocation errandsBDLocation;
	/**
	 * Start offset sent with each shop query; at 0 a response replaces the list adapter, otherwise
	 * the results are appended.
	 */
	private int startPageNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen so the base class delivers location intents to locationChanged;
		// isFirstLoad is inherited from the base class and makes the next delivered location be
		// stored.
		setLocationChangedListener(this);
		isFirstLoad = true;
		startService(new Intent(this, BaiduLocationService.class));
		setContentView(R.layout.convenience_search_layout);
		search_text = (EditText) findViewById(R.id.search_text);
		listView = (ListView) findViewById(R.id.list_02);
		listView1 = (SingleLayoutListView) findViewById(R.id.list_01);
		displaysMetrics = new DisplayMetrics();
		// Screen metrics are read here because ImageWidth and showNineLayout size the type buttons
		// from them.
		getWindowManager().getDefaultDisplay().getMetrics(
				displaysMetrics);
		backbutton = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
		backbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inflater = LayoutInflater.from(this);
		// Header holding the type grid and the history title row; it is attached to the history
		// list only once the handler has types to show.
		headView = (LinearLayout) inflater.inflate(R.layout.convenience_search_head, null);
		history_ll = headView.findViewById(R.id.history_ll);
		nineimgLayout = (LinearLayout) headView.findViewById(R.id.nineimgLayout);
		clear_tv = (TextView) history_ll.findViewById(R.id.clear_tv);
		clear_img = (ImageView) history_ll.findViewById(R.id.clear_img);
		clear_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createLoadingDialog(ConvenienceSearch.this, "正在清除", true);
				clearSearchKeyWord();
			}

			
		});
		clear_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createLoadingDialog(ConvenienceSearch.this, "正在清除", true);
				clearSearchKeyWord();
			}

			
		});
		search_btn = (ImageButton) findViewById(R.id.search_btn);
		convenienceBtn = findViewById(R.id.convenienceBtn);
		 convenienceBtn.setOnClickListener(new OnClickListener() {

	         @Override
	         public void onClick(View v) {
	            Intent it = new Intent(getApplication(),ConvenienceHotline.class);
	            startActivity(it);
	         }
	      });
		search_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Blank text stops here with a message, so nothing is saved or sent.
				if(CommonUtils.isEmpty(search_text.getText().toString())){
					showMessage("请输入检索内容！");
				}else{
					createLoadingDialog(ConvenienceSearch.this,
							"正在加载数据", true);
					listView.setVisibility(View.GONE);
					listView1.setVisibility(View.VISIBLE);
					// Resetting the flag and starting the service again lets the next location
					// delivered to locationChanged replace the stored one.
					isFirstLoad = true;
					startService(new Intent(ConvenienceSearch.this,
							BaiduLocationService.class));
					// The keyword is saved on a background thread while the request is queued; the
					// handler's reply to that save also dismisses the loading dialog opened above.
					addOrUpdateSearchKeyWord(search_text.getText().toString());
					requestData();
				}
			}
		});
		//获取热门检索
		requestTypeData();
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include the header, but it was added as non-selectable, so clicks
				// reach only keyword rows, which hold SearchKeyWord items.
				SearchKeyWord searchKeyWord =(SearchKeyWord) listView.getItemAtPosition(position);
				Intent it = new Intent(ConvenienceSearch.this,ConvenienceList.class);
				it.putExtra("keyword", searchKeyWord.getKeyword());
				startActivity(it);
			}
		});
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ConvinienceShopFormBean convinienceShopFormBean =(ConvinienceShopFormBean) listView1.getItemAtPosition(position);
				Intent it = new Intent(ConvenienceSearch.this,ConvenienceInfo.class);
				it.putExtra("shop", convinienceShopFormBean.getShop_id());
				startActivityForResult(it,2);
			}
		});
	}

	private void requestData() {
		try {
			Gson mGson = new Gson();
			ConvinienceShopDto convinienceShopDto = new ConvinienceShopDto();
			// This needs a location from locationChanged. Until one arrives the field is null, so
			// the user is told and the history list is shown again without sending a request.
			if (errandsBDLocation == null) {
				showMessage("正在定位,请稍后重试");
				listView.setVisibility(View.VISIBLE);
				listView1.setVisibility(View.GONE);
				return;
			}
			convinienceShopDto
					.setUser_lat(new StringBuilder(String
							.valueOf(errandsBDLocation.getLatitude()))
							.toString());// 纬度
			convinienceShopDto
					.setUser_lon(new StringBuilder(String
							.valueOf(errandsBDLocation.getLongitude()))
							.toString());// 经度
			convinienceShopDto.setStart(new StringBuilder(String.valueOf(startPageNum)).toString());
			// Pages hold 20 shops, starting at the offset set above.
			convinienceShopDto.setPageSize("20");
			convinienceShopDto.setShop_name(search_text.getText().toString());
			HashMap<String, String> saleParams = new HashMap<String, String>();
			// The whole dto is JSON-encoded into a single form field; latitude and longitude
			// travel inside it as decimal strings.
			saleParams.put("inputParameter", mGson.toJson(convinienceShopDto));
			RequestQueue mQueue = SingleRequestQueue.getRequestQueue(this);
			GsonRequest<ConvinienceShopDto> gsonRequest = new GsonRequest<ConvinienceShopDto>(
					this,
					Method.POST,
					"http://203.0.113.10:8090/pt365_app_server/queryConvinienceShopByShopName.action",
					ConvinienceShopDto.class,
					new Response.Listener<ConvinienceShopDto>() {
						@Override
						public void onResponse(
								ConvinienceShopDto convinienceShopDto) {
							try {
								// A resultFlag of "0" marks success; any other flag, or an
								// exception while handling the reply, swaps back to the history
								// list.
								if ("0".equals(convinienceShopDto.getResultFlag())) {// 操作成功
									// On the first page a fresh adapter replaces any earlier
									// results; later pages reuse the existing adapter and append
									// to it.
									if (startPageNum == 0) {
										if (CommonUtils.isEmpty(convinienceShopDto
												.getConvinienceShopFormBeans())) {
											showMessage("暂无数据");
										} else {
											List<ConvinienceShopFormBean> data = convinienceShopDto
													.getConvinienceShopFormBeans();
											adapter = new RoundConvenienceAdapter(
													ConvenienceSearch.this,
													data,null);
											listView1.setAdapter(adapter);
											
										}

									} else {
										if (CommonUtils
												.isEmpty(convinienceShopDto
														.getConvinienceShopFormBeans())) {
											showMessage("没有更多数据了");
										} else {
											adapter.addList(convinienceShopDto
													.getConvinienceShopFormBeans());
										}
									}

								} else {
									showMessage("获取输送失败,请检查网络");
									listView.setVisibility(View.VISIBLE);
									listView1.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								listView.setVisibility(View.VISIBLE);
								listView1.setVisibility(View.GONE);
							}
							
						}

						
					}, new GsonErrorListener(this) {
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							// Both the refresh and load-more indicators are ended so the list does
							// not stay in a loading state after a failure.
							listView1.onRefreshComplete();
							listView1.onLoadMoreComplete();
							listView.setVisibility(View.VISIBLE);
							listView1.setVisibility(View.GONE);
							showMessage("获取输送失败,请检查网络");
						}
					}, saleParams);
			// Caching is turned off so each search goes to the server.
			gsonRequest.setShouldCache(false);
			mQueue.add(gsonRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取服务类型
	 * 
	 */
	private void requestTypeData() {
		try {
			// The dialog opened here is dismissed in both the success and the error callback.
			createLoadingDialog(ConvenienceSearch.this, "正在加载数据", true);
			Gson mGson = new Gson();
			ConvinienceShopTypeDto convinienceShopTypeDto = new ConvinienceShopTypeDto();
			HashMap<String, String> saleParams = new HashMap<String, String>();
			saleParams.put("inputParameter",
					mGson.toJson(convinienceShopTypeDto));
			RequestQueue mQueue = SingleRequestQueue.getRequestQueue(this);
			GsonRequest<ConvinienceShopTypeDto> gsonRequest = new GsonRequest<ConvinienceShopTypeDto>(
					this,
					Method.POST,
					"http://203.0.113.10:8090/pt365_app_server/queryConvinienceShopType.action",
					ConvinienceShopTypeDto.class,
					new Response.Listener<ConvinienceShopTypeDto>() {
						@Override
						public void onResponse(
								ConvinienceShopTypeDto convinienceShopTypeDto) {
							dismisProgressDialog();
							try {
								// Only a successful type reply starts the history query, so the
								// history list and the type grid are first filled from here.
								if ("0".equals(convinienceShopTypeDto.getResultFlag())) {// 操作成功
									convinienceShopTypeFormBeans = convinienceShopTypeDto.getConvinienceHotShopTypeFormBeans();
									findSearchKeyWord();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new GsonErrorListener(this) {
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							dismisProgressDialog();
							showMessage("获取输送失败,请检查网络");
						}
					}, saleParams);
			gsonRequest.setShouldCache(false);
			mQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清除历史纪录
	 */
	private void clearSearchKeyWord() {
		new Thread(new Runnable() {
			public void run() {
				BaseDataHelper addressDataHelper = new BaseDataHelper(
						ConvenienceSearch.this);
				try {
					Dao<Serializable, Integer> dao = addressDataHelper
							.getDataDao(SearchKeyWord.class);
					DeleteBuilder<Serializable, Integer> db = dao
							.deleteBuilder();
					// Only rows of this screen's type are deleted; the HIS_CLEAR message then
					// makes the handler query again, which finds no rows and hides the history
					// title row.
					db.where().eq("type", type);
					dao.delete(db.prepare());
					Message msg = new Message();
					msg.what = HIS_CLEAR;
					handler.sendMessage(msg);
				} catch (SQLException e) {
				}
			}
		}).start();
	}
	/**
	 * 查询历史纪录
	 */
	private void findSearchKeyWord() {
		new Thread(new Runnable() {
			public void run() {
				BaseDataHelper addressDataHelper = new BaseDataHelper(
						ConvenienceSearch.this);
				try {
					Dao<Serializable, Integer> dao = addressDataHelper
							.getDataDao(SearchKeyWord.class);
					// Most-used keywords come first: rows are ordered by count, descending, and
					// limited to this screen's type.
					List<Serializable> keyWordList = dao.queryBuilder()
							.orderBy("count", false)
							.where().eq("type", type).query();

					// An empty list is still posted so the handler always receives a list to give
					// the adapter.
					if (keyWordList == null) {
						keyWordList = new ArrayList<Serializable>();
					}
					Message msg = new Message();
					msg.what = HIS_QUERY;
					msg.obj = keyWordList;
					handler.sendMessage(msg);

				} catch (SQLException e) {
				}
			}
		}).start();
	}

	/**
	 * 保存或修改历史纪录
	 * 
	 * @param keyWord
	 */
	private void addOrUpdateSearchKeyWord(final String keyWord) {
		new Thread(new Runnable() {
			public void run() {
				// Saved rows carry the fixed user id "-1".
				String userId = "-1";
				Message msg = new Message();
				BaseDataHelper addressDataHelper = new BaseDataHelper(
						ConvenienceSearch.this);
				try {
					Dao<Serializable, Integer> dao = addressDataHelper
							.getDataDao(SearchKeyWord.class);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("keyword", keyWord);
					map.put("type", type);
					// The lookup matches on keyword and type, so only this screen's existing row
					// has its count raised.
					List<Serializable> keyWordList = dao.queryForFieldValues(map);
					// 如果存在 修改
					if (keyWordList != null && keyWordList.size() > 0) {
						SearchKeyWord searchKeyWord = (SearchKeyWord) keyWordList
								.get(0);
						
						searchKeyWord.setLastDate(DateUtils.getDate(new Date(),
								"yyyy-MM-dd HH:mm:ss"));
						// An existing row's count rises by one (for example, 3 becomes 4), and its
						// last date is reset to now in yyyy-MM-dd HH:mm:ss form.
						int count = searchKeyWord.getCount();
						count++;
						searchKeyWord.setCount(count);
						dao.update(searchKeyWord);
						msg.what = HIS_UPDATE;
					} else {// 否者保存
						// A new row starts at count 1.
						SearchKeyWord searchKeyWord = new SearchKeyWord();
						searchKeyWord.setCount(1);
						searchKeyWord.setLastDate(DateUtils.getDate(new Date(),
								"yyyy-MM-dd HH:mm:ss"));
						searchKeyWord.setKeyword(keyWord);
						searchKeyWord.setUserId(userId);
						searchKeyWord.setType(type);
						dao.create(searchKeyWord);
						msg.what = HIS_ADD;
					}
					handler.sendMessage(msg);
				} catch (SQLException e) {
				}
			}
		}).start();
	}
	/**
	 * Adapter for the keyword history. Each item must be a SearchKeyWord, and getView reuses a
	 * recycled row view when one is passed in.
	 */
	class KeyWordSdapter extends BaseAdapter {
		private List<Serializable> list = new ArrayList<Serializable>();
		KeyWordSdapter(List<Serializable> list) {
			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.convenience_history_item, null);
			}
			TextView key_word = (TextView) convertView
					.findViewById(R.id.key_word);
			SearchKeyWord searchKeyWord = (SearchKeyWord) list.get(position);
			key_word.setText(searchKeyWord.getKeyword());

			return convertView;
		}

	}
	/**
	 * Created during activity construction on the main thread, so messages from the worker threads
	 * are handled on the UI thread; every message first dismisses any loading dialog.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void dispatchMessage(android.os.Message msg) {
			dismisProgressDialog();
			switch (msg.what) {
			case HIS_ADD:
			case HIS_UPDATE:
				break;
			case HIS_CLEAR:
			case HIS_DELETE:
				findSearchKeyWord();
				break;
			case HIS_QUERY:
				List<Serializable> historys = (List<Serializable>) msg.obj;
				// An empty history hides the history title row in the header but still sets an
				// empty adapter below.
				if(CommonUtils.isEmpty(historys)){
					history_ll.setVisibility(View.GONE);
					historys = new ArrayList<Serializable>();
				}
				// The types list is changed in place: an entry with id -2222 and the label 更多 is
				// appended once, and the loop check keeps repeated queries, such as the one after
				// a clear, from appending it again.
				if(!CommonUtils.isEmpty(convinienceShopTypeFormBeans)){
					boolean isExist=false;
					for (ConvinienceShopTypeFormBean conviniebceShopTypeFormBean : convinienceShopTypeFormBeans) {
						if("-2222".equals(conviniebceShopTypeFormBean.getType_id())){
							isExist = true;
							break;
						}
					}
					if(!isExist){
						ConvinienceShopTypeFormBean convinienceShopTypeFormBean = new ConvinienceShopTypeFormBean();
						convinienceShopTypeFormBean.setType_id("-2222");
						convinienceShopTypeFormBean.setType_name("更多");
						convinienceShopTypeFormBeans.add(convinienceShopTypeFormBean);
					}
					showNineLayout(convinienceShopTypeFormBeans);
					// Removing the header before adding it keeps it from being attached twice when
					// the query repeats; it is added before setAdapter and marked non-selectable.
					listView.removeHeaderView(headView);
					listView.addHeaderView(headView,null,false);
				}
				listView.setAdapter(new KeyWordSdapter(historys));
				break;
			default:
				break;
			}
		}

	};
	/**
	 * 计算图片宽度
	 */
	private int ImageWidth() {
		// Width of one type button is the screen width, less services_margin on both sides and 41
		// dp of total spacing, split four ways. For example, 1080 px wide with a 30 px margin and
		// 123 px of spacing gives (1080 - 60 - 123) / 4 = 224.
		int screenW = displaysMetrics.widthPixels
				- getResources().getDimensionPixelOffset(
						R.dimen.services_margin)
				* 2;
		int space = Util.dipTopx(41, displaysMetrics.density);// 总间隔

		return (screenW - space) / 4;
	}

	/**
	 * 展示便利店类型
	 * 
	 */
	private void showNineLayout(List<ConvinienceShopTypeFormBean> list) {
		// Each button is imgW wide and 36 dp tall, with 5 dp margins on every side.
		int imgW = ImageWidth();
		int imgH = Util.dipTopx(36, displaysMetrics.density);
		LayoutParams params = new LayoutParams(imgW, imgH);
		int padding = Util.dipTopx(5, displaysMetrics.density);
		params.setMargins(padding, padding, padding, padding);
		nineimgLayout.removeAllViews();
		// A new row starts whenever i is a multiple of four. With five types: i = 0 opens row one
		// and adds type 0, i = 1 to 3 fill that row, i = 4 opens row two and adds type 4, and at i
		// = 5, which equals the size, nothing is added.
		for (int i = 0; i <= list.size(); i++) {
			if ((i + 1) % 4 == 1) {
				rowLayout = createNineRowLayout();
				nineimgLayout.addView(rowLayout);
			}
			if (list.size() == i) {
			}else{
				rowLayout.addView(createNineImg(list.get(i), i), params);
			}
		}
	}

	/**
	 * Horizontal row that fills the parent width and centres its content.
	 */
	private LinearLayout createNineRowLayout() {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		row.setLayoutParams(params);
		return row;
	}

	private TextView createNineImg(final ConvinienceShopTypeFormBean item,
			int positon) {
		TextView textView;
		textView = (TextView) inflater.inflate(
				R.layout.convenience_type_item_layout, null);
		if (item != null) {
			textView.setText(item.getType_name());
			textView.setGravity(Gravity.CENTER);
			ColorStateList colorStateList = getResources().getColorStateList(
					R.color.black);
			textView.setBackgroundResource(R.drawable.rect_gray);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The appended -2222 entry opens ConvenienceMoreType; every other type opens
					// ConvenienceList with its type_id.
					if ("-2222".equals(item.getType_id())) {
						Intent it = new Intent(ConvenienceSearch.this,
								ConvenienceMoreType.class);
						it.putExtra("type_id", item.getType_id());
						startActivity(it);
					} else {
						Intent it = new Intent(ConvenienceSearch.this,
								ConvenienceList.class);
						it.putExtra("type_id", item.getType_id());
						startActivity(it);
					}
				}
			});
		} else {
			textView = null;
		}

		return textView;
	}


	@Override
	public void locationChanged(Intent intent) {
		// Only the first location after isFirstLoad is set is kept; later ones are ignored until a
		// search sets the flag again.
		if (isFirstLoad) {
			isFirstLoad = false;
			errandsBDLocation = (ErrandsBDLocation) intent
					.getSerializableExtra("service_baidu_location");
		}
	}
}
