/*
 * Serializable holder pairing push addressing fields (app identifier, merchant account) with a
 * nested PushMessageBean payload and with result code and tips fields; every accessor reads or
 * writes one field directly.
 */
package com.fenvilin.errands.bean;

import java.io.Serializable;

/**
 * Description: 跑腿员订单派单bean
 */
public class PushBean implements Serializable{

	/** 推送应用ID */
	private String m_app_id;
	
	/** 商家用户账号 */
	private String m_user_phone;
	
	/** 推送信息 */
	private PushMessageBean pushMsgFormBean;
	
	/** 返回编码 */
	private String resultFlag;
	
	/** 返回信息 */
	private String resultTips;

	/**
	 * Returns the nested bean by reference, or null until it is set; PushMessageBean is itself
	 * Serializable, so it serializes along with this object.
	 */
	public PushMessageBean getPushMsgFormBean() {
		return pushMsgFormBean;
	}

	public void setPushMsgFormBean(PushMessageBean pushMsgFormBean) {
		this.pushMsgFormBean = pushMsgFormBean;
	}

	public String getM_user_phone() {
		return m_user_phone;
	}

	public void setM_user_phone(String m_user_phone) {
		this.m_user_phone = m_user_phone;
	}

	public String getM_app_id() {
		return m_app_id;
	}

	public void setM_app_id(String m_app_id) {
		this.m_app_id = m_app_id;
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
