package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * The order form's shop rows: one shop row a list entry (the screen fills it with placeholder entries).
 */
public class OrderSubmitShopAdapter extends BaseCommonAdapter {

	public OrderSubmitShopAdapter(List list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.order_submit_shop_item, parent, false);
		}
		return convertView;
	}
}
