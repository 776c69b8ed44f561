/*
 * Holds a region name, a list of region beans, and a result flag with tip text. All four values
 * are plain fields behind getters and setters. Nothing is checked or given a default, so each
 * field stays null until its setter is called.
 */
package com.green.merchantAppInterface.administrative;

import java.io.Serializable;
import java.util.List;

public class AdministrativeDto implements Serializable{

	
	/**
	 * 版本序列号
	 */
	private static final long serialVersionUID = 1L;
	 /**
	  * Spelled like the name field in AdministrativeFormBean, so its accessors also use the
	  * underscore form getAdministrative_name.
	  */
	 private String  administrative_name;


	 /**
	  * The setter stores the caller's list reference as is, so later changes to that list show
	  * through this object.
	  */
	 private List<AdministrativeFormBean> administrativeFormBeans;


	/**
	 * Plain text; this class defines no allowed flag values.
	 */
	private String resultFlag;
	
	private String resultTips;

	public List<AdministrativeFormBean> getAdministrativeFormBeans() {
		return administrativeFormBeans;
	}


	public void setAdministrativeFormBeans(List<AdministrativeFormBean> administrativeFormBeans) {
		this.administrativeFormBeans = administrativeFormBeans;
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


	public String getAdministrative_name() {
		return administrative_name;
	}


	public void setAdministrative_name(String administrative_name) {
		this.administrative_name = administrative_name;
	}
	 
}
