package com.custom.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.fenvilin.errands.service.BaiduLocationService;

/**
 * Base of the old map screens: passes each position that BaiduLocationService broadcasts to the screen's
 * LocationChangedListener, and gives map views the common look.
 */
public class BaseActivityForLocation extends BaseActivity {

	public interface LocationChangedListener {
		void locationChanged(Intent intent);
	}

	private LocationChangedListener locationChangedListener;

	private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (locationChangedListener != null) {
				locationChangedListener.locationChanged(intent);
			}
		}
	};

	private boolean registered;

	public void setLocationChangedListener(LocationChangedListener listener) {
		this.locationChangedListener = listener;
		if (!registered) {
			registerReceiver(locationReceiver, new IntentFilter(BaiduLocationService.ACTION_LOCATION));
			registered = true;
		}
	}

	/** The old screens' map look: no zoom buttons, street level. */
	public void setMapStatus(MapView mapView) {
		mapView.showZoomControls(false);
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
	}

	@Override
	protected void onDestroy() {
		if (registered) {
			unregisterReceiver(locationReceiver);
			registered = false;
		}
		super.onDestroy();
	}
}
