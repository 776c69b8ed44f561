// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map. */
public final class Marker extends Overlay {

    private LatLng position;
    private String title;
    private boolean flat;
    private boolean perspective;
    private int zIndex;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void setToTop() {
        this.zIndex = Integer.MAX_VALUE;
    }
}
