// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {

    private final float walkDistance;

    BusPath(float distance, long duration, List<LatLonPoint> polyline, float walkDistance) {
        super(distance, duration, polyline);
        this.walkDistance = walkDistance;
    }

    public List<BusStep> getSteps() {
        return new ArrayList<>();
    }
}
