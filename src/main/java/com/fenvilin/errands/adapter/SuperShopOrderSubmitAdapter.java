/*
 * Renders the order-submission list of supermarket goods, where results holds one row per ware and
 * shopMaps supplies each market's name, totals and shipping costs, keyed by market id. getView
 * compares each row's market id with the rows next to it. It shows a shop-name header on the first
 * row of a group, and the totals panel on the last row of a group or of the whole list. When
 * settlementDto carries activity flag "0", the activity shipping price is filled in. Once a user
 * address exists, that price is shown and the ordinary shipping price is struck through and
 * grayed. The constructor sets up the shared image loader and display options used for every ware
 * icon.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.settlement.ShopAndMarketSettlementFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超市
 */
public class SuperShopOrderSubmitAdapter extends BaseAdapter {
	
	/**
	 * Settlement for the whole order; only its activity flag and user address are read here, and a
	 * null value skips the activity shipping display entirely.
	 */
	private SettlementDto settlementDto;
	/**
	 * Wares in display order; rows of one market must sit next to each other, because grouping
	 * only ever compares neighbouring market ids.
	 */
	List<GoodsAndWareSettlementFormBean> results = new ArrayList<GoodsAndWareSettlementFormBean>();
	/**
	 * Shop lookup keyed by the market id carried on each ware in results.
	 */
	Map<String, ShopAndMarketSettlementFormBean> shopMaps = new HashMap<String, ShopAndMarketSettlementFormBean>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Caches a row's child views on its tag so recycled rows skip the findViewById calls.
	 */
	private class ViewHolder {
		private ImageView goods_icon;
		private TextView shop_name;
		private TextView goods_num;
		private TextView goods_name;
		private TextView goods_price;
		private TextView shop_total;
		private LinearLayout item_right;
		private ImageView order_type_img;
		private TextView shop_shipment;
		private TextView activity_shipment;
		
	}
	  
