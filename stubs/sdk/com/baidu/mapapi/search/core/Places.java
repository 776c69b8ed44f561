// Stand-in for the Baidu search SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in internals (no vendor counterpart): what the search stand-ins answer from. No map
 * service is reached, so answers come from the request itself, from the places the searches have
 * already answered, and from the settings of the run: errands.location ("lat,lng", the device
 * position) and errands.location.province / .city / .district / .street / .streetnum / .address
 * (empty when unset).
 */
public final class Places {

    private static final List<PoiInfo> KNOWN = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Places() {
    }

    public static synchronized void remember(PoiInfo info) {
        if (info.location != null && info.name != null && !info.name.isEmpty()) {
            KNOWN.add(info);
            if (KNOWN.size() > 500) {
                KNOWN.remove(0);
            }
        }
    }

    public static synchronized List<PoiInfo> near(LatLng point, double radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : KNOWN) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                found.add(p);
            }
        }
        return found;
    }

    public static synchronized List<PoiInfo> matching(String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : KNOWN) {
            if (keyword != null && !keyword.isEmpty() && (p.name.contains(keyword) || p.address.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }

    public static LatLng device() {
        String setting = System.getProperty("errands.location", "39.9087,116.3975");
        try {
            String[] parts = setting.split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLng(39.9087, 116.3975);
        }
    }

    public static String setting(String field) {
        return System.getProperty("errands.location." + field, "");
    }

    /** A search's round trip to the map service. */
    private static final long ROUND_TRIP_MS = 100;

    /** Answers arrive on the main thread after a round trip, as the SDK's do. */
    public static void answer(Runnable r) {
        MAIN.postDelayed(r, ROUND_TRIP_MS);
    }
}
