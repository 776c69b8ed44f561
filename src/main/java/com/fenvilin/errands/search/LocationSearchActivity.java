/*
 * Lets the user pick a location either from stored search history or from map SDK place
 * suggestions, and passes the choice back to the activity that started it. History rows are
 * SearchKeyWord records in an OrmLite table; each database call runs on a new thread and reports
 * through handler, which was created with the activity on the main thread. Pressing head_right
 * requests suggestions for a fixed city, and the listener keeps only entries that have a district.
 * Picking a history row or a suggestion stores a SuggestionInfo and operationFlg in Session, sets
 * result code 1001 and finishes. Location updates from the base class can also start a paged shop
 * query.
 */
package com.fenvilin.errands.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.pinnedheaderlistview.XListView;
import com.custom.view.pinnedheaderlistview.XListView.IXListViewListener;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AddressSugAdapter;
import com.fenvilin.errands.adapter.DinningAdapter;
import com.fenvilin.errands.adapter.SearchHistoryAdapter;
import com.fenvilin.errands.bean.SearchKeyWord;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.DateUtils;
import com.util.Session;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSearchActivity extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener{
	private static final String TAG = "ErrandsSearchActivity";

	private EditText searchET;

	private XListView searchResultLV;

	private		DinningAdapter adapter ;
	
	private  ListView historyLV;
	
	/**
	 * History reads, inserts and updates filter on this value, while clearSearchKeyWord removes
	 * rows of every type.
	 */
	private String type = "3";

	private LinearLayout nothing_img;
			
	private TextView text;
	
	/**
	 * Either 0 or 1, set by the formal_order and no_formal_order popup buttons, and handed on in
	 * Session under sugOperationFlg.
	 */
	private int operationFlg = 0;
	
	private LinearLayout sel_type;
	
	/**
	 * 建议节点查询
	 */
 private SuggestionSearch mSuggestionSearch = null;
 
 /**
  * Holds the last suggestion picked from the results list; addOrUpdateSearchKeyWord copies its
  * city and district into any new history row.
  */
 private SuggestionInfo sgi = new SuggestionInfo();
	//蒙版
	protected ViewGroup view;
	/**
	 * Dimming overlay added to the window's decor view the first time the type popup opens, then
	 * shown or hidden along with the popup.
	 */
	protected LinearLayout ll;
	
	/**
	 * Closes the loading dialog opened in onClick, then keeps only suggestions with a non-empty
	 * district; a null result or null list leaves every view as it was.
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
		
		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			dismisProgressDialog();
			if (res != null && res.getAllSuggestions() != null ) {
				if (!CommonUtils.isEmpty(res.getAllSuggestions())) {
					List<SuggestionInfo> suggestionInfos = new ArrayList<SuggestionInfo>();
					for (SuggestionInfo suggestionInfo : res.getAllSuggestions()) {
						if (!CommonUtils.isEmpty(suggestionInfo.district)) {
							suggestionInfos.add(suggestionInfo);
						}
					}
					// Example: three suggestions of which two lack a district give a one-row list,
					// while three without a district land here and show the placeholder.
					if (CommonUtils.isEmpty(suggestionInfos)) {
						historyLV.setVisibility(View.GONE);
						nothing_img.setVisibility(View.VISIBLE);
						searchResultLV.setVisibility(View.GONE);
						text.setText("没有检索到内容！");
					}else{
					AddressSugAdapter adp = new AddressSugAdapter(suggestionInfos, LocationSearchActivity.this);
					nothing_img.setVisibility(View.GONE);
					searchResultLV.setVisibility(View.VISIBLE);
					searchResultLV.setAdapter(adp);
					historyLV.setVisibility(View.GONE);
					}
				}else {
					historyLV.setVisibility(View.GONE);
					nothing_img.setVisibility(View.VISIBLE);
					searchResultLV.setVisibility(View.GONE);
					text.setText("您还没有检索内容！");
				}
			}
		}
	};
	
	/**
	 * Codes posted by the worker threads; dispatchMessage acts only on HIS_DELETE, HIS_CLEAR and
	 * HIS_QUERY, so HIS_ADD and HIS_UPDATE change nothing on screen.
	 */
	private final int HIS_ADD = 1;
	
	private final int HIS_UPDATE = 2;
	
	private final int HIS_DELETE = 3;
	
	private final int HIS_CLEAR = 4;
	
	private final int HIS_QUERY = 5;
	
	/**
	 * Rows from the last history query in display order; history clicks index it with position - 1
	 * because the header view takes position 0.
	 */
	private List<Serializable> historys;
	
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Deletes and clears re-run the query, which ends in a HIS_QUERY message that redraws
			// the list.
			case HIS_DELETE:
			case HIS_CLEAR:
				findSearchKeyWord();
				break;
			case HIS_QUERY:
				historys = (List<Serializable>)msg.obj;
				initHistory(historys);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location_layout);
		nothing_img =  (LinearLayout) findViewById(R.id.nothing_img);
		text = (TextView) findViewById(R.id.text);
		searchET = (EditText) findViewById(R.id.search_text);
		searchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only an emptied box acts here: the history is reloaded and the results list
				// hidden, while typed text requests nothing until head_right is pressed.
				if (CommonUtils.isEmpty(searchET.getText().toString())) {
						findSearchKeyWord();
						historyLV.setVisibility(View.VISIBLE);
						nothing_img.setVisibility(View.GONE);
						searchResultLV.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/**
		 * 创建建议查询实例
		 */
		mSuggestionSearch = SuggestionSearch.newInstance();
		/**
		 * 设置建议查询结果监听者
		 */
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		// isFirstLoad comes from the base class; while it is false, locationChanged ignores
		// updates, and only refresh or load-more set it true.
		isFirstLoad = false;
		/**
		 * 设置位置监听
		 */
		setLocationChangedListener(this);
		historyLV = (ListView) findViewById(android.R.id.list);
		// Header and footer shift data rows by one position; the footer's own click listener
		// routes to onClick as btn_delete.
		historyLV.addHeaderView(getListViewHeader());
		historyLV.addFooterView(getListViewFooter());
		getIntent().getStringExtra("comefrom");
			type = "3";
		historyLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Resets paging so a later shop query starts at the first page.
					startPageNum = 0;
					CommonUtils.closeSoftKeyboard(LocationSearchActivity.this);
					// A tap on the header gives index -1, which throws and is caught below without
					// any result being set.
					SearchKeyWord keyWordBean = (SearchKeyWord) historys.get(position - 1);
					if (keyWordBean != null) {
						String keyWord = keyWordBean.getKeyword();
						// Raising the count moves this keyword up, since the history query orders
						// by count.
						addOrUpdateSearchKeyWord(keyWord);
						searchKeyWord = keyWord;
						Intent intent = new Intent();
						// The extra carries only an empty string; the actual choice travels
						// through Session.
						intent.putExtra("SuggestionInfo", "");
						// A new SuggestionInfo is built from the stored row with the fixed city
						// and the row's district, so the caller gets the same type as from a live
						// suggestion.
						SuggestionInfo sgi = new SuggestionInfo();
						sgi.key = keyWordBean.getKeyword();
						sgi.city = "沈阳";
						sgi.district = keyWordBean.getDistrict();
						Session.put("SuggestionInfo", sgi);
						Session.put("sugOperationFlg", operationFlg);
						// Both history and suggestion picks use result code 1001.
						setResult(1001, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		findSearchKeyWord();
		searchResultLV = (XListView) findViewById(R.id.list_02);
		// With pull-to-refresh, pull-load and auto-load all off, gestures do not reach the
		// callbacks below while these stay false.
		searchResultLV.setPullLoadEnable(false);
		searchResultLV.setPullRefreshEnable(false);
		searchResultLV.setAutoLoadEnable(false);
		//时间统一格式化
		String str_date = CommonUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
		searchResultLV.setRefreshTime(str_date);
		searchResultLV.setXListViewListener(new IXListViewListener() {
		/**
		 * 下拉刷剧数据
		 */
			@Override
			public void onRefresh() {
				String str_date = CommonUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
				searchResultLV.setRefreshTime(str_date);
				// Refresh returns to the first page and arms isFirstLoad before starting the
				// location service, so the next location update with a city runs searchData.
				startPageNum = 0;
				isFirstLoad = true;
				startService (new Intent(LocationSearchActivity.this, BaiduLocationService.class)) ;
			}
			/**
			 * 上拉加载更多数据
			 */
			@Override
			public void onLoadMore() {
				// Unlike onRefresh, startPageNum is left as it is.
				isFirstLoad = true;
				startService (new Intent(LocationSearchActivity.this, BaiduLocationService.class)) ;
			}
		});
		searchResultLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("SuggestionInfo", "");
				// The pick is stored in the sgi field before addOrUpdateSearchKeyWord runs, so a
				// new history row takes this suggestion's city and district.
				sgi = (SuggestionInfo) searchResultLV.getItemAtPosition(position);
				Session.put("SuggestionInfo", sgi);
				Session.put("sugOperationFlg", operationFlg);
				setResult(1001, intent);
				// The saved keyword is district followed by key, so district "A" with key "B" is
				// stored as "AB".
				addOrUpdateSearchKeyWord(sgi.district + sgi.key);
				finish();
			}
		});
		sel_type = (LinearLayout) findViewById(R.id.sel_type);
		sel_type.setOnClickListener(new OnClickListener() {
			private PopupWindow typePopupWindow;
			@Override
			public void onClick(View v) {
				// The overlay is built once and reused; later opens only make it visible again.
				if (ll == null) {
					view = (ViewGroup) getWindow().getDecorView();
					ll = new LinearLayout(LocationSearchActivity.this);
					LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					ll.setLayoutParams(lp);
				    ll.setBackgroundResource(android.R.color.black);
				    ll.setBackgroundResource(R.color.action_bar_item_default);
					view.addView(ll);
				}
				ll.setVisibility(View.VISIBLE);
				// An alpha of 180 out of 255 dims the screen while leaving it partly visible.
				ll.getBackground().setAlpha(180);
				LayoutInflater layoutInflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout popupWindowView = (LinearLayout)layoutInflate.inflate(R.layout.current_order_type, null);
				// A focusable, full-screen popup; giving it a background drawable lets an outside
				// touch or the back key dismiss it.
				typePopupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT,true);
				typePopupWindow.setBackgroundDrawable(new BitmapDrawable());
				typePopupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);
				float offx = getResources().getDimension(R.dimen.popup_offx);
				typePopupWindow.showAsDropDown(sel_type, (int)offx,0);
				// Every way of closing the popup passes through this listener, which hides the
				// overlay again.
				typePopupWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						ll.setVisibility(View.GONE);
					}
				});
				Button cancelBtn = (Button) popupWindowView.findViewById(R.id.cancel);
				Button dc_tv =  (Button) popupWindowView.findViewById(R.id.formal_order);
				Button pt_tv =  (Button) popupWindowView.findViewById(R.id.no_formal_order);
				dc_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing a type only records operationFlg; it reaches the caller when a
						// result is picked.
						operationFlg = 0;
						typePopupWindow.dismiss();
					}
				});
				pt_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						operationFlg = 1;
						typePopupWindow.dismiss();
					}
				});
				cancelBtn.setOnClickListener(new OnClickListener() {  
		            public void onClick(View v) {  
		            	typePopupWindow.dismiss();
		            }  
		         });  
				// Tapping the popup's root view, outside its buttons, also dismisses it.
				popupWindowView.setOnClickListener(new OnClickListener() {  
		            public void onClick(View v) {  
		            	typePopupWindow.dismiss();
		            }  
		         });  
			}
		});
	}
	private TextView getListViewHeader(){
		TextView textView = new TextView(this);
		textView.setText("历史记录");
		textView.setPadding(15, 15, 0, 10);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return textView;
	}
	
	/**
	 * The footer's id is replaced with btn_delete so a tap on it runs the clear-all branch of
	 * onClick.
	 */
	private View getListViewFooter(){
		View layout = LayoutInflater.from(this).inflate(R.layout.list_footer,null);
		layout.setId(R.id.btn_delete);
		layout.setOnClickListener(this);
		TextView tv = (TextView)layout.findViewById(R.id.name);
		tv.setText("清除历史记录");
		return layout;
	}
	
	//查询搜索记录
	private void findSearchKeyWord() {
		// Shows the history container, then on a worker thread loads at most 20 rows of the
		// current type, highest count first, and posts them as HIS_QUERY; a SQLException leaves
		// the list unchanged.
		findViewById(R.id.container_01).setVisibility(View.VISIBLE);
		findViewById(R.id.container_02).setVisibility(View.GONE);
		new Thread(new Runnable() {
			public void run() {
				BaseDataHelper addressDataHelper = new BaseDataHelper(LocationSearchActivity.this);
				try {
					Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class);
					List<Serializable> keyWordList = dao.queryBuilder().orderBy("count", false).offset(0l).limit(20l).where().eq("type", type).query();
					// An empty list is still posted, so initHistory shows the placeholder text.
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
	
	//插入或更新最新搜索记录
	 private void addOrUpdateSearchKeyWord(final String keyWord) {
		new Thread(new Runnable() {
			
			public void run() {
				// New rows are always stored with user id "-1".
				String userId = "-1";
				Message msg = new Message();
				BaseDataHelper addressDataHelper = new BaseDataHelper(LocationSearchActivity.this);
				try {
					Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("keyword", keyWord);
					map.put("type", type);
					List<Serializable> keyWordList = dao.queryForFieldValues(map);
					// Matching is by keyword and type, and only the first match is
					// updated. Its count goes up by one and lastDate is refreshed.
					if (keyWordList != null && keyWordList.size() > 0) {
						SearchKeyWord searchKeyWord = (SearchKeyWord) keyWordList.get(0);
						searchKeyWord.setLastDate(DateUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
						int count = searchKeyWord.getCount();
						count++;
						searchKeyWord.setCount(count);
						dao.update(searchKeyWord);
						msg.what = HIS_UPDATE;
					} else {
						SearchKeyWord searchKeyWord = new SearchKeyWord();
						// A keyword saved for the first time starts at count 1.
						searchKeyWord.setCount(1);
						searchKeyWord.setLastDate(DateUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
						searchKeyWord.setKeyword(keyWord);
						searchKeyWord.setUserId(userId);
						// City and district come from the sgi field, not from the keyword passed
						// in.
						if (sgi != null) {
							searchKeyWord.setCity(sgi.city);
							searchKeyWord.setDistrict(sgi.district);
						}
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
	//删除搜索记录
	 private void deleteSearchKeyWord(final Serializable serializable) {
			new Thread(new Runnable() {
				public void run() {
					BaseDataHelper addressDataHelper = new BaseDataHelper(LocationSearchActivity.this);
					try {
						Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class);
						// Removes one stored row, then reports HIS_CLEAR so the history is queried
						// again.
						dao.delete(serializable);
						Message msg = new Message();
						msg.what = HIS_CLEAR;
						handler.sendMessage(msg);
					} catch (SQLException e) {
					}
				}
			}).start();
		}
		
	//清空搜索记录
	 private void clearSearchKeyWord() {
			new Thread(new Runnable() {
				public void run() {
					BaseDataHelper addressDataHelper = new BaseDataHelper(LocationSearchActivity.this);
					try {
						Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class);
						// Deletes every row in the table whatever its type, then reports HIS_CLEAR
						// to reload the now empty list.
						dao.deleteBuilder().delete();
						Message msg = new Message();
						msg.what = HIS_CLEAR;
						handler.sendMessage(msg);
					} catch (SQLException e) {
					}
				}
			}).start();
		}
	 
	private void initHistory(List<Serializable> keyWordList){
		// An empty list hides the history view and shows the placeholder; the adapter is set in
		// both cases, so the next query replaces it.
		if (CommonUtils.isEmpty(keyWordList)) {
			historyLV.setVisibility(View.GONE);
			nothing_img.setVisibility(View.VISIBLE);
			text.setText("您还没有检索内容！");
		}else {
			historyLV.setVisibility(View.VISIBLE);
		}
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(keyWordList,this);
		historyLV.setAdapter(adapter);
	}
	
	private void updateSearchResult(){
		// Swaps the history container for the results container before a suggestion request is
		// sent.
		findViewById(R.id.container_01).setVisibility(View.GONE);
		findViewById(R.id.container_02).setVisibility(View.VISIBLE);
		
	}
	
	//当前页数
	private int startPageNum ;
	
	/**
	 * Last keyword taken from history; searchData sends it as the shop or goods name.
	 */
	private String searchKeyWord;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right:
			
				String keyWord = searchET.getText().toString();
				// Empty input does nothing; otherwise a loading dialog opens, which the suggestion
				// listener closes when a result arrives.
				if (!CommonUtils.isEmpty(keyWord)) {
					createLoadingDialog(LocationSearchActivity.this, "正在加载数据", true);
					startPageNum = 0;
					CommonUtils.closeSoftKeyboard(this);
					updateSearchResult();
					mSuggestionSearch
					  .requestSuggestion((new SuggestionSearchOption())
							  .keyword(keyWord).city("沈阳"));
				}
			break;
		case R.id.btn_delete:
			clearSearchKeyWord();
			break;
		default:
			break;
		}
	}

	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Releases the SuggestionSearch instance created in onCreate.
	        mSuggestionSearch.destroy();
	    }

	private ErrandsBDLocation errandsBDLocation ;   
	  @Override
	  public void locationChanged(Intent intent) {
		  errandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");
		  CommonUtils.isEmpty(errandsBDLocation.getAddrStr());
			// Clearing isFirstLoad before searching means later location updates do not query
			// again until refresh or load-more arms the flag.
			if (!CommonUtils.isEmpty(errandsBDLocation.getCity()) && isFirstLoad) {
				isFirstLoad = false;
				searchData();
			}
	  }

	/**
	 * Builds the shop query from the saved keyword and the last location; with startPageNum 0 it
	 * sends start "0" and page size "20", and with 20 it would send "20" and "40".
	 */
	private void searchData() {
		  ShopFormBean shopFormBean = new ShopFormBean();
		  shopFormBean.setStart(startPageNum + "");
		  shopFormBean.setPageSize((startPageNum + 20) + "");
		  shopFormBean.setCity_name(errandsBDLocation.getCity());
		  shopFormBean.setDistrict_name(errandsBDLocation.getDistrict());
		  shopFormBean.setShopNameOrGoodsName(searchKeyWord);
		  shopFormBean.setStart_location_lat(String.valueOf(errandsBDLocation.getLatitude()));
		  shopFormBean.setStart_location_lon(String.valueOf(errandsBDLocation.getLongitude()));
		  shopFormBean.setQuery_num_flag("more");
		  loadDataFromNet(shopFormBean ,"queryShopByGoodsNameOrShopName.action");
	}
}
