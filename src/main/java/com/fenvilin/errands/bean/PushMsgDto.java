/*
 * Carries a bussiness_code string alongside a DispatchOrderFormBean reference and a
 * ManageOrderFormBean reference. Nothing here ties the code to which bean is set, and unset fields
 * stay null.
 */
package com.fenvilin.errands.bean;

/**
 * Description: 百度推送传递bean类
 */
public class PushMsgDto {

	/**
	 * Not Serializable; the bean references are stored and returned without copying.
	 */
	private String bussiness_code;
	
	private DispatchOrderFormBean dispatchOrderFormBean;
	
	private ManageOrderFormBean manageOrderFormBean;

	public String getBussiness_code() {
		return bussiness_code;
	}

	public void setBussiness_code(String bussiness_code) {
		this.bussiness_code = bussiness_code;
	}

	public DispatchOrderFormBean getDispatchOrderFormBean() {
		return dispatchOrderFormBean;
	}

	public void setDispatchOrderFormBean(
			DispatchOrderFormBean dispatchOrderFormBean) {
		this.dispatchOrderFormBean = dispatchOrderFormBean;
	}

	public ManageOrderFormBean getManageOrderFormBean() {
		return manageOrderFormBean;
	}

	public void setManageOrderFormBean(ManageOrderFormBean manageOrderFormBean) {
		this.manageOrderFormBean = manageOrderFormBean;
	}
}
