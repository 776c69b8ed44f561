/*
 * Holds one order as header strings plus two detail lists, one of AgencyOrderDetailFormBean and
 * one of OrderShopDetailFormBean. Accessors store and return values unchanged, and lists are kept
 * by reference, so a null list means nothing was sent. The status and the pay way each come as
 * both a code and a display name, and this record never cross-checks the two.
 */
package com.green.pt365_data_interface.order;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the old order list.
 */
public class OrderFormBean implements Serializable {

	private String order_id;
	/**
	 * Keep order_status and order_status_name in step when setting either, since nothing here
	 * derives one from the other; the same holds for pay_way and pay_way_name.
	 */
	private String order_status;
	private String order_status_name;
	private String type_flag;
	private String pay_way;
	private String pay_way_name;
	/**
	 * The date is stored as text in whatever format the sender used; comparing orders by date
	 * needs parsing first.
	 */
	private String order_date;
	private String user_name;
	private String user_phone;
	private String user_address;
	private List<AgencyOrderDetailFormBean> agencyOrderDetailFormBean;

	/**
	 * Although the names are singular, each of these two fields holds a list, and either may be
	 * null while the other is filled.
	 */
	private List<OrderShopDetailFormBean> orderShopDetailFormBean;

	public List<OrderShopDetailFormBean> getOrderShopDetailFormBean() {
		return orderShopDetailFormBean;
	}

	public void setOrderShopDetailFormBean(List<OrderShopDetailFormBean> orderShopDetailFormBean) {
		this.orderShopDetailFormBean = orderShopDetailFormBean;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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

	public String getType_flag() {
		return type_flag;
	}

	public void setType_flag(String type_flag) {
		this.type_flag = type_flag;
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

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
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

	public List<AgencyOrderDetailFormBean> getAgencyOrderDetailFormBean() {
		return agencyOrderDetailFormBean;
	}

	public void setAgencyOrderDetailFormBean(List<AgencyOrderDetailFormBean> agencyOrderDetailFormBean) {
		this.agencyOrderDetailFormBean = agencyOrderDetailFormBean;
	}

}
