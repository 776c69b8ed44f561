// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Map point to screen pixel: the map's centre is the view's centre, and one pixel spans
 * 360 / (256 * 2^zoom) degrees (web-mercator scale, taken flat around the centre).
 */
public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus s = map.getMapStatus();
        double degPerPx = 360.0 / (256.0 * Math.pow(2, s.zoom));
        int cx = map.viewWidth() / 2;
        int cy = map.viewHeight() / 2;
        double dx = (point.longitude - s.target.longitude) / degPerPx;
        double dy = (point.latitude - s.target.latitude) / (degPerPx * Math.cos(Math.toRadians(s.target.latitude)));
        return new Point((int) Math.round(cx + dx), (int) Math.round(cy - dy));
    }
}
