/*
 * Holds the outcome of an area lookup as set by a caller: a result flag and tip text, a city name,
 * and the list of top-level ShopAreaFormBean entries, each of which may nest further entries.
 */
package com.green.pt365_data_interface.shopArea;

import java.util.ArrayList;
import java.util.List;

public class ShopAreaDto {
	private String resultFlag;
	private String ResultTips;
	private String city_name;
		
	private ArrayList<ShopAreaFormBean> shopAreaFormBean;


	public String getCity_name() {
		return city_name;
	}


	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}


	public String getResultFlag() {
		return resultFlag;
	}


	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}


	public String getResultTips() {
		return ResultTips;
	}


	public void setResultTips(String resultTips) {
		ResultTips = resultTips;
	}


	public List<ShopAreaFormBean> getShopAreaFormBean() {
		return shopAreaFormBean;
	}


	/**
	 * Takes an ArrayList while the getter returns a List, so a caller holding only a List must
	 * copy it into an ArrayList before setting it.
	 */
	public void setShopAreaFormBean(ArrayList<ShopAreaFormBean> shopAreaFormBean) {
		this.shopAreaFormBean = shopAreaFormBean;
	}


	
	
	
}
