/*
 * Describes one per-person spending range: an id, a display name, lower and upper money bounds
 * kept as strings, a creation time, a deletion flag and a selection marker. No logic links the
 * fields, so nothing here parses the bounds or checks that the begin amount is below the end
 * amount.
 */
package com.green.merchantAppInterface.personAverage;

import java.io.Serializable;

/**
 * 人均范围
 */
public class PersonAverageFormBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String average_id; // 主键
	private String average_name; // 人均名称
	private String average_begin_money; // 人均开始
	private String average_end_money; // 人均结束
	private String createdate; // 创建时间
	private String del_flag; // 删除标记
	/**
	 * Defaults to false. The accessors use the JavaBeans boolean form isSelected/setSelected, so
	 * bean-based tools see the property as selected rather than isSelected.
	 */
	private boolean isSelected;//是否已经选中

	public String getAverage_id() {
		return average_id;
	}

	public void setAverage_id(String average_id) {
		this.average_id = average_id;
	}

	public String getAverage_name() {
		return average_name;
	}

	public void setAverage_name(String average_name) {
		this.average_name = average_name;
	}

	public String getAverage_begin_money() {
		return average_begin_money;
	}

	public void setAverage_begin_money(String average_begin_money) {
		this.average_begin_money = average_begin_money;
	}

	public String getAverage_end_money() {
		return average_end_money;
	}

	public void setAverage_end_money(String average_end_money) {
		this.average_end_money = average_end_money;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getDel_flag() {
		return del_flag;
	}

	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
