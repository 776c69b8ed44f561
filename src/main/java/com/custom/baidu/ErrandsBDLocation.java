/*
 * Plain serializable value holder, filled through its setters and read through its getters so it
 * can travel in an Intent.
 */
package com.custom.baidu;

import java.io.Serializable;

/**
 * The located position that BaiduLocationService broadcasts to the old screens (extra "service_baidu_location").
 */
public class ErrandsBDLocation implements Serializable {

	/**
	 * No values beyond Java's defaults: the numbers start at 0 and the strings at null until set.
	 */
	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;
	private String city;
	private String district;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
