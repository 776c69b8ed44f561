/*
 * Shows Baidu map suggestion results in address_sug_item rows, with the suggestion key as the
 * title and city followed by district as the subtitle. The checkbox and the stored click listener
 * are not used while binding.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * @Description: 百度地图sug adapter
 */
public class AddressSugAdapter extends BaseCommonAdapter {
	private static final String TAG = "ErrandsAddressAdapter";
	private OnViewClickListener onViewClickListener;

	public AddressSugAdapter(List list, Context context) {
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
		// Every list element must be a SuggestionInfo; another type fails the cast with
		// ClassCastException.
		SuggestionResult.SuggestionInfo address = (SuggestionResult.SuggestionInfo) list.get(position);
		holder.name.setText(address.key);
		// City and district are joined with no separator, and Java string concatenation turns a
		// null field into "null", e.g. city "A" with a null district shows "Anull".
		holder.address.setText(address.city + address.district);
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
