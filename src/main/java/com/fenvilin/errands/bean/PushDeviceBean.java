/*
 * Serializable record of one device's push binding: device identifier, merchant account, Baidu
 * user and channel identifiers, app identifier, creation and update times, a binding-channel flag,
 * and result code and tips. Each accessor reads or writes one string field with no validation, so
 * unset fields are null.
 */
package com.fenvilin.errands.bean;

import java.io.Serializable;

/**
 * Description: 推送设备信息bean
 */
public class PushDeviceBean implements Serializable{

	/** 设备标识 */
	private String m_equ_id;
	
	/** 商家用户账号 */
	private String m_user_phone;
	
	/** 百度用户ID */
	private String m_baidu_uid;
	
	/** 百度云推送channel_id */
	private String m_channel_id;
	
	/** 推送ID */
	private String m_app_id;
	
	/** 创建推送时间 */
	private String m_create_time;
	
	/** 更新推送时间 */
	private String m_update_time;
	
	/** 绑定设备渠道标识 */
	private String m_equipment_flag;
	
	/** 返回标识 */
	private String resultFlag;
	
	/** 返回信息 */
	private String resultTips;

	/**
	 * resultFlag and resultTips sit on the same object as the binding data, so a single instance
	 * holds both the device record and a result code.
	 */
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

	public String getM_equ_id() {
		return m_equ_id;
	}

	public void setM_equ_id(String m_equ_id) {
		this.m_equ_id = m_equ_id;
	}

	public String getM_user_phone() {
		return m_user_phone;
	}

	public void setM_user_phone(String m_user_phone) {
		this.m_user_phone = m_user_phone;
	}

	public String getM_baidu_uid() {
		return m_baidu_uid;
	}

	public void setM_baidu_uid(String m_baidu_uid) {
		this.m_baidu_uid = m_baidu_uid;
	}

	/**
	 * m_channel_id and m_baidu_uid are independent strings; neither setter checks or fills the
	 * other.
	 */
	public String getM_channel_id() {
		return m_channel_id;
	}

	public void setM_channel_id(String m_channel_id) {
		this.m_channel_id = m_channel_id;
	}

	public String getM_app_id() {
		return m_app_id;
	}

	public void setM_app_id(String m_app_id) {
		this.m_app_id = m_app_id;
	}

	public String getM_create_time() {
		return m_create_time;
	}

	/**
	 * Times are kept as strings, and setM_update_time does not touch m_create_time; each value
	 * changes only through its own setter.
	 */
	public void setM_create_time(String m_create_time) {
		this.m_create_time = m_create_time;
	}

	public String getM_update_time() {
		return m_update_time;
	}

	public void setM_update_time(String m_update_time) {
		this.m_update_time = m_update_time;
	}

	public String getM_equipment_flag() {
		return m_equipment_flag;
	}

	public void setM_equipment_flag(String m_equipment_flag) {
		this.m_equipment_flag = m_equipment_flag;
	}
}
