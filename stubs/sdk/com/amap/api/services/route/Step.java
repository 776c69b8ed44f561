// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** One leg of a path: from one point to the next, straight, with its distance and time. */
public class Step {

    private final String instruction;
    private final String road;
    private final String orientation;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    Step(LatLonPoint from, LatLonPoint to, float distance, float duration, String road) {
        this.distance = distance;
        this.duration = duration;
        this.road = road;
        this.orientation = orientation(from, to);
        this.instruction = "向" + orientation + "行驶" + Math.round(distance) + "米";
        this.polyline = new ArrayList<>();
        polyline.add(from);
        polyline.add(to);
    }

    private static String orientation(LatLonPoint a, LatLonPoint b) {
        double dy = b.getLatitude() - a.getLatitude();
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(deg / 45) % 8];
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getAction() {
        return "";
    }

    public String getAssistantAction() {
        return "";
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
