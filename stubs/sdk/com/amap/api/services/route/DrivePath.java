// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath extends Path {

    private final List<DriveStep> steps;
    private final String strategy;

    DrivePath(float distance, long duration, List<LatLonPoint> polyline, List<DriveStep> steps, String strategy) {
        super(distance, duration, polyline);
        this.steps = steps;
        this.strategy = strategy;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public String getStrategy() {
        return strategy;
    }

    /** Road tolls, in yuan: the stand-in's straight route has none. */
    public float getTolls() {
        return 0f;
    }

    public float getTollDistance() {
        return 0f;
    }

    public int getRestriction() {
        return 0;
    }

    public int getTotalTrafficlights() {
        return 0;
    }
}
