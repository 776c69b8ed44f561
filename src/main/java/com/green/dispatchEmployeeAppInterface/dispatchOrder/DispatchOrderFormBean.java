/*
 * Holds one delivery order's data as strings. It covers identifiers, status and dates, start and
 * end points with coordinates, estimated and actual stage times, and sender and receiver contacts.
 * It also holds the goods, the detail text, and the cost and distance fields. Every field is
 * private with one getter and one setter that only read or assign it. Nothing validates, parses or
 * derives values, so null, empty and malformed text are kept as given. The class implements
 * Serializable and every field is a String, so the whole object can be written with standard Java
 * serialization.
 */
package com.green.dispatchEmployeeAppInterface.dispatchOrder;

import java.io.Serializable;

public class DispatchOrderFormBean implements Serializable {
	/**
	 * Java serialization compares this version id when reading. Keeping it fixed at 1L lets
	 * objects written before a field was added or removed still deserialize, with newly added
	 * fields left null. Changing it makes previously serialized instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifiers are text, so comparisons need equals rather than ==, and leading zeros or spaces
	 * are preserved.
	 */
	private String order_id;
	private String dispatch_order_id;
	/**
	 * No set of allowed values is checked for the type, status or source fields; any string is
	 * accepted.
	 */
	private String dispatch_order_type;//配送单类型
	private String shop_id;
	private String employee_id;
	private String order_status;
	/**
	 * receive_date and spend_date are distinct from receive_order_date and send_order_date below;
	 * each has its own accessor and none is copied into another.
	 */
	private String receive_date;
	private String order_source;
	private String spend_date;
	/**
	 * No method copies between the start and end point fields and the sender and receiver fields
	 * further down, so each group is filled on its own. Each longitude and latitude pair can also
	 * be half set.
	 */
	private String start_address;
	private String start_address_lon;
	private String start_address_lat;
	private String end_address;
	private String end_address_lon;
	private String end_address_lat;
	
	private String pay_way;
	
	/**
	 * Each estimated field and its actual partner are stored independently, and the total times
	 * are never computed from the stage times. Editing a stage therefore leaves actual_total_time
	 * unchanged unless it is set too.
	 */
	private String send_order_date;
	private String receive_order_date;
	private String estimated_arrived_shop_time;
	private String actual_arrived_shop_time;
	private String estimated_get_food_time;
	private String actual_get_food_time;
	private String estimated_send_food_time;
	private String actual_send_food_time;
	private String estimated_total_time;
	private String actual_total_time;
	private String estimated_arrived_date;
	private String actual_arrived_date;
	
	/**
	 * These amounts are text with no arithmetic here, so income is never derived from
	 * receive_account or spend_account.
	 */
	private String receive_account;
	private String spend_account;
	private String income;
	//线上订单
	private String user_id;//下单用户
	private String receiver_name;
	private String receiver_address;
	private String receiver_phone;
	private String receiver_address_lon;
	private String receiver_address_lat;
	
	private String sender_name;
	private String sender_address;
	private String sender_phone;
	private String sender_address_lon;
	private String sender_address_lat;
	
	private String send_goods_name;//配送物品
	private String send_goods_img;
	
