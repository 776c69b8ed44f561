/*
 * Holds one dispatch order's data as strings, except for the int count: identifiers, addresses,
 * several coordinate pairs, wallet amounts, estimated and actual timings, area identifiers and
 * status text. Two fields hold lists of this same class, so an instance can also carry a list of
 * orders or of employee records alongside flag, msg and count. Each accessor reads or writes one
 * field directly, with no parsing, validation or defaulting. Unset fields therefore stay null and
 * count stays 0, and callers convert strings to numbers or dates themselves. The class does not
 * implement Serializable, unlike the push beans in the same package.
 */
package com.fenvilin.errands.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so instances start empty and are filled field
 * by field through the setters.
 */
public class DispatchOrderFormBean {
	
	/** 派单标识 */
	private String dispatch_order_id;
	
	/** 订单号 */
	private String order_id;
	
	/** 钱包支出总额 */
	private String spend_account_sum;
	
	/** 钱包收入总额 */
	private String receive_account_sum;
	
	/** 钱包支出账额 */
	private String spend_account;
	
	/** 钱包收入账额 */
	private String receive_account;
	
	/** 代理商员工(跑腿员)标识 */
	private String employee_id;
	
	/** 送货地址 */
	private String end_address;
	
	/** 用户经度坐标 */
	private String user_lon;
	
	/** 用户纬度坐标 */
	private String user_lat;
	
	/** 收货地址 */
	private String start_address;
	
	/** 收货店铺经度 */
	private String shop_lon;
	
	/** 收货店铺纬度 */
	private String shop_lat;
	
	/** 支出日期 */
	private String spend_date;
	
	/** 报酬金额 */
	private String shipping_costs;
	
	/** 跑腿员收款时间 */
	private String receive_date;
	
	/** 订单状态 */
	private String order_status;
	
	/** 订单状态描述 */
	private String order_status_name;
	
	/** 商家抢单日期 */
	private String send_order_date;
	
	/** 商家接单日期 */
	private String receive_order_date;
	
	/** 百度用户ID */
	private String m_baidu_uid;
	
	/** 始发地ID */
	private String start_area_id;
	
	/** 预计到店时间 */
	private String estimated_arrived_shop_time;
	
	/** 实际到店时间 */
	private String actual_arrived_shop_time;
	
	/** 预计取餐时间 */
	private String estimated_get_food_time;
	
	/** 实际取餐时间 */
	private String actual_get_food_time;
	
	/** 预计送达时间 */
	private String estimated_send_food_time;
	
	/** 实际送达时间 */
	private String actual_send_food_time;
	
	/** 预计配送总时间 */
	private String estimated_total_time;
	
	/** 实际配送总时间 */
	private String actual_total_time;
	
	/** 预计送达日期 */
	private String estimated_arrived_date;
	
	/** 实际送达日期 */
	private String actual_arrived_date;
	
	/** 派送距离 */
	private String distance;
	
	/** 需要订餐制作时间 */
	private String cooking_time;
	
	/** 店铺区域标识 */
	private String shop_area_id;
	
	/** 用户区域标识 */
	private String user_area_id;
	
	/** 配送服务区域 */
	private String area_flag;
	
	/** 店铺标识 */
	private String shop_id;
	
	/** 跨区标识 */
	private String cross_area_flag;
	
	/** 用户名 */
	private String user_name;
	
	/** 片区ID */
	private String area_id;
	
	/** 订单状态 */
	private String flag;
	
	/** 信息 */
	private String msg;
	
	/** 统计记录条数 */
	private int count;
	
	/** 代理商员工信息 */
	private List<DispatchOrderFormBean> employeeInfos;
	
	/** 页面显示实执行跨区信息 */
	private String select_cross_area_flag;
	
	/** 商家真实名称 */
	private String user_realname;
	
	/** 状态剩余工作时间 */
	private String remainWorkingTime;
	
	/** 当前系统时间 */
	private String nowDate;
	
	/** 派送结束时间 */
	private String end_time;
	
	/** 片区范围 */
	private String area_name;
	
	/** 派单类型 */
	private String dispatch_order_type;
	
	/** 派送结束经度 */
	private String end_address_lon;
	
	/** 派送结束纬度 */
	private String end_address_lat;
	
	/** 派送开始经度 */
	private String start_address_lon;
	
	/** 派送开始纬度 */
	private String start_address_lat;
	
	/** 派单列表 */
	private List<DispatchOrderFormBean> dispatchOrderFormBeans;
	
	/** 接单时间 */
	private String start_time;
	
	/** 城市区域标识 */
	private String city_area_id;
	
	/** 大区域标识 */
	private String big_area_id;
	
	/** 小区域标识 */
	private String small_area_id;
	
	/** 跑腿员经度 */
	private String employee_lon;
	
	/** 跑腿员纬度 */
	private String employee_lat;
	
	/** 用户头像 */
	private String user_logo;
	
	/** 店铺地址 */
	private String base_address;
	
	/** 店铺经度 */
	private String base_lon;
	
	/** 店铺纬度 */
	private String base_lat;
	
