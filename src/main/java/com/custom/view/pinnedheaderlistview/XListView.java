/*
 * Fires a refresh callback when a drag that starts with the first row on screen ends more than
 * PULL_DISTANCE pixels lower, and a load-more callback when scrolling brings the last row into
 * view. Touch handling records the start point on ACTION_DOWN and decides on ACTION_UP, while the
 * view registers itself as its own scroll listener so onScroll sees every scroll. The refreshing
 * and loading flags let each callback run once, until the screen clears it with stopRefresh or
 * stopLoadMore.
 */
package com.custom.view.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and load-more for the old search and list screens: IXListViewListener hears
 * onRefresh (pulled down past the top) and onLoadMore (scrolled to the end) until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Compared with raw touch-coordinate differences, so it is in pixels and not scaled by
	 * density.
	 */
	private static final int PULL_DISTANCE = 120;

	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	/**
	 * Off by default, so onLoadMore never fires until setPullLoadEnable(true).
	 */
	private boolean pullLoadEnable;
	private boolean autoLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime;
	/**
	 * -1 means the current gesture cannot trigger a refresh.
	 */
	private float downY = -1;

	public XListView(Context context) {
		super(context);
		// Registered through super; a later call to setOnScrollListener would replace this view as
		// the list's scroll listener and stop load-more.
		super.setOnScrollListener(this);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
	}

	/** With auto load on, reaching the last row loads more without a tap. */
	public void setAutoLoadEnable(boolean enable) {
		this.autoLoadEnable = enable;
	}

	/** The time shown as the last refresh. */
	public void setRefreshTime(String time) {
		this.refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start is recorded only when row 0 is showing, so a drag begun further down the
			// list never counts as a pull.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (pullRefreshEnable && !refreshing && listener != null && downY >= 0
					&& ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The event still goes to ListView, so scrolling and clicks behave as normal.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 15, visibleItemCount 5, totalItemCount 20 gives 20 >= 20, so
		// the last row is showing and onLoadMore runs; an empty list (total 0) never triggers it,
		// and neither does scrolling during a refresh.
		if (pullLoadEnable && autoLoadEnable && !loading && !refreshing && listener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			listener.onLoadMore();
		}
	}
}
