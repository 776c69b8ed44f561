// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/** The map view (a FrameLayout); getMap() gives the BaiduMap that keeps its overlays, status and listeners. */
public class MapView extends FrameLayout {

    private BaiduMap map;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this, startPoint());
        }
        return map;
    }

    /** The first map centre: the device position setting (errands.location, "lat,lng"). */
    private static LatLng startPoint() {
        String setting = System.getProperty("errands.location", "39.9087,116.3975");
        try {
            String[] parts = setting.split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLng(39.9087, 116.3975);
        }
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map != null) {
            map.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
