// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Geometry over point lists. */
public class SpatialRelationUtil {

    /** Whether the point lies inside the polygon (ray casting). */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || polygon.size() < 3 || point == null) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double x = (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
