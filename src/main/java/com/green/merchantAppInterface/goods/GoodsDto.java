/*
 * Holds the fields of one goods item together with merchant id, shop id and shop code, two lists
 * of GoodsFormBean, a query flag, and a result flag with tip text. The single-item fields share
 * their names with the current-value fields of GoodsFormBean. No getter or setter checks, converts
 * or copies anything. It implements Serializable without declaring a serialVersionUID.
 */
package com.green.merchantAppInterface.goods;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDto implements Serializable{

	
	private String merchant_id; 

	private String shop_id; 

	private String goods_name; 

	private String type_id; 

	private String type_name;

	private String goods_id; 
	

	/**
	 * Price and discount are strings. Any arithmetic must parse them first, and this class handles
	 * no parse failure.
	 */
	private String goods_price;

	private String goods_discount;

	/**
	 * goods_picture and goods_pictures are separate, opaque strings; this class does no splitting
	 * or joining between them.
	 */
	private String goods_picture;
	
	private String goods_pictures;
	
	private String goods_description;


	/**
	 * Recommend flag and check code accept any string; no valid codes are defined here.
	 */
	private String recommend_flag;

	private String goods_checkcode;

	/**
	 * The check date is text, so comparing or sorting dates needs parsing outside this class.
	 */
	private String goods_checkdate;

	private String check_fail_reason;

	
	private String resultFlag;
	
	private String resultTips;
	
	/**
	 * Stored without interpretation; nothing in this class reads it.
	 */
	private String queryFlag;
	
	/**
	 * Kept apart from shop_id; the two are not checked against each other.
	 */
	private String shop_code;
	

	
	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getGoods_checkcode() {
		return goods_checkcode;
	}

	public void setGoods_checkcode(String goods_checkcode) {
		this.goods_checkcode = goods_checkcode;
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

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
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

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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
	
	public String getGoods_checkdate() {
		return goods_checkdate;
	}

	public void setGoods_checkdate(String goods_checkdate) {
		this.goods_checkdate = goods_checkdate;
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

	/**
	 * These accessors come before the salesGoods field declaration, which Java allows.
	 */
	public ArrayList<GoodsFormBean> getSalesGoods() {
		return salesGoods;
	}

	public void setSalesGoods(ArrayList<GoodsFormBean> salesGoods) {
		this.salesGoods = salesGoods;
	}

	public String getQueryFlag() {
		return queryFlag;
	}

	public void setQueryFlag(String queryFlag) {
		this.queryFlag = queryFlag;
	}

	
	/**
	 * Both lists are typed as ArrayList rather than List, so callers must pass an ArrayList. Each
	 * setter keeps the caller's reference, not a copy.
	 */
	private ArrayList<GoodsFormBean> salesGoods;
	
	/**
	 * A separate list from salesGoods; setting one does not change the other.
	 */
	private ArrayList<GoodsFormBean> goodsFormBeans;

	public ArrayList<GoodsFormBean> getGoodsFormBeans() {
		return goodsFormBeans;
	}

	public void setGoodsFormBeans(ArrayList<GoodsFormBean> goodsFormBeans) {
		this.goodsFormBeans = goodsFormBeans;
	}

	public String getShop_code() {
		return shop_code;
	}

	public void setShop_code(String shop_code) {
		this.shop_code = shop_code;
	}
	
	
}