	/**
	 * The detail text is a single string; any structure inside it is not parsed or checked here.
	 */
	private String content;//配送明细
	private String administrative_name;
	private String order_note;
	private String order_date;
	
	
	/**
	 * The total is not computed from its parts: with base_shipping_costs "5" and
	 * over_shipping_costs "2", shipping_costs still returns whatever was last set, or null. A
	 * caller that changes a part must update the total itself, and distance is likewise stored
	 * without affecting any cost.
	 */
	private String shipping_costs;//运费
	private String  base_shipping_costs;//基础
	private String  over_shipping_costs;//超距
	private String distance;
	private String user_name;
	/**
	 * Accessors use JavaBeans naming with underscores kept: getBase_shipping_costs drops get and
	 * lowercases the first letter to give the property base_shipping_costs. Renaming an accessor
	 * changes the property name seen by bean introspection.
	 */
	public String getBase_shipping_costs() {
		return base_shipping_costs;
	}
	public void setBase_shipping_costs(String base_shipping_costs) {
		this.base_shipping_costs = base_shipping_costs;
	}
	public String getOver_shipping_costs() {
		return over_shipping_costs;
	}
	public void setOver_shipping_costs(String over_shipping_costs) {
		this.over_shipping_costs = over_shipping_costs;
	}
	public String getShipping_costs() {
		return shipping_costs;
	}
	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getDispatch_order_id() {
		return dispatch_order_id;
	}
	public void setDispatch_order_id(String dispatch_order_id) {
		this.dispatch_order_id = dispatch_order_id;
	}
	public String getDispatch_order_type() {
		return dispatch_order_type;
	}
	public void setDispatch_order_type(String dispatch_order_type) {
		this.dispatch_order_type = dispatch_order_type;
	}
	public String getEmployee_id() {
		return employee_id;
	}
	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}
	public String getReceive_account() {
		return receive_account;
	}
	public void setReceive_account(String receive_account) {
		this.receive_account = receive_account;
	}
	public String getReceive_date() {
		return receive_date;
	}
	public void setReceive_date(String receive_date) {
		this.receive_date = receive_date;
	}
	public String getSpend_account() {
		return spend_account;
	}
	public void setSpend_account(String spend_account) {
		this.spend_account = spend_account;
	}
	public String getSpend_date() {
		return spend_date;
	}
	public void setSpend_date(String spend_date) {
		this.spend_date = spend_date;
	}
	public String getStart_address() {
		return start_address;
	}
	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}
	public String getEnd_address() {
		return end_address;
	}
	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getSend_order_date() {
		return send_order_date;
	}
	public void setSend_order_date(String send_order_date) {
		this.send_order_date = send_order_date;
	}
	public String getReceive_order_date() {
		return receive_order_date;
	}
	public void setReceive_order_date(String receive_order_date) {
		this.receive_order_date = receive_order_date;
	}
	public String getEstimated_arrived_shop_time() {
		return estimated_arrived_shop_time;
	}
	public void setEstimated_arrived_shop_time(String estimated_arrived_shop_time) {
		this.estimated_arrived_shop_time = estimated_arrived_shop_time;
	}
	public String getActual_arrived_shop_time() {
		return actual_arrived_shop_time;
	}
	public void setActual_arrived_shop_time(String actual_arrived_shop_time) {
		this.actual_arrived_shop_time = actual_arrived_shop_time;
	}
	public String getEstimated_get_food_time() {
		return estimated_get_food_time;
	}
	public void setEstimated_get_food_time(String estimated_get_food_time) {
		this.estimated_get_food_time = estimated_get_food_time;
	}
	public String getActual_get_food_time() {
		return actual_get_food_time;
	}
	public void setActual_get_food_time(String actual_get_food_time) {
		this.actual_get_food_time = actual_get_food_time;
	}
	public String getEstimated_send_food_time() {
		return estimated_send_food_time;
	}
	public void setEstimated_send_food_time(String estimated_send_food_time) {
		this.estimated_send_food_time = estimated_send_food_time;
	}
	public String getActual_send_food_time() {
		return actual_send_food_time;
	}
	public void setActual_send_food_time(String actual_send_food_time) {
		this.actual_send_food_time = actual_send_food_time;
	}
	public String getEstimated_total_time() {
		return estimated_total_time;
	}
	public void setEstimated_total_time(String estimated_total_time) {
		this.estimated_total_time = estimated_total_time;
	}
	public String getActual_total_time() {
		return actual_total_time;
	}
	public void setActual_total_time(String actual_total_time) {
		this.actual_total_time = actual_total_time;
	}
	public String getEstimated_arrived_date() {
		return estimated_arrived_date;
	}
	public void setEstimated_arrived_date(String estimated_arrived_date) {
		this.estimated_arrived_date = estimated_arrived_date;
	}
	public String getActual_arrived_date() {
		return actual_arrived_date;
	}
	public void setActual_arrived_date(String actual_arrived_date) {
		this.actual_arrived_date = actual_arrived_date;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getStart_address_lon() {
		return start_address_lon;
	}
	public void setStart_address_lon(String start_address_lon) {
		this.start_address_lon = start_address_lon;
	}
	public String getStart_address_lat() {
		return start_address_lat;
	}
	public void setStart_address_lat(String start_address_lat) {
		this.start_address_lat = start_address_lat;
	}
	public String getEnd_address_lon() {
		return end_address_lon;
	}
	public void setEnd_address_lon(String end_address_lon) {
		this.end_address_lon = end_address_lon;
	}
	public String getEnd_address_lat() {
		return end_address_lat;
	}
	public void setEnd_address_lat(String end_address_lat) {
		this.end_address_lat = end_address_lat;
	}
	public String getOrder_source() {
		return order_source;
	}
	public void setOrder_source(String order_source) {
		this.order_source = order_source;
	}
	public String getReceiver_address() {
		return receiver_address;
	}
	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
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
	public String getAdministrative_name() {
		return administrative_name;
	}
	public void setAdministrative_name(String administrative_name) {
		this.administrative_name = administrative_name;
	}
	public String getOrder_note() {
		return order_note;
	}
	public void setOrder_note(String order_note) {
		this.order_note = order_note;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	public String getSend_goods_img() {
		return send_goods_img;
	}
	public void setSend_goods_img(String send_goods_img) {
		this.send_goods_img = send_goods_img;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	/**
	 * distance is returned exactly as set; nothing in this class fixes its units or format.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * content is the last accessor pair; it holds the same detail string that was set, or null if
	 * setContent was never called.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
