/*
 * Renders goods rows with a name, a price and minus, count and plus controls, recycling rows
 * through convertView and a ViewHolder stored as the view's tag. Quantity changes are not handled
 * here. Each button passes its direction, the row's three controls and the item to
 * ShopForSuperActivity.updateCount. The adapter must therefore be built with that activity as its
 * context.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.home.market.ShopForSuperActivity;

import java.util.List;

public class GoodsForSuperAdapter extends BaseCommonAdapter{

	private ShopForSuperActivity activity;


	public GoodsForSuperAdapter(List list, Context context) {
		super(list, context);
		// The cast makes construction fail with ClassCastException for any other context.
		this.activity = (ShopForSuperActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_goods, parent, false);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name);
			viewHolder.priceTV = (TextView) convertView.findViewById(R.id.price);
			viewHolder.deleteIV = (ImageView) convertView.findViewById(R.id.btn_01);
			viewHolder.numTV = (TextView) convertView.findViewById(R.id.edit_01);
			viewHolder.addIV = (ImageView) convertView.findViewById(R.id.btn_02);
			viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.user_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MarketWareFormBean marketWareFormBean = (MarketWareFormBean) list.get(position);
		viewHolder.nameTV.setText(marketWareFormBean.getWare_name());
		viewHolder.priceTV.setText("¥" + marketWareFormBean.getWare_price());
		// Listeners are replaced on every bind because a recycled row may now show a different
		// item. Keeping the old listeners would send the previous item's bean to updateCount.
		viewHolder.deleteIV.setOnClickListener(new ToShoppingCarListener(false, viewHolder.deleteIV, viewHolder.numTV,
				viewHolder.addIV, marketWareFormBean));
		viewHolder.addIV.setOnClickListener(new ToShoppingCarListener(true, viewHolder.deleteIV, viewHolder.numTV,
				viewHolder.addIV, marketWareFormBean));


		// Both branches set visibility because a recycled row keeps the state of the item it last
		// showed. With a count of 0, the minus button and count are hidden and only plus remains.
		if (marketWareFormBean.getNum() > 0) {
				viewHolder.deleteIV.setVisibility(View.VISIBLE);
				viewHolder.numTV.setVisibility(View.VISIBLE);
				viewHolder.numTV.setText("" + marketWareFormBean.getNum());
		} else {
				viewHolder.deleteIV.setVisibility(View.GONE);
				viewHolder.numTV.setVisibility(View.GONE);
				viewHolder.numTV.setText("" + marketWareFormBean.getNum());
		}

		return convertView;
	}

	/**
	 * Carries one button's direction and the row's views to the activity; the minus button gets
	 * false and the plus button gets true.
	 */
	class ToShoppingCarListener implements View.OnClickListener {
		private boolean isAdd;
		private ImageView deleteIV;
		private TextView numTV;
		private ImageView addIV;
		private MarketWareFormBean marketWareFormBean;

		public ToShoppingCarListener(boolean isAdd, ImageView deleteIV, TextView numTV, ImageView addIV,
							   MarketWareFormBean marketWareFormBean) {
			this.isAdd = isAdd;
			this.deleteIV = deleteIV;
			this.numTV = numTV;
			this.addIV = addIV;
			this.marketWareFormBean = marketWareFormBean;
		}

		@Override
		public void onClick(View v) {
			activity.updateCount(isAdd, deleteIV, numTV, addIV, marketWareFormBean);
		}

	}

	private class ViewHolder {
		private TextView nameTV;
		private TextView priceTV;
		private ImageView deleteIV;
		private TextView numTV;
		private ImageView addIV;
		private ImageView iconIV;

	}

}
