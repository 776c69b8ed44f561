package com.chad.library.adapter.base.loadmore;

import com.chad.library.R;

/**
 * If you do not need to change the default view, use this one.
 */

public final class SimpleLoadMoreView extends LoadMoreView {


    /**
     * Uses the library's own layout. All three IDs are generated resource IDs and non-zero, so the
     * end view always takes part in convert().
     */
    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
