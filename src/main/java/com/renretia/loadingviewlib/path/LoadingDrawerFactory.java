package com.renretia.loadingviewlib.path;

import android.content.res.TypedArray;
import android.graphics.Color;

import com.renretia.loadingviewlib.drawer.ChaseLoadingDrawer;
import com.renretia.loadingviewlib.drawer.LoadingDrawer;
import com.renretia.loadingviewlib.drawer.NumberLoadingDrawer;

/**
 * Picks the drawer for a LoadingView's type attribute: "NumberLoading" counts a percentage around
 * the arc; any other value, or none, is the chasing arc.
 */
public class LoadingDrawerFactory {

    private static final int ARC_COLOR = Color.parseColor("#FF8C00");
    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int TEXT_SIZE = 30;

    public static LoadingDrawer create(String type, TypedArray array) {
        if (LoadingDrawer.NUMBER_LOADING.equals(type)) {
            return new NumberLoadingDrawer(ARC_COLOR, TEXT_COLOR, TEXT_SIZE);
        }
        return new ChaseLoadingDrawer();
    }
}
