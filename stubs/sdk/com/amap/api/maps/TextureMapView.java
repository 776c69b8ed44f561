// Stand-in for the AMap 3D map SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/** The map view (a FrameLayout); getMap() gives the AMap that keeps its markers, camera and listeners. */
public class TextureMapView extends BaseMapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
