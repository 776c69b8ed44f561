// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** A path: total distance (metres), duration (seconds) and the points along it. */
public class Path {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    Path(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = new ArrayList<>(polyline);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
