/*
 * Shows price breakdown lines, each held as a map of strings, with a title on the left and a price
 * on the right in one shared color. getView reads the "detailL", "detailR" and "detailColor"
 * entries from the row's map. It binds them to a row whose two text views are cached in a holder
 * on the view tag.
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

public class PriceDetailAdapter extends BaseAdapter{
	private Context context = null;
	private List<Map<String, String>> details = new ArrayList<Map<String,String>>();
	Map<String, String> extras = new HashMap<String, String>();

	/**
	 * The list is kept by reference, so the row count follows its current size at each redraw.
	 */
	public PriceDetailAdapter(Context c, List<Map<String, String>> mItems){
		this.context = c;
		this.details = mItems;
	}
	@Override
	public int getCount() {
		return details.size();
	}



	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceDetailHolder holder = null;
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_adapter_more_popwindow_price_item, null);
			holder = new PriceDetailHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.order_adapter_p1_3_4_popwindow_price_item_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_adapter_p1_3_4_popwindow_price_item_price);
			convertView.setTag(holder);
		}else{
			holder = (PriceDetailHolder)convertView.getTag();
		}
		// Both text values are set on every bind, so a recycled row never shows the previous
		// line's text.
		holder.titleView.setText(details.get(position).get("detailL"));
		holder.priceView.setText(details.get(position).get("detailR"));
		// Every map needs a "detailColor" value that Color.parseColor accepts, such as "#666666".
		// A missing or malformed value makes parseColor throw, and the row cannot be drawn.
		holder.titleView.setTextColor(Color.parseColor(details.get(position).get("detailColor")));
		holder.priceView.setTextColor(Color.parseColor(details.get(position).get("detailColor")));
		return convertView;
	}

	final class PriceDetailHolder{
		TextView titleView = null;
		TextView priceView = null;
	}}
