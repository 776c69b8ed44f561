// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in internals (no vendor counterpart): what the search stand-ins answer from. No map
 * service is reached, so answers come from the request itself, from the places the app has
 * already made (every PoiItem, e.g. addresses read from the server), and from the settings of the
 * run: errands.location ("lat,lng", the device position) and errands.location.province / .city /
 * .citycode / .district / .adcode / .street / .address (empty when unset); the city code is the
 * city's phone area code, as AMap reports it (e.g. "0411").
 */
public final class Places {

    private static final List<PoiItem> KNOWN = new ArrayList<>();
    private static final int MAX_KNOWN = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Places() {
    }

    static synchronized void remember(PoiItem item) {
        if (item.getLatLonPoint() == null || item.getTitle() == null || item.getTitle().isEmpty()) {
            return;
        }
        KNOWN.add(item);
        if (KNOWN.size() > MAX_KNOWN) {
            KNOWN.remove(0);
        }
    }

    /** Places already made within radius metres of the point, nearest first. */
    public static synchronized List<PoiItem> near(LatLonPoint point, double radius) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : KNOWN) {
            double d = distance(point, item.getLatLonPoint());
            if (d <= radius && !containsTitle(found, item.getTitle())) {
                found.add(item);
            }
        }
        final LatLonPoint center = point;
        found.sort((a, b) -> Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint())));
        return found;
    }

    /** Places already made whose title or snippet holds the keyword. */
    public static synchronized List<PoiItem> matching(String keyword) {
        List<PoiItem> found = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return found;
        }
        for (PoiItem item : KNOWN) {
            boolean hit = item.getTitle().contains(keyword) || (item.getSnippet() != null && item.getSnippet().contains(keyword));
            if (hit && !containsTitle(found, item.getTitle())) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean containsTitle(List<PoiItem> list, String title) {
        for (PoiItem p : list) {
            if (p.getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    /** The device position setting. */
    public static LatLonPoint device() {
        String setting = System.getProperty("errands.location", "39.9087,116.3975");
        try {
            String[] parts = setting.split(",");
            return new LatLonPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLonPoint(39.9087, 116.3975);
        }
    }

    /** One address field setting (province, city, citycode, district, adcode, street, address), or "". */
    public static String setting(String field) {
        return System.getProperty("errands.location." + field, "");
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        if (a == null || b == null) {
            return 0;
        }
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** A search's round trip to the map service. */
    private static final long ROUND_TRIP_MS = 100;

    /**
     * Answers arrive on the main thread after a round trip, as the SDK's do: after the screen that
     * asked has been laid out (a plain post would run before its first frame).
     */
    public static void answer(Runnable r) {
        MAIN.postDelayed(r, ROUND_TRIP_MS);
    }
}
