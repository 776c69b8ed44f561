/*
 * Binds a list of OrderDetail.OrderLog entries to a list view, one row per entry showing its label
 * followed by a full-width colon, and its value drawn in the entry's own color. Rows are inflated
 * once and then reused through a holder stored in the view's tag. setData swaps the whole backing
 * list and asks the view to redraw.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.OrderDetail;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单使用的适配器
 * 
 */
public class FeeOrderAdapter extends BaseAdapter {

	private List<OrderDetail.OrderLog> items = new ArrayList<OrderDetail.OrderLog>();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The list is kept as given, not copied; getCount calls items.size(), so a null list fails as
	 * soon as the view counts its rows.
	 */
	public FeeOrderAdapter(Context context, List<OrderDetail.OrderLog> lst) {
		this.inflater = LayoutInflater.from(context);
		this.items = lst;
		this.context = context;
	}

	/**
	 * Caches the two text views of a row so a recycled row skips the findViewById lookups.
	 */
	public final class FeeViewHolder {

		private TextView label;
		private TextView amount;

	}

	/**
	 * 获得每一项的view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final FeeViewHolder holder;
		if (convertView == null) {
			holder = new FeeViewHolder();
			convertView = inflater.inflate(R.layout.item_order_paotui,
					null);

			holder.label = convertView.findViewById(R.id.tv_text);
			holder.amount = convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (FeeViewHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position).getLabel()+"：");
		holder.amount.setText(items.get(position).getValue());
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
		// entry's color must be a valid color string such as "#FF0000".
		holder.amount.setTextColor(Color.parseColor(items.get(position).getColor()));
		 
		return convertView;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes to mData show up on the
	 * next redraw.
	 */
	public void setData(List<OrderDetail.OrderLog> mData) {
		items = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
}