	public SuperShopOrderSubmitAdapter(SettlementDto settlementDto,Map<String, ShopAndMarketSettlementFormBean> shopMaps,List<GoodsAndWareSettlementFormBean> results, Context context) {
		this.settlementDto = settlementDto;
		this.results = results;
		this.shopMaps = shopMaps;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// 加载图片配置
		imageLoader = ImageLoader.getInstance();
		// One smiling-face drawable serves for loading, empty URL and failure; images are cached
		// in memory and on disk, and the view is cleared before each load so a recycled row does
		// not briefly show the previous icon.
		options = new DisplayImageOptions.Builder()
					// 占位图片
					.showStubImage(R.drawable.collection_smiling_face)
					// 设置url为空的图片
					.showImageForEmptyUri(R.drawable.collection_smiling_face)
					// 设置图片无法加载的图片(url错误或图片加载中断)
					.showImageOnFail(R.drawable.collection_smiling_face)
					// 启用内存缓存
					.cacheInMemory(true)
					// 启动SD卡缓存
					.cacheOnDisc(true)
					// 设置load前重设imagerView
					.resetViewBeforeLoading(true).build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_submit_shop_item, null);
			viewHolder.goods_icon = (ImageView) convertView
					.findViewById(R.id.goods_icon);
			viewHolder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHolder.shop_total = (TextView) convertView
					.findViewById(R.id.shop_total);
			viewHolder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num);
			viewHolder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewHolder.item_right = (LinearLayout) convertView
					.findViewById(R.id.item_right);
			// The order type icon and the hidden activity shipment are set only at inflation, not
			// on later binds of a recycled view.
			viewHolder.order_type_img=(ImageView)convertView.findViewById(R.id.order_type_img);
			viewHolder.order_type_img.setBackgroundResource(R.drawable.icon_sup);
			viewHolder.shop_shipment=(TextView)convertView.findViewById(R.id.shop_shipment);
			viewHolder.activity_shipment=(TextView)convertView.findViewById(R.id.activity_shipment);	
			viewHolder.activity_shipment.setVisibility(View.GONE);	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Header and totals panel start hidden on every bind, since a recycled view may still show
		// them from another row; the branches below switch them back on.
		viewHolder.shop_name.setVisibility(View.GONE);
		viewHolder.item_right.setVisibility(View.GONE);
		ShopAndMarketSettlementFormBean shopAndMarketSettlementFormBean = shopMaps.get(results.get(position).getMarket_id());
		// The first row always opens a group header; an empty market name falls back to a fixed
		// default label.
		if(position == 0){
			if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBean.getMarket_name())) {
				viewHolder.shop_name.setText(shopAndMarketSettlementFormBean.getMarket_name());
			} else {
				viewHolder.shop_name.setText("天空超市");
			}
			viewHolder.shop_name.setVisibility(View.VISIBLE);
		}
		//中间商铺
		if(position > 0 && !results.get(position-1).getMarket_id().equals(results.get(position).getMarket_id())){
			if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBean.getMarket_name())) {
				viewHolder.shop_name.setText(shopAndMarketSettlementFormBean.getMarket_name());
			} else {
				viewHolder.shop_name.setText("天空超市");
			}
			viewHolder.shop_name.setVisibility(View.VISIBLE);
		}
		//中间尾一单最后一个商品
		if(position < results.size()-1 && !results.get(position+1).getMarket_id().equals(results.get(position).getMarket_id())){
			if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBean.getMarket_name())) {
				viewHolder.shop_name.setText(shopAndMarketSettlementFormBean.getMarket_name());
			} else {
				viewHolder.shop_name.setText("天空超市");
			}
			
			viewHolder.shop_total.setText(context.getString(R.string.shop_total,shopAndMarketSettlementFormBean.getMarket_price(),shopAndMarketSettlementFormBean.getShipping_costs()));
			viewHolder.item_right.setVisibility(View.VISIBLE);
			// Activity flag "0" fills the activity shipping text; that text and the strike-through
			// only appear once a user address is present.
			if (settlementDto != null && "0".equals(settlementDto.getActivity_flag())) {
				viewHolder.activity_shipment.setText("￥"+ shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
				if (settlementDto.getUserAddressFormBean() != null) {
					viewHolder.activity_shipment.setVisibility(View.VISIBLE);
					viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
				}

			}
		}
		//最后一个商品
		if(position == results.size()-1){
			if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBean.getMarket_name())) {
				viewHolder.shop_name.setText(shopAndMarketSettlementFormBean.getMarket_name());
			} else {
				viewHolder.shop_name.setText("天空超市");
			}
			if (settlementDto != null && "0".equals(settlementDto.getActivity_flag())) {
				viewHolder.activity_shipment.setText("￥"+ shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
				if (settlementDto.getUserAddressFormBean() != null) {
					viewHolder.activity_shipment.setVisibility(View.VISIBLE);
					viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
				}

			}
			viewHolder.item_right.setVisibility(View.VISIBLE);
		}
		//一单一个商品
		if (results.size() == 1) {
			viewHolder.item_right.setVisibility(View.VISIBLE);
			if (settlementDto != null && "0".equals(settlementDto.getActivity_flag())) {
				viewHolder.activity_shipment.setText("￥"+ shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
				if (settlementDto.getUserAddressFormBean() != null) {
					viewHolder.activity_shipment.setVisibility(View.VISIBLE);
					viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
				}

			}
		}
		// Ware fields, shipping cost and totals are written only when the market id found a shop
		// in shopMaps.
		if(shopAndMarketSettlementFormBean != null){
			// Concatenating "" turns a null logo into the text "null" rather than passing null to
			// the loader.
			imageLoader.displayImage(results.get(position).getWare_logo() + "", viewHolder.goods_icon,options);
			viewHolder.goods_num.setText("x" + results.get(position).getWare_count());
			viewHolder.goods_name.setText(results.get(position).getWare_name());
			viewHolder.goods_price.setText("￥" + results.get(position).getWare_price());
			viewHolder.shop_shipment.setText("￥" +shopAndMarketSettlementFormBean.getShipping_costs());
			viewHolder.shop_total.setText(context.getString(R.string.shop_total,shopAndMarketSettlementFormBean.getMarket_price(),shopAndMarketSettlementFormBean.getShipping_costs()));

		}
		
		
		return convertView;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return this.results.get(position);
	}

	/**
	 * Returns 0 for every row, so item ids do not tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
}
