/*
 * Always shows six copies of one fixed seller-type layout and binds nothing into them. The string
 * list changed by addData and setData plays no part in what is drawn.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class SellerTypeAdapter extends BaseAdapter {

	private List<String> data = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

	public SellerTypeAdapter(Context context, List<String> data) {

		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;

	}

	/**
	 * Appends to the list passed to the constructor or to setData, so the caller's list grows as
	 * well.
	 */
	public void addData(List<String> mData) {
		data.addAll(mData);
		notifyDataSetChanged();
	}

	public void setData(List<String> mData) {
		data = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Fixed at six rows whatever data holds, so an empty or longer list still yields six rows.
		return 6;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_seller_home_type1_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}


	public final class ViewHolder {

	}
}
