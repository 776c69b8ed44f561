/*
 * Displays a Baidu MapView in a fragment and draws one delivery route on it: a green polyline of
 * width 8 between two hard-coded coordinates, with start and end marker icons at those points.
 * onCreateView inflates the layout, takes the BaiduMap from the MapView and adds all three
 * overlays. onResume, onPause and onDestroyView then forward the fragment lifecycle to that
 * MapView, so they rely on onCreateView having set mMapView first.
 */
package com.fenvilin.errands.agencyextend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单跟踪
 */
public class OrderTrackMapFragment extends Fragment {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor mBitmapDescriptor;
	/**
	 * Lives on the fragment, not on the view, so each onCreateView call appends both points again;
	 * a second view creation leaves four entries.
	 */
	private List<LatLng> pointList = new ArrayList<LatLng>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_track_map_fragment_layout,null);
		
		mMapView = (MapView)view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		PolylineOptions pos = new PolylineOptions().color(getResources().getColor(R.color.stroke_green)).width(8).visible(true);
		
		// 画线路
		double startLat = 39.909843;
		double startLng = 116.378685;
		double endLat = 39.952335;
		double endLng = 116.412605;

		LatLng startLatLng = new LatLng(startLat,startLng);
		LatLng endLatLng = new LatLng(endLat,endLng);
		
		pointList.add(startLatLng);
		pointList.add(endLatLng);

		pos.points(pointList);

		mBaiduMap.addOverlay(pos);

		BitmapDescriptor startBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_start);
		OverlayOptions startOption = new MarkerOptions().position(startLatLng).icon(startBitmap);
		
		BitmapDescriptor endBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_end);
		OverlayOptions endOption = new MarkerOptions().position(endLatLng).icon(endBitmap);

		mBaiduMap.addOverlay(startOption);
		mBaiduMap.addOverlay(endOption);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Releases the map together with the view; a later onCreateView inflates a new MapView.
		mMapView.onDestroy();
		super.onDestroyView();
	}
	
}
