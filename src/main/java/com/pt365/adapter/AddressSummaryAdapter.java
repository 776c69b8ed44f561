/*
 * Shows a list of string maps as rows of one text view holding the "address" value followed by the
 * "addressDetail" value. getItem returns the map at a position and getItemId uses the position
 * itself. New rows are inflated once and kept in a holder stored in the view tag, and recycled
 * rows are refilled from it.
 */
package com.pt365.adapter;

import android.content.Context;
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

public class AddressSummaryAdapter extends BaseAdapter {
	Map<String, String> params = new HashMap<String, String>();
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context;

	public AddressSummaryAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
        this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AddressSummaryViewHolder addressSummaryViewHolder;
		
		if(convertView==null){
			// The inflater is fetched from the context's system service each time a new row is
			// built, not kept as a field.
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.order_buy_adapter_p10_2_1_address_list_item, null);
			
			addressSummaryViewHolder = new AddressSummaryViewHolder();
			addressSummaryViewHolder.addressText = (TextView) convertView.findViewById(R.id.order_adapter_p1_2_1_address_list_item_addr);
			
			convertView.setTag(addressSummaryViewHolder);
		} else {
			addressSummaryViewHolder = (AddressSummaryViewHolder) convertView.getTag();
		}

		// Each map must hold both keys: a missing key yields null and toString then throws
		// NullPointerException. The two values are joined with no separator, so "Main St" and "No.
		// 5" show as "Main StNo. 5".
		addressSummaryViewHolder.addressText.setText(
				items.get(position).get("address").toString() + items.get(position).get("addressDetail").toString());
		
		return convertView;
	}

	class AddressSummaryViewHolder {
		TextView addressText;
	}
}
