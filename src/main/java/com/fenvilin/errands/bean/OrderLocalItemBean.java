/*
 * Carries one order as a flat, serializable bean with no database mapping, so it exists only in
 * memory or in serialized form such as an Intent extra. Almost every value, prices and coordinates
 * included, is a string that passes through its getter and setter unchanged; only type is an int.
 * The class draws no link between its fields, so callers keep related values, such as a state and
 * its display name, in step themselves.
 */
package com.fenvilin.errands.bean;

import java.io.Serializable;

/**
 * A row of the old order list and order details: the order, its shop, sender and receiver, price and state.
 */
public class OrderLocalItemBean implements Serializable {

	/**
	 * order_id and order_detail_id are independent strings; nothing here derives one from the
	 * other.
	 */
	private String order_id;
	private String order_detail_id;
	/**
	 * The date stays in whatever text form it was set with; this class does no parsing or
	 * formatting.
	 */
	private String order_date;
	/**
	 * orderState/orderStateName and order_status/order_status_name are two separate pairs; setting
	 * one pair leaves the other untouched, so readers must know which pair their source filled.
	 */
	private String orderState;
	private String orderStateName;
	private String order_status;
	private String order_status_name;
	/**
	 * An int, so an order whose type was never set reports 0 rather than null; type_flag is a
	 * separate string and is not derived from it.
	 */
	private int type;
	private String type_flag;
	/**
	 * Both amounts are text; summing or comparing them needs parsing first, which fails on a null
	 * or non-numeric value.
	 */
	private String total_price;
	private String shipping_costs;
	/**
	 * pay_way and pay_way_name, like the state pairs, are a code and its label stored side by side
	 * with no lookup between them.
	 */
	private String pay_way;
	private String pay_way_name;
	/**
	 * The shop's id, name, shop_log and coordinates are copied flat into the order instead of held
	 * as a shop object; the coordinates are strings.
	 */
	private String shop_id;
	private String shop_name;
	private String shop_log;
	private String shop_lat;
	private String shop_lon;
	/**
	 * send_goods_name is free text kept alongside the sender's name, phone and address.
	 */
	private String send_goods_name;
	private String sender_name;
	private String sender_phone;
	private String sender_address;
	/**
	 * The receiver and user groups mirror the sender group field for field, each name, phone and
	 * address kept as a plain string.
	 */
	private String receiver_name;
	private String receiver_phone;
	private String receiver_address;
	private String user_name;
	private String user_phone;
	private String user_address;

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

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_status_name() {
		return order_status_name;
	}

	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getType_flag() {
		return type_flag;
	}

	public void setType_flag(String type_flag) {
		this.type_flag = type_flag;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getShipping_costs() {
		return shipping_costs;
	}

	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getPay_way_name() {
		return pay_way_name;
	}

	public void setPay_way_name(String pay_way_name) {
		this.pay_way_name = pay_way_name;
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

	public String getSend_goods_name() {
		return send_goods_name;
	}

	public void setSend_goods_name(String send_goods_name) {
		this.send_goods_name = send_goods_name;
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

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getReceiver_phone() {
		return receiver_phone;
	}

	public void setReceiver_phone(String receiver_phone) {
		this.receiver_phone = receiver_phone;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

}
