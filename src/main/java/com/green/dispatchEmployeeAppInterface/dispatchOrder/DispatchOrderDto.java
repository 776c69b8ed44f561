/*
 * Carries delivery-order data as plain text between layers. One object can hold a single order's
 * identifiers, status, estimated and actual timings, sender and receiver details, employee
 * position and account amounts. It can also hold one nested DispatchOrderFormBean, a list of them
 * and a list of GoodsAndWareFormBean. Every field is private and reached only through its paired
 * getter and setter, and no method reads any other field, so no value is derived from another and
 * any mix of fields may be filled. Every field starts as null, and nothing here parses, trims or
 * checks input, so empty or malformed strings pass through unchanged.
 */
package com.green.dispatchEmployeeAppInterface.dispatchOrder;

import com.green.dispatchEmployeeAppInterface.goodsAndWare.GoodsAndWareFormBean;

import java.util.List;

/**
 * Accessor names follow the JavaBeans pattern with underscores kept, so bean introspection derives
 * property names from them: getOrder_id drops get to leave Order_id, then lowercases the first
 * letter to give order_id, matching the field. Renaming an accessor therefore changes the property
 * name a bean-based binder or serializer sees, even if the field keeps its name.
 */
public class DispatchOrderDto {
	/**
	 * Identifiers are held as text, so comparisons need equals rather than ==, and leading zeros
	 * or spaces are kept exactly as given.
	 */
	private String order_id;
	private String dispatch_order_id;
	/**
	 * No set of allowed status values is enforced here; any string, including empty, is stored and
	 * returned as is.
	 */
	private String order_status;//状态
	private String order_source;
	private String dispatch_order_type;
	//商家信息
	private String shop_id;
	private String bussiness_code;
	private String user_id;
	
	/**
	 * The estimated and actual fields below are stored independently; setting an actual value
	 * never clears or adjusts its estimated partner.
	 */
	private String employee_id;
	private String estimated_arrived_shop_time;//预计到达门店
	private String actual_arrived_shop_time;//实际到达门店
	
	private String estimated_get_food_time;//预计取餐
	private String actual_get_food_time;//实际取餐
	
	private String estimated_send_food_time;//配送用时
	private String actual_send_food_time;//配送用时
	
	/**
	 * Totals are not computed from the stage times: changing actual_get_food_time leaves
	 * actual_total_time at whatever was last set, so a caller that edits a stage must update the
	 * total itself.
	 */
	private String estimated_total_time;//预计总用时
	private String actual_total_time;//实际总用时
	
	private String estimated_arrived_date;//预计到达时间
	private String actual_arrived_date;//实际到达时间
	
	/**
	 * The single nested bean and the list below are separate references, so filling one leaves the
	 * other null. The nested bean's own timing, address and status fields are not kept in step
	 * with the same-named fields on this object.
	 */
	private DispatchOrderFormBean dispatchOrderFormBean;
	/**
	 * The setter keeps the caller's list reference rather than a copy, so later changes made
	 * through either reference show up through the getter; null is accepted and returned as is.
	 */
	private List<DispatchOrderFormBean> dispatchOrderFormBeans;
	/**
	 * resultFlag and resultTips are two independent strings with no default, so an object whose
	 * result was never set returns null for both.
	 */
	private String resultFlag;
	private String resultTips;

	private String receive_order_date;
	private String receiver_phone;
	private String receiver_name;
	private String receiver_address;
	/**
	 * Longitude and latitude are separate strings with no pairing check, so one can be set without
	 * the other; any numeric use needs the reader to parse them.
	 */
	private String receiver_address_lon;
	private String receiver_address_lat;
	private String sender_name;
	private String sender_phone;
	private String sender_address;
	private String sender_address_lon;
	private String sender_address_lat;
	private String send_goods_name;
	private String send_goods_img;
	private String order_note;
	private String order_date;
	private String order_type_id;
	/**
	 * order_count and total_income are held as text and are never summed or formatted here, so a
	 * value such as "12" or "12.50" comes back exactly as it was set.
	 */
	private String order_count;
	private String total_income;
	private String user_name;
	/**
	 * The date range has no format or ordering check, so an end_date earlier than start_date is
	 * stored without complaint.
	 */
	private String start_date;
	private String end_date;
	private String currDate;
	/**
	 * The five account amounts are independent strings; none is computed from the others here.
	 */
	private String imprest_account;
	private String handed_account;
	private String supplementary_account;
	private String receive_account;
	private String spend_account;
	
	/**
	 * currMonth is separate from currDate; setting one leaves the other unchanged.
	 */
	private String currMonth;
	
	private String dispatch_img;
	private String employee_name;
	private String employee_phone;
	private String employee_lon;
	private String employee_lat;
	private String employee_logo;
	private String pay_way;
	
	private String send_order_date;
	
	/**
	 * Like the order list, the goods list is stored by reference, so the caller and this object
	 * share one list.
	 */
	private List<GoodsAndWareFormBean> goodsAndWareFormBeans;
	
