/*
 * Holds one shop record, or the criteria for a shop query, as a flat set of string fields with
 * getters and setters and no behaviour beyond storing values. The field comments tie some fields
 * to particular values of type, but the class never reads type itself, so the code that builds an
 * instance decides which fields are filled. It implements Serializable with a fixed
 * serialVersionUID, and every instance field is a String, so all of them serialize without extra
 * handling. Nothing is validated, defaulted or normalised, so each getter returns null until its
 * setter has run.
 */
package com.green.pt365_data_interface.shop;

import java.io.Serializable;

public class ShopFormBean implements Serializable{
	/**
	 * 店铺实体类
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as unchecked text; the comments below say values such as "7" and "8" decide which
	 * extra fields get populated, but that choice is made outside this class.
	 */
	private String type;			//基础数据类型
	private String shop_id;			//店铺ID
	private String shop_name;		//店铺名称
	private String merchant_id;		//商户ID
	private String shop_address;	//店铺街道地址(子地址)
	private String shop_log;		//店铺图标
	private String shop_phone;		//店铺手机
	private String shop_code;		//店铺验证码
	/**
	 * The shop's own coordinates and the start-location coordinates are separate pairs, and
	 * setting one pair does not fill the other.
	 */
	private String shop_lon;		//经度
	private String shop_lat;		//纬度
	private String shop_tel;		//店铺电话
	private String start_location;	//起送地点
	private String start_location_lon;	//起送地点经度
	private String start_location_lat;	//起送地点纬度
	/**
	 * Distance, prices, consumption and costs are all strings, so comparing or sorting them as
	 * text puts "10" before "9"; parse them before any numeric use.
	 */
	private String distance;			//距离公里
	private String capita_consumption;	//人均消费额(人均多少钱，只有基础数据的类型为7时才会有)
	/**
	 * This flag, bussiness_flag and recommend_flag hold "0" or "1" as text according to their
	 * comments; test them with equals, because the setters accept any other string, including
	 * null.
	 */
	private String shipping_flag;		//是否配送(0不配送，1配送,只有基础数据类型为7时才会有)
	private String goods_picture;		//商品图片(只有基础数据的类型为8时，并且店铺ID不为空的时候，才能获取到)
	private String goods_name;			//商品名称(只有基础数据的类型为8时，并且店铺ID不为空的时候，才能获取到)
	private String goods_price;			//商品价格(只有基础数据的类型为8时，并且店铺ID不为空的时候，才能获取到)
	private String average_name;		//人均消费
	private String bussiness_flag;		//是否营业(0不营业,1营业)
	private String recommend_flag;		//是否推荐(0不推荐,1推荐)
	private String shop_start_date;		//开始下订单时间(用户可以给该商户下订单的开始时间)
	private String shop_end_date;		//截止下订单时间(用户可以给该商户下订单的截止时间)
	private String shop_description;	//店铺其他描述
	private String city_name;			//city名称
	private String district_name;		//区域名字
	private String shop_meituan_url;	// 美团推荐地址
	private String shop_baidu_url;		// 百度导航接口
	private String query_num_flag;		// 是否查询商品数量(0不查询,1查询)
	/**
	 * The whole range stays in one string, and this class does not split it into lower and upper
	 * bounds.
	 */
	private String distance_condition;	// 距离条件(例:10-20公里,2-2公里)
	private String shop_type_id;		// 店铺类型
	private String shipping_costs;		// 配送费
	private String shop_environment_pictures;	// 店铺环境图
	private String start;				//定位区域
	/**
	 * The count is kept as text, so a value such as "10" must be parsed to an integer before use,
	 * and a non-numeric string is stored without complaint.
	 */
	private String pageSize;			//一页要加载几条
	/**
	 * One search string serves both shop and goods names, and the bean neither splits nor trims
	 * it.
	 */
	private String shopNameOrGoodsName;	//模糊查询条件：商品或店铺名称
	private String collect_flag;		//是否已经收藏
	private String user_id;				//店铺查询时的用户ID
	private String arrive_time;				//店铺配送时长
	/**
	 * Several entries share one string, so "A;B" means two adverts; readers split on ';'
	 * themselves, and an entry that itself contains ';' would be read as two.
	 */
	private String shop_advertisement;		//广告展示[多条广告';'分割]
	/**
	 * Uses the same ';' joining as the adverts, so the same splitting rule and the same limit
	 * apply.
	 */
	private String shop_rebates;			//返利展示[多条返利';'分割]
	private String merchant_receive_flag;		//商户是否能收款
	private String shop_checkcode;				//门店码图片地址;
	
