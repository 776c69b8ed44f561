// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** The camera changes the app asks for. A bounds change centres the box and picks the zoom that fits it. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(target, AMap.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, AMap.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, AMap.clampZoom(c.zoom + 1), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, AMap.clampZoom(c.zoom - 1), c.tilt, c.bearing);
            }
        });
    }

    static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, int paddingLeft, int paddingRight,
                                                   int paddingTop, int paddingBottom) {
        // The four paddings are ignored here, unlike AMap, which leaves that many pixels between
        // the box and the view's edges.
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                // The zoom comes from the larger degree span alone and not from the view's size in
                // pixels, as AMap's is; a box 1 degree across gives log2(360) - 1, about 7.5.
                double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude);
                // At zoom z the map shows about 360 / 2^z degrees across a phone screen.
                float zoom = span <= 0 ? AMap.MAX_ZOOM : (float) (Math.log(360.0 / span) / Math.log(2)) - 1f;
                return new CameraPosition(center, AMap.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }
}
