package com.green.merchantAppInterface.shopType;

import java.io.Serializable;

/**
 * A shop type of the merchant interface (id, name, picture), with the price band it stands for and whether it is picked.
 */
public class ShopTypeFormBean implements Serializable {

	private String shop_type_id;
	private String shop_type_name;
	private String shop_type_logo;
	private String average_id;
	private String average_begin_money;
	private String average_end_money;
	private boolean selected;

	public String getShop_type_id() {
		return shop_type_id;
	}

	public void setShop_type_id(String shop_type_id) {
		this.shop_type_id = shop_type_id;
	}

	public String getShop_type_name() {
		return shop_type_name;
	}

	public void setShop_type_name(String shop_type_name) {
		this.shop_type_name = shop_type_name;
	}

	public String getShop_type_logo() {
		return shop_type_logo;
	}

	public void setShop_type_logo(String shop_type_logo) {
		this.shop_type_logo = shop_type_logo;
	}

	public String getAverage_id() {
		return average_id;
	}

	public void setAverage_id(String average_id) {
		this.average_id = average_id;
	}

	public String getAverage_begin_money() {
		return average_begin_money;
	}

	public void setAverage_begin_money(String average_begin_money) {
		this.average_begin_money = average_begin_money;
	}

	public String getAverage_end_money() {
		return average_end_money;
	}

	public void setAverage_end_money(String average_end_money) {
		this.average_end_money = average_end_money;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
