/*
 * Holds what a result dialog shows: a title and subtitle, a button list and order info each kept
 * as a single string, and a list of FailGoodsItem entries. Each entry gives one failed goods
 * item's status, name, image link and message. Only failGoodsList has a default value.
 */
package com.pt365.activity.shopui.bean;

import java.util.ArrayList;
import java.util.List;

public class ResultDialogInfo
{
	// 按钮
	private String buttonList;
	// 失败的商品集合
	private List<FailGoodsItem> failGoodsList = new ArrayList<>();
	// 正标题
	private String title;
	// 副标题
	private String subTitle;
	// 订单信息
	private String orderInfoJson;

	/**
	 * Returns one String, not a list. Any splitting or parsing of buttons is left to the caller.
	 */
	public String getButtonList()
	{
		return buttonList;
	}

	/**
	 * Not null on a new object, because the list starts as an empty ArrayList. Only
	 * setFailGoodsList(null) makes it return null. The stored list itself is returned, so adding
	 * to it changes this object.
	 */
	public List<FailGoodsItem> getFailGoodsList()
	{
		return failGoodsList;
	}

	public String getOrderInfoJson()
	{
		return orderInfoJson;
	}

	public String getSubTitle()
	{
		return subTitle;
	}

	public String getTitle()
	{
		return title;
	}

	public void setButtonList(String buttonList)
	{
		this.buttonList = buttonList;
	}

	public void setFailGoodsList(List<FailGoodsItem> failGoodsList)
	{
		this.failGoodsList = failGoodsList;
	}

	public void setOrderInfoJson(String orderInfoJson)
	{
		this.orderInfoJson = orderInfoJson;
	}

	public void setSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public static class FailGoodsItem
	{
		/**
		 * Text as received. The class gives no set of allowed status values.
		 */
		private String goodsStatus;
		// 描述
		private String commendMessage;
		// 名称
		private String goodsName;
		// 图片链接
		private String goodsLogo;

		public String getCommendMessage()
		{
			return commendMessage;
		}

		public String getGoodsLogo()
		{
			return goodsLogo;
		}

		public String getGoodsName()
		{
			return goodsName;
		}

		public String getGoodsStatus()
		{
			return goodsStatus;
		}

		public void setCommendMessage(String commendMessage)
		{
			this.commendMessage = commendMessage;
		}

		public void setGoodsLogo(String goodsLogo)
		{
			this.goodsLogo = goodsLogo;
		}

		public void setGoodsName(String goodsName)
		{
			this.goodsName = goodsName;
		}

		public void setGoodsStatus(String goodsStatus)
		{
			this.goodsStatus = goodsStatus;
		}
	}

}
