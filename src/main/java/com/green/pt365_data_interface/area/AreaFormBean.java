/*
 * Stores one area's identifiers, name, coordinates and level, all as strings, through plain
 * accessors. Nothing parses the latitude, longitude or level, so callers convert them and must
 * handle null or malformed text.
 */
package com.green.pt365_data_interface.area;

import java.io.Serializable;

public class AreaFormBean implements Serializable {
	/**
	 * Fixed at 1L, so Java's serialization check still accepts older streams after fields are
	 * added or removed. Changing this value makes every previously serialized instance fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;
	private String area_id;
    private String parent_area_id;
    private String area_name;
    private String area_lat;
    private String area_lon;
    private String area_level;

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
}
