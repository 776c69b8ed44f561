/*
 * Lists takeout restaurants near the user in a paged pull-to-refresh list, with three filter tabs:
 * cuisine type, per-person price and distance. onCreate reads the starting cuisine id and a
 * location from the intent and runs the first query. searchData builds a ShopFormBean from the
 * location, the three filters and the offset startPageNum, and sends it to "queryShop.action".
 * loadData then builds the filter tabs on its first call and either replaces or extends the list.
 * Picking a filter resets the offset to 0 and queries again when the value changes. The activity
 * also listens through NetChangeReceiver to show or hide a network error bar.
 */
package com.fenvilin.errands.home.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.BaseCommonAdapter;
import com.custom.view.pinnedheaderlistview.XListView;
import com.green.pt365_data_interface.personAverage.PersonAverageFormBean;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopType.ShopTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DinningAdapter;
import com.fenvilin.errands.adapter.TakeoutTypeDinningAdapter;
import com.fenvilin.errands.adapter.TakeoutTypeDistanceAdapter;
import com.fenvilin.errands.adapter.TakeoutTypePriceAdapter;
import com.fenvilin.errands.bean.CommonBean;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.search.TakeOutSearchActivity;
import com.util.CommonUtils;
import com.util.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 外卖页面
 */
public class TakeoutActivity extends BaseActivityForLocation implements
		BaseCommonAdapter.OnViewClickListener, BaseActivityForLocation.LocationChangedListener,
		BaseActivity.NetDataAble, NetChangeReceiver.EventHandler {
	private static final String TAG = "ErrandsTakeoutActivity";
	// 数据开始位置
	private int startPageNum = 0;
	private XListView listView;
	private DinningAdapter adapter;
	private LinearLayout nothing_img;
	private ErrandsBDLocation location;
	/** 餐厅类型分类 */
	private List<ShopTypeFormBean> shopTypeFormBeanList;
	/**
	 * Raw list of CommonBean rows for the distance popup, each holding "id", "name" and "select"
	 * keys, built by initDistanceData.
	 */
	private List typeDistanceList;
	/**
	 * Filled by initPriceTypeData with a leading "全部" row with empty id, then the server's price
	 * ranges; it runs only when priceTypeView is first built, so rows are not added twice.
	 */
	private List<PersonAverageFormBean> personAverageFormBeans = new ArrayList<PersonAverageFormBean>();

	/**
	 * Popup contents, inflated on the first tap of their tab and reused afterwards, so the
	 * selected row survives between openings.
	 */
	private View dinningTypeView;
	private View priceTypeView;
	private View distanceTypeView;

	// drop_type
	private TextView typeDinningTV, typePriceTV, typedistanceTV;
	// 餐厅类型 默认无
	private String shop_type_id;
	// 默认无
	private String capita_consumption;
	// 默认无
	private String distance_condition;
	// 第一次加载type
	private boolean isFirstLoadType = true;
	/**
	 * Shown while NetUtil reports no connection; toggled in onResume and onNetChange.
	 */
	private View mNetErrorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_layout);
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		NetChangeReceiver.ehList.add(this);
		// The "title" extra carries the initial cuisine id; loadData matches it against the type
		// list to preselect a row, and searchData sends it as the filter.
		shop_type_id = getIntent().getStringExtra("title");
		nothing_img = (LinearLayout) findViewById(R.id.nothing_img);
		Intent it = getIntent();
		setNetDataAble(this);
		// The first query uses this location for city, district, address and coordinates until
		// locationChanged replaces it.
		location = (ErrandsBDLocation) it.getSerializableExtra("location");
		listView = (XListView) findViewById(android.R.id.list);

		listView = (XListView) findViewById(android.R.id.list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// 上拉自动加载
		listView.setAutoLoadEnable(true);
		String str_date = CommonUtils.dateToString(new Date(),
				"yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(str_date);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				String str_date = CommonUtils.dateToString(new Date(),
						"yyyy-MM-dd HH:mm:ss");
				listView.setRefreshTime(str_date);
				// Refresh restarts at offset 0 so loadData replaces the adapter instead of
				// appending.
				startPageNum = 0;
				searchData();
			}

			@Override
			public void onLoadMore() {
				// Keeps the current offset, which loadData moved forward by 20 after the previous
				// page, so the next page is asked for.
				searchData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(TakeoutActivity.this,
						ShopForTakeoutActivity.class);
				// Goes through the list view so a position counted with XListView's header rows
				// still maps to the right ShopFormBean.
				intent.putExtra("shop",
						(ShopFormBean) listView.getItemAtPosition(arg2));
				startActivity(intent);
			}

		});
		// The dialog is closed at the end of loadData.
		createLoadingDialog(this, "正在加载餐厅", true);
		searchData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The container ids belong to the tabs built in loadData, so those cases can fire only
		// after the first result has arrived.
		switch (v.getId()) {
		case R.id.head_right:
			Intent it = new Intent(this, TakeOutSearchActivity.class);
			it.putExtra("comefrom", "TakeoutActivity");
			startActivity(it);
			break;
			// 餐厅分类
		case R.id.container_01:
			// The adapter reads shopTypeFormBeanList, which loadData sets, so this relies on
			// loadData having run.
			if (dinningTypeView == null) {
				initDinningType();
			}
			// 清除字体颜色
			clearFontColor();
			// Only the tapped tab is highlighted; onDismiss resets all three when the popup
			// closes.
			typeDinningTV.setTextColor(FONT_SELECT_COLOR);
			initPopupWindow(v, dinningTypeView);
			break;
			
			// 价格分类
		case R.id.container_02:
			if (priceTypeView == null) {
				initPriceType();
			}
			// 清除字体颜色
			clearFontColor();
			typePriceTV.setTextColor(FONT_SELECT_COLOR);
			initPopupWindow(v, priceTypeView);
			break;
			
			// 距离分类
		case R.id.container_03:
			if (distanceTypeView == null) {
				initDistanceType();
			}
			// 清除字体颜色
			clearFontColor();
			typedistanceTV.setTextColor(FONT_SELECT_COLOR);
			initPopupWindow(v, distanceTypeView);
			break;
		case R.id.popup_null_mobile:
		case R.id.popup_null:
			// Taps on the popup's empty areas close it.
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * 初始化筛选/菜系 类型 //首次請求
	 */
	private void initDinningType() {
		dinningTypeView = LayoutInflater.from(this).inflate(
				R.layout.takeout_type_dinning, null);
		ListView typeDinningLV = (ListView) dinningTypeView
				.findViewById(R.id.list_02);
		// The activity is passed as the click listener, so cuisine taps arrive in onClick(View,
		// int).
		TakeoutTypeDinningAdapter adapter = new TakeoutTypeDinningAdapter(
				shopTypeFormBeanList, this, this);
		typeDinningLV.setAdapter(adapter);
	}

	// -----------------------菜系 餐厅点击事件 ---------------------------------//
	@Override
	public void onClick(View view, int position) {
		// position indexes shopTypeFormBeanList, whose row 0 is "全部" with an empty id.
		ShopTypeFormBean bean = shopTypeFormBeanList.get(position);
		// 顯示 select
		for (int i = 0; i < shopTypeFormBeanList.size(); i++) {
			shopTypeFormBeanList.get(i).setSelected(false);
		}
		bean.setSelected(true);
		typeDinningTV.setText(bean.getShop_type_name());
		// 如果有改變就重新加載數據
		if (!CommonUtils.isEmpty(shop_type_id)) {
			// Reload only when the type changed; when the current id is empty any choice reloads,
			// e.g. current "" and tapping "全部" again still queries from offset 0.
			if (!shop_type_id.equals(bean.getShop_type_id())) {
				startPageNum = 0;
				shop_type_id = bean.getShop_type_id();
				createLoadingDialog(this, "正在加载餐厅", true);
				searchData();
			}
		} else {
			startPageNum = 0;
			shop_type_id = bean.getShop_type_id();
			createLoadingDialog(this, "正在加载餐厅", true);
			searchData();
		}
		// The popup closes whether or not a query was started.
		popupWindow.dismiss();
	}

	/**
	 * 初始化价格 类型 //首次請求
	 */
	private void initPriceType() {
		priceTypeView = LayoutInflater
				.from(this).inflate(R.layout.takeout_type_price, null);
		ListView typeDinningLV = (ListView) priceTypeView
				.findViewById(R.id.list_02);
		// Must fill the list before the adapter is built, since the adapter gets the same list.
		initPriceTypeData();
		TakeoutTypePriceAdapter adapter = new TakeoutTypePriceAdapter(
				personAverageFormBeans, this, new OnListViewItemClickListener());
		typeDinningLV.setAdapter(adapter);
	}

	/**
	 * 初始化距离 类型 //首次請求
	 */
	private void initDistanceType() {
		distanceTypeView = LayoutInflater
				.from(this).inflate(R.layout.takeout_type_price, null);
		ListView typeDinningLV = (ListView) distanceTypeView
				.findViewById(R.id.list_02);
		initDistanceData();
		TakeoutTypeDistanceAdapter adapter = new TakeoutTypeDistanceAdapter(
				typeDistanceList, this, new OnTypeDistanceItemClickListener());
		typeDinningLV.setAdapter(adapter);
	}

	private void initDistanceData() {
		// The "全部" row has id "" and starts selected through its "select" key; the other rows use
		// ids "0" and "1".
		typeDistanceList = new ArrayList();
		CommonBean bean = new CommonBean();
		bean.put("id", "");
		bean.put("name", "全部");
		bean.put("select", "select");
		typeDistanceList.add(bean);

		CommonBean bean2 = new CommonBean();
		bean2.put("name", "距离最近");
		bean2.put("id", "0");
		typeDistanceList.add(bean2);

		CommonBean bean3 = new CommonBean();
		bean3.put("name", "距离最远");
		bean3.put("id", "1");
		typeDistanceList.add(bean3);

	}

	private void initPriceTypeData() {
		PersonAverageFormBean personAverageFormBean = new PersonAverageFormBean();
		personAverageFormBean.setAverage_name("全部");
		personAverageFormBean.setAverage_id("");
		personAverageFormBeans.add(personAverageFormBean);
		// If the server sent no ranges, only "全部" is offered.
		if (!CommonUtils.isEmpty(parameterObject.getPersonAverageFormBeans())) {
			personAverageFormBeans.addAll(parameterObject
					.getPersonAverageFormBeans());
		}
	}

	@Override
	public void onDismiss() {
		// 清除字体颜色
		clearFontColor();
	}

	/**
	 * 清除字体颜色
	 */
	private void clearFontColor() {
		// These views are created in loadData, so this needs loadData to have run; the popups that
		// lead here can only be opened from those tabs.
		typeDinningTV.setTextColor(FONT_DEFAULT_COLOR);
		typePriceTV.setTextColor(FONT_DEFAULT_COLOR);
		typedistanceTV.setTextColor(FONT_DEFAULT_COLOR);

	}

	/**
	 * OnListViewItem监听类
	 */
	class OnListViewItemClickListener implements BaseCommonAdapter.OnViewClickListener {
		@Override
		public void onClick(View view, int position) {
			// Same select-exactly-one pattern as the cuisine list.
			List<PersonAverageFormBean> list = personAverageFormBeans;
			PersonAverageFormBean bean = list.get(position);
			// 顯示 select
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setSelected(false);
			}
			bean.setSelected(true);
			// 设置值
			if (!CommonUtils.isEmpty(bean.getAverage_id())) {
				typePriceTV.setText(bean.getAverage_begin_money() + "-"
						+ bean.getAverage_end_money());
			} else {
				typePriceTV.setText("人均消费");
			}

			// Same reload rule as the cuisine filter: an empty current value always queries again,
			// otherwise only a changed id does.
			if (CommonUtils.isEmpty(capita_consumption)) {
				startPageNum = 0;
				capita_consumption = bean.getAverage_id();
				createLoadingDialog(TakeoutActivity.this, "正在加载餐厅", true);
				searchData();
			} else if (!CommonUtils.isEmpty(capita_consumption)) {
				if (!capita_consumption.equals(bean.getAverage_id())) {
					startPageNum = 0;
					capita_consumption = bean.getAverage_id();
					createLoadingDialog(TakeoutActivity.this, "正在加载餐厅", true);
					searchData();
				}
			}
			popupWindow.dismiss();
		}

	}

	class OnTypeDistanceItemClickListener implements BaseCommonAdapter.OnViewClickListener {
		@Override
		public void onClick(View view, int position) {
			CommonBean bean = (CommonBean) typeDistanceList.get(position);
			for (int i = 0; i < typeDistanceList.size(); i++) {
				((CommonBean) typeDistanceList.get(i)).put("select", "");
			}
			bean.put("select", "select");
			// Row 0 is "全部", so the tab shows its default label string instead of the row name.
			typedistanceTV.setText(position == 0 ? getString(R.string.takeout_type_distance) : bean.getValue("name")
					.toString());
			if (CommonUtils.isEmpty(distance_condition)) {
				startPageNum = 0;
				// E.g. choosing the row with id "0" stores "0"; choosing it again skips the query;
				// choosing "全部" stores "", after which any choice queries again.
				distance_condition = bean.getValue("id").toString();
				createLoadingDialog(TakeoutActivity.this, "正在加载餐厅", true);
				searchData();
			} else if (!CommonUtils.isEmpty(distance_condition)) {
				if (!distance_condition.equals(bean.getValue("id").toString())) {
					startPageNum = 0;
					distance_condition = bean.getValue("id").toString();
					createLoadingDialog(TakeoutActivity.this, "正在加载餐厅", true);
					searchData();
				}
			}
			popupWindow.dismiss();
		}

	}
	
	@Override
	public void loadData() {
		// Tabs are built once, from the first response, because the cuisine types come in
		// parameterObject with it.
		if (isFirstLoadType == true) {
			// Width 0 with weight 1 splits the header equally among the three tabs.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			LinearLayout typeContainer = (LinearLayout) findViewById(R.id.container_head);
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			View type1 = mLayoutInflater.inflate(R.layout.type_layout, null);
			// The container ids let onClick tell the three tabs apart.
			type1.setId(R.id.container_01);
			typeDinningTV = (TextView) type1.findViewById(R.id.type_01);
			type1.findViewById(R.id.type_02).setVisibility(View.GONE);
			// A local list shadows the field until it is complete, so the field never holds a
			// partial list.
			List<ShopTypeFormBean> shopTypeFormBeanList = new ArrayList<ShopTypeFormBean>();
			ShopTypeFormBean shopTypeFormBean = new ShopTypeFormBean();
			shopTypeFormBean.setShop_type_id("");
			shopTypeFormBean.setShop_type_name("全部");
			shopTypeFormBeanList.add(shopTypeFormBean);
			boolean isExist = false;
			List<ShopTypeFormBean> shopTypeFormBeanList2 = parameterObject.getShopTypeFormBeans();
			if (null != shopTypeFormBeanList2 && shopTypeFormBeanList2.size() > 0) {
				shopTypeFormBeanList.addAll(shopTypeFormBeanList2);
				for (int i = 0; i < shopTypeFormBeanList2.size(); i++) {
					// Only the server's types are searched; if none matches, the "全部" row is
					// marked selected below.
					if (shop_type_id.equals(shopTypeFormBeanList2.get(i).getShop_type_id())) {
						typeDinningTV.setText(shopTypeFormBeanList2.get(i).getShop_type_name());
						shopTypeFormBeanList2.get(i).setSelected(true);
						isExist = true;
						break;
					}
				}
			}
			if (!isExist) {
				typeDinningTV.setText(shopTypeFormBean.getShop_type_name());
				shopTypeFormBean.setSelected(true);
			}
			this.shopTypeFormBeanList = shopTypeFormBeanList;
			View type2 = mLayoutInflater.inflate(R.layout.type_layout, null);
			type2.setId(R.id.container_02);
			typePriceTV = (TextView) type2.findViewById(R.id.type_01);
			typePriceTV.setText(getString(R.string.takeout_type_price));
			View type3 = mLayoutInflater.inflate(R.layout.type_layout, null);
			type3.setId(R.id.container_03);
			typedistanceTV = (TextView) type3.findViewById(R.id.type_01);
			typedistanceTV.setText(getString(R.string.takeout_type_distance));
			typeContainer.addView(type1, 0, lp);
			typeContainer.addView(type2, 1, lp);
			typeContainer.addView(type3, 2, lp);
			isFirstLoadType = false;
		}
		// Stops both the header and the footer, whichever one started the query.
		listView.stopLoadMore();
		listView.stopRefresh();
		List<ShopFormBean> list = parameterObject.getShopFormBeans();
		// Offset 0 means a first page (first load, refresh or new filter): replace the list or
		// show the empty placeholder. Any other offset appends.
		if (startPageNum == 0) {
			if (CommonUtils.isEmpty(list)) {
				nothing_img.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				nothing_img.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				
				if (null != list && list.size() > 0) {
					adapter = new DinningAdapter(list, this, "");
					listView.setAdapter(adapter);
				} else {
					listView.setAdapter(null);
				}
				// The offset moves by the page size 20 sent in searchData: after the first page it
				// is 20, after the second 40.
				startPageNum += 20;
			}
		} else {
			if (CommonUtils.isEmpty(list)) {
				// The offset stays the same, so a later load more asks for the same page again.
				showMessage("没有更多数据了");
			} else {
				adapter.appendAtAfterList(list);
				startPageNum += 20;
			}
		}
		// Closes the loading dialog opened before the query.
		dismisProgressDialog();
	}

	@Override
	public void locationChanged(Intent intent) {
		location = (ErrandsBDLocation) intent
				.getSerializableExtra("service_baidu_location");
		// The address label changes only when the new fix has an address.
		if (!CommonUtils.isEmpty(location.getAddrStr())) {

			TextView locationTV = (TextView) findViewById(android.R.id.text1);
			locationTV.setText(location.getAddrStr());
		}
		// isFirstLoad is an inherited flag; the first fix that has a city starts one query, later
		// fixes only update the label.
		if (!CommonUtils.isEmpty(location.getCity()) && isFirstLoad == true) {
			searchData();
			isFirstLoad = false;
		}
	}
	
	private void searchData() {
		TextView locationTV = (TextView) findViewById(android.R.id.text1);
		locationTV.setText(location.getAddrStr());
		ShopFormBean shopFormBean = new ShopFormBean();
		// The offset and page size are sent as strings; the offset is startPageNum.
		shopFormBean.setStart(startPageNum + "");
		shopFormBean.setPageSize("20");
		shopFormBean.setCity_name(location.getCity());
		shopFormBean.setDistrict_name(location.getDistrict());
		// Empty filters are sent as they are; every "全部" row stores an empty id.
		shopFormBean.setCapita_consumption(capita_consumption);
		shopFormBean.setDistance_condition(distance_condition);
		shopFormBean.setShop_type_id(shop_type_id);
		shopFormBean.setStart_location_lat(String.valueOf(location.getLatitude()));
		shopFormBean.setStart_location_lon(String.valueOf(location.getLongitude()));
		shopFormBean.setShop_type_id(shop_type_id);
		// query_num_flag 查數 more(全部 ) or page(分頁)
		shopFormBean.setQuery_num_flag("more");
		// loadData, set as the NetDataAble in onCreate, handles the result.
		loadDataFromNet(shopFormBean, "queryShop.action");
	}

	@Override
	protected void onResume() {
		// Reads the connection state again each time the screen comes to the front.
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else {
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}
	@Override
	public void onNetChange(boolean isNetConnected) {
		// The passed-in flag is not used; the state is read again from NetUtil.
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		// Removes the activity from the receiver's static list so it is no longer called after it
		// is destroyed.
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}
}
