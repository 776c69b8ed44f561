/*
 * Describes one shop as strings plus a list of its services; ConvinienceShopDto and
 * ConvinienceShopTypeDto carry it, singly or in lists. Getters return the stored values unchanged
 * and nothing is computed here, so the distance is whatever text the sender supplied, not
 * something derived from the two coordinate fields. Any field left unset reads as null.
 */
package com.green.pt365_data_interface.convinienceShop;

import com.green.pt365_data_interface.convinienceService.ConvinienceServiceFormBean;
import java.io.Serializable;
import java.util.List;

/**
 * A convenience-service shop: name, picture, phone, address, hours, notice, position, distance, type, link and its services.
 */
public class ConvinienceShopFormBean implements Serializable {

	private String shop_id;
	private String shop_name;
	private String shop_logo;
	private String shop_tel;
	private String address;
	private String business_time;
	private String announcement;
	/**
	 * Distance arrives ready-made as text; recomputing it from shop_lat and shop_lon would also
	 * need the user's position, which this record does not hold.
	 */
	private String distance;
	private String shop_lat;
	private String shop_lon;
	private String type_id;
	/**
	 * The field name is upper-case, so the accessors are getURL and setURL, and JavaBeans
	 * introspection keeps the property name as URL.
	 */
	private String URL;
	/**
	 * The service list is held by reference, so null means no list was given, not an empty one.
	 */
	private List<ConvinienceServiceFormBean> convinienceServiceFormBeans;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShop_lat() {
		return shop_lat;
	}

	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}

	public String getShop_lon() {
		return shop_lon;
	}

	public void setShop_lon(String shop_lon) {
		this.shop_lon = shop_lon;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public List<ConvinienceServiceFormBean> getConvinienceServiceFormBeans() {
		return convinienceServiceFormBeans;
	}

	public void setConvinienceServiceFormBeans(List<ConvinienceServiceFormBean> convinienceServiceFormBeans) {
		this.convinienceServiceFormBeans = convinienceServiceFormBeans;
	}

}
