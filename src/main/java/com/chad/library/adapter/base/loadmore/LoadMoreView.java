package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Load more view.
 * if you want custom loading view, create a subClass extends this.
 */

public abstract class LoadMoreView {

    /**
     * Starts at STATUS_DEFAULT, so convert() hides all three views until a status is set.
     */
    private int loadMoreStatus = STATUS_DEFAULT;

    /**
     * Whether hide the load end view.
     *
     * @param loadMoreEndGone true if is hide load end view.
     */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    /**
     * Whether hide the load end view.
     *
     * @return true if is hide load end view.
     */
    @Deprecated
    public boolean isLoadMoreEndGone() {
        return loadMoreEndGone;
    }

    /**
     * Like {@link #isLoadMoreEndGone()}, but also true when there is no load end view.
     *
     * @return true if the load end view is hidden or not present.
     */
    public final boolean isLoadEndGone() {
        // A zero end view ID means the subclass has no end view, so it counts as gone whatever
        // loadMoreEndGone holds.
        return getLoadEndViewId() == 0 || loadMoreEndGone;
    }

    private boolean loadMoreEndGone = false;

    /**
     * Status values read by convert(). Any other value falls to its default branch and leaves
     * every view as it was.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Set the view state.
     *
     * @param loadMoreStatus status.
     */

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    /**
     * Return the view state.
     *
     * @return view state.
     */
    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * set visible or Gone at the end of loading.
     *
     * @param holder    holder
     * @param isVisible true.view visible and vice.
     */
    private void setLoadEndVisible(BaseViewHolder holder, boolean isVisible) {
        // An ID of 0 means there is no end view, so the holder is not touched. The loading and
        // fail IDs have no such escape and must name real views.
        int loadEnd = getLoadEndViewId();
        if (loadEnd != 0) {
            holder.setGone(loadEnd, isVisible);
        }
    }

    /**
     * set visible or Gone  on load fail.
     *
     * @param holder    holder
     * @param isVisible true.view visible and vice.
     */
    private void setLoadFailVisible(BaseViewHolder holder, boolean isVisible) {
        holder.setGone(getLoadFailViewId(), isVisible);
    }

    /**
     * set visible or Gone on loading.
     *
     * @param holder    holder
     * @param isVisible true.view visible and vice.
     */
    private void setLoadingVisible(BaseViewHolder holder, boolean isVisible) {
        holder.setGone(getLoadingViewId(), isVisible);
    }

    /**
     * Shows the view matching the current status and hides the others.
     *
     * @param holder holder
     */
    public void convert(BaseViewHolder holder) {
        // Each known status sets all three views, so the result does not depend on what the holder
        // showed before.
        switch (loadMoreStatus) {
            case STATUS_DEFAULT:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_LOADING:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_FAIL:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_END:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
            default:
                break;
        }
    }


    @LayoutRes
    public abstract int getLayoutId();

    /**
     * The view shown while loading.
     *
     * @return the View ID.
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * The view shown when loading fails.
     *
     * @return the View ID.
     */
    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * The loaded more end status.
     *
     * @return 0 if you don't need this view, otherwise return the View ID.
     */
    @IdRes
    protected abstract int getLoadEndViewId();
}
