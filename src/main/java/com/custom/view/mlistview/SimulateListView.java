/*
 * Rebuilds all its child rows from the adapter when setAdapter is called or the adapter reports a
 * data change, asking getView with no view to reuse. A click on each row goes to the item listener
 * with that row's position and the adapter's id. Because the child index equals the adapter
 * position, setSelection can find a row by index and ask the ancestors to scroll it onto the
 * screen.
 */
package com.custom.view.mlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list laid out as a vertical LinearLayout, every row built at once: the short category list beside the goods
 * list, with its own item click; setSelection brings the row into view in the enclosing scroll view.
 */
public class SimulateListView extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(SimulateListView parent, View view, int position, long id);
	}

	private BaseAdapter adapter;
	private OnItemClickListener onItemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public SimulateListView(Context context) {
		this(context, null);
	}

	public SimulateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Stops listening to the old adapter so its later changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Fills at once; a null adapter leaves the list empty.
		fill();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setSelection(int position) {
		View row = getChildAt(position);
		if (row != null) {
			// The rect is in the row's own coordinates, so it covers the whole row; a position out
			// of range does nothing.
			row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()));
		}
	}

	private void fill() {
		// Every row is discarded and rebuilt, so each change costs work for the full item count.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Captured per row so each listener reports its own index; the id is read from the
			// adapter at click time.
			final int position = i;
			final View row = adapter.getView(i, null, this);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(SimulateListView.this, row, position, adapter.getItemId(position));
					}
				}
			});
			addView(row);
		}
	}
}
