/*
 * Extends the pull-to-refresh list: after its own load-more check, onScroll finds the nearest
 * pinned row at or above the first visible row and caches a view for it, measured and laid out by
 * hand since it is never added as a child. dispatchDraw paints that view, with the optional
 * gradient shadow under it, over the rows, shifted up when the next pinned row reaches it.
 * Positions are counted in the wrapped adapter, so the list's header views are subtracted first.
 * The constructor builds the loading row and adds it as a non-selectable footer.
 */
package com.custom.view.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.view.SingleLayoutListView;

/**
 * A pull-to-refresh, load-more list (as SingleLayoutListView) whose pinned rows (the adapter's
 * isItemViewTypePinned types) stay at the top while their rows scroll under them, with an optional shadow
 * under the pinned row. Its footer (getEnView) is the "loading more" row.
 */
public class PinnedSectionListView extends SingleLayoutListView {

	/** An adapter that tells which of its view types stay pinned. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Called with getItemViewType results; true means rows of that type pin.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	private final View enView;
	private final GradientDrawable shadow;
	private final int shadowHeight;
	private boolean shadowVisible = true;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedOffset;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Padding and shadow height are given in dp and turned into pixels by the screen density,
		// e.g. density 2 gives 20 px padding and a 16 px shadow.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		footer.setPadding(padding, padding, padding, padding);
		footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(padding, 0, 0, 0);
		footer.addView(text);
		enView = footer;
		// Added as not selectable, so the loading row does not act as an item.
		addFooterView(enView, null, false);
		shadowHeight = (int) (8 * density);
		// Fades from translucent black at the top to fully transparent at the bottom.
		shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0x40000000, 0x00000000 });
	}

	/** The footer row shown while more rows load. */
	public View getEnView() {
		return enView;
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the cached pinned view so the new adapter's view is made on the next scroll.
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private PinnedSectionListAdapter getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		// Because the constructor adds a footer, getAdapter returns a HeaderViewListAdapter
		// wrapper, and the pinned interface is checked on the adapter it wraps.
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		// The count check keeps the footer's position, past the wrapped adapter's end, from being
		// asked for a view type.
		return position < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs the load-more check of SingleLayoutListView first.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		PinnedSectionListAdapter adapter = getPinnedAdapter();
		// Turns the list position into the wrapped adapter's position; while a header view is at
		// the top, first is negative and nothing is pinned.
		int first = firstVisibleItem - getHeaderViewsCount();
		if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
			pinnedView = null;
			return;
		}
		int pinned = -1;
		// Walks back from the first visible row to the nearest pinned row, e.g. pinned rows at 0
		// and 7 with first visible 10 give 7.
		for (int p = first; p >= 0; p--) {
			if (isPinned(adapter, p)) {
				pinned = p;
				break;
			}
		}
		// Nothing is pinned if no pinned row lies above, or if the pinned row is itself the first
		// row and fully shown.
		if (pinned < 0 || (pinned == first && getChildAt(0).getTop() >= 0)) {
			pinnedView = null;
			return;
		}
		if (pinnedView == null || pinned != pinnedPosition) {
			// A new view is made, with no convertView, each time the pinned position changes.
			pinnedView = adapter.getView(pinned, null, this);
			pinnedPosition = pinned;
			pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		}
		pinnedOffset = 0;
		// The next pinned row below, if its top is within the pinned view's height, pushes the
		// pinned view up by the difference, e.g. height 50 and top 30 give -20.
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				int top = getChildAt(i).getTop();
				if (top < pinnedView.getMeasuredHeight()) {
					pinnedOffset = top - pinnedView.getMeasuredHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			int saved = canvas.save();
			// Offsets by the list's padding so the pinned view lines up with the rows.
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedView.draw(canvas);
			if (shadowVisible) {
				// The shadow strip lies just under the pinned view and moves up with it.
				shadow.setBounds(0, pinnedView.getMeasuredHeight(), pinnedView.getMeasuredWidth(),
						pinnedView.getMeasuredHeight() + shadowHeight);
				shadow.draw(canvas);
			}
			canvas.restoreToCount(saved);
		}
	}
}
