// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the map. */
public final class Polyline {

    /** The map that holds the line, told when it is removed. */
    public interface Owner {
        void removePolyline(Polyline polyline);
    }

    private final Owner owner;
    private List<LatLng> points;
    private boolean visible;
    private int color;
    private float width;
    private boolean removed;

    public Polyline(Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.visible = options.visible;
        this.color = options.color;
        this.width = options.width;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (owner != null) {
            owner.removePolyline(this);
        }
    }
}
