package com.fenvilin.errands.bean;

import java.io.Serializable;

/**
 * A goods item in the old shopping cart: its id, name, shop and how many are bought.
 */
public class Goods implements Serializable {

	private String goodsId;
	private String name;
	private Shop shop;
	private int buyNum;
	private double price;

	public Goods(String name) {
		this.name = name;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public double getPrice() {
		return price;
	}
}
