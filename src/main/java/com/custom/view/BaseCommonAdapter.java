package com.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the old list adapters: holds the rows and the context; OnViewClickListener reports a click on a view
 * inside a row with the row's position.
 */
public abstract class BaseCommonAdapter extends BaseAdapter {

	public interface OnViewClickListener {
		void onClick(View view, int position);
	}

	protected List list;
	protected Context context;
	protected LayoutInflater layoutInflater;

	public BaseCommonAdapter(List list, Context context) {
		this.list = list == null ? new ArrayList() : list;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getList() {
		return list;
	}

	/** Shows the given rows instead of the current ones. */
	public void updateList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Shows the given rows instead of the current ones. */
	public void replaceList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Adds a further page of rows after the current ones. */
	public void appendAtAfterList(List list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}
}
