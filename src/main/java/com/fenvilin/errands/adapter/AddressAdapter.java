/*
 * Binds Address items to address_list_item rows: name and phone on the first line, address on the
 * second, and a checkbox showing whether the address is the default. When the host is
 * AddressListActivity, the checkbox is hidden if that activity's isShowCk is false. A checkbox
 * click is passed with its row position to the listener given through setOnViewClickListener.
 * updateData swaps the list and redraws.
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
public class AddressAdapter extends BaseCommonAdapter {
	private static final String TAG = "ErrandsAddressAdapter";
	private AddressListActivity activity;
	private OnViewClickListener onViewClickListener;

	public AddressAdapter(List list, Context context) {
		super(list, context);
		// activity stays null for any other context, and then getView does not change the checkbox
		// visibility.
		if (context instanceof AddressListActivity) {
			activity = (AddressListActivity) context;
		}
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for new rows; recycled rows carry their holder in
		// the tag.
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
		holder.address.setText(address.getAddress());
		holder.address.setVisibility(View.VISIBLE);
		if (activity != null && !activity.isShowCk()) {
			holder.defaultIV.setVisibility(View.GONE);
		}
		holder.defaultIV.setChecked(address.isDefaultAddress());
		// A new listener is set on each bind so the captured position matches the row's current
		// item after recycling; with no listener set, clicks do nothing.
		holder.defaultIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewClickListener != null) {
					onViewClickListener.onClick(v, position);
				}
			}
		});
		return convertView;
	}

	public void updateData(List<Address> list) {
		// The given list replaces the held reference rather than being copied, and
		// notifyDataSetChanged makes the ListView rebind its rows.
		this.list = list;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		private CheckBox defaultIV;
		private TextView name;
		private TextView address;

		public ViewHolder() {
		}
	}
}
