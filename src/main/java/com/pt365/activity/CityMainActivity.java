/*
 * Presents a letter-indexed, scrollable list of cities parsed from the JSON stored under
 * "city_list". The list sits below a header that shows the located city, a recent-cities grid and
 * a location-status row. The picked CityBean goes back to the caller as the "citybean" extra with
 * RESULT_OK. onCreate runs initCityList to build the adapters, and the header's first bind wires
 * its views and runs initCityState, which fills the header and starts an area lookup. Picks from
 * the main list or from the located city are also added to the recent list saved under
 * "cityListLog", while permission and location callbacks update the header through locationState.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.pt365.adapter.CityLabelAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.contactsUtils.IndexBar.widget.IndexBar;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.contactsUtils.utils.CityListAdapter;
import com.pt365.contactsUtils.utils.CityViewHolder;
import com.pt365.contactsUtils.utils.DividerItemDecoration;
import com.pt365.contactsUtils.utils.HeaderRecyclerAdapter;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.FileUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.index.suspension.SuspensionDecoration;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 	查询选择后返回用户的选择信息：CityBean citybean
 */
@ContentView(R.layout.city_main)
public class CityMainActivity extends BaseActivity implements
		CityListAdapter.OnCityClickListener,
		AMapLocationHelper.LocationCallback {
	private RecyclerView recyclerView;
	private CityListAdapter cityAdapter;
	private HeaderRecyclerAdapter headerAdapter;
	private LinearLayoutManager layoutManager;
	private List<CityBean> cityList;
	private SuspensionDecoration sectionDecoration;
	/**
	 * These header views stay null until the header row is first bound, so they can only be used
	 * after that bind.
	 */
	private TextView currentCityText, indexViewTip, indexViewBtn;
	private LinearLayout oldListView, cityNameView;
	private RelativeLayout indexView;
	private GrideViewScroll recentGridView;// 最近访问
	private IndexBar indexBar;
	private TextView sideBarHint;
	/**
	 * Holds the shown part of recentCityList, at most five entries, and is rebuilt on each
	 * initCityState.
	 */
	private ArrayList<CityBean> recentCities = new ArrayList<>(); // 最近访问城市
	private int locationState = 0; // 地理定位状态 0定位成功，1权限申请，2定位失败
	/**
	 * selectedCityId holds the area id from the last successful lookup in initCityState, and the
	 * located-city click matches list entries against it.
	 */
	private String emptyString="",selectedCityId="";
	private CityLabelAdapter recentAdapter=null;
	private boolean cityFound=true;//当前城市是否已开通
	/**
	 * Recent list loaded from "cityListLog"; saveRecentCity keeps it at no more than four entries.
	 */
	private List<CityBean> recentCityList=new ArrayList<>();
	private void initCityList() {
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// cityList is not yet parsed at this point; the adapter gets the real list through setData
		// further down.
		cityAdapter = new CityListAdapter(this, cityList,this);
		(headerAdapter = new HeaderRecyclerAdapter(cityAdapter) {
			@Override
			protected void onBindHeaderHolder(CityViewHolder holder, int headerPos, int layoutId, Object o) {
				// The header holder can be bound many times; views are looked up and initCityState
				// runs only while one of the cached views is null, which normally means once, on
				// the first bind.
				if (currentCityText == null || cityNameView == null || indexView == null
						|| recentGridView == null || indexViewTip == null|| indexViewBtn == null||oldListView==null) {
					currentCityText = (TextView) holder.getView(R.id.index_cityname); //定位的城市
					cityNameView = (LinearLayout) holder.getView(R.id.index_cityname_view);//定位的城市的布局
					indexView = (RelativeLayout) holder.getView(R.id.index_view);//定位状态的布局
					indexViewTip = (TextView) holder.getView(R.id.index_view_tip);//定位状态提示
					indexViewBtn = (TextView) holder.getView(R.id.index_view_btn);//定位状态的按钮
					oldListView=(LinearLayout)holder.getView(R.id.old_list_view);
					recentGridView = (GrideViewScroll) holder.getView(R.id.grideView_list);//最近访问
					initCityState();
				}
			}
		}).setHeaderView(R.layout.item_city_top, "测试头部");
		recyclerView.setAdapter(headerAdapter);
		// The header count lets the floating section titles skip past the header row.
		sectionDecoration = new SuspensionDecoration(this, cityList).setHeaderViewCount(headerAdapter.getHeaderViewCount());
		recyclerView.addItemDecoration(sectionDecoration);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				1, R.drawable.divider_love,0));
		sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
		indexBar = (IndexBar) findViewById(R.id.indexBar);
		indexBar.setHintTextView(sideBarHint).setNeedRealIndex(true).setLayoutManager(layoutManager);// 悬浮城市拼音首字母
		String cityListJson=SpUtil.getString(CityMainActivity.this, "city_list");
		// When no city JSON is stored yet, the file at the URL stored under "setupFile1Url" is
		// fetched and saved under "city_list" before the list is parsed.
		if(cityListJson==null || "".equals(cityListJson)){
			FileUtils.downloadTextAndSave(CityMainActivity.this, SpUtil.getString(CityMainActivity.this, "setupFile1Url"), "city_list");
		}
		// 设置右边的刻度值
		cityList=JSONArray.parseArray(SpUtil.getString(this, "city_list"), CityBean.class);
		// The index bar receives the header count so that tapping a letter scrolls to the right
		// row below the header.
		indexBar.setSourceData(cityList).setHeaderViewCount(headerAdapter.getHeaderViewCount()).invalidate();
		cityAdapter.setData(cityList);
		headerAdapter.notifyDataSetChanged();
		// 需要重新set一下
		sectionDecoration.setDatas(cityList);
	}

	private void initCityState() {
		// 定位状态
		if (!"".equals(AppSession.CurrentCity)) {
			currentCityText.setText(AppSession.CurrentCity);//设置当前定位城市
			locationState = 0;//定位成功
		} else {
			requestLocationPermission();
		}
		JSONArray cityListLog = (JSONArray) SpUtil.getObject(CityMainActivity.this,"cityListLog");
		if (cityListLog != null) {
			// Only a non-empty stored array replaces recentCityList; otherwise it keeps its
			// current contents.
			if (cityListLog.size() > 0) {
				recentCityList = JSONArray.parseArray(cityListLog.toJSONString(),CityBean.class);
			}
		}
		// 最近访问城市
		if(recentCityList!=null && recentCityList.size()>0){
			oldListView.setVisibility(View.VISIBLE);
		}else{
			oldListView.setVisibility(View.GONE);
		}
		if(recentCities!=null)
			recentCities.clear();//清空最近访问list
		// Example: seven stored cities show the first five, and three stored cities show all
		// three.
		if(recentCityList!=null && recentCityList.size()>5){
			for (int i = 0; i < 5; i++) {
				recentCities.add(recentCityList.get(i));
			}
		}else{
			recentCities.addAll(recentCityList);
		}
		recentAdapter = new CityLabelAdapter(CityMainActivity.this, recentCities); //最近访问数据
		recentGridView.setAdapter(recentAdapter);
		recentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes recentCities, the same list the grid adapter shows; this path
				// returns the city without adding it to the recent list again.
				CityBean citybean = recentCities.get(position);
				Intent intent = new Intent();
				intent.putExtra("citybean", citybean);
				Log.e("citybean",citybean.getCityId()+"==="+citybean.getCityIdOri());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		currentCityText.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				cityFound=false;
				if(cityList==null){
					finish();
					return;
				}
				// selectedCityId is set by the area lookup below. A city whose id matches is saved
				// to the recent list and returned, and with no match the toast reports the city as
				// not open.
				for (int i = 0; i < cityList.size(); i++) {
					if(cityList.get(i).getCityId().equals(selectedCityId)){
						cityFound=true;
						Intent intent = new Intent();
						CityBean citybean = cityList.get(i);
						saveRecentCity(citybean);
						intent.putExtra("citybean", citybean);
						setResult(RESULT_OK, intent);
						finish();
						break;
					}
				}
				if(!cityFound){
					ToastUtils.show(CityMainActivity.this, "当前城市暂未开通！");
				}
			}
		});
		// 重新定位/定位
		indexViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// State 0 does nothing. State 1 asks again for fine location with request code
				// 1003, which onRequestPermissionsResult answers. State 2 shows a progress tip,
				// hides the button and starts locating.
				switch (locationState) {
				case 0:
					break;
				case 1://没有权限
					PermissionUtils.requestPermissionWithReason(CityMainActivity.this, "android.permission.ACCESS_FINE_LOCATION", 1003,  "申请大体位置权限用于定位当前位置");
					break;
				case 2:
					indexViewTip.setText("定位中…");
					indexViewBtn.setVisibility(View.GONE);
					startLocate();
					break;
				default:
					break;
				}
			}
		});
		// Looks up the area for AppSession.LAT/LON; on success it keeps the area id for the
		// located-city click and shows the returned areaIdOri text.
		new HttpUtil().getAreaId(CityMainActivity.this, AppSession.LAT, AppSession.LON, new HttpUtil.setAreaIdResultListener() {
			@Override
			public void onResult(boolean flag, String areaId,
					String areaIdOri) {
				if(flag){//定位后判断城市是否开通
					selectedCityId=areaId;
					currentCityText.setText(areaIdOri);
				}else{
					ToastUtils.show(CityMainActivity.this, "当前城市暂未开通！");
				}
			}
        });
	}

	private void requestLocationPermission() {
		// Each callback sets the visibility of both header rows and sets locationState; both
		// denial paths show the status row with state 1, so its button asks for the permission
		// again.
		PermissionUtils.requestSinglePermission(CityMainActivity.this , "android.permission.ACCESS_FINE_LOCATION", new PermissionUtils.PermissionCallback() {

			@Override
			public void onNeverAskAgain(String... permission) {
				indexView.setVisibility(View.VISIBLE);
				cityNameView.setVisibility(View.GONE);
				locationState = 1; // 权限申请
			}

			@Override
			public void onShowRationale(String... permission) {
				indexView.setVisibility(View.VISIBLE);
				cityNameView.setVisibility(View.GONE);
				locationState = 1; // 权限申请
			}

			@Override
			public void onHasPermission() {
				// With permission granted the city name row shows, and the hidden status row is
				// preset to the retry text with state 2, so its button starts locating.
				indexView.setVisibility(View.GONE);
				cityNameView.setVisibility(View.VISIBLE);
				indexViewTip.setText("定位失败，请重新定位");
				indexViewBtn.setText("重新定位");
				locationState = 2;
			}
        });
	}
	private void saveRecentCity(CityBean citybean) {
		// A null city is ignored, and a city whose name already appears in the list is not added
		// twice.
		if(citybean==null){
			return;
		}
		if(recentCityList!=null && recentCityList.size()>0){
			for (int i = 0; i < recentCityList.size(); i++) {
				if(citybean.getCityName().equals(recentCityList.get(i).getCityName())){
					return;
				}
			}
		}
		if (recentCityList == null) {
			recentCityList = new ArrayList<>();
		}
		// Example: [A, B, C, D] plus E drops A and gives [B, C, D, E].
		if (recentCityList.size() >= 4) {//只保留最新添加的4个城市，删除第一个
			recentCityList.remove(0);
		}
		recentCityList.add(citybean);
		// The whole list is stored under "cityListLog", which initCityState reads back.
		JSONArray cityListLogJson = (JSONArray) JSONArray.toJSON(recentCityList);
		SpUtil.put(CityMainActivity.this, "cityListLog",cityListLogJson);
	}

	private void startLocate() {
		// This activity is passed as the callback, so any fix arrives in onLocationChanged.
		AMapLocationHelper.getInstance().setupHighAccuracyClient(this,this) ;
		AMapLocationHelper.getInstance().startLocationIfIdle() ;
	}
	@Event(R.id.menuLayoutBack)
	private void back(View view) {
		finish();
	}

	@Override
	public void selectCity(int position) {
		// position indexes cityList, as reported by the list adapter.
		CityBean bean = cityList.get(position);
		saveRecentCity(bean);
		Intent intent = new Intent();
		intent.putExtra("citybean", bean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources()
				.getColor(R.color.white), 0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initCityList();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Whatever the lookup flag, the header shows AppSession.ADDRESS and switches back to the
		// city name row; the null check covers a fix that arrives before the header is bound.
		new HttpUtil().getAreaId(CityMainActivity.this, location.getLatitude(), location.getLongitude(), new HttpUtil.setAreaIdResultListener() {
			@Override
			public void onResult(boolean flag, String areaId,
								 String areaIdOri) {
				if(currentCityText!=null){
					currentCityText.setText(AppSession.ADDRESS);
					cityNameView.setVisibility(View.VISIBLE);
					indexView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// 1003 is the request code used by the status button: a full grant starts locating, and
		// anything else shows a toast.
		if (requestCode == 1003) {
			if (PermissionUtils.isAllGranted(grantResults)) {
				startLocate();
			} else {
				ToastUtils.show(this, "请开启该应用存储权限!");
			}
		}
	}
}
