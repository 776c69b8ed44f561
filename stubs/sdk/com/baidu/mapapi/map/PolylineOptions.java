// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    int width = 5;
    boolean visible = true;

    public PolylineOptions points(List<LatLng> points) {
        // The SDK also rejects a null point inside the list; this stub does not.
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        // Colour, width and visibility are not carried into the line.
        return new Polyline(points);
    }

    /** A line on the map. */
    static final class Polyline extends Overlay {
        final List<LatLng> points;

        Polyline(List<LatLng> points) {
            this.points = new ArrayList<>(points);
        }
    }
}
