/*
 * Lists fee lines from a fastjson JSONArray, where each object supplies a label, a value, a unit
 * and a colour. items stays null until setItems is called, and getCount then reports zero rows.
 * Every getView inflates a fresh row, so the per-row visibility changes below cannot carry over to
 * other rows.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;

public class FeeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray items;
	private Context context;
	private String payWay;

	public FeeListAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void appendItems(JSONArray mData) {
		items.addAll(mData);
		this.notifyDataSetChanged();
	}

	public void setItems(JSONArray mData,String payway) {
		items = mData;
		payWay = payway;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated each time, so every position starts
		// from the layout's own visibility for text3 and the divider.
		convertView = inflater.inflate(R.layout.order_adapter_p2_8_8_2, parent, false);
		TextView comment = (TextView) convertView
				.findViewById(R.id.text1);
		TextView value = (TextView) convertView
				.findViewById(R.id.text2);

		TextView text3 = (TextView) convertView
				.findViewById(R.id.text3);

		TextView line = (TextView) convertView
				.findViewById(R.id.line);

		JSONObject npv = items.getJSONObject(position);

		// Only the row labelled 合计配送费 also shows the payment way name in its own colour.
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		if(npv.getString("cost_comment").equals("合计配送费")){
			text3.setText(npv.getString("payWayName"));
			text3.setTextColor(Color.parseColor(npv.getString("payWayColor")));
			text3.setVisibility(View.VISIBLE);
		}

		comment.setText(npv.getString("cost_comment"));
		// Value and unit are joined with no space, so cost_value "5" and alue_unit "km" show
		// "5km".
		value.setText(npv.getString("cost_value")
				+ npv.getString("alue_unit"));
		comment.setTextColor(Color.parseColor(npv.getString("color")));
		value.setTextColor(Color.parseColor(npv.getString("color")));

		// With three items, only position 2 hides its divider line.
		if(position==items.size()-1){
			line.setVisibility(View.GONE);
		}

		return convertView;
	}

}
