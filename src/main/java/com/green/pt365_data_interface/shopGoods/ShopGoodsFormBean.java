/*
 * Holds one goods listing together with its shop, its type and search inputs such as a start
 * position and city, as plain values with getters and setters and no logic. The same class also
 * acts as a container: shopGoodsFormBeans holds a nested list of further instances, so one bean
 * can group others, for example all goods under one shop. Every getter returns the stored value or
 * reference as is, and unset object fields are null.
 */
package com.green.pt365_data_interface.shopGoods;

import java.io.Serializable;
import java.util.List;

public class ShopGoodsFormBean implements Serializable{
	/**
	 * A fixed serialization id keeps objects written by one build readable by another while the
	 * field layout stays compatible; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String shop_id;
	
	private String goods_name;
	private String goods_code;
	/**
	 * Prices are held as text, so comparing or summing them needs parsing by the caller; compared
	 * as strings, "9.90" sorts after "10.00" because '9' is greater than '1'.
	 */
	private String goods_price;
	private String goods_checkcode;
	private String goods_picture;
	
	private String goods_pushuptime;
	private String goods_checkdate;
	private String createdate;
	private String goods_down;
	/**
	 * The minimum and maximum prices are separate strings, and the bean does not check that one is
	 * below the other.
	 */
	private String min_goods_price;
	
	private String max_goods_price;
	/**
	 * Unlike the other counts and flags, this is a primitive int, so an unset value reads as 0
	 * rather than null and cannot express an unknown count.
	 */
	private int goods_count;
	
	private String goods_description;
	
	
	private String shop_lon;
	private String shop_lat;
	private String shop_name;
	
	/**
	 * Distance is stored, not computed: the bean does no geometry with the shop and start
	 * coordinates it also carries.
	 */
	private String distance; 
	
	
	private String flag;
	private String type_id;
	private String type_name;
	
	
	/**
	 * Nested list of the same type; serializing a bean also serializes this list and every bean in
	 * it, so the list implementation must itself be serializable or writing the object fails.
	 */
	private List<ShopGoodsFormBean> shopGoodsFormBeans;
	
	private String shop_start_date;
	private String shop_end_date;

	private String shipping_flag;
	private String average_name;
	private String shop_log;
	
	/**
	 * The explicit 0 matches the int default, so a new bean reports 0 until setNum is called.
	 */
	private int num =0;
	
	/**
	 * goods_pictures and goodsPictures are independent fields: setting the single string does not
	 * fill the list, and setting the list does not update the string.
	 */
	private String goods_pictures;
	private List<String> goodsPictures;
	private String goods_sold;
	private String merchant_id;
	private String city_name;
	private String district_name;
	/**
	 * Start coordinates are kept apart from shop_lon and shop_lat, so one bean can carry both
	 * positions at once, both as text.
	 */
	private String start_location_lon;
	private String start_location_lat;
	private String query_num_flag;
	private String goods_discount;
	private String goods_old_price;
	
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_code() {
		return goods_code;
	}
	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_checkcode() {
		return goods_checkcode;
	}
	public void setGoods_checkcode(String goods_checkcode) {
		this.goods_checkcode = goods_checkcode;
	}
	public String getGoods_picture() {
		return goods_picture;
	}
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	public String getGoods_pushuptime() {
		return goods_pushuptime;
	}
	public void setGoods_pushuptime(String goods_pushuptime) {
		this.goods_pushuptime = goods_pushuptime;
	}
	public String getGoods_checkdate() {
		return goods_checkdate;
	}
	public void setGoods_checkdate(String goods_checkdate) {
		this.goods_checkdate = goods_checkdate;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getGoods_down() {
		return goods_down;
	}
	public void setGoods_down(String goods_down) {
		this.goods_down = goods_down;
	}
	public String getMin_goods_price() {
		return min_goods_price;
	}
	public void setMin_goods_price(String min_goods_price) {
		this.min_goods_price = min_goods_price;
	}
	public String getMax_goods_price() {
		return max_goods_price;
	}
	public void setMax_goods_price(String max_goods_price) {
		this.max_goods_price = max_goods_price;
	}
	public int getGoods_count() {
		return goods_count;
	}
	public void setGoods_count(int goods_count) {
		this.goods_count = goods_count;
	}
	public String getGoods_description() {
		return goods_description;
	}
	public void setGoods_description(String goods_description) {
		this.goods_description = goods_description;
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
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	/**
	 * Returns the list reference itself, so changes made through it are seen by this bean and by
	 * anyone else holding the same list.
	 */
	public List<ShopGoodsFormBean> getShopGoodsFormBeans() {
		return shopGoodsFormBeans;
	}
	public void setShopGoodsFormBeans(List<ShopGoodsFormBean> shopGoodsFormBeans) {
		this.shopGoodsFormBeans = shopGoodsFormBeans;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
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
	public String getShipping_flag() {
		return shipping_flag;
	}
	public void setShipping_flag(String shipping_flag) {
		this.shipping_flag = shipping_flag;
	}
	public String getAverage_name() {
		return average_name;
	}
	public void setAverage_name(String average_name) {
		this.average_name = average_name;
	}
	public String getShop_log() {
		return shop_log;
	}
	public void setShop_log(String shop_log) {
		this.shop_log = shop_log;
	}
	public String getGoods_pictures() {
		return goods_pictures;
	}
	public void setGoods_pictures(String goods_pictures) {
		this.goods_pictures = goods_pictures;
	}
	public List<String> getGoodsPictures() {
		return goodsPictures;
	}
	public void setGoodsPictures(List<String> goodsPictures) {
		this.goodsPictures = goodsPictures;
	}
	public String getGoods_sold() {
		return goods_sold;
	}
	public void setGoods_sold(String goods_sold) {
		this.goods_sold = goods_sold;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getDistrict_name() {
		return district_name;
	}
	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	public String getStart_location_lon() {
		return start_location_lon;
	}
	public void setStart_location_lon(String start_location_lon) {
		this.start_location_lon = start_location_lon;
	}
	public String getStart_location_lat() {
		return start_location_lat;
	}
	public void setStart_location_lat(String start_location_lat) {
		this.start_location_lat = start_location_lat;
	}
	public String getQuery_num_flag() {
		return query_num_flag;
	}
	public void setQuery_num_flag(String query_num_flag) {
		this.query_num_flag = query_num_flag;
	}
	public String getGoods_discount() {
		return goods_discount;
	}
	public void setGoods_discount(String goods_discount) {
		this.goods_discount = goods_discount;
	}
	public String getGoods_old_price() {
		return goods_old_price;
	}
	public void setGoods_old_price(String goods_old_price) {
		this.goods_old_price = goods_old_price;
	}
	
	
}
