/*
 * Draws a plain straight line from start to end; passing a null path makes the base class fall
 * back to the two end points for both the line and the distance.
 */
package com.pt365.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;

/** 直线覆盖物：起点到终点的直线，getDistance() 为两点间的直线距离（米）。 */
public class StraightRouteOverlay extends RouteOverlay {

    public StraightRouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, null, start, end);
    }

    @Override
    protected int getLineColor() {
        return 0xFFFF8C00;
    }
}
