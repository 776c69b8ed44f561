/*
 * Adds load-more to a pull-to-refresh layout: after the first layout it finds its ListView child
 * and listens to its scrolling. Each scroll callback tests whether the last row is fully shown in
 * a list longer than one screen. If so, and neither a load nor a refresh is running, it calls
 * setLoading(true) and then onLoad; isLoading blocks further calls until the caller clears it with
 * setLoading(false).
 */
package com.pt365.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around a ListView that also loads the next page: when the list is scrolled to its last row,
 * it shows a loading footer and calls the OnLoadListener; setLoading(false) removes the footer again.
 */
public class RefreshAndLoadListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private View footerView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;

    public RefreshAndLoadListView(Context context) {
        super(context);
    }

    public RefreshAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is looked up once, after layout, so setLoading called before that only records
        // the flag and shows no footer.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            if (footerView == null) {
                ProgressBar bar = new ProgressBar(getContext());
                bar.setIndeterminate(true);
                footerView = bar;
                footerView.setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
            }
            // The footer is added only while the list has no footer at all, so a list that already
            // has another footer gets no spinner.
            if (listView.getFooterViewsCount() == 0) {
                // Passing false makes the spinner row not selectable.
                listView.addFooterView(footerView, null, false);
            }
        } else if (footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row must be both in the visible range and drawn with its bottom inside the
        // list, so a partly shown last row does not count.
        boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && view.getChildCount() > 0 && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight();
        // False when every row fits on screen, so a short list does not start loading on its first
        // scroll callback.
        boolean filled = firstVisibleItem > 0 || visibleItemCount < totalItemCount;
        if (atBottom && filled && !isLoading && !isRefreshing() && onLoadListener != null) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }
}
