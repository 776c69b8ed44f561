// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The camera changes the app asks for. */
public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus c) {
                return new MapStatus(target, c.zoom, c.rotate, c.overlook);
            }
        });
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus c) {
                return new MapStatus(target, BaiduMap.clampZoom(zoom), c.rotate, c.overlook);
            }
        });
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus c) {
                return new MapStatus(c.target, BaiduMap.clampZoom(zoom), c.rotate, c.overlook);
            }
        });
    }
}
