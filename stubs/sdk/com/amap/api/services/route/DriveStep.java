// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DriveStep extends Step {

    DriveStep(LatLonPoint from, LatLonPoint to, float distance, float duration) {
        super(from, to, distance, duration, "");
    }
}
