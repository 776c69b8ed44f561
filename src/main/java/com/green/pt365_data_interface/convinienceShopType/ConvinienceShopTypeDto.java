/*
 * As in ConvinienceShopDto, one object is both request and reply. Paging strings go in, and three
 * lists come back: two of type records and one of shop records. The lists are stored by reference
 * with no copying, and any list the reply leaves out stays null rather than empty, so readers must
 * check for null before iterating.
 */
package com.green.pt365_data_interface.convinienceShopType;

import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import java.io.Serializable;
import java.util.List;

/**
 * Query and answer of the convenience-type calls: paging in; the types, the hot types and the hotline shops out.
 */
public class ConvinienceShopTypeDto implements Serializable {

	private String resultFlag;
	private String resultTips;
	private String start;
	private String pageSize;
	private List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans;
	/**
	 * Hot types use the same record type as the full type list; the only thing that tells them
	 * apart is which field holds them.
	 */
	private List<ConvinienceShopTypeFormBean> convinienceHotShopTypeFormBeans;
	/**
	 * Shops come back as ConvinienceShopFormBean, each carrying its own service list.
	 */
	private List<ConvinienceShopFormBean> convinienceShopFormBeans;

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

	public List<ConvinienceShopTypeFormBean> getConvinienceShopTypeFormBeans() {
		return convinienceShopTypeFormBeans;
	}

	public void setConvinienceShopTypeFormBeans(List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans) {
		this.convinienceShopTypeFormBeans = convinienceShopTypeFormBeans;
	}

	public List<ConvinienceShopTypeFormBean> getConvinienceHotShopTypeFormBeans() {
		return convinienceHotShopTypeFormBeans;
	}

	public void setConvinienceHotShopTypeFormBeans(List<ConvinienceShopTypeFormBean> convinienceHotShopTypeFormBeans) {
		this.convinienceHotShopTypeFormBeans = convinienceHotShopTypeFormBeans;
	}

	public List<ConvinienceShopFormBean> getConvinienceShopFormBeans() {
		return convinienceShopFormBeans;
	}

	public void setConvinienceShopFormBeans(List<ConvinienceShopFormBean> convinienceShopFormBeans) {
		this.convinienceShopFormBeans = convinienceShopFormBeans;
	}

}