	/** 跑腿员名称 */
	private String employee_realname;
	
	/** 跑腿员手机号 */
	private String employee_phone;
	
	/** 订单分类 */
	private String order_type_flag;
	
	/** 配送员返利 */
	private String shop_rebates;
	
	/** 支付途径 */
	private String pay_way;

	/**
	 * Returns the stored identifier unchanged; it is null until setDispatch_order_id has run,
	 * which is declared lower down after the small-area accessors.
	 */
	public String getDispatch_order_id() {
		return dispatch_order_id;
	}

	public String getSelect_cross_area_flag() {
		return select_cross_area_flag;
	}

	/**
	 * select_cross_area_flag and cross_area_flag are separate fields: this setter does not touch
	 * cross_area_flag, and setCross_area_flag does not touch this one.
	 */
	public void setSelect_cross_area_flag(String select_cross_area_flag) {
		this.select_cross_area_flag = select_cross_area_flag;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding to or clearing the result
	 * changes this bean; returns null if no list was set.
	 */
	public List<DispatchOrderFormBean> getEmployeeInfos() {
		return employeeInfos;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list are
	 * visible through getEmployeeInfos; null is accepted.
	 */
	public void setEmployeeInfos(List<DispatchOrderFormBean> employeeInfos) {
		this.employeeInfos = employeeInfos;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getOrder_status_name() {
		return order_status_name;
	}

	/**
	 * order_status_name is stored independently of order_status; setting the name here does not
	 * update the status code, and vice versa.
	 */
	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	public String getRemainWorkingTime() {
		return remainWorkingTime;
	}

	/**
	 * Stores the value as given; nothing in this class derives it from nowDate, end_time or any
	 * timing field.
	 */
	public void setRemainWorkingTime(String remainWorkingTime) {
		this.remainWorkingTime = remainWorkingTime;
	}

	public String getM_baidu_uid() {
		return m_baidu_uid;
	}

	public void setM_baidu_uid(String m_baidu_uid) {
		this.m_baidu_uid = m_baidu_uid;
	}

	public String getNowDate() {
		return nowDate;
	}

	/**
	 * nowDate is only stored and is never read by another method here, so it reflects whatever
	 * value the setter was last given, not the current clock.
	 */
	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}

	/**
	 * city_area_id, big_area_id and small_area_id are three independent strings; none is checked
	 * against the others or against area_id, shop_area_id, user_area_id or start_area_id.
	 */
	public String getCity_area_id() {
		return city_area_id;
	}

	public void setCity_area_id(String city_area_id) {
		this.city_area_id = city_area_id;
	}

	public String getBig_area_id() {
		return big_area_id;
	}

	public void setBig_area_id(String big_area_id) {
		this.big_area_id = big_area_id;
	}

	public String getSmall_area_id() {
		return small_area_id;
	}

	public void setSmall_area_id(String small_area_id) {
		this.small_area_id = small_area_id;
	}

	public void setDispatch_order_id(String dispatch_order_id) {
		this.dispatch_order_id = dispatch_order_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * receive_account and receive_account_sum are independent, and setting one never updates the
	 * other. A total over several beans must be computed by parsing each string, for example "3.5"
	 * and "4" giving 7.5.
	 */
	public String getReceive_account() {
		return receive_account;
	}

	public void setReceive_account(String receive_account) {
		this.receive_account = receive_account;
	}

	public String getSpend_account() {
		return spend_account;
	}

	/**
	 * Same pattern as the receive fields: spend_account_sum is not recalculated when this value
	 * changes.
	 */
	public void setSpend_account(String spend_account) {
		this.spend_account = spend_account;
	}

	public String getEmployee_id() {
		return employee_id;
	}

	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	/**
	 * Coordinates are strings. To place the user on the map, build new
	 * LatLng(Double.parseDouble(getUser_lat()), Double.parseDouble(getUser_lon())), latitude first
	 * as LatLng expects. Expect NumberFormatException for non-numeric text and
	 * NullPointerException when the field is unset.
	 */
	public String getUser_lon() {
		return user_lon;
	}

	public void setUser_lon(String user_lon) {
		this.user_lon = user_lon;
	}

	public String getUser_lat() {
		return user_lat;
	}

	public void setUser_lat(String user_lat) {
		this.user_lat = user_lat;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	/**
	 * shop_lon and shop_lat form one of several independent coordinate pairs, alongside
	 * base_lon/base_lat, start_address_lon/lat, end_address_lon/lat, user_lon/lat and
	 * employee_lon/lat; no setter copies one pair into another.
	 */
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

	public String getSpend_date() {
		return spend_date;
	}

	public void setSpend_date(String spend_date) {
		this.spend_date = spend_date;
	}

	public String getReceive_date() {
		return receive_date;
	}

	public void setReceive_date(String receive_date) {
		this.receive_date = receive_date;
	}

	public String getOrder_status() {
		return order_status;
	}

	/**
	 * order_status and flag both carry an order-status Javadoc but are separate fields; this
	 * setter changes order_status only.
	 */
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
	
	public String getStart_area_id() {
		return start_area_id;
	}

	public void setStart_area_id(String start_area_id) {
		this.start_area_id = start_area_id;
	}

	public void setReceive_order_date(String receive_order_date) {
		this.receive_order_date = receive_order_date;
	}

	/**
	 * Each estimated/actual timing pair is two unrelated strings; nothing here compares them or
	 * computes a difference, and the format is left to the caller.
	 */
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

	/**
	 * estimated_total_time is not derived from the shop, pickup and delivery estimates above; it
	 * holds only what setEstimated_total_time was given.
	 */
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

	/**
	 * Returns the distance string exactly as set; no unit is attached or converted here.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * cooking_time is stored apart from the food pickup estimates, so adding it to any timing
	 * value requires parsing both strings explicitly.
	 */
	public String getCooking_time() {
		return cooking_time;
	}

	public void setCooking_time(String cooking_time) {
		this.cooking_time = cooking_time;
	}

	public String getShop_area_id() {
		return shop_area_id;
	}

	public void setShop_area_id(String shop_area_id) {
		this.shop_area_id = shop_area_id;
	}

	public String getUser_area_id() {
		return user_area_id;
	}

	public void setUser_area_id(String user_area_id) {
		this.user_area_id = user_area_id;
	}

	public String getArea_flag() {
		return area_flag;
	}

	public void setArea_flag(String area_flag) {
		this.area_flag = area_flag;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	/**
	 * flag and msg sit beside count and the two list fields. flag is a different field from
	 * order_status and is not kept in step with it.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * count is a primitive int, so an unset count reads as 0 and cannot be told apart from an
	 * explicit zero.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Accepts any int, including negative values. Nothing checks it against the size of
	 * dispatchOrderFormBeans or employeeInfos; count may be 12 while the list holds 10.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Like getEmployeeInfos, returns the stored list reference or null; each element is a full
	 * DispatchOrderFormBean with its own list fields.
	 */
	public List<DispatchOrderFormBean> getDispatchOrderFormBeans() {
		return dispatchOrderFormBeans;
	}

	/**
	 * Stores the reference without copying or filtering; nested beans may themselves hold further
	 * lists.
	 */
	public void setDispatchOrderFormBeans(
			List<DispatchOrderFormBean> dispatchOrderFormBeans) {
		this.dispatchOrderFormBeans = dispatchOrderFormBeans;
	}

	public String getCross_area_flag() {
		return cross_area_flag;
	}

	public void setCross_area_flag(String cross_area_flag) {
		this.cross_area_flag = cross_area_flag;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getSpend_account_sum() {
		return spend_account_sum;
	}

	public void setSpend_account_sum(String spend_account_sum) {
		this.spend_account_sum = spend_account_sum;
	}

	public String getReceive_account_sum() {
		return receive_account_sum;
	}

	public void setReceive_account_sum(String receive_account_sum) {
		this.receive_account_sum = receive_account_sum;
	}

	public String getEmployee_realname() {
		return employee_realname;
	}

	public void setEmployee_realname(String employee_realname) {
		this.employee_realname = employee_realname;
	}

	/**
	 * The phone number is stored as raw text with no format check or normalisation.
	 */
	public String getEmployee_phone() {
		return employee_phone;
	}

	public void setEmployee_phone(String employee_phone) {
		this.employee_phone = employee_phone;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getBase_lon() {
		return base_lon;
	}

	public void setBase_lon(String base_lon) {
		this.base_lon = base_lon;
	}

	public String getBase_lat() {
		return base_lat;
	}

	public void setBase_lat(String base_lat) {
		this.base_lat = base_lat;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getDispatch_order_type() {
		return dispatch_order_type;
	}

	public void setDispatch_order_type(String dispatch_order_type) {
		this.dispatch_order_type = dispatch_order_type;
	}

	/**
	 * The end address coordinates are separate from user_lon/user_lat, and the start address
	 * coordinates are separate from shop_lon/shop_lat; setting one pair leaves the other as it
	 * was.
	 */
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

	/**
	 * employee_lon and employee_lat hold the position last passed to their setters; the bean never
	 * updates them itself.
	 */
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

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getBase_address() {
		return base_address;
	}

	public void setBase_address(String base_address) {
		this.base_address = base_address;
	}

	public String getOrder_type_flag() {
		return order_type_flag;
	}

	public void setOrder_type_flag(String order_type_flag) {
		this.order_type_flag = order_type_flag;
	}

	/**
	 * shop_rebates, pay_way and shipping_costs are stored as the strings given. This class does no
	 * arithmetic on them, such as adding a rebate to shipping_costs.
	 */
	public String getShop_rebates() {
		return shop_rebates;
	}

	public void setShop_rebates(String shop_rebates) {
		this.shop_rebates = shop_rebates;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	/**
	 * Returns shipping_costs as text, so numeric comparison needs parsing first; compared as
	 * strings, "10" sorts before "9".
	 */
	public String getShipping_costs() {
		return shipping_costs;
	}

	public void setShipping_costs(String shipping_costs) {
		this.shipping_costs = shipping_costs;
	}
}
