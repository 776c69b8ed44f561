// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

/** What MapView and TextureMapView share: the view owns one AMap and forwards its life cycle and touches. */
abstract class BaseMapView extends FrameLayout {

    private AMap map;

    BaseMapView(Context context) {
        super(context);
    }

    BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(startPoint());
        }
        return map;
    }

    /** The first camera target: the device position setting (errands.location, "lat,lng"). */
    private static LatLng startPoint() {
        String setting = System.getProperty("errands.location", "39.9087,116.3975");
        try {
            String[] parts = setting.split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLng(39.9087, 116.3975);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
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
