/*
 * Serializable container for a list of shop types plus a result flag and tip text, with no logic.
 * Every field is null until set, and the list getter returns the same reference the setter
 * received.
 */
package com.green.merchantAppInterface.shopType;

import java.io.Serializable;
import java.util.List;

/**
 * 查询商家类型
 */
public class ShopTypeDto implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<ShopTypeFormBean> shopTypeFormBeans;
	private String resultFlag;
	private String resultTips;
	
	public List<ShopTypeFormBean> getShopTypeFormBeans() {
		return shopTypeFormBeans;
	}
	public void setShopTypeFormBeans(List<ShopTypeFormBean> shopTypeFormBeans) {
		this.shopTypeFormBeans = shopTypeFormBeans;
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

}
