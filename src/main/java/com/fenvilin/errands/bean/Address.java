/*
 * Describes one saved address as a plain bean that ORMLite maps to the "address" table and that
 * can also travel through Java serialization. Each field is reached only through its getter and
 * setter, which store and return values with no checks or conversions, so any validation happens
 * in the code that fills the bean.
 */
package com.fenvilin.errands.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A contact address of the old version (name, phone, place and its coordinates, house number), kept in the address
 * table; sortLetters and pinyin order the contact list.
 */
@DatabaseTable(tableName = "address")
public class Address extends UserAble implements Serializable {

	/**
	 * The database generates this id on insert, so a new object holds 0 until it is saved; the
	 * class offers no accessor for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String addressId;
	@DatabaseField
	private String name;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String address;
	@DatabaseField
	private String number;
	/**
	 * Latitude and longitude are kept as strings, so callers must parse them before any distance
	 * or map work.
	 */
	@DatabaseField
	private String address_lat;
	@DatabaseField
	private String address_lon;
	/**
	 * A new object starts as not default, since a boolean field begins false.
	 */
	@DatabaseField
	private boolean defaultAddress;
	private String sortLetters;
	private String pinyin;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public boolean isDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(boolean defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

}
