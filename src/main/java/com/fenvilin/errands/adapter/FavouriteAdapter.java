/*
 * Renders rows for favourite shops, each with a rounded shop icon, the name, opening hours, an
 * open or closed badge and a delivery summary. getView inflates and binds each position once and
 * keeps the row in a map keyed by position, ignoring convertView. clearMaps empties that map so
 * rows are rebuilt from the current list. Each row's external-app links are hidden first and shown
 * only when the shop has the matching URL. Tapping a link launches that app by explicit component,
 * or shows a message when the launch throws.
 */
package com.fenvilin.errands.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouriteAdapter extends BaseCommonAdapter{
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Row cache keyed by list position; only clearMaps clears it.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.collection_smiling_face)
	.showImageForEmptyUri(R.drawable.collection_smiling_face)
	.showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true)
	.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
	private LayoutInflater inflater;

	public FavouriteAdapter(List list, Context context) {
		super(list, context);
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = map.get(position);
		if (view == null) {
			final ShopFormBean shop = (ShopFormBean) list.get(position);
			view =  inflater.inflate(R.layout.takeout_shop_item, parent, false);
				ImageView iconIV = (ImageView) view.findViewById(R.id.user_icon);
				TextView nameTV = (TextView) view.findViewById(R.id.name);
				TextView distanceTV = (TextView) view.findViewById(R.id.distance);
				TextView timeTV = (TextView) view.findViewById(R.id.time);
				TextView yingyeTV = (TextView) view.findViewById(R.id.shop_yingye);
				TextView addressTV = (TextView) view.findViewById(R.id.address);
				final TextView meituanTV = (TextView) view.findViewById(R.id.relative_meituan);
				final TextView baiduTV = (TextView) view.findViewById(R.id.relative_baidu);


				// Launches the app by explicit component. startActivity throws when the target app
				// is missing, and the catch shows a message through BaseActivity, so the context
				// must be a BaseActivity when a link is tapped.
				meituanTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent();
							ComponentName cn = new ComponentName("com.sankuai.meituan",
									"com.sankuai.meituan.search.SearchActivity");
							i.setComponent(cn);
							i.setAction("android.intent.action.MAIN");
							context.startActivity(i);
						} catch (Exception e) {
							((BaseActivity)context).showMessage("您没有安装美团应用！");
						}
					}
				});

				baiduTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent();
							ComponentName cn = new ComponentName("com.baidu.lbs.waimai",
									"com.baidu.lbs.waimai.Splash");
							i.setComponent(cn);
							i.setAction("android.intent.action.MAIN");
							context.startActivity(i);
						} catch (Exception  e) {
							((BaseActivity)context).showMessage("您没有安装外度外卖应用！");
						}
					}
				}) ;
				// Everything starts hidden, so a shop without links shows no link area. The URL
				// checks below show the container again along with each matching link.
				view.findViewById(R.id.container_gone).setVisibility(View.GONE);
				meituanTV.setVisibility(View.GONE);
				baiduTV.setVisibility(View.GONE);

			// 加载店铺图标
			imageLoader.displayImage(shop.getShop_log() + "", iconIV, options, animateFirstListener);
			nameTV.setText(shop.getShop_name());
			distanceTV.setText("<" + shop.getDistance() + "km");
			// The distance is filled in but then hidden, so it does not appear in these rows.
			distanceTV.setVisibility(View.GONE);

			// Builds the delivery summary from the shop's arrive time in minutes and its shipping
			// cost.
			addressTV.setText("0元起送/配餐时间:"+shop.getArrive_time()+"分/ 配送费用 :"+shop.getShipping_costs()+"元");
			timeTV.setText("营业时间："+shop.getShop_start_date()+"-"+shop.getShop_end_date());
			// Only the exact string "1" counts as open. Any other value, including null, selects
			// the closed text and the dark background.
			if("1".equals(shop.getBussiness_flag())){
				yingyeTV.setText("营业中");
				yingyeTV.setBackgroundDrawable(context.getResources().getDrawable(R.color.yellow));
			}else{
				yingyeTV.setText("已打烊");
				yingyeTV.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_hei));
			}

			// Each link is shown on its own when its URL is not empty, and either one also makes
			// the shared container visible.
			if (!CommonUtils.isEmpty(shop.getShop_meituan_url())) {
				view.findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
				meituanTV.setVisibility(View.VISIBLE);
			}
			if (!CommonUtils.isEmpty(shop.getShop_baidu_url())) {
				view.findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
				baiduTV.setVisibility(View.VISIBLE);
			}

			map.put(position, view);
		}
		return view;
	}

	private class ViewHolder {
		private ImageView iconIV;
		private TextView nameTV;
		private TextView shopNameTV;
		private ImageView statusIV;
		private TextView statusTV;
		private TextView priceTV;
	}

	/**
	 * Drops every cached row so the next getView for each position rebuilds it. Call this after
	 * the list changes.
	 */
	public void clearMaps() {
		map.clear();
	}

}
