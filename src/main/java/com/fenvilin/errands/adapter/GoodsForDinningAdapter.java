/*
 * Binds each Goods in the inherited list to a recycled or newly inflated row, showing its name and
 * its price after a yuan sign.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Goods;

import java.util.List;

/**
 * The dinning screen's goods: one Goods a row, showing its name and price.
 */
public class GoodsForDinningAdapter extends BaseCommonAdapter {

	public GoodsForDinningAdapter(List list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to reuse; both texts are set on every
			// call, so a reused row never shows another item's values.
			convertView = layoutInflater.inflate(R.layout.goods_for_dinning_item, parent, false);
		}
		// The price's string form follows the sign, so a price of 12.5 shows as "¥12.5".
		Goods goods = (Goods) list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(goods.getName());
		((TextView) convertView.findViewById(R.id.price)).setText("¥" + goods.getPrice());
		return convertView;
	}
}
