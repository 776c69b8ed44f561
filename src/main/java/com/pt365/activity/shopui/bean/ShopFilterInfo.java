/*
 * Holds a set of filter values: seller id, goods id, name, city id and a click flag. All are
 * nullable strings with plain getters and setters. The class does not check which combination is
 * filled in.
 */
package com.pt365.activity.shopui.bean;

public class ShopFilterInfo
{
	private String sellerId;
	private String goodsId;
	private String name;
	private String cityId;
	/**
	 * Stored as given. This class defines no allowed values for it.
	 */
	private String clickFlag;

	public String getCityId()
	{
		return cityId;
	}

	public String getClickFlag()
	{
		return clickFlag;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public String getName()
	{
		return name;
	}

	public String getSellerId()
	{
		return sellerId;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public void setClickFlag(String clickFlag)
	{
		this.clickFlag = clickFlag;
	}

	public void setGoodsId(String goodsId)
	{
		this.goodsId = goodsId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSellerId(String sellerId)
	{
		this.sellerId = sellerId;
	}

}
