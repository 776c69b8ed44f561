/*
 * Bundles a result flag and tip text with a user form bean, an SMS form bean and a free-form
 * result string, so one object can carry user data, SMS data and status together. Its accessors
 * only store and return references, and nothing is checked.
 */
package com.green.pt365_data_interface.user;

import com.green.pt365_data_interface.sms.SmsFormBean;

public class UserDto {
	private String resultFlag;
	private String resultTips;
	private UserFormBean userFormBean;
	private String strResult;
	private SmsFormBean smsFormBean;
	public String getStrResult() {
		return strResult;
	}
	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag =resultFlag;
	}
	public String getResultTips() {
		return resultTips;
	}
	public void setResultTips(String resultTips) {
		this.resultTips = resultTips;
	}
	public UserFormBean getUserFormBean() {
		return userFormBean;
	}
	public void setUserFormBean(UserFormBean userFormBean) {
		this.userFormBean = userFormBean;
	}
	public SmsFormBean getSmsFormBean() {
		return smsFormBean;
	}
	public void setSmsFormBean(SmsFormBean smsFormBean) {
		this.smsFormBean = smsFormBean;
	}
}
