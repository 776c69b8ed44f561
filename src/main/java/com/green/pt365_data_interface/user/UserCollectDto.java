/*
 * Carries the fields of a shop-collect exchange: a result flag and tip text, the user id, a shop
 * id with a collect flag, the user's longitude and latitude as strings, and a list of shop beans.
 * The accessors only assign and return, with no parsing or validation, so every field is null
 * until it is set.
 */
package com.green.pt365_data_interface.user;

import com.green.pt365_data_interface.shop.ShopFormBean;

import java.util.List;

public class UserCollectDto {
	private String resultFlag;
	private String resultTips;
	private String user_id;
	/**
	 * Although the name is singular, this is a list, and the setter keeps the given reference
	 * rather than copying it.
	 */
	private List<ShopFormBean> shopFormBean;
	private String shop_id;
	private String collect_flag;
	/**
	 * The coordinates stay strings here, so any numeric conversion has to happen in the code that
	 * reads them.
	 */
	private String user_address_lon;
	private String user_address_lat;

	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag =resultFlag;
	}
	public String getResultTips() {
		return resultTips;
	}
	public void setResultTips(String resultTips) {
		this.resultTips = resultTips;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public List<ShopFormBean> getShopFormBean() {
		return shopFormBean;
	}
	public void setShopFormBean(List<ShopFormBean> shopFormBean) {
		this.shopFormBean = shopFormBean;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getCollect_flag() {
		return collect_flag;
	}
	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}
	public String getUser_address_lon() {
		return user_address_lon;
	}
	public void setUser_address_lon(String user_address_lon) {
		this.user_address_lon = user_address_lon;
	}
	public String getUser_address_lat() {
		return user_address_lat;
	}
	public void setUser_address_lat(String user_address_lat) {
		this.user_address_lat = user_address_lat;
	}
	
}
