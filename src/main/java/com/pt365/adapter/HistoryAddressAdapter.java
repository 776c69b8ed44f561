/*
 * Shows saved addresses from a fastjson JSONArray as rows with name, phone, a combined address and
 * an optional tag label. Each element is a JSONObject. getView reads its "name", "phone",
 * "address", "addressDetail" and "tableName" keys and binds them to a row. Views are reused
 * through a holder kept on the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;

public class HistoryAddressAdapter extends BaseAdapter{
	private Context context = null;
	private JSONArray items = null;
	
	public HistoryAddressAdapter(Context c,JSONArray mItems) {
		context = c;
		items = mItems;
	}
	
	@Override
	public int getCount() {
		// A null array is treated as empty, so the list shows no rows.
		if(items==null){
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryAddressHolder holder = null;
		if(convertView==null){
			holder = new HistoryAddressHolder();
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.history_address_list_item, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.history_item_name);
			holder.phoneView = (TextView)convertView.findViewById(R.id.history_item_phone);
			holder.addressView = (TextView)convertView.findViewById(R.id.history_item_addr);
			holder.tagView = (TextView) convertView.findViewById(R.id.history_item_biaoqian);
			convertView.setTag(holder);
		}else{
			holder = (HistoryAddressHolder)convertView.getTag();
		}
		JSONObject json = items.getJSONObject(position);
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the item it showed before.
		if (TextUtils.isEmpty(json.getString("name"))) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
        }
		holder.nameView.setText(json.getString("name"));
		holder.phoneView.setText(json.getString("phone"));
		// The two address keys are joined with one space. For example, "Main Rd" and "Room 3" give
		// "Main Rd Room 3".
		holder.addressView.setText(json.getString("address")+" "+json.getString("addressDetail"));
		// The tag label is shown only when "tableName" is non-empty, and its text is set only in
		// that case.
		if(TextUtils.isEmpty(json.getString("tableName"))){
			holder.tagView.setVisibility(View.GONE);
		}else {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText(json.getString("tableName"));
		}
		return convertView;
	}
	
	/**
	 * Caches the four text views that are looked up once for each inflated row.
	 */
	final class HistoryAddressHolder{
		TextView nameView = null;
		TextView phoneView = null;
		TextView addressView = null;
		TextView tagView = null;
	}

}
