/*
 * One object serves as both request and reply. The caller fills the position, paging and filter
 * fields, and the reply fills the result flag, the tip, one shop, a shop list and an advert list.
 * Every value is a string or a list stored by reference, with no checks, so numeric inputs such as
 * page start and size must be parsed by whoever reads them. Fields that a call does not use stay
 * null.
 */
package com.green.pt365_data_interface.convinienceShop;

import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementFormBean;
import java.io.Serializable;
import java.util.List;

/**
 * Query and answer of the convenience-shop calls: paging, position and filters in; one shop, the shop list and the adverts out.
 */
public class ConvinienceShopDto implements Serializable {

	private String resultFlag;
	private String resultTips;
	private String user_lat;
	private String user_lon;
	/**
	 * Paging bounds travel as text; a null or non-numeric start or pageSize is passed along
	 * unchanged and fails only where it is parsed.
	 */
	private String start;
	private String pageSize;
	private String type_id;
	private String shop_name;
	private String shop_id;
	/**
	 * The single-shop result sits beside the list result; the setter keeps the given object
	 * itself, so later changes to that object show through this holder.
	 */
	private ConvinienceShopFormBean convinienceShopFormBean;
	private List<ConvinienceShopFormBean> convinienceShopFormBeans;
	private List<AppAdvertisementFormBean> appAdvertisementFormBeans;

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

	public String getUser_lat() {
		return user_lat;
	}

	public void setUser_lat(String user_lat) {
		this.user_lat = user_lat;
	}

	public String getUser_lon() {
		return user_lon;
	}

	public void setUser_lon(String user_lon) {
		this.user_lon = user_lon;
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

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public ConvinienceShopFormBean getConvinienceShopFormBean() {
		return convinienceShopFormBean;
	}

	public void setConvinienceShopFormBean(ConvinienceShopFormBean convinienceShopFormBean) {
		this.convinienceShopFormBean = convinienceShopFormBean;
	}

	public List<ConvinienceShopFormBean> getConvinienceShopFormBeans() {
		return convinienceShopFormBeans;
	}

	public void setConvinienceShopFormBeans(List<ConvinienceShopFormBean> convinienceShopFormBeans) {
		this.convinienceShopFormBeans = convinienceShopFormBeans;
	}

	public List<AppAdvertisementFormBean> getAppAdvertisementFormBeans() {
		return appAdvertisementFormBeans;
	}

	public void setAppAdvertisementFormBeans(List<AppAdvertisementFormBean> appAdvertisementFormBeans) {
		this.appAdvertisementFormBeans = appAdvertisementFormBeans;
	}

}
