/*
 * Keeps one pull or push offset and redoes layout whenever it changes: the content shifts by it,
 * the header slides down from above the top, and the footer rises from below the bottom. A drag is
 * claimed in onInterceptTouchEvent only when the content cannot scroll further that way and a
 * matching listener is set. onTouchEvent then sets the offset to half the finger's travel and
 * reports it. On release the offset either locks at the header or footer height and starts a
 * refresh or load, or drops back to 0; while either runs, both touch hooks return false until the
 * caller clears it.
 */
package com.pt365.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull down to refresh and push up to load more around one scrolling child, with the caller's own header and
 * footer views: a pull past the header's height starts a refresh (OnPullRefreshListener.onRefresh), a push past
 * the footer's height at the end of the content starts a load (OnPushLoadMoreListener.onLoadMore).
 * setRefreshing(false) / setLoadMore(false) put the content back.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private View target;
    private View headerView;
    private View footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * When false, a pull moves only the header and leaves the content in place; a push moves the
     * content either way.
     */
    private boolean targetScrollWithLayout = true;
    private final int touchSlop;
    private float downY, lastY;
    /** Positive: pulled down by this much; negative: pushed up by this much. */
    private int offset = 0;
    private boolean dragging;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushListener = listener;
    }

    /**
     * Replaces any earlier header; the new view becomes a child, measured at full width and its
     * own natural height.
     */
    public void setHeaderView(View child) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = child;
        if (child != null) {
            addView(child);
        }
    }

    public void setFooterView(View child) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = child;
        if (child != null) {
            addView(child);
        }
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Keeps the header fully in view while refreshing; clearing it puts the offset back to 0
        // whatever it was.
        setOffset(refreshing && headerView != null ? headerView.getMeasuredHeight() : 0);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        // Negative because a push moves the content up by the footer's height.
        setOffset(loadMore && footerView != null ? -footerView.getMeasuredHeight() : 0);
    }

    /**
     * The content is the first child that is neither header nor footer; it is found once and then
     * kept.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private void setOffset(int value) {
        offset = value;
        // Views only move in onLayout, so every offset change asks for a new layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content fills the area inside the padding; header and footer get the full width
            // and whatever height they ask for.
            if (child == getTarget()) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getTarget();
        // Pushes always shift the content; pulls do so only when targetScrollWithLayout is set.
        int shift = targetScrollWithLayout || offset < 0 ? offset : 0;
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop() + shift, width - getPaddingRight(), height - getPaddingBottom() + shift);
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            // The header hangs above the top edge and slides in with a pull: a height of 120 and
            // an offset of 50 put its top at -70, so its lowest 50 px show.
            int top = Math.max(offset, 0) - h;
            headerView.layout(0, top, width, top + h);
        }
        if (footerView != null) {
            int h = footerView.getMeasuredHeight();
            // The footer sits just below the bottom and rises with a push: an offset of -60 puts
            // its top 60 px above the bottom edge.
            int top = height + Math.min(offset, 0);
            footerView.layout(0, top, width, top + h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No claim while disabled, busy or without content, so the child keeps the gesture.
        if (!isEnabled() || refreshing || loadingMore || getTarget() == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically with -1 asks whether the content can still move toward its
                // start; only at the very top does a downward drag become a pull, and only at the
                // very end does an upward drag become a push.
                if (dy > touchSlop && !ViewCompat.canScrollVertically(target, -1) && pullListener != null) {
                    dragging = true;
                } else if (dy < -touchSlop && !ViewCompat.canScrollVertically(target, 1) && pushListener != null) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                // Up and cancel end the gesture, so the next one must pass the slop test again.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Halved: a 200 px drag down gives an offset of 100.
                int distance = (int) ((ev.getY() - downY) / 2);
                if (distance > 0 && pullListener != null) {
                    setOffset(distance);
                    pullListener.onPullDistance(distance);
                    // Tells the listener whether a release now would start a refresh: true once
                    // the offset reaches the header's height.
                    pullListener.onPullEnable(headerView != null && distance >= headerView.getMeasuredHeight());
                } else if (distance < 0 && pushListener != null) {
                    setOffset(distance);
                    pushListener.onPushDistance(-distance);
                    // Same test for the push: true once the push reaches the footer's height, so a
                    // release would start a load.
                    pushListener.onPushEnable(footerView != null && -distance >= footerView.getMeasuredHeight());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release thresholds are the ones reported through onPullEnable and
                // onPushEnable, so the hint the listener showed matches the outcome.
                if (offset > 0 && headerView != null && offset >= headerView.getMeasuredHeight()) {
                    setRefreshing(true);
                    pullListener.onRefresh();
                } else if (offset < 0 && footerView != null && -offset >= footerView.getMeasuredHeight()) {
                    setLoadMore(true);
                    pushListener.onLoadMore();
                } else {
                    // Anything short of the threshold snaps back at once, with no animation.
                    setOffset(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
