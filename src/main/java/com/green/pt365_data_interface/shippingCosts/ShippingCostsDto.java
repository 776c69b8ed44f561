/*
 * Carries the inputs and result of a shipping-cost lookup as plain mutable strings, with getters
 * and setters and no logic of its own. Every field starts null, and each setter stores the value
 * it is given unchanged, so no format, range or link between fields is checked here. Distances,
 * coordinates and costs are all held as text, so any arithmetic on them needs parsing by whoever
 * reads them. Unlike the shop bean beside it, the class does not implement Serializable.
 */
package com.green.pt365_data_interface.shippingCosts;

/**
 * 获取运费实体类
 */
public class ShippingCostsDto {
	
	/**
	 * The field comments say destination and origin are filled only in returned data, while the
	 * _region pair below is what a request carries; nothing here enforces that split, so both
	 * pairs can be set at once.
	 */
	private String destination;//目的地(用户的收货地址)-只在返回数据中使用
	private String origin;//起始地(仓库)-只在返回数据中使用
	
	private String destination_region;//目的地(用户的收货地址)
	private String origin_region;//起始地(仓库)
	
	private String out_user_id;//用户的ID
	private String user_name;//用户的Name
	private String user_id;//仓库ID
	/**
	 * Held as a string, so a check on the rule must compare text such as "0" or "1" with equals;
	 * the setter accepts any other value, or null, just the same.
	 */
	private String rule_flag;//规则标记（0基数规则，1公里规则）
	/**
	 * The base-rule fields and the two kilometer-rule fields are independent, and setting one
	 * group does not clear the other, so a reused instance can carry values from both rules.
	 */
	private String base_kilometer;//基数:基数公里（状态：0基数规则才会有）
	private String base_shipping_costs;//基数:基数运费（状态：0基数规则才会有）
	private String per_kilometer_shipping_costs;//超出基数的每公里运费（状态：0基数时才会有）
	private String limit_shipping_costs;//包邮：包邮起步费用（状态：0基数时才会有）
	private String over_kilometer;//公里规则：每公里（状态：1公里规则时才会有）
	private String over_shipping_costs;//公里规则：每公里费用（状态：1公里规则时才会有）
	/**
	 * Distance and the computed cost are both strings, so a value such as "12.5" must be parsed
	 * before use, and a result must be turned back into text before it is set.
	 */
	private String distance;//公里数（计算的数据）
	private String shippingCosts;//计算出来的运费 
	
	private String volume;//体积
	private String weight;//重量
	/**
	 * Each point is split into separate longitude and latitude strings with nothing linking them,
	 * so a caller must set both halves of every point.
	 */
	private String start_location_lon;//起始点经度
	private String start_location_lat;//起始点纬度
	private String end_location_lon;//终点经度
	private String end_location_lat;//终点纬度
	/**
	 * No comment gives these two a meaning and the class assigns no default, so both read null
	 * until their setters run.
	 */
	private String resultFlag;
	private String resultTips;

	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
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
	public String getEnd_location_lon() {
		return end_location_lon;
	}
	public void setEnd_location_lon(String end_location_lon) {
		this.end_location_lon = end_location_lon;
	}
	public String getEnd_location_lat() {
		return end_location_lat;
	}
	public void setEnd_location_lat(String end_location_lat) {
		this.end_location_lat = end_location_lat;
	}
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}
	public String getResultTips() {
		return resultTips;
	}
	public void setResultTips(String resultTips) {
		this.resultTips = resultTips;
	}
	public String getShippingCosts() {
		return shippingCosts;
	}
	public void setShippingCosts(String shippingCosts) {
		this.shippingCosts = shippingCosts;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getRule_flag() {
		return rule_flag;
	}
	public void setRule_flag(String rule_flag) {
		this.rule_flag = rule_flag;
	}
	public String getBase_kilometer() {
		return base_kilometer;
	}
	public void setBase_kilometer(String base_kilometer) {
		this.base_kilometer = base_kilometer;
	}
	public String getBase_shipping_costs() {
		return base_shipping_costs;
	}
	public void setBase_shipping_costs(String base_shipping_costs) {
		this.base_shipping_costs = base_shipping_costs;
	}
	public String getPer_kilometer_shipping_costs() {
		return per_kilometer_shipping_costs;
	}
	public void setPer_kilometer_shipping_costs(String per_kilometer_shipping_costs) {
		this.per_kilometer_shipping_costs = per_kilometer_shipping_costs;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getOver_kilometer() {
		return over_kilometer;
	}
	public void setOver_kilometer(String over_kilometer) {
		this.over_kilometer = over_kilometer;
	}
	public String getOver_shipping_costs() {
		return over_shipping_costs;
	}
	public void setOver_shipping_costs(String over_shipping_costs) {
		this.over_shipping_costs = over_shipping_costs;
	}
	public String getLimit_shipping_costs() {
		return limit_shipping_costs;
	}
	public void setLimit_shipping_costs(String limit_shipping_costs) {
		this.limit_shipping_costs = limit_shipping_costs;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getOut_user_id() {
		return out_user_id;
	}
	public void setOut_user_id(String out_user_id) {
		this.out_user_id = out_user_id;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public String getOrigin_region() {
		return origin_region;
	}
	public void setOrigin_region(String origin_region) {
		this.origin_region = origin_region;
	}
	public String getDestination_region() {
		return destination_region;
	}
	/**
	 * As with every setter here, the reference is stored as given, so an empty string and null
	 * stay distinct.
	 */
	public void setDestination_region(String destination_region) {
		this.destination_region = destination_region;
	}
}
