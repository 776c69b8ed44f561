// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.route;

/** One walking route: its length in metres. */
public class WalkingRouteLine {

    private final int distance;

    WalkingRouteLine(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
