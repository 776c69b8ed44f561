/*
 * Holds the data passed around for order work as one mutable bean. It carries lists of order
 * beans, goods-and-ware detail beans and agency detail beans, plus a single agency detail bean.
 * The rest is a flat set of text fields for sender and receiver, coordinates, paging, pricing,
 * payment and courier details. Every accessor pair reads or writes one field directly, with no
 * validation, conversion or default, so a field stays null until its setter runs. Accessor names
 * keep the field names with their underscores, for example sender_name pairs with getSender_name
 * and setSender_name.
 */
package com.green.pt365_data_interface.order;

import java.util.List;

public class OrderDto {
	/**
	 * Each setter stores the reference it is given, and assignment does not copy the list. A
	 * caller that later edits its own list therefore changes what this object holds.
	 */
	private List<OrderFormBean> orderFormBeans;
	/**
	 * The field name is singular even though it holds a list, and its getter and setter keep that
	 * singular form.
	 */
	private List<OrderGoodsAndWareDetailFormBean> orderGoodsAndWareDetailFormBean;
	private List<AgencyOrderDetailFormBean> agencyOrderDetailFormBeans;
	/**
	 * Held apart from the agency list above. Setting either one leaves the other as it was.
	 */
	private AgencyOrderDetailFormBean agencyOrderDetailFormBean;
	/**
	 * A status string and its message text, set by whoever fills this object. The class defines no
	 * allowed values for either.
	 */
	private String resultFlag;
	private String resultTips;
	private String order_id;
	private String order_detail_id;
	private String sender_name;
	private String sender_phone;
	private String sender_address;
	/**
	 * Longitude and latitude are plain strings. A caller must parse them before doing any distance
	 * maths, and a null or non-numeric value is not caught here.
	 */
	private String sender_address_lon;
	private String sender_address_lat;
	private String receiver_name;
	private String receiver_phone;
	private String receiver_address;
	private String receiver_address_lon;
	private String receiver_address_lat;
	private String send_goods_name;
	private String send_goods_weight;// 重量
	private String send_goods_volume;// 体积
	private String order_appointment;
	private String order_note;
	private String user_id;
	private String employee_id;
	/**
	 * Paging values are held as text. For example, start "20" with pageSize "10" must each be
	 * parsed to an integer by the caller, and a bad string fails at that parse, not here.
	 */
	private String start;
	private String pageSize;
	private String employee_lon;
	private String employee_lat;
	private String area_id;
	private String num;
	/**
	 * The pricing values are all text, so this class neither computes them nor checks that they
	 * agree. For example, shipping_costs is not derived from base_shipping_costs plus
	 * over_shipping_costs here, so each one has to be set on its own.
	 */
	private String rule_flag;
	private String base_kilometer;
	private String base_shipping_costs;
	private String per_kilometer_shipping_costs;
	/**
	 * The distance is stored as given. It is not recomputed from the sender and receiver
	 * coordinates.
	 */
	private String distance;
	private String over_kilometer;
	private String over_shipping_costs;
	private String shipping_costs;
	private String pay_way;
	private String user_name;
	private String city_name;
	/**
	 * The count is a string rather than a number, so it must be parsed before any comparison or
	 * sum.
	 */
	private String employee_count;
	private String ruleTimeLimit;
	private String employee_name;
	private String employee_phone;
	private String employee_logo;
	private String employee_review_level;
	private String order_flag;
	/**
	 * Switch and flag strings whose meaning the class does not fix. Any value, including null, is
	 * accepted.
	 */
	private String compel_add_order_onoff;
	private String operate_flag;

	/**
	 * Returns null until setNum has been called. Like every getter here, it supplies no default.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	/**
	 * Returns the stored list itself, not a copy, so additions made through the returned list show
	 * up in this object.
	 */
	public List<OrderFormBean> getOrderFormBeans() {
		return orderFormBeans;
	}

	public void setOrderFormBeans(List<OrderFormBean> orderFormBeans) {
		this.orderFormBeans = orderFormBeans;
	}

	public List<OrderGoodsAndWareDetailFormBean> getOrderGoodsAndWareDetailFormBean() {
		return orderGoodsAndWareDetailFormBean;
	}

