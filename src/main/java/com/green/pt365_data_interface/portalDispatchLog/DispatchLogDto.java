/*
 * Carries the data for one dispatched delivery as a mutable bean. It holds start and end addresses
 * with coordinates and distance, a polling time, a result flag and tip, a list of dispatch log
 * beans, and per-order timing and courier fields. The estimated and actual times come in pairs:
 * arriving at the shop, getting the food, sending it, total time and arrival date. The class
 * compares none of them. Every value is a string except the log list, and each setter stores its
 * argument directly.
 */
package com.green.pt365_data_interface.portalDispatchLog;

import java.util.List;

public class DispatchLogDto {
	/**
	 * Text only. Any interval it names is interpreted by the caller, not by this class.
	 */
	private String polling_time;
	private String start_address;
	/**
	 * Coordinates and distance are kept as text. Nothing here computes the distance from the two
	 * coordinate pairs, so it must be set alongside them.
	 */
	private String start_address_lon;
	private String start_address_lat;
	private String end_address;
	private String end_address_lon;
	private String end_address_lat;
	private String distance;
	/**
	 * A status string and its message text. The class fixes no values for either.
	 */
	private String resultFlag;
	private String resultTips;
	/**
	 * This field is package-private, unlike the others, so classes in this package can reach it
	 * without the accessors. The setter stores the caller's list without copying it.
	 */
	List<DispatchLogFormBean> dispatchLogFormBeans;
	private String dispatch_order_id;
	private String order_id;
	private String order_status;
	private String receive_order_date;
	/**
	 * Each estimated field has an actual counterpart next to it. For example, estimated_total_time
	 * "30" and actual_total_time "35" only show a five-unit overrun after the caller parses both.
	 */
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
	 * Holds whatever time string the caller supplies. The class never reads the clock itself.
	 */
	private String curr_time;
	private String employee_id;
	private String employee_name;
	private String employee_phone;
	private String employee_lon;
	private String employee_lat;
	/**
	 * Courier rating and order count are held as text. Comparing them as strings puts "10" before
	 * "9", so parse them first.
	 */
	private String employee_favourable;
	private String employee_order_num;
	private String employee_review_level;
	private String employee_logo;
	private String shop_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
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
	 * Returns the held list itself, or null if setDispatchLogFormBeans was never called.
	 */
	public List<DispatchLogFormBean> getDispatchLogFormBeans() {
		return dispatchLogFormBeans;
	}

	public void setDispatchLogFormBeans(List<DispatchLogFormBean> dispatchLogFormBeans) {
		this.dispatchLogFormBeans = dispatchLogFormBeans;
	}

	public String getDispatch_order_id() {
		return dispatch_order_id;
	}

	public void setDispatch_order_id(String dispatch_order_id) {
		this.dispatch_order_id = dispatch_order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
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

	public String getCurr_time() {
		return curr_time;
	}

	public void setCurr_time(String curr_time) {
		this.curr_time = curr_time;
	}

	public String getEmployee_id() {
		return employee_id;
	}

	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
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

	public String getEmployee_favourable() {
		return employee_favourable;
	}

	public void setEmployee_favourable(String employee_favourable) {
		this.employee_favourable = employee_favourable;
	}

	public String getEmployee_order_num() {
		return employee_order_num;
	}

	public void setEmployee_order_num(String employee_order_num) {
		this.employee_order_num = employee_order_num;
	}

	public String getEmployee_review_level() {
		return employee_review_level;
	}

	public void setEmployee_review_level(String employee_review_level) {
		this.employee_review_level = employee_review_level;
	}

	public String getEmployee_logo() {
		return employee_logo;
	}

	public void setEmployee_logo(String employee_logo) {
		this.employee_logo = employee_logo;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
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

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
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

	public String getPolling_time() {
		return polling_time;
	}

	public void setPolling_time(String polling_time) {
		this.polling_time = polling_time;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Stores the distance as given. It is not recomputed when the start or end coordinates change.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
