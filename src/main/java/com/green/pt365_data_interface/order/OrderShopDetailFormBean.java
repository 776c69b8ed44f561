/*
 * Holds the shop part of an order as strings: identity, name, position and two money amounts,
 * stored and returned unchanged and null until set. OrderFormBean holds a list of these.
 */
package com.green.pt365_data_interface.order;

import java.io.Serializable;

/**
 * The shop part of an order in the old order list.
 */
public class OrderShopDetailFormBean implements Serializable {

	private String order_detail_id;
	private String shop_id;
	private String shop_name;
	/**
	 * Spelled shop_log, unlike shop_logo in the other shop records, so any mapping by field name
	 * must use this exact spelling.
	 */
	private String shop_log;
	private String shop_lat;
	private String shop_lon;
	/**
	 * Goods total and shipping arrive separately as text; the caller must parse and add them for a
	 * full shop amount, for example "20.00" plus "3.00" giving 23.00.
	 */
	private String total_goods_price;
	private String shipping_costs;

	public String getOrder_detail_id() {
		return order_detail_id;
	}

	public void setOrder_detail_id(String order_detail_id) {
		this.order_detail_id = order_detail_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_log() {
		return shop_log;
	}

	public void setShop_log(String shop_log) {
		this.shop_log = shop_log;
	}

	public String getShop_lat() {
		return shop_lat;
	}

	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}

	public String getShop_lon() {
		return shop_lon;
	}

	public void setShop_lon(String shop_lon) {
		this.shop_lon = shop_lon;
	}

	public String getTotal_goods_price() {
		return total_goods_price;
	}

	public void setTotal_goods_price(String total_goods_price) {
		this.total_goods_price = total_goods_price;
	}

	public String getShipping_costs() {
		return shipping_costs;
	}

	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}

}
