// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps.model;

/** A marker on the map; it keeps what it was made from and what the app sets on it. */
public final class Marker {

    /** The map that holds the marker, told when it is removed or its info window shown. */
    public interface Owner {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private static int nextId;

    private final String id;
    private final Owner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible;
    private float zIndex;
    private float rotateAngle;
    private boolean infoWindowShown;
    private boolean clickable = true;
    private boolean removed;

    public Marker(Owner owner, MarkerOptions options) {
        synchronized (Marker.class) {
            this.id = "Marker" + (++nextId);
        }
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.visible = options.visible;
        this.zIndex = options.zIndex;
        this.rotateAngle = options.rotateAngle;
    }

    public String getId() {
        return id;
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

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setToTop() {
        this.zIndex = Float.MAX_VALUE;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        if (owner != null) {
            owner.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        if (owner != null) {
            owner.hideInfoWindow(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (owner != null) {
            owner.removeMarker(this);
        }
    }

    public void destroy() {
        remove();
    }
}
