/*
 * Lists Baidu map POI search results in address_sug_item rows, with each PoiInfo's name as the
 * title and its address as the subtitle. The checkbox view and the stored click listener are not
 * touched while binding, so the adapter only displays data.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * @Description: 百度地图POI adapter
 */
public class AddressSelAdapter extends BaseCommonAdapter {
	private static final String TAG = "ErrandsAddressAdapter";
	private OnViewClickListener onViewClickListener;

	public AddressSelAdapter(List list, Context context) {
		super(list, context);
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.address_sug_item,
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
		// Every list element must be a PoiInfo; any other type fails this cast with
		// ClassCastException.
		PoiInfo address = (PoiInfo) list.get(position);
		holder.name.setText(address.name);
		holder.address.setText(address.address);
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
