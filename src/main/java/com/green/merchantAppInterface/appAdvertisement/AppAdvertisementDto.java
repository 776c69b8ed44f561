/*
 * Pairs an ad type string with a single AppAdvertisementFormBean, plus a result flag and tip text.
 * The class only stores values and, unlike the bean it holds, does not implement Serializable.
 */
package com.green.merchantAppInterface.appAdvertisement;

public class AppAdvertisementDto {
	
	
	/** 广告类型 */
	private String app_ad_type;
	/** 标识 */
	private String resultFlag;
	
	/** 反馈信息*/
	private String ResultTips;
	
	/**
	 * A single bean rather than a list; it stays null until set.
	 */
	private AppAdvertisementFormBean appAdvertisementFormBean;
	

	public String getApp_ad_type() {
		return app_ad_type;
	}

	public void setApp_ad_type(String app_ad_type) {
		this.app_ad_type = app_ad_type;
	}

	public String getResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}

	/**
	 * The backing field is spelled ResultTips, but the accessor names make bean tools see the
	 * property as resultTips.
	 */
	public String getResultTips() {
		return ResultTips;
	}

	public void setResultTips(String resultTips) {
		ResultTips = resultTips;
	}

	public AppAdvertisementFormBean getAppAdvertisementFormBean() {
		return appAdvertisementFormBean;
	}

	public void setAppAdvertisementFormBean(AppAdvertisementFormBean appAdvertisementFormBean) {
		this.appAdvertisementFormBean = appAdvertisementFormBean;
	}

}
