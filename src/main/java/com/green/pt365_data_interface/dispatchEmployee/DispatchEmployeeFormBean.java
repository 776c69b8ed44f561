/*
 * Holds one courier record as strings, each returned exactly as set and null until set. Position,
 * distance, dispatch_previews and order state are all text, so sorting or filtering on them needs
 * the caller to parse first; plain string order would put "10" before "9".
 */
package com.green.pt365_data_interface.dispatchEmployee;

import java.io.Serializable;

/**
 * A courier as the old order screens list and pick them: id, name, phone, picture, position, rating count, distance and order state.
 */
public class DispatchEmployeeFormBean implements Serializable {

	private String user_id;
	private String user_realname;
	private String user_phone;
	private String user_logo;
	private String user_lat;
	private String user_lon;
	private String dispatch_previews;
	/**
	 * Distance is supplied by the sender and is not worked out here from user_lat and user_lon.
	 */
	private String distance;
	/**
	 * Order state is a code kept as text; this record attaches no meaning to its values.
	 */
	private String order_status;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getUser_lat() {
		return user_lat;
	}

	public void setUser_lat(String user_lat) {
		this.user_lat = user_lat;
	}

	public String getUser_lon() {
		return user_lon;
	}

	public void setUser_lon(String user_lon) {
		this.user_lon = user_lon;
	}

	public String getDispatch_previews() {
		return dispatch_previews;
	}

	public void setDispatch_previews(String dispatch_previews) {
		this.dispatch_previews = dispatch_previews;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

}
