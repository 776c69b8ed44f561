/*
 * Draws a walking route in one solid colour, with a node icon at the start of each walking step
 * taken from the walk path.
 */
package com.pt365.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.Step;

import java.util.List;

/** 步行路线覆盖物 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, path, start, end);
        this.walkPath = path;
    }

    @Override
    protected int getLineColor() {
        return 0xFF6DB74D;
    }

    @Override
    protected List<? extends Step> getSteps() {
        // Feeds the base class's addSegmentToMap, which puts a node icon at the first point of
        // each step.
        return walkPath.getSteps();
    }
}
