/*
 * Binds each ware type to a row of the shared name-and-check layout, showing its name with the
 * check image hidden. Taps are reported, with the row and its position, to the given
 * OnViewClickListener.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;

import java.util.List;

/**
 * Rows of the supermarket's type filter: one ware type a row, its name; a tap reports the row to
 * OnViewClickListener.
 */
public class SuperGoodsTypeAdapter extends BaseCommonAdapter {

	private OnViewClickListener onViewClickListener;

	public SuperGoodsTypeAdapter(List<MarketWareTypeFormBean> list, Context context,
			OnViewClickListener onViewClickListener) {
		super(list, context);
		this.onViewClickListener = onViewClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.takeout_type_price_item, parent, false);
			// Hidden once at inflation; reused rows come from this adapter, so their check image
			// is already hidden.
			convertView.findViewById(android.R.id.checkbox).setVisibility(View.GONE);
		}
		MarketWareTypeFormBean bean = (MarketWareTypeFormBean) list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getWare_type_name());
		final View row = convertView;
		// A new listener is set on each bind, so a reused row reports its current position and not
		// the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClickListener.onClick(row, position);
			}
		});
		return convertView;
	}
}
