/*
 * Represents one shopping cart entry in a single flat bean: goods ordered from a shop, wares
 * ordered from a market, the shop and market details, per-entry and per-seller price totals, sync
 * markers, coordinates and opening dates, and user and rebate fields. Every field other than the
 * serialization id is a String, so counts, prices, coordinates and dates are all text that callers
 * must parse. No method derives one field from another; each getter returns only what its setter
 * stored, and an unset field is null.
 */
package com.green.pt365_data_interface.shopingCar;

import java.io.Serializable;

public class ShoppingCarFormBean implements Serializable {
	/**
	 * A fixed serialization id lets serialized entries be read back across builds while the fields
	 * stay compatible; changing it makes earlier serialized entries unreadable.
	 */
	private static final long serialVersionUID = 1L;
	//商品字段
	private String sc_order_id;
	private String shop_id;
	private String goods_id;
	/**
	 * Count and price are text; for a count of "3" and a price of "2.50" a caller must parse both
	 * to get 7.50, since the bean neither parses nor multiplies.
	 */
	private String goods_count;
	private String goods_price;
	private String goods_picture;
	private String goods_name;
	private String createdate;
	/**
	 * type_flag is free text; the bean does not check it against which of the goods or ware fields
	 * are filled.
	 */
	private String type_flag ;
	private String shipping_costs;
	private String sc_del_date;

	//特产
	private String market_id;
	/**
	 * The ware fields parallel the goods fields with an added weight and are set independently, so
	 * filling one group leaves the other group null.
	 */
	private String ware_id;
	private String ware_logo;
	private String ware_weight;
	private String ware_count;
	private String ware_price;
	private String ware_name;
	
	
	//商家
	private String shop_name;
	private String shop_log;
	private String shop_address;
	private String shop_phone;

	//特产商家
	private String market_name;
	private String market_logo;
	private String market_address;
	private String market_phone;
	
	
	/**
	 * Subtotals are stored values, not computed ones: setting goods_count or goods_price later
	 * does not change sub_goods_price, so callers must keep them in step themselves.
	 */
	private String sub_goods_price;
	private String sub_ware_price;
	
	/**
	 * shop_price and market_price are likewise plain strings that the bean never sums from its
	 * subtotals.
	 */
	private String shop_price;
	private String market_price;
	
	
	//同步标记
	private String sync_flag; 
	/**
	 * old_flag is a separate string from sync_flag; the bean applies no rule relating the two, so
	 * any meaning comes from the code that sets them.
	 */
	private String old_flag; 
	
	//装地址参数
	private String shop_lon;
	/**
	 * Coordinates are text, one pair for the shop and one for the market, so a caller measuring
	 * distance must parse both pairs.
	 */
	private String shop_lat;
	private String market_lon;
	private String market_lat;
	
	
	/**
	 * Opening dates are kept as unparsed strings per shop and per market, so any time check
	 * happens outside this bean and must use whatever format the setter was given.
	 */
	private String shop_start_date;
	private String shop_end_date;
	private String market_start_date;
	private String market_end_date;

	/**
	 * Rebates are a string like the prices, so the same parsing applies before any arithmetic.
	 */
	private String shop_rebates;
	private String merchant_receive_flag;
	/**
	 * ShoppingCarDto has its own user_id; nothing here keeps an entry's user_id equal to the one
	 * on the cart that holds it.
	 */
	private String user_id;

	
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSc_order_id() {
		return sc_order_id;
	}
	public void setSc_order_id(String sc_order_id) {
		this.sc_order_id = sc_order_id;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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
	public String getMarket_id() {
		return market_id;
	}
	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}
	public String getWare_id() {
		return ware_id;
	}
	public void setWare_id(String ware_id) {
		this.ware_id = ware_id;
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
	public String getShop_log() {
		return shop_log;
	}
	public void setShop_log(String shop_log) {
		this.shop_log = shop_log;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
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
	public String getMarket_name() {
		return market_name;
	}
	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}
	public String getMarket_logo() {
		return market_logo;
	}
	public void setMarket_logo(String market_logo) {
		this.market_logo = market_logo;
	}
	public String getWare_name() {
		return ware_name;
	}
	public void setWare_name(String ware_name) {
		this.ware_name = ware_name;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getWare_logo() {
		return ware_logo;
	}
	public void setWare_logo(String ware_logo) {
		this.ware_logo = ware_logo;
	}
	public String getType_flag() {
		return type_flag;
	}
	public void setType_flag(String type_flag) {
		this.type_flag = type_flag;
	}
	public String getShipping_costs() {
		return shipping_costs;
	}
	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}
	public String getSc_del_date() {
		return sc_del_date;
	}
	public void setSc_del_date(String sc_del_date) {
		this.sc_del_date = sc_del_date;
	}
	public String getSub_goods_price() {
		return sub_goods_price;
	}
	public void setSub_goods_price(String sub_goods_price) {
		this.sub_goods_price = sub_goods_price;
	}
	public String getSub_ware_price() {
		return sub_ware_price;
	}
	public void setSub_ware_price(String sub_ware_price) {
		this.sub_ware_price = sub_ware_price;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getSync_flag() {
		return sync_flag;
	}
	public void setSync_flag(String sync_flag) {
		this.sync_flag = sync_flag;
	}
	public String getOld_flag() {
		return old_flag;
	}
	public void setOld_flag(String old_flag) {
		this.old_flag = old_flag;
	}
	public String getShop_lon() {
		return shop_lon;
	}
	public void setShop_lon(String shop_lon) {
		this.shop_lon = shop_lon;
	}
	public String getShop_lat() {
		return shop_lat;
	}
	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}
	public String getMarket_lon() {
		return market_lon;
	}
	public void setMarket_lon(String market_lon) {
		this.market_lon = market_lon;
	}
	public String getMarket_lat() {
		return market_lat;
	}
	public void setMarket_lat(String market_lat) {
		this.market_lat = market_lat;
	}
	public String getWare_weight() {
		return ware_weight;
	}
	public void setWare_weight(String ware_weight) {
		this.ware_weight = ware_weight;
	}
	public String getShop_start_date() {
		return shop_start_date;
	}
	public void setShop_start_date(String shop_start_date) {
		this.shop_start_date = shop_start_date;
	}
	public String getShop_end_date() {
		return shop_end_date;
	}
	public void setShop_end_date(String shop_end_date) {
		this.shop_end_date = shop_end_date;
	}
	public String getMarket_start_date() {
		return market_start_date;
	}
	public void setMarket_start_date(String market_start_date) {
		this.market_start_date = market_start_date;
	}
	public String getMarket_end_date() {
		return market_end_date;
	}
	public void setMarket_end_date(String market_end_date) {
		this.market_end_date = market_end_date;
	}
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getShop_rebates() {
		return shop_rebates;
	}
	public void setShop_rebates(String shop_rebates) {
		this.shop_rebates = shop_rebates;
	}
	public String getMerchant_receive_flag() {
		return merchant_receive_flag;
	}
	public void setMerchant_receive_flag(String merchant_receive_flag) {
		this.merchant_receive_flag = merchant_receive_flag;
	}
	public String getMarket_address() {
		return market_address;
	}
	public void setMarket_address(String market_address) {
		this.market_address = market_address;
	}
	public String getShop_phone() {
		return shop_phone;
	}
	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
	public String getMarket_phone() {
		return market_phone;
	}
	public void setMarket_phone(String market_phone) {
		this.market_phone = market_phone;
	}
	
	

	
}
