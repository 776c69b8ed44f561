/*
 * Describes one goods type with text fields for its id, name, parent type id, level, shop and
 * flag, a selection marker, and the list of ShopGoodsFormBean goods under it, so a type bean can
 * carry its goods in one object. It performs no logic, and each value is returned exactly as it
 * was set.
 */
package com.green.pt365_data_interface.shopGoodsType;

import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;

import java.io.Serializable;
import java.util.List;

public class ShopGoodsTypeFormBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String type_id;
	private String type_name;
	private String parent_type_id;
	private String createdate;
	private String type_level;
	
	private String shop_id;
	private String type_flag;
	
	/**
	 * A primitive boolean, so it starts false; because the accessors are isSelected and
	 * setSelected, bean-based tools see the property as "selected", not "isSelected".
	 */
	private boolean isSelected; 
	
	
	/**
	 * Each element is a ShopGoodsFormBean, which can hold its own nested list, so serializing a
	 * type serializes that whole graph.
	 */
	private List<ShopGoodsFormBean> shopGoodsFormBeans;
	public String getType_id() {
		return type_id;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getParent_type_id() {
		return parent_type_id;
	}
	public void setParent_type_id(String parent_type_id) {
		this.parent_type_id = parent_type_id;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getType_level() {
		return type_level;
	}
	public void setType_level(String type_level) {
		this.type_level = type_level;
	}
	public String getType_flag() {
		return type_flag;
	}
	public void setType_flag(String type_flag) {
		this.type_flag = type_flag;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public List<ShopGoodsFormBean> getShopGoodsFormBeans() {
		return shopGoodsFormBeans;
	}
	public void setShopGoodsFormBeans(List<ShopGoodsFormBean> shopGoodsFormBeans) {
		this.shopGoodsFormBeans = shopGoodsFormBeans;
	}
	
	
}
