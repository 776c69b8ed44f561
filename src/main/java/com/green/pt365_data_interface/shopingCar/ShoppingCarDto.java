/*
 * Bundles a shopping cart response: a result flag and tips, user, area and weight fields, an
 * address bean, and two lists of ShoppingCarFormBean entries held under shoppingCarByMarket and
 * shoppingCarByShop. Both lists hold the same item type, which has fields for both goods and
 * wares, so an item's class alone does not tell which list it belongs to.
 */
package com.green.pt365_data_interface.shopingCar;

import com.green.pt365_data_interface.user.UserAddressFormBean;

import java.util.List;

public class ShoppingCarDto {
	private String resultFlag;
	private String resultTips;
	private String user_id;
	private String area_id;
	private String user_name;
	
	/**
	 * The weight is stored as text at cart level and again on each item; nothing here sums item
	 * weights into it.
	 */
	private String ware_weight;
	private String business_circle_flag;
	private UserAddressFormBean userAddressFormBean;
	
	
	/**
	 * The two lists are independent references; a null list and an empty list are both possible
	 * and stay distinct, since the getters return exactly what was set.
	 */
	private List<ShoppingCarFormBean> shoppingCarByMarket;
	private List<ShoppingCarFormBean> shoppingCarByShop;

	
	public String getUser_id() {
		return user_id;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public List<ShoppingCarFormBean> getShoppingCarByMarket() {
		return shoppingCarByMarket;
	}


	public void setShoppingCarByMarket(
			List<ShoppingCarFormBean> shoppingCarByMarket) {
		this.shoppingCarByMarket = shoppingCarByMarket;
	}


	public List<ShoppingCarFormBean> getShoppingCarByShop() {
		return shoppingCarByShop;
	}


	public void setShoppingCarByShop(List<ShoppingCarFormBean> shoppingCarByShop) {
		this.shoppingCarByShop = shoppingCarByShop;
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


	public UserAddressFormBean getUserAddressFormBean() {
		return userAddressFormBean;
	}


	public void setUserAddressFormBean(UserAddressFormBean userAddressFormBean) {
		this.userAddressFormBean = userAddressFormBean;
	}


	public String getBusiness_circle_flag() {
		return business_circle_flag;
	}


	public void setBusiness_circle_flag(String business_circle_flag) {
		this.business_circle_flag = business_circle_flag;
	}


	public String getWare_weight() {
		return ware_weight;
	}


	public void setWare_weight(String ware_weight) {
		this.ware_weight = ware_weight;
	}


	public String getArea_id() {
		return area_id;
	}


	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}


	public String getUser_name() {
		return user_name;
	}


	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


	


	

	

	
	
	
}
