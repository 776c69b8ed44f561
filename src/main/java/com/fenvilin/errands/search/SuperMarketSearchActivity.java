/*
 * Searches one market's wares by keyword and keeps a local history of past keywords, split by a
 * type of "0" or "1" that is chosen from the launching intent. onCreate binds the views, reads the
 * market from the intent and starts a history query. A typed search or a tap on a history row
 * records the keyword, swaps the history container for the results container and requests the
 * first page. History reads and writes run on new threads against an ORMLite DAO and report back
 * through the handler, which reloads the list on the main thread. Results arrive in loadData,
 * which fills or extends the ware list twenty at a time.
 */
package com.fenvilin.errands.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.BaseApplication;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseSuperShopCarActivity;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DinningAdapter;
import com.fenvilin.errands.adapter.SearchHistoryAdapter;
import com.fenvilin.errands.adapter.SuperShopCarItemGoodAdapter;
import com.fenvilin.errands.bean.SearchKeyWord;
import com.fenvilin.errands.db.BaseDataHelper;
import com.util.CommonUtils;
import com.util.DateUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超市购物 搜索
 */
public class SuperMarketSearchActivity extends BaseSuperShopCarActivity implements BaseActivity.NetDataAble {
	private static final String TAG = "ErrandsSearchActivity";

	private List<Serializable> historys;
	private ListView historyLV;
	
	private LinearLayout nothing_img;
	private TextView text;
	
	private EditText searchET;
	private DinningAdapter adapter;
	private ErrandsBDLocation errandsBDLocation;
	/**
	 * Set once in onCreate. Every history query, insert and update filters or stamps rows with it,
	 * so the two entry points keep separate histories.
	 */
	private String type;
	/**
	 * Offset of the next results page. It is reset to 0 on each new search and raised by 20 after
	 * each non-empty page, so 0 also marks a first page in loadData.
	 */
	private int startPageNum;
	
	/**
	 * Keyword of the search in progress, which searchData sends as the ware name.
	 */
	private String searchKeyWord;
	
	/**
	 * Message codes posted by the worker threads; only delete, clear and query change the screen.
	 */
	private final int HIS_ADD = 1;
	private final int HIS_UPDATE = 2;
	private final int HIS_DELETE = 3;
	private final int HIS_CLEAR = 4;
	private final int HIS_QUERY = 5;
	
