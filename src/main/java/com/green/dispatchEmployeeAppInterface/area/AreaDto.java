/*
 * Holds an area query's data: resultFlag and resultTips, the user_id and area_id keys, and a list
 * of AreaFormBean. Getters and setters only return and store fields, so every field starts null.
 */
package com.green.dispatchEmployeeAppInterface.area;

import java.util.List;

public class AreaDto {
	private String resultFlag;
	private String resultTips;
	private String user_id;
	/**
	 * Stored and returned by reference; null until set, so callers must check before iterating.
	 */
	private List<AreaFormBean> areaFormBeans;
	private String area_id;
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
	public List<AreaFormBean> getAreaFormBeans() {
		return areaFormBeans;
	}
	public void setAreaFormBeans(List<AreaFormBean> areaFormBeans) {
		this.areaFormBeans = areaFormBeans;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
