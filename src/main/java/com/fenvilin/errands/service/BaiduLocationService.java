/*
 * Builds one Baidu LocationClient in onCreate and registers itself as its listener. Each
 * onStartCommand either starts the client or, once it runs, asks it for a new fix;
 * onReceiveLocation copies each fix into an ErrandsBDLocation and broadcasts it. onDestroy stops
 * the client, and the service cannot be bound.
 */
package com.fenvilin.errands.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.custom.baidu.ErrandsBDLocation;

/**
 * Locates the device for the old screens: each start asks for a position, and every position is broadcast as
 * "action_service_baidu_location" with the ErrandsBDLocation in the extra "service_baidu_location".
 */
public class BaiduLocationService extends Service implements BDLocationListener {

	public static final String ACTION_LOCATION = "action_service_baidu_location";
	public static final String EXTRA_LOCATION = "service_baidu_location";

	private LocationClient locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		LocationClientOption option = new LocationClientOption();
		// GPS on, address type "all" so address, city and district come with the fix, and
		// coordinates in the bd09ll system.
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		locationClient = new LocationClient(getApplicationContext(), option);
		locationClient.registerLocationListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The first start launches the client; later starts only request another location from the
		// running client.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
		// If the system kills the service it is not recreated until something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix produces no broadcast.
		if (location == null) {
			return;
		}
		// Only these six values are copied; everything else in the fix is dropped.
		ErrandsBDLocation errandsBDLocation = new ErrandsBDLocation();
		errandsBDLocation.setLatitude(location.getLatitude());
		errandsBDLocation.setLongitude(location.getLongitude());
		errandsBDLocation.setRadius(location.getRadius());
		errandsBDLocation.setAddrStr(location.getAddrStr());
		errandsBDLocation.setCity(location.getCity());
		errandsBDLocation.setDistrict(location.getDistrict());
		Intent intent = new Intent(ACTION_LOCATION);
		intent.putExtra(EXTRA_LOCATION, errandsBDLocation);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Stops locating before the service is torn down.
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
