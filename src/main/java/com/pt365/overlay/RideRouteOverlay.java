/*
 * Draws a cycling route in one solid colour, with a node icon at the start of each riding step
 * taken from the ride path.
 */
package com.pt365.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.Step;

import java.util.List;

/** 骑行路线覆盖物 */
public class RideRouteOverlay extends RouteOverlay {

    private final RidePath ridePath;

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, path, start, end);
        this.ridePath = path;
    }

    @Override
    protected int getLineColor() {
        return 0xFF00ACC1;
    }

    @Override
    protected List<? extends Step> getSteps() {
        // Feeds the base class's addSegmentToMap, which puts a node icon at the first point of
        // each step.
        return ridePath.getSteps();
    }
}