	/**
	 * Takes a whole list despite the singular name, and replaces any list held before.
	 */
	public void setOrderGoodsAndWareDetailFormBean(List<OrderGoodsAndWareDetailFormBean> orderGoodsAndWareDetailFormBean) {
		this.orderGoodsAndWareDetailFormBean = orderGoodsAndWareDetailFormBean;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_detail_id() {
		return order_detail_id;
	}

	public void setOrder_detail_id(String order_detail_id) {
		this.order_detail_id = order_detail_id;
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

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getSender_phone() {
		return sender_phone;
	}

	public void setSender_phone(String sender_phone) {
		this.sender_phone = sender_phone;
	}

	public String getSender_address() {
		return sender_address;
	}

	public void setSender_address(String sender_address) {
		this.sender_address = sender_address;
	}

	public String getSend_goods_name() {
		return send_goods_name;
	}

	public void setSend_goods_name(String send_goods_name) {
		this.send_goods_name = send_goods_name;
	}

	public String getOrder_appointment() {
		return order_appointment;
	}

	public void setOrder_appointment(String order_appointment) {
		this.order_appointment = order_appointment;
	}

	public String getReceiver_phone() {
		return receiver_phone;
	}

	public void setReceiver_phone(String receiver_phone) {
		this.receiver_phone = receiver_phone;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}

	public String getOrder_note() {
		return order_note;
	}

	public void setOrder_note(String order_note) {
		this.order_note = order_note;
	}

	public String getEmployee_id() {
		return employee_id;
	}

	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}

	public String getSender_address_lon() {
		return sender_address_lon;
	}

	public void setSender_address_lon(String sender_address_lon) {
		this.sender_address_lon = sender_address_lon;
	}

	public String getSender_address_lat() {
		return sender_address_lat;
	}

	public void setSender_address_lat(String sender_address_lat) {
		this.sender_address_lat = sender_address_lat;
	}

	public String getReceiver_address_lon() {
		return receiver_address_lon;
	}

	public void setReceiver_address_lon(String receiver_address_lon) {
		this.receiver_address_lon = receiver_address_lon;
	}

	public String getReceiver_address_lat() {
		return receiver_address_lat;
	}

	public void setReceiver_address_lat(String receiver_address_lat) {
		this.receiver_address_lat = receiver_address_lat;
	}

	public String getShipping_costs() {
		return shipping_costs;
	}

	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}

	public String getEmployee_lon() {
		return employee_lon;
	}

	public void setEmployee_lon(String employee_lon) {
		this.employee_lon = employee_lon;
	}

	public String getEmployee_lat() {
		return employee_lat;
	}

	public void setEmployee_lat(String employee_lat) {
		this.employee_lat = employee_lat;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getSend_goods_weight() {
		return send_goods_weight;
	}

	public void setSend_goods_weight(String send_goods_weight) {
		this.send_goods_weight = send_goods_weight;
	}

	public String getSend_goods_volume() {
		return send_goods_volume;
	}

	public void setSend_goods_volume(String send_goods_volume) {
		this.send_goods_volume = send_goods_volume;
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

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getEmployee_count() {
		return employee_count;
	}

	public void setEmployee_count(String employee_count) {
		this.employee_count = employee_count;
	}

	public String getRuleTimeLimit() {
		return ruleTimeLimit;
	}

	public void setRuleTimeLimit(String ruleTimeLimit) {
		this.ruleTimeLimit = ruleTimeLimit;
	}

	public String getEmployee_name() {
		return employee_name;
	}

	public void setEmployee_name(String employee_name) {
		this.employee_name = employee_name;
	}

	public String getEmployee_phone() {
		return employee_phone;
	}

	public void setEmployee_phone(String employee_phone) {
		this.employee_phone = employee_phone;
	}

	public String getEmployee_logo() {
		return employee_logo;
	}

	public void setEmployee_logo(String employee_logo) {
		this.employee_logo = employee_logo;
	}

	public String getEmployee_review_level() {
		return employee_review_level;
	}

	public void setEmployee_review_level(String employee_review_level) {
		this.employee_review_level = employee_review_level;
	}

	public AgencyOrderDetailFormBean getAgencyOrderDetailFormBean() {
		return agencyOrderDetailFormBean;
	}

	/**
	 * Replaces only the single bean. The list set through setAgencyOrderDetailFormBeans is left
	 * untouched.
	 */
	public void setAgencyOrderDetailFormBean(AgencyOrderDetailFormBean agencyOrderDetailFormBean) {
		this.agencyOrderDetailFormBean = agencyOrderDetailFormBean;
	}

	public String getOrder_flag() {
		return order_flag;
	}

	public void setOrder_flag(String order_flag) {
		this.order_flag = order_flag;
	}

	public List<AgencyOrderDetailFormBean> getAgencyOrderDetailFormBeans() {
		return agencyOrderDetailFormBeans;
	}

	/**
	 * Stores the caller's list without copying. Passing null clears it, and later reads then
	 * return null.
	 */
	public void setAgencyOrderDetailFormBeans(List<AgencyOrderDetailFormBean> agencyOrderDetailFormBeans) {
		this.agencyOrderDetailFormBeans = agencyOrderDetailFormBeans;
	}

	public String getCompel_add_order_onoff() {
		return compel_add_order_onoff;
	}

	public void setCompel_add_order_onoff(String compel_add_order_onoff) {
		this.compel_add_order_onoff = compel_add_order_onoff;
	}

	public String getOperate_flag() {
		return operate_flag;
	}

	/**
	 * Like every setter in this class, it stores the string unchanged, without trimming or
	 * checking it.
	 */
	public void setOperate_flag(String operate_flag) {
		this.operate_flag = operate_flag;
	}

}
