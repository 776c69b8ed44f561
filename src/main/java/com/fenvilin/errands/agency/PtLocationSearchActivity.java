/*
 * Lets the user pick an address either from a keyword search or from points of interest near the
 * map centre, and returns it to the caller. Device location updates arrive through
 * locationChanged; the first one after start-up or after tapping the locate row centres the map
 * and reverse-geocodes that point, while a drag of the map reverse-geocodes the new centre.
 * Reverse-geocode results fill list_02, keyword POI results fill list_01, and the text field
 * decides which of the two containers is visible. Tapping a row in either list wraps the PoiInfo
 * in an Address and finishes with result code 1001.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pt365.BaseApplication;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.EditTextWithDelete;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AddressSelAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;

import java.io.Serializable;
import java.sql.SQLException;

public class PtLocationSearchActivity extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener
										,BaseActivity.NetDataAble{
	private static final String TAG="ErrandsAddressEditActivity";
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch;
	
	private EditTextWithDelete search_text;
	
	/**
	 * Reverse geocoder used by the initial location, map drags and retries; several paths create a
	 * new instance when it is null or after an exception.
	 */
	private GeoCoder coder;
	private boolean isMapMove=false;
	
	private ImageButton head_right;
	
	private ErrandsBDLocation errandsBDLocation;
	private ListView list_01;
	private ListView list_02;
	@SuppressWarnings("unused")
	private LinearLayout address_pt_ll;//普通地址
	private LinearLayout container_01;
	private LinearLayout container_02;
	@SuppressWarnings("unused")
	private TextView address_tv; 
	/**
	 * Counts consecutive failed reverse-geocode attempts; reset to 0 on a successful result and
	 * used to cap retries.
	 */
	private int searchCount=0;
	private LinearLayout dw_ll;//定位
	private MapView mapview;
	private boolean isFirstLoadSucc=false;
	
	private Button zoom_in;
	private Button zoom_out;
	
	/**
	 * Zoom bounds read once from the map in setMapView and compared against in controlZoomShow.
	 */
	private float maxZoomLevel;
	private float minZoomLevel;
	
	/**
	 * Handles keyword search results for list_01 and closes the loading dialog opened by the
	 * search button. When no POIs come back, list_01 keeps whatever adapter it had before.
	 */
	OnGetPoiSearchResultListener poiResultListener=new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			PtLocationSearchActivity.this.dismisProgressDialog();
			if(!CommonUtils.isEmpty(result.getAllPoi())){
				AddressSelAdapter adapter=new AddressSelAdapter(result.getAllPoi(),PtLocationSearchActivity.this);
				list_01.setAdapter(adapter);
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.add_address);	
			
			
			
			BaseApplication baseApplication=(BaseApplication)getApplication();
			
			// PoiSearch and GeoCoder come from BaseApplication when it provides them and are
			// created here otherwise; onDestroy relies on this to destroy only the ones created
			// here. The listeners are set either way so this screen receives the results.
			this.mPoiSearch=baseApplication.getPoiSearch();
			if(mPoiSearch==null)
				mPoiSearch=PoiSearch.newInstance();
			
			mPoiSearch.setOnGetPoiSearchResultListener(poiResultListener);
			
			this.coder=baseApplication.getGeoCoder();
			if(coder==null)
				coder=GeoCoder.newInstance();
			coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					PtLocationSearchActivity.this.dismisProgressDialog();
					try{
						// On success searchCount goes back to 0 and the nearby POI list replaces
						// list_02's adapter; an empty list only shows a toast.
						if(result!=null&&result.error==SearchResult.ERRORNO.NO_ERROR){	
							searchCount=0;
							if(!CommonUtils.isEmpty(result.getPoiList())){
								AddressSelAdapter adapter=new AddressSelAdapter(result.getPoiList(),PtLocationSearchActivity.this);
								list_02.setAdapter(adapter);
							}else{
								Toast.makeText(PtLocationSearchActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
							}
						}else{
							// On failure the query is retried at the last device location while
							// searchCount is 0 or 1, so two retries follow the first failure: 0
							// becomes 1, 1 becomes 2, and a third failure with searchCount 2 shows
							// the not-found toast. Without a device location there is no retry.
							if(searchCount<=1&&errandsBDLocation!=null){
								searchCount++;
								LatLng ll=new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
								ReverseGeoCodeOption option=new ReverseGeoCodeOption();
								option.location(ll);
								if(coder==null)
									coder=GeoCoder.newInstance();
								coder.reverseGeoCode(option);
							}else{
								Toast.makeText(PtLocationSearchActivity.this, "抱歉，未检索到结果", Toast.LENGTH_LONG).show();
							}
						}
					}catch(Exception e){
						// If handling the result throws, the device location is queried again
						// without changing searchCount.
						if(errandsBDLocation!=null){
							LatLng ll=new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
							ReverseGeoCodeOption option=new ReverseGeoCodeOption();
							option.location(ll);
							if(coder==null)
								coder=GeoCoder.newInstance();
							coder.reverseGeoCode(option);
						}
						e.printStackTrace();
					}
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {
				}
			});
			
			mapview=(MapView) findViewById(R.id.mapview);
			list_02=(ListView) findViewById(R.id.list_02);
			list_01=(ListView) findViewById(android.R.id.list);
			
			// Both lists convert the tapped PoiInfo the same way: latitude and longitude become
			// strings by concatenation, and the Address goes back under "address" with result code
			// 1001.
			list_01.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PoiInfo address=(PoiInfo) list_01.getItemAtPosition(position);
					Address address_01=new Address();
					address_01.setAddress(address.address);
					address_01.setName(address.name);
					address_01.setAddress_lat(address.location.latitude+"");
					address_01.setAddress_lon(address.location.longitude+"");
					Intent it= new Intent();
					it.putExtra("address", address_01);
					setResult(1001, it);
					PtLocationSearchActivity.this.finish();
				}
				
			});
			list_02.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PoiInfo address=(PoiInfo) list_02.getItemAtPosition(position);
					Address address_01=new Address();
					address_01.setAddress(address.address);
					address_01.setName(address.name);
					address_01.setAddress_lat(address.location.latitude+"");
					address_01.setAddress_lon(address.location.longitude+"");
					Intent it= new Intent();
					it.putExtra("address", address_01);
					setResult(1001, it);
					PtLocationSearchActivity.this.finish();
				}
				
			});
			
			
			
			
			container_01=(LinearLayout) findViewById(R.id.container_01);
			container_02=(LinearLayout) findViewById(R.id.container_02);
			search_text=(EditTextWithDelete) findViewById(R.id.search_text);
			search_text.setHint("请输入搜索位置");
			search_text.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					// An empty field shows the nearby list in container_02; any other text shows
					// container_01 and starts a POI search on every change, in a city fixed in
					// code.
					if(CommonUtils.isEmpty(search_text.getText().toString())){
						container_02.setVisibility(View.VISIBLE);
						container_01.setVisibility(View.GONE);
					}else{
						container_02.setVisibility(View.GONE);
						container_01.setVisibility(View.VISIBLE);
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city("沈阳").keyword(search_text.getText().toString()));
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
			head_right=(ImageButton) findViewById(R.id.head_right);
			head_right.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					try{
						// The search button repeats the same city search with a loading dialog,
						// which poiResultListener dismisses; empty text does nothing.
						if(!CommonUtils.isEmpty(search_text.getText().toString())){
							createLoadingDialog(PtLocationSearchActivity.this, "正在查询输入内容", true);
							mPoiSearch.searchInCity((new PoiCitySearchOption())
									.city("沈阳").keyword(search_text.getText().toString()));
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			});
			
			
			mBaiduMap=mapview.getMap();
			setLocationChangedListener(this);
			// The map starts at zoom 17 before any location arrives.
			float mZoomLevel=17;
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));
			
			zoom_in=(Button) findViewById(R.id.zoom_in);
			zoom_out=(Button) findViewById(R.id.zoom_out);
			dw_ll=(LinearLayout) findViewById(R.id.dw_ll);
			dw_ll.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Setting isFirstLoad makes the next location update recentre the map and
					// reverse-geocode the device position, as at start-up.
					PtLocationSearchActivity.this.isFirstLoad=true;
					startService(new Intent(PtLocationSearchActivity.this,
							BaiduLocationService.class));
				}
				
			});
			mBaiduMap=mapview.getMap();
			zoom_in.setOnClickListener(new View.OnClickListener(){
				private MapStatus mapStatus;
				@Override
				public void onClick(View arg0) {
					mapStatus=mBaiduMap.getMapStatus();
					// Each button steps the zoom by one level, then refreshes which zoom buttons
					// are enabled.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom+1));
					controlZoomShow();
				}
			});
			
			zoom_out.setOnClickListener(new View.OnClickListener(){
				private MapStatus mapStatus;
				@Override
				public void onClick(View arg0) {
					mapStatus=mBaiduMap.getMapStatus();
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom-1));
					controlZoomShow();
				}
			});
			mapview.showZoomControls(false);
			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener(){
				// Gesture state kept across touch events: the start point of the current gesture
				// and whether it has been recorded.
				int lastX=0;
				int lastY=0;
				boolean isLastDown=false;//上一动作是否为点击事件
				@Override
				public void onTouch(MotionEvent event) {
					try{
						// Any touch clears isFirstLoad so later location updates do not pull the
						// map away from where the user moved it.
						PtLocationSearchActivity.this.isFirstLoad=false;
						// The first event after a finished gesture records the start point; later
						// events of the same gesture leave it alone.
						if(!isLastDown){//如果上一动作不是down，就要记录起始位置
							lastX=(int) event.getX();
							lastY=(int) event.getY();
							isLastDown=true;
						}
						if(event.getAction()==MotionEvent.ACTION_UP){
							isLastDown=false;
							// Only a release more than 20 pixels away on either axis counts as a
							// drag: from a start of (100, 100), a release at (130, 105) moves 30
							// in x and reverse-geocodes the map centre target, while one at (110,
							// 95) does not.
							if(Math.abs(event.getX()-lastX)>20||
									Math.abs(event.getY()-lastY)>20){//前后移置大于20
								lastX=(int) event.getX();
								lastY=(int) event.getY();
								isMapMove=false;
								LatLng centerLatlng=mBaiduMap.getMapStatus().target;
								ReverseGeoCodeOption option=new ReverseGeoCodeOption();
								if(coder==null)
									coder=GeoCoder.newInstance();
								option.location(centerLatlng);
								coder.reverseGeoCode(option);
							}
						}
						if(event.getAction()==MotionEvent.ACTION_MOVE){
							isMapMove=true;
						}
						
					}catch(Exception e){
						coder=GeoCoder.newInstance();
						e.printStackTrace();
					}
				}				
			});
			// Must run after the zoom buttons are found, since controlZoomShow enables or disables
			// them.
			setMapView(mapview);	
			isFirstLoad=true;
			// Updates from this service reach locationChanged, registered above through
			// setLocationChangedListener; isFirstLoad makes the first one centre the map.
			startService(new Intent(this,BaiduLocationService.class));
		}catch(Exception e){
			coder=GeoCoder.newInstance();
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Registers the status listener so every zoom change, by button or gesture, refreshes the
	 * buttons, and reads the bounds controlZoomShow compares against.
	 */
	public void setMapView(MapView mapView) {
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
    	maxZoomLevel = mBaiduMap.getMaxZoomLevel();
    	minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();
	}
	
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
        }
        @Override
        public void onMapStatusChangeFinish(MapStatus arg0) {
        }
        
        @Override
        public void onMapStatusChange(MapStatus arg0) {
        	controlZoomShow();
        }
    };
    
    /**
     * Disables zoom in at or above the maximum and zoom out at or below the minimum; with bounds
     * of 3 and 21, zoom 17 leaves both enabled and zoom 21 disables only zoom in.
     */
    private void controlZoomShow() {
    	float zoomLevel = mBaiduMap.getMapStatus().zoom;
    	if(zoomLevel>=maxZoomLevel) {
    		zoom_in.setEnabled(false);
    	}else {
    		zoom_in.setEnabled(true);
    	}
    	if(zoomLevel<=minZoomLevel) {
    		zoom_out.setEnabled(false);
    	}else {
    		zoom_out.setEnabled(true);
    	}
    }

	@Override
	protected void onDestroy() {
		BaseApplication baseApplication=(BaseApplication)getApplication();
		// Instances from BaseApplication are left alive; only ones created in onCreate are
		// destroyed, and the map view is released before the superclass.
		if(mPoiSearch!=null&&mPoiSearch!=baseApplication.getPoiSearch())
			mPoiSearch.destroy();
		if(coder!=null&&coder!=baseApplication.getGeoCoder())
			coder.destroy();
		if(mapview!=null)
			mapview.onDestroy();
		super.onDestroy();
	}
	
	@SuppressWarnings("unused")
	private void updateAdress(Address address){
		BaseDataHelper helper= new BaseDataHelper(this);
		try {
			Dao<Serializable, Integer> d=helper.getDataDao(Address.class);
			d.update(address);
		} catch (SQLException e) {
		}
	}
	@Override
	public void loadData() {
		
	}


	@Override
	public void locationChanged(Intent intent) {
		// The location comes as a serializable extra under "service_baidu_location" and is kept
		// for the reverse-geocode retries.
		errandsBDLocation=(ErrandsBDLocation) intent.getSerializableExtra(
				"service_baidu_location");
		LatLng ll=new LatLng(errandsBDLocation.getLatitude(), errandsBDLocation.getLongitude());
		try{
			// Only the first update after start-up or a locate tap recentres the map; the flag is
			// cleared at once so later updates leave the view where it is.
			if(isFirstLoad){
				isFirstLoad=false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);  
				mBaiduMap.setMyLocationEnabled(true);
				
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(errandsBDLocation.getRadius())
						// 此处设置方向信息，顺时针0-360
						.direction(100)
						.latitude(errandsBDLocation.getLatitude())
						.longitude(errandsBDLocation.getLongitude()).build();
				// The location marker uses the reported radius as its accuracy, then the device
				// point is reverse-geocoded to fill the nearby list.
				mBaiduMap.setMyLocationData(locData);
				ReverseGeoCodeOption option=new ReverseGeoCodeOption();
				option.location(ll);
				if(coder==null)
					coder=GeoCoder.newInstance();
				coder.reverseGeoCode(option);
			}
		}catch(Exception e){
			// On an exception the flag is still cleared and a new GeoCoder reverse-geocodes the
			// device point.
			isFirstLoad=false;
			coder=GeoCoder.newInstance();
			if(errandsBDLocation!=null){
				ReverseGeoCodeOption option=new ReverseGeoCodeOption();
				option.location(ll);
				if(coder==null)
					coder=GeoCoder.newInstance();
				coder.reverseGeoCode(option);
			}
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Message 1 shows its text and closes the screen, message 2 only shows it; both dismiss the
	 * progress dialog.
	 */
	private Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
			case 1:
				showMessage(String.valueOf(msg.obj));
				PtLocationSearchActivity.this.finish();
				break;
			case 2:
				showMessage(String.valueOf(msg.obj));
				break;
			}	
			PtLocationSearchActivity.this.dismisProgressDialog();
		}
    };
	
}
