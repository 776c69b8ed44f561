/*
 * Shows price detail rows from a list of string maps, with one row per map and a title on the left
 * and an amount on the right. Each map must supply "detailL", "detailR" and "detailColor". Both
 * texts are drawn in that colour. Unlike the other adapters here, getItem returns the map and
 * getItemId returns the position.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格明细适配器
 */
public class PriceAdapter extends BaseAdapter {
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context;
	Map<String, String> extras = new HashMap<String, String>();
	class PriceViewHolder {
		TextView titleView;
		TextView priceView;
	}

	public PriceAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.order_adapter_p1_3_4_popwindow_price_item, null);
			viewHolder = new PriceViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.order_adapter_p1_3_4_popwindow_price_item_title);
			viewHolder.priceView = (TextView) convertView
					.findViewById(R.id.order_adapter_p1_3_4_popwindow_price_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PriceViewHolder) convertView.getTag();
		}
		viewHolder.titleView.setText(items.get(position).get("detailL"));
		viewHolder.priceView.setText(items.get(position).get("detailR"));
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse. So every
		// map needs a valid colour such as "#RRGGBB", or binding that row fails.
		viewHolder.titleView.setTextColor(Color.parseColor(items.get(position).get("detailColor")));
		viewHolder.priceView.setTextColor(Color.parseColor(items.get(position).get("detailColor")));
		return convertView;
	}

}