	/**
	 * Paging values are text, so a reader must parse them, for example "20" to 20; with no default
	 * they stay null rather than 0 when unset.
	 */
	private String start;
	private String pageSize;
	private String user_type;
	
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
	public String getCurrMonth() {
		return currMonth;
	}
	public void setCurrMonth(String currMonth) {
		this.currMonth = currMonth;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getOrder_count() {
		return order_count;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	public String getTotal_income() {
		return total_income;
	}
	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public String getEmployee_id() {
		return employee_id;
	}
	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}
	public List<DispatchOrderFormBean> getDispatchOrderFormBeans() {
		return dispatchOrderFormBeans;
	}
	public void setDispatchOrderFormBeans(List<DispatchOrderFormBean> dispatchOrderFormBeans) {
		this.dispatchOrderFormBeans = dispatchOrderFormBeans;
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
	public String getActual_arrived_shop_time() {
		return actual_arrived_shop_time;
	}
	public void setActual_arrived_shop_time(String actual_arrived_shop_time) {
		this.actual_arrived_shop_time = actual_arrived_shop_time;
	}
	public String getActual_get_food_time() {
		return actual_get_food_time;
	}
	public void setActual_get_food_time(String actual_get_food_time) {
		this.actual_get_food_time = actual_get_food_time;
	}
	public String getActual_send_food_time() {
		return actual_send_food_time;
	}
	public void setActual_send_food_time(String actual_send_food_time) {
		this.actual_send_food_time = actual_send_food_time;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_source() {
		return order_source;
	}
	public void setOrder_source(String order_source) {
		this.order_source = order_source;
	}
	public String getDispatch_order_type() {
		return dispatch_order_type;
	}
	public void setDispatch_order_type(String dispatch_order_type) {
		this.dispatch_order_type = dispatch_order_type;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public List<GoodsAndWareFormBean> getGoodsAndWareFormBeans() {
		return goodsAndWareFormBeans;
	}
	public void setGoodsAndWareFormBeans(List<GoodsAndWareFormBean> goodsAndWareFormBeans) {
		this.goodsAndWareFormBeans = goodsAndWareFormBeans;
	}
	public String getReceive_order_date() {
		return receive_order_date;
	}
	public void setReceive_order_date(String receive_order_date) {
		this.receive_order_date = receive_order_date;
	}
	public String getBussiness_code() {
		return bussiness_code;
	}
	public void setBussiness_code(String bussiness_code) {
		this.bussiness_code = bussiness_code;
	}
	public String getCurrDate() {
		return currDate;
	}
	public void setCurrDate(String currDate) {
		this.currDate = currDate;
	}
	public String getImprest_account() {
		return imprest_account;
	}
	public void setImprest_account(String imprest_account) {
		this.imprest_account = imprest_account;
	}
	public String getHanded_account() {
		return handed_account;
	}
	public void setHanded_account(String handed_account) {
		this.handed_account = handed_account;
	}
	public String getSupplementary_account() {
		return supplementary_account;
	}
	public void setSupplementary_account(String supplementary_account) {
		this.supplementary_account = supplementary_account;
	}
	public String getReceive_account() {
		return receive_account;
	}
	public void setReceive_account(String receive_account) {
		this.receive_account = receive_account;
	}
	public String getSpend_account() {
		return spend_account;
	}
	public void setSpend_account(String spend_account) {
		this.spend_account = spend_account;
	}
	public String getActual_total_time() {
		return actual_total_time;
	}
	public void setActual_total_time(String actual_total_time) {
		this.actual_total_time = actual_total_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getDispatch_img() {
		return dispatch_img;
	}
	public void setDispatch_img(String dispatch_img) {
		this.dispatch_img = dispatch_img;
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
	public String getSend_order_date() {
		return send_order_date;
	}
	public void setSend_order_date(String send_order_date) {
		this.send_order_date = send_order_date;
	}
	public String getEstimated_arrived_shop_time() {
		return estimated_arrived_shop_time;
	}
	public void setEstimated_arrived_shop_time(String estimated_arrived_shop_time) {
		this.estimated_arrived_shop_time = estimated_arrived_shop_time;
	}
	public String getEstimated_get_food_time() {
		return estimated_get_food_time;
	}
	public void setEstimated_get_food_time(String estimated_get_food_time) {
		this.estimated_get_food_time = estimated_get_food_time;
	}
	public String getEstimated_send_food_time() {
		return estimated_send_food_time;
	}
	public void setEstimated_send_food_time(String estimated_send_food_time) {
		this.estimated_send_food_time = estimated_send_food_time;
	}
	public String getEstimated_total_time() {
		return estimated_total_time;
	}
	public void setEstimated_total_time(String estimated_total_time) {
		this.estimated_total_time = estimated_total_time;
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
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	public String getReceiver_address() {
		return receiver_address;
	}
	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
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
	public String getSend_goods_name() {
		return send_goods_name;
	}
	public void setSend_goods_name(String send_goods_name) {
		this.send_goods_name = send_goods_name;
	}
	public String getSend_goods_img() {
		return send_goods_img;
	}
	public void setSend_goods_img(String send_goods_img) {
		this.send_goods_img = send_goods_img;
	}
	public String getOrder_note() {
		return order_note;
	}
	public void setOrder_note(String order_note) {
		this.order_note = order_note;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getEmployee_logo() {
		return employee_logo;
	}
	public void setEmployee_logo(String employee_logo) {
		this.employee_logo = employee_logo;
	}
	public DispatchOrderFormBean getDispatchOrderFormBean() {
		return dispatchOrderFormBean;
	}
	public void setDispatchOrderFormBean(DispatchOrderFormBean dispatchOrderFormBean) {
		this.dispatchOrderFormBean = dispatchOrderFormBean;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * order_type_id sits beside dispatch_order_type and order_source, and none of the three is
	 * derived from another.
	 */
	public String getOrder_type_id() {
		return order_type_id;
	}
	public void setOrder_type_id(String order_type_id) {
		this.order_type_id = order_type_id;
	}
}
