/*
 * Holds one per-person spending range as a serializable bean. It carries an id, a name, lower and
 * upper money bounds, a creation date, a deletion flag and a selection mark.
 */
package com.green.pt365_data_interface.personAverage;

import java.io.Serializable;

public class PersonAverageFormBean implements Serializable {// 人均消费表表单实体
	private static final long serialVersionUID = 1L;
	private String average_id;
	private String average_name;
	/**
	 * Both bounds are strings. Nothing here checks that either is numeric or that the begin value
	 * is below the end value.
	 */
	private String average_begin_money;
	private String average_end_money;
	private String createdate;
	private String del_flag;
	/**
	 * The accessors are isSelected and setSelected, so bean tools see a boolean property named
	 * selected. It defaults to false until set.
	 */
	private boolean isSelected;//选中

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
