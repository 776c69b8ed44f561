// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RidePath extends Path {

    private final List<RideStep> steps;

    RidePath(float distance, long duration, List<LatLonPoint> polyline, List<RideStep> steps) {
        super(distance, duration, polyline);
        this.steps = steps;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
