/*
 * Shows goods categories as square grid cells, each with a name and an icon picked by the item's
 * icon flag and selection state. Cells are sized from the screen width when first inflated, and
 * the list is held by reference, so setData swaps it and redraws. Text color and icon both follow
 * isSelect: one color and the _sel drawable when selected, a grey and the _nor drawable otherwise.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.model.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter3 extends BaseAdapter {
	private List<GoodsTypeBean.BuyTypeBean> buyTypes = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
	public GoodsTypeAdapter3(Context context, List<GoodsTypeBean.BuyTypeBean> goodsTypeBeen) {
		inflater = LayoutInflater.from(context);
		this.buyTypes = goodsTypeBeen;
		this.context = context;
	}

	public void setData(List<GoodsTypeBean.BuyTypeBean> mData) {
		this.buyTypes = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return buyTypes.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			// Sizing runs only for a freshly inflated cell; recycled cells keep the size they were
			// given then. The context must be an Activity, since it is cast to reach the window
			// manager.
			int cellWidth;
			ViewGroup.LayoutParams params;
			convertView = inflater.inflate(R.layout.item_ordertype_dialog, null);
			// 配置自适应布局
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 获取到屏幕分辨率
			// Splits the screen width minus 48dp, converted to pixels by DensityUtil, into four
			// equal columns, dropping any remainder. Example: if 48dp comes to 144px on a 1080px
			// wide screen, each cell is (1080 - 144) / 4 = 234px.
			cellWidth = (displayMetrics.widthPixels - com.pt365.utils.DensityUtil.dipToPxInt(context, 48.0F)) / 4;// 计算宽度 获取控件的宽高

			// Width and height are the same value, so each cell is a square.
			params = new ViewGroup.LayoutParams(
                    cellWidth, cellWidth);
			convertView.setLayoutParams(params);// 设置控件的高宽
			holder = new ViewHolder();

			// 得到各个控件的对象

			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_text);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);

			// The holder is stored in the tag so recycled cells skip the view lookups.
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(buyTypes.get(position)
				.getGoodsName());


		// Color is set in both branches because a recycled cell may still carry the other state.
		if(buyTypes.get(position).isSelect()){
			holder.nameText.setTextColor(Color.parseColor("#FF7C40"));
		}else{
			holder.nameText.setTextColor(Color.parseColor("#333333"));
		}

		// Flags "1" to "12" each map to a pair of selected and normal drawables; any other flag
		// falls to default, which uses the same pair as "1". Example: flag "8" with isSelect true
		// shows icon_drug_sel.
		switch (buyTypes.get(position)
				.getIconFlag()){
			case "1":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_random_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_random_nor);
				}
				break;
			case "2":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_drink_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_drink_nor);
				}
				break;
			case "3":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_smoke_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_smoke_nor);
				}
				break;
			case "4":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_daily_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_daily_nor);
				}
				break;
			case "5":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_breakfast_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_breakfast_nor);
				}
				break;
			case "6":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_fresh_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_fresh_nor);
				}
				break;
			case "7":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_buy_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_buy_nor);
				}
				break;
			case "8":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_drug_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_drug_nor);
				}
				break;
			case "9":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_electronics_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_electronics_nor);
				}
				break;
			case "10":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_stationery_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_stationery_nor);
				}
				break;
			case "11":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_cosmetics_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_cosmetics_nor);
				}
				break;
			case "12":
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_pet_sel01);
				}else{
					holder.icon.setImageResource(R.drawable.icon_pet_nor01);
				}
				break;
			default:
				if(buyTypes.get(position).isSelect()){
					holder.icon.setImageResource(R.drawable.icon_random_sel);
				}else{
					holder.icon.setImageResource(R.drawable.icon_random_nor);
				}
				break;
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView nameText;

		public ImageView icon;
	}
}
