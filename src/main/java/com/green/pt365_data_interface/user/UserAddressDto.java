/*
 * Holds the data of one user-address exchange: a result flag and tip text, the user id, a list of
 * addresses, and two single addresses kept in separate slots. Every member is a plain getter or
 * setter with no checks, so any field not set stays null.
 */
package com.green.pt365_data_interface.user;

import java.util.List;

public class UserAddressDto {
	private String resultFlag;
	private String resultTips;
	private String user_id;
	/**
	 * The setter stores the caller's list reference rather than a copy, so later changes to that
	 * list show through this object.
	 */
	private List<UserAddressFormBean> userAddressFormBeans;
	private UserAddressFormBean userAddressFormBean;
	private UserAddressFormBean commonAddressFormBean;
	public UserAddressFormBean getUserAddressFormBean() {
		return userAddressFormBean;
	}
	public void setUserAddressFormBean(UserAddressFormBean userAddressFormBean) {
		this.userAddressFormBean = userAddressFormBean;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	public UserAddressFormBean getCommonAddressFormBean() {
		return commonAddressFormBean;
	}
	public void setCommonAddressFormBean(UserAddressFormBean commonAddressFormBean) {
		this.commonAddressFormBean = commonAddressFormBean;
	}
	public List<UserAddressFormBean> getUserAddressFormBeans() {
		return userAddressFormBeans;
	}
	public void setUserAddressFormBeans(List<UserAddressFormBean> userAddressFormBeans) {
		this.userAddressFormBeans = userAddressFormBeans;
	}

}
