/*
 * Holds one delivery address as strings, each returned as stored and null until set. The record
 * carries both its own id and the owning user_id, so it names both the address and its owner.
 * Coordinates are text and must be parsed before any distance work.
 */
package com.green.pt365_data_interface.user;

import java.io.Serializable;

/**
 * A delivery address of the user: name, phone, address, position and whether it is the default (flag).
 */
public class UserAddressFormBean implements Serializable {

	private String user_address_id;
	private String user_id;
	private String user_name;
	private String user_phone;
	private String user_address;
	private String user_address_lat;
	private String user_address_lon;
	/**
	 * The default flag is a text code, not a boolean; this record enforces neither its allowed
	 * values nor that only one address per user carries it.
	 */
	private String user_address_default_flag;

	public String getUser_address_id() {
		return user_address_id;
	}

	public void setUser_address_id(String user_address_id) {
		this.user_address_id = user_address_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getUser_address_lat() {
		return user_address_lat;
	}

	public void setUser_address_lat(String user_address_lat) {
		this.user_address_lat = user_address_lat;
	}

	public String getUser_address_lon() {
		return user_address_lon;
	}

	public void setUser_address_lon(String user_address_lon) {
		this.user_address_lon = user_address_lon;
	}

	public String getUser_address_default_flag() {
		return user_address_default_flag;
	}

	public void setUser_address_default_flag(String user_address_default_flag) {
		this.user_address_default_flag = user_address_default_flag;
	}

}
