/*
 * Holds one shop as a serializable in-memory bean with plain getters and setters and no database
 * mapping.
 */
package com.fenvilin.errands.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop of the old version's lists and cart: its index id, name, address, opening time, phone, distance, goods.
 */
public class Shop implements Serializable {

	/**
	 * An int that reads 0 until set.
	 */
	private int id;
	private String name;
	private String address;
	private String time;
	private String phone;
	/**
	 * distance is already text ready to show; nothing here computes it.
	 */
	private String distance;
	/**
	 * Null until set; the getter hands back the same list object, so changes made through it
	 * change this shop. Goods also points back to a Shop, and Java serialization handles that
	 * cycle.
	 */
	private List<Goods> goodsList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

}
