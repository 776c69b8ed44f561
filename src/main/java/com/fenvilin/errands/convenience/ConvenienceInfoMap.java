/*
 * Shows a shop's name, hours and logo over a map holding one marker at the shop's position. Every
 * value comes from string extras, which ConvenienceInfo fills from the loaded shop when its
 * location label is tapped. The map is set to zoom 16 with the my-location layer enabled before
 * the marker is added, and no shop data is fetched here.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;

/**
 * 便民店店铺位置地图
 */

public class ConvenienceInfoMap extends BaseActivity {
	private Intent it;
	private TextView loaction_tv;
	private TextView name;
	private TextView time;
	private ImageView shop_icon;
	private RatingBar ratingBar;
	private TextView adddress;
	private ConvinienceShopFormBean convinienceShopFormBean;
	private BaiduMap mBaiduMap;
	private MapView mapview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_info_map);

		mapview = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mapview.getMap();
		// 设置缩放级别
		float mZoomLevel = 16;
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mZoomLevel));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		shop_icon = (ImageView) findViewById(R.id.user_icon); // 头像

		name = (TextView) findViewById(R.id.name);// 店名
		time = (TextView) findViewById(R.id.time);// 时间
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);// 星级

		it = getIntent();

		String shopname = it.getStringExtra("name");
		name.setText(shopname);
		// The logo is the shop's image address, as the shop details page puts it.
		String image = it.getStringExtra("logo");
		// Uses the loader's default display options, so none of the placeholder images set on the
		// details page apply here.
		ImageLoader.getInstance().displayImage(image, shop_icon);
		String shoptime = it.getStringExtra("time");
		time.setText(shoptime);

		String Shop_lat = it.getStringExtra("lat");
		String Shop_lon = it.getStringExtra("lon");

		// Both extras must hold numeric text: a missing one throws NullPointerException and a
		// non-numeric one throws NumberFormatException, and neither is caught in onCreate. For
		// example "116.40" parses to 116.4.
		double longitude = Double.parseDouble(Shop_lon);
		double latitude = Double.parseDouble(Shop_lat);
		// 构建Marker图标
		LatLng point = new LatLng(latitude, longitude);
		// The marker uses the icon_marka drawable as its image.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

	}

}
