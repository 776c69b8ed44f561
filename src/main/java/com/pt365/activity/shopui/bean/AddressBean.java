/*
 * Holds one saved address as twelve String fields, each with a plain getter and setter and no
 * other logic. Nothing is checked or converted: coordinates, city id and the default flag are kept
 * as text exactly as set. Any field that was never set stays null, so callers must handle null and
 * parse numbers themselves.
 */
package com.pt365.activity.shopui.bean;

public class AddressBean {
	private String addressId;
	/**
	 * Latitude is text, not a number, so a caller parses it: Double.parseDouble("30.5") gives
	 * 30.5, and a null or non-numeric value throws at that call, not here.
	 */
	private String addressLat;
	private String addressLon;
	private String addressSource;
	private String buyerAddress;
	private String buyerAddressDetail;
	private String cityId;
	private String cityName;
	/**
	 * Kept as a String, so test it with equals against the agreed value; == compares references
	 * and can fail even when the text is the same.
	 */
	private String defaultFlag;
	private String label;
	private String receiverName;
	private String receiverPhone;

	public String getAddressId() {
		return addressId;
	}

	public String getAddressLat() {
		return addressLat;
	}

	public String getAddressLon() {
		return addressLon;
	}

	public String getAddressSource() {
		return addressSource;
	}

	public String getBuyerAddress() {
		return buyerAddress;
	}

	public String getBuyerAddressDetail() {
		return buyerAddressDetail;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public String getLabel() {
		return label;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setAddressLat(String addressLat) {
		this.addressLat = addressLat;
	}

	public void setAddressLon(String addressLon) {
		this.addressLon = addressLon;
	}

	public void setAddressSource(String addressSource) {
		this.addressSource = addressSource;
	}

	public void setBuyerAddress(String buyerAddress) {
		this.buyerAddress = buyerAddress;
	}

	public void setBuyerAddressDetail(String buyerAddressDetail) {
		this.buyerAddressDetail = buyerAddressDetail;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}
}
