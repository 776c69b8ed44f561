/*
 * Lets the user search shops by shop or goods name, and keeps a local history of keywords in an
 * ORMLite table. A search starts from the button or from a history row. It saves the keyword on a
 * worker thread, switches from the history container to the results container, sets isFirstLoad
 * and starts the location service. The next locationChanged callback that has a city then sends
 * one paged request, and loadData fills or extends the result list. Worker threads reach the UI
 * only through handler messages, which re-query or redraw the history.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.pinnedheaderlistview.XListView;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DinningAdapter;
import com.fenvilin.errands.adapter.SearchHistoryAdapter;
import com.fenvilin.errands.bean.SearchKeyWord;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.home.takeout.ShopForTakeoutActivity;
import com.fenvilin.errands.service.BaiduLocationService;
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
 * Location updates arrive through locationChanged and network replies through loadData; onCreate
 * registers this activity for both.
 */
public class TakeOutSearchActivity extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble {

	private static final String TAG = "ErrandsSearchActivity";
	private LinearLayout nothing_img;
	private TextView text;
	private XListView searchResultLV;
	private ErrandsBDLocation errandsBDLocation;
	private DinningAdapter adapter;
	
	/**
	 * Offset of the next page to request. 0 means the first page, and it grows by 20 after each
	 * non-empty page.
	 */
	private int startPageNum;
	
