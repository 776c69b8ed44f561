/*
 * Draws delivery types from GoodsTypeBean.DeliveryTypeBean items, each shown as its goods name
 * coloured by its selected flag, with the first item's text hidden. Spacing is set per position on
 * the lin_view layout, with views recycled through a ViewHolder kept in the tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.model.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTypeAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsTypeBean.DeliveryTypeBean> deliveryTypes = new ArrayList<GoodsTypeBean.DeliveryTypeBean>();


	public DeliveryTypeAdapter2(Context context,List<GoodsTypeBean.DeliveryTypeBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.deliveryTypes = list;
		this.context = context;
	}


	/**
	 * Swaps in the caller's list reference and redraws, so selection changes made in that list
	 * appear on the next redraw.
	 */
	public void setDeliveryTypes(List<GoodsTypeBean.DeliveryTypeBean> mData){
		this.deliveryTypes = mData;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return deliveryTypes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_delivery_insurance_type_item, null);
			holder.txtTv = (TextView) convertView.findViewById(R.id.tv_txt);
			holder.lineLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Built fresh from the current params on every bind, so the margins below replace, rather
		// than add to, whatever a recycled view had.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				holder.lineLayout.getLayoutParams());
		// Position 0's item is never shown as text; its row keeps only the layout, with no left
		// margin.
		if (position == 0) {
			params.setMargins(MainActivity.dpToPx(context, 0), 0, 0, 0);
			holder.lineLayout.setLayoutParams(params);
			holder.txtTv.setVisibility(View.GONE);
			
		} else if(position == deliveryTypes.size()){
			params.setMargins(MainActivity.dpToPx(context, 0), 0, 0, 0);
			holder.lineLayout.setLayoutParams(params);
			holder.txtTv.setVisibility(View.GONE);
		}else {
			// Position 1 gets a 5 dp right margin and no left padding; later positions get a 5 dp
			// left margin instead. Padding values are raw pixels, while margins go through
			// MainActivity.dpToPx.
			if(position == 1){
				params.setMargins(0,0,MainActivity.dpToPx(context, 5), 0);
				holder.txtTv.setPadding(0, 1, 6, 1);
			}else{
				params.setMargins(MainActivity.dpToPx(context, 5), 0, 0, 0);
				holder.txtTv.setPadding(6, 1, 6, 1);
			}
			holder.lineLayout.setLayoutParams(params);
			holder.txtTv.setVisibility(View.VISIBLE);
			holder.txtTv.setText(deliveryTypes.get(position).getGoodsName());
			// Selected items show in #FF7C40 and the rest in #999999. Both colours are set on
			// every bind, since views are recycled.
			if(deliveryTypes.get(position).isSelect()){
				holder.txtTv.setTextColor(Color.parseColor("#FF7C40"));
			}else{
				holder.txtTv.setTextColor(Color.parseColor("#999999"));
			}
		}
		return convertView;
	}
	
	public final class ViewHolder{
		public TextView txtTv;
		public LinearLayout lineLayout;
	}
}