	/**
	 * Created on the main thread as a field of the activity, so its messages are handled there and
	 * it may touch views on behalf of the database threads.
	 */
	private Handler handler = new Handler() {
    	public void dispatchMessage(android.os.Message msg){
    		switch (msg.what) {
			case HIS_ADD:
				break;
			case HIS_UPDATE:
				break;
			case HIS_DELETE:
			// Both deletion codes fall through to a fresh history query, which also shows the
			// history container again.
			case HIS_CLEAR:
				findSearchKeyWord();
				break;
			case HIS_QUERY:
				// Replaces the list that item clicks index into; the query thread never sends null
				// here.
				historys = (List<Serializable>) msg.obj;
				initHistory(historys );
				break;

			default:
				break;
			}
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.super_shop_search_layout);
		nothing_img = (LinearLayout) findViewById(R.id.nothing_img);
		text = (TextView) findViewById(R.id.text);
		
		searchET = (EditText) findViewById(R.id.search_text);
		
		Intent intent = getIntent();
		// Must be present for searchData to send anything; without this extra, searches send no
		// request.
		marketFormBean = (MarketFormBean) intent.getSerializableExtra("marketFormBean");
		setNetDataAble(this);
		
		initMarketWares();
		
		initDetailView();
		initShopCarsView();
		
		BaseApplication baseApplication = (BaseApplication) getApplication();
		shoppingCarIV = (ImageView) findViewById(R.id.btn_login);
		numTV = (TextView) findViewById(R.id.shopping_car_num);
		priceTV = (TextView) findViewById(R.id.shopping_car_text);
		goCleanTV = (TextView) findViewById(R.id.btn_ok);
		updateShoppingCarUI();
		
		historyLV = (ListView) findViewById(R.id.history_list);
		// The header takes list position 0, which is why the item listener subtracts one from the
		// position.
		historyLV.addHeaderView(getListViewHeader());
		historyLV.addFooterView(getListViewFooter());
		
		String flag = intent.getStringExtra("comefrom");
		// "TakeoutActivity" gives type "0"; any other value, or a missing extra, gives "1".
		if ("TakeoutActivity".equals(flag)) {
			type = "0";
		} else {
			type = "1";
		}
		
		historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// position 0 is the list header
					SearchKeyWord keyWord = (SearchKeyWord) historys.get(position - 1);
					if (keyWord != null) {
						createLoadingDialog(SuperMarketSearchActivity.this, "正在加载数据", true);
						// Resetting to 0 makes loadData treat the reply as a first page and
						// replace the adapter rather than append to it.
						startPageNum = 0;
						CommonUtils.closeSoftKeyboard(SuperMarketSearchActivity.this);
						String _keyWord = keyWord.getKeyword();
						// set edit text value
						searchET.setText(_keyWord);
						Editable etext = searchET.getText();
						int _position = etext.length();
						// 设置光标在文本的后面
						Selection.setSelection(etext, _position);
						// add or update search key word
						addOrUpdateSearchKeyWord(_keyWord);
						updateSearchResult();
						// Stored only after the view swap; searchData on the next line reads it.
						searchKeyWord = _keyWord;
						searchData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// First history load; the rows arrive later through HIS_QUERY.
		findSearchKeyWord();
	}
	
	
	@Override
	public void onClick(View view, int position) {
		
	}
	
	private TextView getListViewHeader() {
		TextView textView = new TextView(this);
		textView.setText("历史记录");
		textView.setPadding(15, 15, 0, 10);
		textView.setTextColor(Color.GRAY);
		return textView;
	}
	
	private View getListViewFooter() {
		View view = LayoutInflater.from(SuperMarketSearchActivity.this).inflate(R.layout.list_footer, null);
		// Giving the footer the btn_delete id routes its clicks to the clear branch of
		// onClick(View).
		view.setId(R.id.btn_delete);
		view.setOnClickListener(this);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText("清除历史记录");
		return view;
	}
	
	/**
	 * Shows the history container, then on a new thread loads up to 20 keywords of the current
	 * type, most-used first by descending count, and posts them as HIS_QUERY. On SQLException
	 * nothing is posted, so the list keeps its old contents.
	 */
	private  void findSearchKeyWord() {
		findViewById(R.id.container_01).setVisibility(View.VISIBLE);
		findViewById(R.id.container_02).setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseDataHelper dataHelper = new BaseDataHelper(SuperMarketSearchActivity.this);
				try {
					Dao<Serializable, Integer> dao = dataHelper.getDataDao(SearchKeyWord.class);
					
					List<Serializable> keyWords = dao.queryBuilder().orderBy("count", false)
					.offset(0L).limit(20L).where().eq("type", type).query();
					
					// Ensures the handler and initHistory receive a list rather than null.
					if (keyWords == null) {
						keyWords = new ArrayList<Serializable>();
					}
					
					Message msg = new Message();
					msg.what = HIS_QUERY;
					msg.obj = keyWords;
					handler.sendMessage(msg);
					
				} catch (SQLException e) {
				}
				
			}
		}).start();
	} 
	
	/**
	 * On a worker thread, raises the count and last date of the matching keyword-and-type row, or
	 * creates one with count 1 and user id "-1". Searching "milk" twice therefore leaves one row
	 * with count 2, which sorts it higher in the next history query.
	 */
	private void addOrUpdateSearchKeyWord(String keyWord) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId = "-1";
				Message msg = new Message();
				BaseDataHelper dataHelper = new BaseDataHelper(SuperMarketSearchActivity.this);
				try {
					Dao<Serializable, Integer> dao = dataHelper.getDataDao(SearchKeyWord.class);
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("keyword", keyWord);
					map.put("type", type);
					
					// The lookup matches on keyword and type, so only this type's existing row is
					// counted here.
					List<Serializable> keyWords = dao.queryForFieldValues(map);
					
					if (keyWords != null && keyWords.size() > 0) {
						// update 
						SearchKeyWord keyWordDB = (SearchKeyWord) keyWords.get(0);
						keyWordDB.setLastDate(DateUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
						int count = keyWordDB.getCount();
						count ++;
						keyWordDB.setCount(count);
						dao.update(keyWordDB);
						msg.what = HIS_UPDATE;
						
					} else {
						// add new 
						
						SearchKeyWord keyWordDB = new SearchKeyWord();
						keyWordDB.setCount(1);
						keyWordDB.setLastDate(DateUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
						keyWordDB.setKeyword(keyWord);
						keyWordDB.setUserId(userId);
						keyWordDB.setType(type);
						
						dao.create(keyWordDB);
						msg.what = HIS_ADD;
						
					}
					
					// The handler ignores the add and update codes, so the visible history is
					// refreshed only by the next query.
					handler.sendMessage(msg);
				} catch (SQLException e) {
				}
				
			}
		}).start();
	}
	
	/**
	 * Deletes the given row on a worker thread and posts HIS_CLEAR, so the list is reloaded.
	 */
	private void deleteSearchKeyWord(Serializable serializable) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseDataHelper dataHelper = new BaseDataHelper(SuperMarketSearchActivity.this);
				try {
					Dao<Serializable, Integer> dao = dataHelper.getDataDao(SearchKeyWord.class);
					
					dao.delete(serializable);
					
					// inform view update
					Message msg = new Message();
					msg.what = HIS_CLEAR;
					handler.sendMessage(msg);
					
				} catch (SQLException e) {
				}
				
			}
		}).start();
	}
	
	private void clearSearchKeyWord() {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseDataHelper dataHelper = new BaseDataHelper(SuperMarketSearchActivity.this);
				try {
					Dao<Serializable, Integer> dao = dataHelper.getDataDao(SearchKeyWord.class);
					
					// The builder has no where clause, so every stored keyword of both types is
					// removed before the history is reloaded.
					DeleteBuilder<Serializable, Integer> deleteBuilder = dao.deleteBuilder();
					deleteBuilder.delete();
					
					// inform view update
					Message msg = new Message();
					msg.what = HIS_CLEAR;
					handler.sendMessage(msg);
					
				} catch (SQLException e) {
				}
				
			}
		}).start();
	}
	
	/**
	 * A null or empty history hides the list and shows the placeholder text; the adapter is set in
	 * both cases.
	 */
	private void initHistory(List<Serializable> historys) {
		if (CommonUtils.isEmpty(historys)) {
			historyLV.setVisibility(View.GONE);
			nothing_img.setVisibility(View.VISIBLE);
			text.setText("您还没有检索内容！");
		} else {
			historyLV.setVisibility(View.VISIBLE);
		}
		
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(historys, SuperMarketSearchActivity.this);
		
		historyLV.setAdapter(adapter);
	}
	
	/**
	 * Swaps to the results container; findSearchKeyWord swaps back.
	 */
	private void updateSearchResult() {
		findViewById(R.id.container_01).setVisibility(View.GONE);
		findViewById(R.id.container_02).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right:
			// Empty text does nothing; otherwise the steps match a tap on a history row.
			String keyWord = searchET.getText().toString();
			if (!CommonUtils.isEmpty(keyWord)) {
				createLoadingDialog(this, "正在加载数据", true);
				startPageNum = 0;
				CommonUtils.closeSoftKeyboard(SuperMarketSearchActivity.this);
				// add or update search key word
				addOrUpdateSearchKeyWord(keyWord);
				updateSearchResult();
				searchKeyWord = keyWord;
				searchData();
			}
			
			break;
			
		case R.id.btn_delete:
			clearSearchKeyWord();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 搜索数据
	 */
	private void searchData() {
		if (marketFormBean != null) {
			MarketWareFormBean wareFormBean = new MarketWareFormBean();
			// The first search sends start "0" and page size "20"; after one non-empty page
			// startPageNum is 20, so the next call sends start "20" and page size "40".
			wareFormBean.setStart(startPageNum + "");
			wareFormBean.setPageSize((startPageNum + 20) + "");
			wareFormBean.setWare_name(searchKeyWord);	
			wareFormBean.setMarket_id(marketFormBean.getMarket_id());
			
			loadDataFromNet(wareFormBean, "queryWareByMarket.action");
		}
	} 
	
	/**
	 * Remembers whether the history list was visible when a request began, so after can show it
	 * again.
	 */
	private boolean isHistoryLvShow = false;
	
	@Override
	public void pre() {
		// Hides the history list while a request is running so that it does not cover the results.
		if (historyLV.getVisibility() == View.VISIBLE) {
			isHistoryLvShow = true;
			historyLV.setVisibility(View.GONE);
		}
	}

	@Override
	public void after() {
		if (isHistoryLvShow) {
			historyLV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadData() {
		// Closes the loading dialog, then reads the returned wares from parameterObject.
		dismisProgressDialog();
		List<MarketWareFormBean> formBeans = parameterObject.getMarketWareFormBeans();
		
		// On a first page an empty result shows the "nothing found" text, and otherwise a new
		// adapter replaces any earlier results.
		if (startPageNum == 0) {
			if (CommonUtils.isEmpty(formBeans)) {
				nothing_img.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				text.setText("没有要查询的信息!");
			} else {
				nothing_img.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (formBeans != null && formBeans.size() > 0) {
					superShopCarItemGoodAdapter = new SuperShopCarItemGoodAdapter(formBeans, SuperMarketSearchActivity.this);
					listView.setAdapter(superShopCarItemGoodAdapter);
				} else {
					listView.setAdapter(null);
				}
				// Only a non-empty page moves the offset, so an empty reply leaves startPageNum
				// where it was.
				startPageNum += 20;
			}
		} else {
			if (CommonUtils.isEmpty(formBeans)) {
				showMessage("没有更多数据了");
			} else {
				// Later pages are appended to the adapter that a first page created.
				superShopCarItemGoodAdapter.appendAtAfterList(formBeans);
				startPageNum += 20;
			}
		}
	}
	
}
