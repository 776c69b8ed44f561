/*
 * Carries one address record as plain strings between the app and its server. Each getter hands
 * back exactly what its setter stored, with no parsing, trimming or checks, and any field never
 * set stays null. Java serialization can write the whole record because every field is a String.
 */
package com.green.pt365_data_interface.agencyAddress;

import java.io.Serializable;

/**
 * A saved sender/receiver address of the errand form: name, phone, address, house number, position.
 */
public class AgencyAddressFormBean implements Serializable {

	private String agency_address_id;
	private String name;
	private String phone;
	private String address;
	private String house_number;
	/**
	 * Position is stored as text, so callers must parse it before any distance or map work; a null
	 * or malformed value fails only at that parse.
	 */
	private String address_lat;
	private String address_lon;

	public String getAgency_address_id() {
		return agency_address_id;
	}

	public void setAgency_address_id(String agency_address_id) {
		this.agency_address_id = agency_address_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHouse_number() {
		return house_number;
	}

	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	public String getAddress_lat() {
		return address_lat;
	}

	public void setAddress_lat(String address_lat) {
		this.address_lat = address_lat;
	}

	public String getAddress_lon() {
		return address_lon;
	}

	public void setAddress_lon(String address_lon) {
		this.address_lon = address_lon;
	}

}
