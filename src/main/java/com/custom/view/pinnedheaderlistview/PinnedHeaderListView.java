/*
 * Uses the scroll callbacks to decide which section's header to draw over the top of the list and
 * how far to shift it up, and paints that header in dispatchDraw after the rows so it sits above
 * them. A listener set from outside is kept aside and still gets every callback first. The header
 * view comes from the adapter only when the section changes, reusing the previous header as
 * convertView, and is measured and laid out here because it is never added as a child.
 */
package com.custom.view.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the section in view pinned at its top;
 * the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter sectionedAdapter;
	private OnScrollListener scrollListener;
	private View pinnedHeader;
	private int pinnedSection = -1;
	private float headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A non-sectioned adapter is accepted, but then nothing is pinned.
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		// Drops the cached header so the new adapter's view is built on the next scroll.
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Kept instead of replacing this view as the list's listener, so pinning keeps working.
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// No header is pinned when nothing is listed, or when the first row sits fully at the top,
		// since the real first header is then visible.
		if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0
				|| (firstVisibleItem == 0 && getChildAt(0).getTop() >= 0)) {
			pinnedHeader = null;
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(firstVisibleItem);
		if (pinnedHeader == null || section != pinnedSection) {
			// Passing the old header as convertView lets the adapter reuse it for the new section.
			pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
			// Exactly the list's width and whatever height the header needs.
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			pinnedHeader.measure(widthSpec, heightSpec);
			pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
		}
		headerOffset = 0;
		// Looks below the top row for the next section header; if its top is above the pinned
		// header's bottom, the pinned header moves up by the overlap, e.g. header height 60 and
		// next top 45 give -15. Only the first header found counts.
		for (int i = 1; i < getChildCount(); i++) {
			int position = firstVisibleItem + i;
			if (position < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(position)) {
				int top = getChildAt(i).getTop();
				if (top < pinnedHeader.getMeasuredHeight()) {
					headerOffset = top - pinnedHeader.getMeasuredHeight();
				}
				break;
			}
		}
		// Redraws so dispatchDraw paints the header at the new offset.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeader != null) {
			int saved = canvas.save();
			// A negative offset slides the header up out of view as the next one arrives.
			canvas.translate(0, headerOffset);
			pinnedHeader.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}
}
