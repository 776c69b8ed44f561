/*
 * Read-only form of the address list: each Address row shows name and phone, then the address
 * joined with its number, and the checkbox is always hidden. getView does not use the stored
 * activity or click listener, so taps on rows are not forwarded by this adapter.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.my.AddressListActivity;

import java.util.List;

/**
 * @Description: 收货地址列表的adapter
 */
public class AddressPtAdapter extends BaseCommonAdapter {
	private static final String TAG = "ErrandsAddressAdapter";
	private AddressListActivity activity;
	private OnViewClickListener onViewClickListener;

	public AddressPtAdapter(List list, Context context) {
		super(list, context);
		// The host is kept only when it is an AddressListActivity; any other context leaves
		// activity null.
		if (context instanceof AddressListActivity) {
			activity = (AddressListActivity) context;
		}
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.address_list_item,
					parent, false);
			holder.defaultIV = (CheckBox) convertView
					.findViewById(android.R.id.checkbox);
			holder.name = (TextView) convertView
					.findViewById(android.R.id.text1);
			holder.address = (TextView) convertView
					.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Address address = (Address) list.get(position);
		holder.name.setText(address.getName() + "    " + address.getPhone());
		// Address and number are joined with no separator, e.g. "Main St" and "12" display as
		// "Main St12".
		holder.address.setText(address.getAddress() + address.getNumber());
		holder.address.setVisibility(View.VISIBLE);
		// The checkbox is hidden on every bind, so both new and recycled rows look the same.
		holder.defaultIV.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		private CheckBox defaultIV;
		private TextView name;
		private TextView address;

		public ViewHolder() {
		}
	}
}
