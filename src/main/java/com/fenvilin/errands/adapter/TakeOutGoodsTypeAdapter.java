/*
 * Binds each ShopGoodsTypeFormBean in the inherited list to a row and shows its type name.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.green.pt365_data_interface.shopGoodsType.ShopGoodsTypeFormBean;

import java.util.List;

/**
 * The shop screen's left column: one goods type a row, showing its name.
 */
public class TakeOutGoodsTypeAdapter extends BaseCommonAdapter {

	public TakeOutGoodsTypeAdapter(Context context, List<ShopGoodsTypeFormBean> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when none can be reused; the name is set on every bind, so
			// reused rows stay current.
			convertView = layoutInflater.inflate(R.layout.takeout_goods_type_item, parent, false);
		}
		TextView nameTV = (TextView) convertView.findViewById(R.id.text);
		nameTV.setText(((ShopGoodsTypeFormBean) list.get(position)).getType_name());
		return convertView;
	}
}
