/*
 * Two busy flags, refreshing and loadingMore, block repeated requests. A refresh starts from a
 * long enough downward drag that began and ended with the first row visible, or from
 * pull2RefreshManually. A load-more starts in onScroll when the last row comes into view and no
 * refresh runs. Each needs its can-flag on and a listener set, and the caller must end it with the
 * matching complete method, or no further request of that kind is made.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and load-more: pulling down past the top (or pull2RefreshManually) asks
 * OnRefreshListener for fresh rows, reaching the last row asks OnLoadMoreListener for more; each stays busy until
 * onRefreshComplete / onLoadMoreComplete.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Minimum downward travel in pixels between down and up for a pull to count.
	 */
	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Y of the down event, or -1 when the gesture did not start at the top and so cannot refresh.
	 */
	private float downY = -1;

	public SingleLayoutListView(Context context) {
		super(context);
		// Calls super so that an override of setOnScrollListener in a subclass cannot stop this
		// view from receiving its own onScroll.
		super.setOnScrollListener(this);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/** Starts a refresh as if the user had pulled the list down. */
	public void pull2RefreshManually() {
		// Does nothing while a refresh runs, so a second pull does not call onRefresh twice.
		if (canRefresh && !refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Needs more than 120 px of travel: down at 50 and up at 200 (150) refreshes, up at
			// 150 (100) does not. The first row must still be visible on lift.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				pull2RefreshManually();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The event is always passed on, so normal list scrolling still happens.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once the last row is visible, e.g. first 10 plus visible 8 >= total 18. It waits
		// while a refresh runs, and totalItemCount > 0 keeps an empty list from asking for more.
		if (canLoadMore && !loadingMore && !refreshing && loadMoreListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			loadMoreListener.onLoadMore();
		}
	}
}
