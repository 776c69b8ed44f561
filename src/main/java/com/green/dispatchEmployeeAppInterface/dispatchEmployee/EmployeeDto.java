/*
 * Holds one employee exchange as plain values: account fields, identifiers such as app_code,
 * m_equ_id and m_app_id, flags, referee details, a nested EmployeeFormBean and a list of
 * RecommendEmployeeInfoFormBean. Every getter returns its field and every setter stores its
 * argument as given, with no copying, checks or derived state, so all nineteen fields start null.
 * Unlike the form beans here, it does not implement Serializable.
 */
package com.green.dispatchEmployeeAppInterface.dispatchEmployee;

import com.green.dispatchEmployeeAppInterface.recommendEmployeeInfo.RecommendEmployeeInfoFormBean;

import java.util.List;

public class EmployeeDto {
	private String user_id;
	private String user_name;
	private String user_pwd;
	private EmployeeFormBean employeeFormBean;
	/**
	 * resultFlag and resultTips are free Strings; no set of allowed values is fixed here.
	 */
	private String resultFlag;
	private String resultTips;
	/**
	 * login_time and end_time are Strings whose format nothing here enforces, so comparing times
	 * means parsing them first.
	 */
	private String login_time;
	private String end_time;
	private String app_code;
	private String m_equ_id;
	private String system_type;
	private String m_app_id;
	/**
	 * check_flag and complete_flag are Strings, not booleans, so callers compare text and must
	 * handle null.
	 */
	private String check_flag;
	private String complete_flag;
	private String user_realname;
	private String referee_name;
	private String referee_phone;
	/**
	 * Kept by reference: edits to the list passed to the setter or returned by the getter are seen
	 * through this object.
	 */
	private List<RecommendEmployeeInfoFormBean> recommendEmployeeInfoFormBeans;
	/**
	 * Nothing keeps referee_id consistent with referee_name and referee_phone; each is set on its
	 * own.
	 */
	private String referee_id;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_pwd() {
		return user_pwd;
	}
	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}
	/**
	 * Returns the nested bean itself, so changes made through it alter this object's content.
	 */
	public EmployeeFormBean getEmployeeFormBean() {
		return employeeFormBean;
	}
	public void setEmployeeFormBean(EmployeeFormBean employeeFormBean) {
		this.employeeFormBean = employeeFormBean;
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
	public String getLogin_time() {
		return login_time;
	}
	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getApp_code() {
		return app_code;
	}
	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}
	public String getM_equ_id() {
		return m_equ_id;
	}
	public void setM_equ_id(String m_equ_id) {
		this.m_equ_id = m_equ_id;
	}
	public String getSystem_type() {
		return system_type;
	}
	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}
	public String getM_app_id() {
		return m_app_id;
	}
	public void setM_app_id(String m_app_id) {
		this.m_app_id = m_app_id;
	}
	public String getCheck_flag() {
		return check_flag;
	}
	public void setCheck_flag(String check_flag) {
		this.check_flag = check_flag;
	}
	public String getComplete_flag() {
		return complete_flag;
	}
	public void setComplete_flag(String complete_flag) {
		this.complete_flag = complete_flag;
	}
	public String getUser_realname() {
		return user_realname;
	}
	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}
	public String getReferee_name() {
		return referee_name;
	}
	public void setReferee_name(String referee_name) {
		this.referee_name = referee_name;
	}
	public String getReferee_phone() {
		return referee_phone;
	}
	public void setReferee_phone(String referee_phone) {
		this.referee_phone = referee_phone;
	}
	public List<RecommendEmployeeInfoFormBean> getRecommendEmployeeInfoFormBeans() {
		return recommendEmployeeInfoFormBeans;
	}
	public void setRecommendEmployeeInfoFormBeans(
			List<RecommendEmployeeInfoFormBean> recommendEmployeeInfoFormBeans) {
		this.recommendEmployeeInfoFormBeans = recommendEmployeeInfoFormBeans;
	}
	public String getReferee_id() {
		return referee_id;
	}
	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}
}
