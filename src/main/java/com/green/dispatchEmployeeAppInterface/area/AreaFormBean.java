/*
 * Serializable record of one area with eight String fields: ids, level, city and district names,
 * parent id, name, area_lat and area_lon. Each getter and setter passes its value through
 * unchanged, with no checks.
 */
package com.green.dispatchEmployeeAppInterface.area;

import java.io.Serializable;

public class AreaFormBean implements Serializable{

	/**
	 * Fixed at 1, so serialized instances are accepted across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String area_id;
	private String area_level;
	private String city_name;
	private String district_name;
	/**
	 * A String id, not a reference to another AreaFormBean, so walking up the area tree is left to
	 * callers.
	 */
	private String parent_area_id;
	private String area_name;
	/**
	 * area_lat and area_lon are Strings, so any numeric use must parse them and handle null or
	 * non-numeric text.
	 */
	private String area_lat;
	private String area_lon;
	public String getArea_id() {
		return area_id;
	}
	public String getArea_level() {
		return area_level;
	}
	public void setArea_level(String area_level) {
		this.area_level = area_level;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getDistrict_name() {
		return district_name;
	}
	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getParent_area_id() {
		return parent_area_id;
	}
	public void setParent_area_id(String parent_area_id) {
		this.parent_area_id = parent_area_id;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public String getArea_lat() {
		return area_lat;
	}
	public void setArea_lat(String area_lat) {
		this.area_lat = area_lat;
	}
	public String getArea_lon() {
		return area_lon;
	}
	public void setArea_lon(String area_lon) {
		this.area_lon = area_lon;
	}
}
