/*
 * Holds one order-related exchange as a mutable container with no logic: an optional
 * advertisement, lists of orders, wares and order details, shop, order and detail ids, paging
 * values, a query flag, a cooking time, and a result flag with tip text. Every field starts null.
 * Each accessor stores or returns exactly the reference it is given, so a list passed to a setter
 * stays shared with the caller, and changes on either side are seen by both.
 */
package com.green.merchantAppInterface.order;

import com.green.merchantAppInterface.appAdvertisement.AppAdvertisementFormBean;
import com.green.merchantAppInterface.marketWare.MarketWareFormBean;

import java.util.ArrayList;

public class OrderDto {
	private AppAdvertisementFormBean appAdvertisementFormBean;// 广告
	/**
	 * The lists are declared as ArrayList rather than List, so the setters accept only ArrayList
	 * instances or subclasses. A caller holding another List implementation must copy it into an
	 * ArrayList first.
	 */
	private ArrayList<OrderFormBean> orderFormBeans;// 多个订单
	private ArrayList<MarketWareFormBean> marketWareFormBeans;// 多个商品
	private ArrayList<OrderDetailFormBean> orderDetailFormBeans;// 多个订单详细
	private String resultTips;
	private String resultFlag;
	/**
	 * Paging values are kept as text, and nothing here parses or range-checks them. Converting
	 * them to numbers, and handling null or non-numeric input, falls to the code that reads them.
	 */
	private String pageSize;
	private String start;
	private String shop_id;
	private String order_id;
	private String order_detail_id;

	private String query_flag;// 查询订单标记
	
	/**
	 * Stored as given; no unit or format is checked here.
	 */
	private String cooking_time;// 预计备餐时间
	
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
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
	public ArrayList<OrderFormBean> getOrderFormBeans() {
		return orderFormBeans;
	}
	public void setOrderFormBeans(ArrayList<OrderFormBean> orderFormBeans) {
		this.orderFormBeans = orderFormBeans;
	}
	public ArrayList<MarketWareFormBean> getMarketWareFormBeans() {
		return marketWareFormBeans;
	}
	public void setMarketWareFormBeans(
			ArrayList<MarketWareFormBean> marketWareFormBeans) {
		this.marketWareFormBeans = marketWareFormBeans;
	}
	public ArrayList<OrderDetailFormBean> getOrderDetailFormBeans() {
		return orderDetailFormBeans;
	}
	public void setOrderDetailFormBeans(
			ArrayList<OrderDetailFormBean> orderDetailFormBeans) {
		this.orderDetailFormBeans = orderDetailFormBeans;
	}
	public AppAdvertisementFormBean getAppAdvertisementFormBean() {
		return appAdvertisementFormBean;
	}
	public void setAppAdvertisementFormBean(
			AppAdvertisementFormBean appAdvertisementFormBean) {
		this.appAdvertisementFormBean = appAdvertisementFormBean;
	}
	public String getQuery_flag() {
		return query_flag;
	}
	public void setQuery_flag(String query_flag) {
		this.query_flag = query_flag;
	}
	public String getCooking_time() {
		return cooking_time;
	}
	public void setCooking_time(String cooking_time) {
		this.cooking_time = cooking_time;
	}
}
