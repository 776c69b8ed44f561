/*
 * List adapter that shows one address entry per row from a list of string maps, reading the keys
 * name, phone, address and addressDetail. The caller's list is kept by reference, so changes to it
 * appear on the next refresh. Rows are recycled through a view holder stored in each row's tag.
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

/**
 * 地址列表适配器
 */
public class AddressListAdapter3 extends BaseAdapter {

	private List<Map<String, String>> addressList = new ArrayList<Map<String, String>>();
	private Context context;
	Map<String, String> itemMap = new HashMap<String, String>();

	public AddressListAdapter3(Context context, List<Map<String, String>> addressList) {
		this.context = context;
		this.addressList = addressList;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A recycled convertView already carries its holder in its tag, so inflation and view
		// lookups happen only for new rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_adapter_p1_2_1_address_list_item, null);

			holder = new AddressViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.order_adapter_p1_2_1_address_list_item_name);
			holder.phone = (TextView) convertView.findViewById(R.id.order_adapter_p1_2_1_address_list_item_phone);
			holder.addr = (TextView) convertView.findViewById(R.id.order_adapter_p1_2_1_address_list_item_addr);

			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}

		holder.name.setText(addressList.get(position).get("name"));
		holder.phone.setText(addressList.get(position).get("phone"));
		// Address and detail are joined with no separator, so "Main St 5" and "Room 2" give "Main
		// St 5Room 2". Both keys must be present, since toString is called on each value.
		holder.addr.setText(addressList.get(position).get("address").toString() + addressList.get(position).get("addressDetail").toString());

		return convertView;
	}

	class AddressViewHolder {
		TextView name;
		TextView phone;
		TextView addr;
	}

}
