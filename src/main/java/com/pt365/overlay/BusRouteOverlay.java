/*
 * Draws a bus transfer route in one solid colour; it overrides only the colour, so getSteps stays
 * the base class's empty list and no node icons are added.
 */
package com.pt365.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/** 公交路线覆盖物：整条换乘路线一色。 */
public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, path, start, end);
    }

    @Override
    protected int getLineColor() {
        return 0xFF537EDC;
    }
}
