/*
 * Holds one goods item as two sets of string values. The first set is the current name, type,
 * price, discount, pictures and description; the second is matching new_ fields for those same
 * attributes. Beside them are a check code, check date, fail reason, update time and tips. Each
 * field has only a plain getter and setter, so the class does not enforce any link between a
 * current value and its new_ value. It implements Serializable without a declared
 * serialVersionUID.
 */
package com.green.merchantAppInterface.goods;

import java.io.Serializable;

public class GoodsFormBean implements Serializable{

	
	
	/**
	 * goods_id has no new_ counterpart, so it is the one identifier shared by both value sets.
	 */
	private String goods_id; 

	private String goods_name; 
	
	/**
	 * Price and discount are text, so arithmetic on them needs parsing by the caller.
	 */
	private String goods_price;

	private String goods_discount;

	private String goods_picture;

	private String goods_pictures;

	private String recommend_flag;

	/**
	 * The check code, check date and fail reason are independent fields. A fail reason can be set
	 * whatever the check code holds.
	 */
	private String goods_checkcode;

	private String goods_checkdate;

	private String type_id; //商品类型ID
	
	private String type_name; //商品类型名称
		
	/**
	 * The update time is free text; no format is enforced.
	 */
	private String updatetime;

	private String check_fail_reason;
	
	private String goods_description;
	
	/**
	 * GoodsDto has no goods_tips field and carries its message in resultTips instead, so copying
	 * between the two classes must map this field by hand.
	 */
	private String goods_tips;
	

	/**
	 * Each new_ field mirrors a current field. recommend_flag, the check fields, updatetime and
	 * goods_tips have no new_ version.
	 */
	private String new_goods_name; 

	private String new_type_id; //商品类型ID
	
	private String new_type_name; //商品类型名称

	private String new_goods_price;

	private String new_goods_discount;

	private String new_goods_picture;

	private String new_goods_pictures;
	
	private String new_goods_description;
	
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_discount() {
		return goods_discount;
	}

	public void setGoods_discount(String goods_discount) {
		this.goods_discount = goods_discount;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}

	public String getRecommend_flag() {
		return recommend_flag;
	}

	public void setRecommend_flag(String recommend_flag) {
		this.recommend_flag = recommend_flag;
	}

	public String getGoods_checkcode() {
		return goods_checkcode;
	}

	public void setGoods_checkcode(String goods_checkcode) {
		this.goods_checkcode = goods_checkcode;
	}

	public String getGoods_checkdate() {
		return goods_checkdate;
	}

	public void setGoods_checkdate(String goods_checkdate) {
		this.goods_checkdate = goods_checkdate;
	}

	public String getType_id() {
		return type_id;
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

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCheck_fail_reason() {
		return check_fail_reason;
	}

	public void setCheck_fail_reason(String check_fail_reason) {
		this.check_fail_reason = check_fail_reason;
	}

	public String getGoods_description() {
		return goods_description;
	}

	public void setGoods_description(String goods_description) {
		this.goods_description = goods_description;
	}

	public String getGoods_pictures() {
		return goods_pictures;
	}

	public void setGoods_pictures(String goods_pictures) {
		this.goods_pictures = goods_pictures;
	}

	public String getGoods_tips() {
		return goods_tips;
	}

	public void setGoods_tips(String goods_tips) {
		this.goods_tips = goods_tips;
	}

	/**
	 * Setting a new_ value leaves the matching current value unchanged; moving new values into the
	 * current ones is left to callers.
	 */
	public String getNew_goods_name() {
		return new_goods_name;
	}

	public void setNew_goods_name(String new_goods_name) {
		this.new_goods_name = new_goods_name;
	}

	public String getNew_goods_price() {
		return new_goods_price;
	}

	public void setNew_goods_price(String new_goods_price) {
		this.new_goods_price = new_goods_price;
	}

	public String getNew_goods_discount() {
		return new_goods_discount;
	}

	public void setNew_goods_discount(String new_goods_discount) {
		this.new_goods_discount = new_goods_discount;
	}

	public String getNew_goods_picture() {
		return new_goods_picture;
	}

	public void setNew_goods_picture(String new_goods_picture) {
		this.new_goods_picture = new_goods_picture;
	}

	public String getNew_goods_pictures() {
		return new_goods_pictures;
	}

	public void setNew_goods_pictures(String new_goods_pictures) {
		this.new_goods_pictures = new_goods_pictures;
	}

	public String getNew_goods_description() {
		return new_goods_description;
	}

	public void setNew_goods_description(String new_goods_description) {
		this.new_goods_description = new_goods_description;
	}

	/**
	 * These accessors come after the description ones, unlike the field order. Bean tools match by
	 * name, so the order does not matter.
	 */
	public String getNew_type_id() {
		return new_type_id;
	}

	public void setNew_type_id(String new_type_id) {
		this.new_type_id = new_type_id;
	}

	public String getNew_type_name() {
		return new_type_name;
	}

	public void setNew_type_name(String new_type_name) {
		this.new_type_name = new_type_name;
	}

	
	
}