	private EditText searchET;
	private ListView historyLV;
	/**
	 * Keyword of the current search, sent as the shop or goods name in searchData.
	 */
	private String searchKeyWord;
	/**
	 * Rows from the last history query; a history row's position, minus the header, is its index
	 * here.
	 */
	private List<Serializable> historys ;
	/**
	 * Message codes sent by worker threads. The handler acts only on the delete, clear and query
	 * codes; add and update fall to default, so saving a keyword does not redraw the history.
	 */
	private final int HIS_ADD = 1 ;
	private final int HIS_UPDATE = 2 ; 
	private final int HIS_DELETE = 3 ; 
	private final int HIS_CLEAR = 4 ; 
	private final int HIS_QUERY = 5 ;
	/**
	 * Created as a field on the main thread, so initHistory's view changes run on the UI thread
	 * even though the messages come from worker threads.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HIS_DELETE:
			case HIS_CLEAR:
				findSearchKeyWord();
				break;
			case HIS_QUERY:
				historys = (List<Serializable>) msg.obj ;
				initHistory(historys);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * History scope, fixed in onCreate from the comefrom extra; it filters the history query and
	 * is stored on new rows.
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_layout);

		nothing_img = (LinearLayout) findViewById(R.id.nothing_img);
		text = (TextView) findViewById(R.id.text);

		searchET = (EditText) findViewById(R.id.search_text);

		// Kept false so that location updates arriving before any search do not send a request.
		isFirstLoad = false;
		setNetDataAble(this);
		setLocationChangedListener(this);

		historyLV = (ListView) findViewById(android.R.id.list);
		
		// The header takes position 0, which is why history clicks read historys at position minus
		// one.
		historyLV.addHeaderView(getListViewHeader());
		historyLV.addFooterView(getListViewFooter());
		
		String flag = getIntent().getStringExtra("comefrom") ;
		if("TakeoutActivity".equals(flag)){
			type = "0" ; 		//0 外卖检索
		}else{
			type = "1" ;
		}
		
		historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Position 1 maps to index 0 because of the header; any exception here, such
					// as an index out of range, is caught and only printed.
					SearchKeyWord searchKeyWord = (SearchKeyWord) historys.get(position-1);
					if (searchKeyWord != null) {
						createLoadingDialog(TakeOutSearchActivity.this, "正在加载数据", true);
						startPageNum = 0;
						CommonUtils.closeSoftKeyboard(TakeOutSearchActivity.this);
						String keyWord = searchKeyWord.getKeyword() ;
						searchET.setText(keyWord);
						// 设置EditText光标位置 为文本末端
						Editable etext = searchET.getText();
						int _position = etext.length();
						Selection.setSelection(etext, _position);
						
						addOrUpdateSearchKeyWord(keyWord);
						updateSearchResult();
						
						TakeOutSearchActivity.this.searchKeyWord = keyWord;
						// Set before the service starts, so the next location callback that has a
						// city runs one search.
						isFirstLoad = true;
						startService(new Intent(TakeOutSearchActivity.this,BaiduLocationService.class));
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		findSearchKeyWord();
		
		searchResultLV = (XListView) findViewById(R.id.list_02);
		searchResultLV.setPullLoadEnable(true);
		searchResultLV.setPullRefreshEnable(true);
		searchResultLV.setAutoLoadEnable(true);
		
		String str_date = CommonUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
		searchResultLV.setRefreshTime(str_date);
		searchResultLV.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				String str_date = CommonUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
				searchResultLV.setRefreshTime(str_date);
				// A refresh restarts at the first page, so loadData replaces the adapter instead
				// of appending to it.
				startPageNum = 0;
				isFirstLoad = true;
				startService(new Intent(TakeOutSearchActivity.this,BaiduLocationService.class));
			}

			@Override
			public void onLoadMore() {
				// startPageNum is left as it is, so the request asks for the next page.
				isFirstLoad = true;
				startService(new Intent(TakeOutSearchActivity.this,BaiduLocationService.class));
			}
		});
		
		searchResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(TakeOutSearchActivity.this, ShopForTakeoutActivity.class);
				intent.putExtra("shop", (ShopFormBean)searchResultLV.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}
	
	
	private TextView getListViewHeader(){
		TextView textView = new TextView(this);
    	textView.setText("历史记录");
    	textView.setPadding(15, 15, 0, 10);
    	textView.setTextColor(Color.GRAY);
		return textView ;
	}
	
	
	private View getListViewFooter(){
		 //Footer
	    View view = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
	    // Gives the footer the id that onClick matches to clear the history.
	    view.setId(R.id.btn_delete);
	    view.setOnClickListener(this);
	    TextView textView = (TextView) view.findViewById(R.id.name);
	    textView.setText("清除历史记录");
	    return view ;
	}
	
	
	private void findSearchKeyWord(){
		
		// Shows the history container and hides the results while the query runs.
		findViewById(R.id.container_01).setVisibility(View.VISIBLE);
		findViewById(R.id.container_02).setVisibility(View.GONE);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				BaseDataHelper addressDataHelper = new BaseDataHelper(TakeOutSearchActivity.this);
				try {
					Dao<Serializable,Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class) ;
					// At most 20 rows of the current type, with the highest count first.
					List<Serializable> keyWordList = dao.queryBuilder().orderBy("count", false).offset(0L).limit(20L).where().eq("type", type).query();
					// A null result becomes an empty list so that initHistory shows the empty
					// state. On SQLException no message is sent and the shown history stays
					// unchanged.
					if(keyWordList==null){
						keyWordList = new ArrayList<Serializable>();
					}
					Message msg = new Message();
					msg.what = HIS_QUERY;
					msg.obj = keyWordList ; 
					handler.sendMessage(msg);
					
				} catch (SQLException e) {
				}
				
			}
		}).start();
	}
	
	private void addOrUpdateSearchKeyWord(final String keyWord){
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// New rows are stored with this fixed user id.
				String userId = "-1";
				
				
				Message msg = new Message();
				BaseDataHelper addressDataHelper = new BaseDataHelper(TakeOutSearchActivity.this);
				try {
					Dao<Serializable,Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class) ;
					Map<String,Object> map = new HashMap<>();
					map.put("keyword", keyWord);
					map.put("type", type);
					// The lookup matches on keyword and type. An existing row of this type has its
					// count raised instead of a new row being created.
					List<Serializable> keyWordList = dao.queryForFieldValues(map);
					if(keyWordList!=null && keyWordList.size()>0){
						SearchKeyWord searchKeyWord = (SearchKeyWord) keyWordList.get(0);
						searchKeyWord.setLastDate(DateUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
						int count = searchKeyWord.getCount() ;
						count = count + 1 ;
						searchKeyWord.setCount(count);
						dao.update(searchKeyWord);
						msg.what = HIS_UPDATE;
					}else{
						SearchKeyWord searchKeyWord = new SearchKeyWord();
						searchKeyWord.setCount(1);
						searchKeyWord.setLastDate(DateUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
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
	
	private void deleteSearchKeyWord(final Serializable serializable){
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseDataHelper addressDataHelper = new BaseDataHelper(TakeOutSearchActivity.this);
				try {
					Dao<Serializable,Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class) ;
					// Removes one row; HIS_CLEAR then makes the handler re-query the history.
					dao.delete(serializable);
	
					Message msg = new Message();
					msg.what = HIS_CLEAR;
					handler.sendMessage(msg);
				} catch (SQLException e) {
					
				}
				
			}
		}).start();
	}
	
	private void clearSearchKeyWord(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseDataHelper addressDataHelper = new BaseDataHelper(TakeOutSearchActivity.this);
				try {
					Dao<Serializable,Integer> dao = addressDataHelper.getDataDao(SearchKeyWord.class) ;
					// The delete builder has no where clause, so it removes rows of both types,
					// not only the current one.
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
		// A null or empty list hides the history list and shows the placeholder with a message.
		// The adapter is set in both cases.
		if(CommonUtils.isEmpty(keyWordList)){
			historyLV.setVisibility(View.GONE);
			nothing_img.setVisibility(View.VISIBLE);
			text.setText("您还没有检索内容！");
		}else{
			
			historyLV.setVisibility(View.VISIBLE);
		}
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(keyWordList, this);
		historyLV.setAdapter(adapter);
	}
	
	private void updateSearchResult(){
		findViewById(R.id.container_01).setVisibility(View.GONE);
		findViewById(R.id.container_02).setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.head_right:
			// 开始搜索

			final String keyWord = searchET.getText().toString();

			// Blank input does nothing: no dialog, no history write and no request.
			if (!CommonUtils.isEmpty(keyWord)) {

				this.createLoadingDialog(this, "正在加载数据...", true);
				startPageNum = 0;
				CommonUtils.closeSoftKeyboard(this);
				addOrUpdateSearchKeyWord(keyWord);
				updateSearchResult();
				this.searchKeyWord = keyWord;
				isFirstLoad = true;
				startService(new Intent(TakeOutSearchActivity.this,BaiduLocationService.class));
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
	public void locationChanged(Intent intent) {

		// The location arrives as a serializable extra on the intent passed to this callback.
		errandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");
		CommonUtils.isEmpty(errandsBDLocation.getAddrStr());

		// An update with no city is ignored and leaves isFirstLoad set, so the search waits for a
		// later update that has one.
		if (!CommonUtils.isEmpty(errandsBDLocation.getCity())) {
			if (isFirstLoad) {
				// Cleared before the request so that further location updates do not repeat it.
				isFirstLoad = false;
				searchData();
			}
		}

	}
	
	private void searchData(){
		ShopFormBean shopFormBean = new ShopFormBean();
		shopFormBean.setStart(startPageNum + "");
		// Sent as startPageNum plus 20. For the second page startPageNum is 20, so start is "20"
		// and pageSize is "40".
		shopFormBean.setPageSize((startPageNum + 20) + "");
		
		shopFormBean.setCity_name(errandsBDLocation.getCity());
		shopFormBean.setDistrict_name(errandsBDLocation.getDistrict());
		shopFormBean.setShopNameOrGoodsName(searchKeyWord);
		shopFormBean.setStart_location_lat(String.valueOf(errandsBDLocation.getLatitude()));
		shopFormBean.setStart_location_lon(String.valueOf(errandsBDLocation.getLongitude()));
		shopFormBean.setQuery_num_flag("more");
		
		loadDataFromNet(shopFormBean, "queryShopByGoodsNameOrShopName.action");
	}
	
	@Override
	public void loadData() {
		
		// Both pull indicators are stopped on every reply, whichever branch follows.
		searchResultLV.stopLoadMore();
		searchResultLV.stopRefresh();
		List<ShopFormBean> list = parameterObject.getShopFormBeans();
		
		// startPageNum 0 marks a first-page reply, which replaces the list instead of appending to
		// it.
		if(startPageNum == 0){
			if(CommonUtils.isEmpty(list)){
				nothing_img.setVisibility(View.VISIBLE);
				searchResultLV.setVisibility(View.GONE);
				text.setText("没有要查询的信息!");
			}else{
				nothing_img.setVisibility(View.GONE);
				searchResultLV.setVisibility(View.VISIBLE);
				// Advances only after a non-empty page. An empty first page leaves it at 0, so the
				// next pull is again a first page.
				startPageNum = startPageNum + 20;
				if (list != null && list.size() > 0) {
					adapter = new DinningAdapter(list, this,"");
					searchResultLV.setAdapter(adapter);
				} else {
					searchResultLV.setAdapter(null);
				}
			}
			
		}else{
			// Later pages append to the adapter built for the first page. An empty page shows a
			// message and leaves startPageNum unchanged, so load more asks for the same offset
			// again.
			if(!CommonUtils.isEmpty(list)){
				adapter.appendAtAfterList(list);
				startPageNum = startPageNum + 20;
			}else{
				showMessage("没有更多数据了");
			}
		}
		
		// Closes the loading dialog that a search opened, in every branch.
		dismisProgressDialog();
	}
}
