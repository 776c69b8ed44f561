/*
 * Supplies BaseAdapter's count, item and id from a shared list and leaves getView to subclasses. A
 * null list counts as zero items, getItems swaps in an empty ArrayList on first use, and each item
 * id equals its position.
 */
package com.pt365.activity.shopui.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context context;
	public List<T> items;

	public BaseListAdapter (Context mContext, List<T> list_adapter) {
		this.context = mContext;
		this.items = list_adapter;
	}

	public List<T> getItems() {
		if (items == null) {
			items = new ArrayList<>();
		}
		return items;
	}

	@Override
	public int getCount() {
		return items == null ?  0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
