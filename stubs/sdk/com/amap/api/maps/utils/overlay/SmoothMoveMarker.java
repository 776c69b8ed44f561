// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker that travels along a point list over a total duration. The stand-in moves it from
 * point to point in equal time steps.
 */
public class SmoothMoveMarker {

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private long totalDurationMs = 10000;
    private int index;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (marker == null || index >= points.size()) {
                return;
            }
            marker.setPosition(points.get(index++));
            if (index < points.size()) {
                handler.postDelayed(this, Math.max(1, totalDurationMs / Math.max(1, points.size() - 1)));
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setPoints(List<LatLng> newPoints) {
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        index = 0;
        if (!points.isEmpty()) {
            if (marker == null) {
                marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
            } else {
                marker.setPosition(points.get(0));
            }
        }
    }

    /** The whole trip's duration, in seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDurationMs = seconds * 1000L;
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        handler.post(step);
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    public void destroy() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
