/*
 * Binds Shop entries to item_shop rows, filling name, address, business time, phone and distance
 * text. A view holder kept in each row's tag avoids looking views up again on recycled rows. The
 * icon ImageView is found but is not given an image here, so it shows whatever the layout or an
 * earlier bind left in it.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Shop;

import java.util.List;

/**
 * @Description: 生活 首页的 门店列表的adapter
 */
public class ConvenienceLifeAdapter extends BaseCommonAdapter {
	public ConvenienceLifeAdapter(List list, Context context) {
		super(list, context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for new rows; recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_shop, parent,
					false);
			holder.iconIV = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.nameTV = (TextView) convertView.findViewById(R.id.name);
			holder.addressTV = (TextView) convertView.findViewById(R.id.address);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time);
			holder.phoneTV = (TextView) convertView.findViewById(R.id.phone);
			holder.distanceTV = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every list element must be a Shop, or the cast throws ClassCastException.
		Shop shop = (Shop) list.get(position);
		holder.nameTV.setText(shop.getName());
		holder.addressTV.setText(shop.getAddress());
		holder.timeTV.setText(shop.getTime());
		holder.phoneTV.setText(shop.getPhone());
		holder.distanceTV.setText(shop.getDistance());
		return convertView;
	}

	private class ViewHolder {
		private ImageView iconIV;
		private TextView nameTV;
		private TextView addressTV;
		private TextView timeTV;
		private TextView distanceTV;
		private TextView phoneTV;
	}
}
