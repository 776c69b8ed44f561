/*
 * Binds each MarketWareTypeFormBean in the inherited list to a row, setting its type name and
 * having the shared ImageLoader load its logo address into the row's image.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The market's first-level ware types: one type a row, its logo and name.
 */
public class MarketWareTypeFirstAdapter extends BaseCommonAdapter {

	public MarketWareTypeFirstAdapter(List<MarketWareTypeFormBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when the list offers one; the name and image are set on every bind,
			// so a reused row shows the current type.
			convertView = layoutInflater.inflate(R.layout.market_ware_type_first_item, parent, false);
		}
		MarketWareTypeFormBean bean = (MarketWareTypeFormBean) list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bean.getWare_type_name());
		// The load goes through the ImageLoader singleton, which must be configured before any row
		// is bound.
		ImageLoader.getInstance().displayImage(bean.getWare_type_logo(), (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
