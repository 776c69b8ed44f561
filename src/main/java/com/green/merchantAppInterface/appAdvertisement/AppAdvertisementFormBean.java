/*
 * Holds one advertisement as five strings: id, title, content, image and type, with plain getters
 * and setters. It implements Serializable but declares no serialVersionUID, so the JVM derives one
 * from the class shape and adding or removing fields changes it.
 */
package com.green.merchantAppInterface.appAdvertisement;

import java.io.Serializable;

public class AppAdvertisementFormBean implements Serializable {

	private String ad_id;//广告id
	
	
	private String app_ad_title;// 标题
	
	private String app_ad_content ;//内容
	
	private String app_ad_img;//图片
	
	/**
	 * Shares the app_ad_type name with AppAdvertisementDto, so both can be filled from the same
	 * key.
	 */
	private String app_ad_type;//广告类型

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getApp_ad_title() {
		return app_ad_title;
	}

	public void setApp_ad_title(String app_ad_title) {
		this.app_ad_title = app_ad_title;
	}

	public String getApp_ad_content() {
		return app_ad_content;
	}

	public void setApp_ad_content(String app_ad_content) {
		this.app_ad_content = app_ad_content;
	}

	public String getApp_ad_img() {
		return app_ad_img;
	}

	public void setApp_ad_img(String app_ad_img) {
		this.app_ad_img = app_ad_img;
	}

	public String getApp_ad_type() {
		return app_ad_type;
	}

	public void setApp_ad_type(String app_ad_type) {
		this.app_ad_type = app_ad_type;
	}

}