	/**
	 * Like the other flags this is free text, and the setter stores values other than 0 and 1 just
	 * as readily.
	 */
	private String show_flag;		//支持建登   0 标识不支持、1标识支持    
	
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
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	//店铺街道地址(子地址)
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getShop_log() {
		return shop_log;
	}
	public void setShop_log(String shop_log) {
		this.shop_log = shop_log;
	}
	//店铺手机
	public String getShop_phone() {
		return shop_phone;
	}
	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
	//店铺验证码
	public String getShop_code() {
		return shop_code;
	}
	public void setShop_code(String shop_code) {
		this.shop_code = shop_code;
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
	//店铺电话
	public String getShop_tel() {
		return shop_tel;
	}
	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}
	public String getStart_location() {
		return start_location;
	}
	public void setStart_location(String start_location) {
		this.start_location = start_location;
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
	//距离公里
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	//人均消费额(人均多少钱，只有基础数据的类型为7时才会有)
	public String getCapita_consumption() {
		return capita_consumption;
	}
	public void setCapita_consumption(String capita_consumption) {
		this.capita_consumption = capita_consumption;
	}
	//是否配送(0不配送，1配送,只有基础数据类型为7时才会有)
	public String getShipping_flag() {
		return shipping_flag;
	}
	public void setShipping_flag(String shipping_flag) {
		this.shipping_flag = shipping_flag;
	}
	//商品图片(只有基础数据的类型为8时，并且店铺ID不为空的时候，才能获取到)
	public String getGoods_picture() {
		return goods_picture;
	}
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	//商品名称(只有基础数据的类型为8时，并且店铺ID不为空的时候，才能获取到)
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getAverage_name() {
		return average_name;
	}
	public void setAverage_name(String average_name) {
		this.average_name = average_name;
	}
	public String getBussiness_flag() {
		return bussiness_flag;
	}
	public void setBussiness_flag(String bussiness_flag) {
		this.bussiness_flag = bussiness_flag;
	}
	public String getRecommend_flag() {
		return recommend_flag;
	}
	public void setRecommend_flag(String recommend_flag) {
		this.recommend_flag = recommend_flag;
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
	public String getShop_description() {
		return shop_description;
	}
	public void setShop_description(String shop_description) {
		this.shop_description = shop_description;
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
	public String getShop_meituan_url() {
		return shop_meituan_url;
	}
	public void setShop_meituan_url(String shop_meituan_url) {
		this.shop_meituan_url = shop_meituan_url;
	}
	public String getShop_baidu_url() {
		return shop_baidu_url;
	}
	public void setShop_baidu_url(String shop_baidu_url) {
		this.shop_baidu_url = shop_baidu_url;
	}
	public String getQuery_num_flag() {
		return query_num_flag;
	}
	public void setQuery_num_flag(String query_num_flag) {
		this.query_num_flag = query_num_flag;
	}
	public String getDistance_condition() {
		return distance_condition;
	}
	public void setDistance_condition(String distance_condition) {
		this.distance_condition = distance_condition;
	}
	public String getShop_type_id() {
		return shop_type_id;
	}
	public void setShop_type_id(String shop_type_id) {
		this.shop_type_id = shop_type_id;
	}
	public String getShipping_costs() {
		return shipping_costs;
	}
	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}
	public String getShop_environment_pictures() {
		return shop_environment_pictures;
	}
	public void setShop_environment_pictures(String shop_environment_pictures) {
		this.shop_environment_pictures = shop_environment_pictures;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		// Setting type does not clear fields that belong to another type, so an instance reused
		// across types can keep stale goods or consumption values.
		this.type = type;
	}
	public String getShopNameOrGoodsName() {
		return shopNameOrGoodsName;
	}
	public void setShopNameOrGoodsName(String shopNameOrGoodsName) {
		this.shopNameOrGoodsName = shopNameOrGoodsName;
	}
	public String getCollect_flag() {
		return collect_flag;
	}
	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getArrive_time() {
		return arrive_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public String getShop_advertisement() {
		return shop_advertisement;
	}
	public void setShop_advertisement(String shop_advertisement) {
		this.shop_advertisement = shop_advertisement;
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
	public String getShop_checkcode() {
		return shop_checkcode;
	}
	public void setShop_checkcode(String shop_checkcode) {
		this.shop_checkcode = shop_checkcode;
	}
	public String getShow_flag() {
		return show_flag;
	}
	/**
	 * As with every setter here, the reference is stored as given, so an empty string and null
	 * stay distinct.
	 */
	public void setShow_flag(String show_flag) {
		this.show_flag = show_flag;
	}
	
}
