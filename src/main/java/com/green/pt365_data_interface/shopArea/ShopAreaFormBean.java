/*
 * Describes one area as text fields (id, parent id, name, latitude, longitude, level) plus an
 * optional list of child areas of the same type, so instances nest into a tree of any depth.
 * Nothing links the parent id to the list: a child placed in a parent's list keeps whatever
 * parent_area_id it was given.
 */
package com.green.pt365_data_interface.shopArea;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAreaFormBean implements Serializable {
	
	//第一级
	private String area_id; 
	private String parent_area_id;
	private String area_name;
	
	/**
	 * Coordinates and level are kept as strings, so any numeric use needs parsing by the caller,
	 * and an unset value is null.
	 */
	private String area_lat;
	private String area_lon;
	private String area_level;
	//第二级
	private ArrayList<ShopAreaFormBean> areaInfoFormBean;
	
	public String getArea_id() {
		return area_id;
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
	public String getArea_level() {
		return area_level;
	}
	public void setArea_level(String area_level) {
		this.area_level = area_level;
	}
	/**
	 * Returns the child list itself, which is null when no list was set, so a recursive walk has
	 * to test for null at each level.
	 */
	public ArrayList<ShopAreaFormBean> getAreaInfoFormBean() {
		return areaInfoFormBean;
	}
	public void setAreaInfoFormBean(ArrayList<ShopAreaFormBean> areaInfoFormBean) {
		this.areaInfoFormBean = areaInfoFormBean;
	}
	
	

}
