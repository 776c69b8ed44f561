/*
 * Carries both directions of the address calls in one serializable object: the caller fills the
 * query fields, and the answer comes back in the same type with resultFlag, resultTips and the
 * list set. Every field passes through its getter and setter unchanged, so a field the other side
 * left out reads null.
 */
package com.green.pt365_data_interface.agencyAddress;

import java.io.Serializable;
import java.util.List;

/**
 * Query and answer of the errand address-book calls: the address to save or the user and flag to list by; the list out.
 */
public class AgencyAddressDto implements Serializable {

	/**
	 * Result fields; a request leaves them null, and this class does not interpret their values.
	 */
	private String resultFlag;
	private String resultTips;
	/**
	 * These two sit in the same object as the single-address fields below, and nothing here stops
	 * both sets from being filled at once.
	 */
	private String user_id;
	private String agency_flag;
	private String agency_address_id;
	private String name;
	private String phone;
	private String address;
	/**
	 * house_number is kept apart from address; both are free text.
	 */
	private String house_number;
	/**
	 * Coordinates are strings, as in Address, so they need parsing before use.
	 */
	private String address_lat;
	private String address_lon;
	/**
	 * Null until set; the getter returns the held list itself, so changing it changes this object.
	 */
	private List<AgencyAddressFormBean> agencyAddressFormBeans;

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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAgency_flag() {
		return agency_flag;
	}

	public void setAgency_flag(String agency_flag) {
		this.agency_flag = agency_flag;
	}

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

	public List<AgencyAddressFormBean> getAgencyAddressFormBeans() {
		return agencyAddressFormBeans;
	}

	public void setAgencyAddressFormBeans(List<AgencyAddressFormBean> agencyAddressFormBeans) {
		this.agencyAddressFormBeans = agencyAddressFormBeans;
	}

}
