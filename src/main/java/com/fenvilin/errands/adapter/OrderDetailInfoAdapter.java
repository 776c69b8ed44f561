/*
 * Lists the goods lines of one order, with each row showing the goods' picture, name, count as
 * "x<n>" and price. The shop name and order-status icon belong to the whole order and come from
 * orderLocalItemBean, not from the goods list. Rows keep a ViewHolder in the view tag, so recycled
 * rows skip findViewById. Only the first row acts as a header showing the shop name.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.order.OrderGoodsAndWareDetailFormBean;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.settlement.ShopAndMarketSettlementFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailInfoAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 普通资源图片加载器 */
	private ImageLoader imageLoader;
	/** 程序中返回的监听器 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/** 加载图片相关参数 */
	private DisplayImageOptions options;
	/** 订单商品明细 */
	List<OrderGoodsAndWareDetailFormBean> results = new ArrayList<OrderGoodsAndWareDetailFormBean>();

	Map<String, ShopAndMarketSettlementFormBean> shopMaps = new HashMap<String, ShopAndMarketSettlementFormBean>();

	/** 所有的订单数据 */
	private SettlementDto settlementDto;

	/**
	 * Supplies the order-wide shop name and status shown on the first row.
	 */
	private OrderLocalItemBean orderLocalItemBean;

	public OrderDetailInfoAdapter(List<OrderGoodsAndWareDetailFormBean> results, OrderLocalItemBean orderLocalItemBean,
			Context context) {
		this.results = results;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		this.orderLocalItemBean = orderLocalItemBean;
		// Images are drawn with corners rounded to a radius of 20 px, and the same placeholder is
		// used for loading, an empty URI and failure.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.collection_smiling_face)
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				.showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row builds its holder once and stores it as the tag, and a recycled row reads the
		// holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_info_item, null);

			viewHolder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
			viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			viewHolder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			viewHolder.order_state = (ImageView)convertView.findViewById(R.id.order_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row 0 shows the shop name, and its status icon is visible only when order_status is
		// exactly "4".
		if(position == 0){
			viewHolder.shop_name.setVisibility(View.VISIBLE);
			if("4".equals(orderLocalItemBean.getOrder_status())){
				viewHolder.order_state.setVisibility(View.VISIBLE);
			}else{
				viewHolder.order_state.setVisibility(View.GONE);
			} 
		}
		else{
			viewHolder.shop_name.setVisibility(View.GONE);
		}

		// The shop name is set on every row, even where it is hidden, so a recycled view already
		// holds it when it is reused as row 0.
		viewHolder.shop_name.setText(orderLocalItemBean.getShop_name());

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Prefixing with "" turns a null picture into the text "null" rather than passing null.
		imageLoader.displayImage("" + results.get(position).getGoods_picture(), viewHolder.goods_icon, options,
				animateFirstListener);

		// For example, a count of 2 shows "x2" and a price of "9.5" shows "￥9.5".
		viewHolder.goods_num.setText("x"+results.get(position).getGoods_count());
		viewHolder.goods_name.setText(results.get(position).getGoods_name());
		viewHolder.goods_price.setText("￥"+results.get(position).getGoods_price());

		return convertView;
	}

	/**
	 * Holds the looked-up subviews of one row so that rebinding a recycled row needs no further
	 * lookups.
	 */
	private class ViewHolder {
		
		/** 商品图标 */
		private ImageView goods_icon;
		/** 商店名 */
		private TextView shop_name;
		/** 商品数量 */
		private TextView goods_num;
		/** 商品名称 */
		private TextView goods_name;
		/** 商品价格 */
		private TextView goods_price;
		/** 行 */
		private LinearLayout item_right;
		/** 订单状态 */
		private ImageView order_state;
	}
}
