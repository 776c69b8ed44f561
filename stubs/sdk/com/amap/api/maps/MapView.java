// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/** The map view (a FrameLayout); getMap() gives the AMap that keeps its markers, camera and listeners. */
public class MapView extends BaseMapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
