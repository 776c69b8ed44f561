/*
 * Holds one order line with a goods part and a ware part side by side, all as strings returned as
 * stored. Counts and prices are text, so the caller must parse them and compute any line total
 * itself, for example count "2" times price "3.50" giving 7.00. A null or malformed value fails at
 * that step, not here.
 */
package com.green.pt365_data_interface.order;

import java.io.Serializable;

/**
 * A goods line of an order.
 */
public class OrderGoodsAndWareDetailFormBean implements Serializable {

	private String goods_id;
	private String goods_name;
	private String goods_picture;
	private String goods_count;
	private String goods_price;
	/**
	 * The ware fields form a second set of name, logo, count and price, independent of the goods
	 * fields, and either set may be null.
	 */
	private String ware_name;
	private String ware_logo;
	private String ware_count;
	private String ware_price;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getWare_name() {
		return ware_name;
	}

	public void setWare_name(String ware_name) {
		this.ware_name = ware_name;
	}

	public String getWare_logo() {
		return ware_logo;
	}

	public void setWare_logo(String ware_logo) {
		this.ware_logo = ware_logo;
	}

	public String getWare_count() {
		return ware_count;
	}

	public void setWare_count(String ware_count) {
		this.ware_count = ware_count;
	}

	public String getWare_price() {
		return ware_price;
	}

	public void setWare_price(String ware_price) {
		this.ware_price = ware_price;
	}

}
