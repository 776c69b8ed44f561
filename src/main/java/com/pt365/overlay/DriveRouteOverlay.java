/*
 * Draws a driving route on the map, either as one base-class polyline or as one polyline per
 * driving step coloured by that step's speed. It also adds a node icon at each step start and a
 * marker at each through point. The colour mode is read when the lines are drawn, so
 * setColorfulLine must be called before addToMap or addSegmentToMap to take effect.
 */
package com.pt365.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物。彩色线（路况色）开启时每段按其平均车速着色：快绿、中黄、慢红；关闭时整条一色。
 * 途经点和各段起点一样标节点图标。
 */
public class DriveRouteOverlay extends RouteOverlay {

    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPoints;
    /**
     * Speed colouring is on unless a caller turns it off.
     */
    private boolean colorfulLine = true;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        super(context, aMap, path, start, end);
        this.drivePath = path;
        this.throughPoints = throughPoints;
    }

    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    /**
     * Alias of setColorfulLine under another name the screens use.
     */
    public void setIsColorfulline(boolean colorful) {
        setColorfulLine(colorful);
    }

    public void setTrafficColorEnabled(boolean enabled) {
        setColorfulLine(enabled);
    }

    @Override
    protected int getLineColor() {
        return 0xFF1E88E5;
    }

    @Override
    protected List<? extends Step> getSteps() {
        return drivePath.getSteps();
    }

    @Override
    protected void drawLines() {
        if (!colorfulLine) {
            super.drawLines();
            return;
        }
        // Each step is its own polyline so that each can carry its own colour; adjacent steps
        // share their end and start points, so the line looks continuous.
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> points = new ArrayList<>();
            for (LatLonPoint p : step.getPolyline()) {
                points.add(toLatLng(p));
            }
            // metres per second: from 8 (about 30 km/h) free, from 4 slow, below that jammed
            float speed = step.getDuration() > 0 ? step.getDistance() / step.getDuration() : Float.MAX_VALUE;
            // Example: a 1200 m step taking 200 s gives 6 m/s, which is yellow; a step with zero
            // duration gets Float.MAX_VALUE and is drawn green instead of dividing by zero.
            addPolyline(points, speed >= 8 ? 0xFF4CAF50 : speed >= 4 ? 0xFFFFC107 : 0xFFF44336);
        }
    }

    @Override
    public void addSegmentToMap() {
        // The base call draws the lines and step node icons first; addToMap also reaches this
        // override, so through points are drawn on both paths.
        super.addSegmentToMap();
        // A null list means the route has no through points.
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                addNodeMarker(toLatLng(p), "途经点");
            }
        }
    }
}
