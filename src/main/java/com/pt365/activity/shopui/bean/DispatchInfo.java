/*
 * Holds a shop's dispatch and delivery details for a buyer: distance, cost, timing messages, shop
 * and buyer addresses and coordinates, a selection marker and a list of opening-time windows.
 * Every scalar is a String, including distances, costs, times and coordinates, so callers must
 * parse any number they need. The class is only getters and setters with no logic. A setter stores
 * whatever it receives, null included, and nothing links one field to another. The nested
 * OpenTimeItem holds one start/end pair, and openTimeList carries a list of them.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class DispatchInfo
{
	private String dispatchRuleMsg;
	/**
	 * distance is kept as text beside distanceInfo and distanceKmFlag. The class does not derive
	 * any of the three from the others, so the caller chooses which one to show and must keep them
	 * consistent.
	 */
	private String distance;
	private String shipmentTimeLong;
	private String displayPaotuiFlag;
	private String buyerDispatchType;
	/**
	 * Kept as text. Code that adds, compares or formats costs must parse it and handle null or
	 * non-numeric content itself.
	 */
	private String dispatchCost;
	private String postMsg;
	private String arriveTime;
	private String distanceInfo;
	private String canClickFlag;
	private String postTime;
	private String distanceKmFlag;
	private String groupTag;
	private String groupTime;
	private String arriveTimeMsg;
	/**
	 * Buyer and shop coordinates are four separate strings, a lat and a lon for each side. Nothing
	 * pairs them, so a caller building a point must read both halves of a pair and handle either
	 * one being null.
	 */
	private String buyerLocationLat;
	private String shopAddress;
	private String buyerLogo;
	private String shopAddressLat;
	private String receiverAddress;
	private String buyerLocationLon;
	private String shopAddressLon;
	/**
	 * Starts as "0" rather than null, so a fresh instance returns "0" from getIsSelsect until
	 * setIsSelsect runs. The setter accepts null, and the getter will then return null.
	 */
	private String isSelsect = "0"; // 选中状态
	/**
	 * No list is created by default, so this stays null until setOpenTimeList is called. Loops
	 * over it need a null check first.
	 */
	private List<OpenTimeItem> openTimeList;

	public String getArriveTime()
	{
		return arriveTime;
	}

	public String getArriveTimeMsg()
	{
		return arriveTimeMsg;
	}

	public String getBuyerDispatchType()
	{
		return buyerDispatchType;
	}

	public String getBuyerLocationLat()
	{
		return buyerLocationLat;
	}

	public String getBuyerLocationLon()
	{
		return buyerLocationLon;
	}

	public String getBuyerLogo()
	{
		return buyerLogo;
	}

	public String getCanClickFlag()
	{
		return canClickFlag;
	}

	public String getDispatchCost()
	{
		return dispatchCost;
	}

	public String getDispatchRuleMsg()
	{
		return dispatchRuleMsg;
	}

	public String getDisplayPaotuiFlag()
	{
		return displayPaotuiFlag;
	}

	public String getDistance()
	{
		return distance;
	}

	public String getDistanceInfo()
	{
		return distanceInfo;
	}

	public String getDistanceKmFlag()
	{
		return distanceKmFlag;
	}

	public String getGroupTag()
	{
		return groupTag;
	}

	public String getGroupTime()
	{
		return groupTime;
	}

	public String getIsSelsect()
	{
		return isSelsect;
	}

	/**
	 * Returns the stored list reference itself, so adding or removing entries through it changes
	 * this object.
	 */
	public List<OpenTimeItem> getOpenTimeList()
	{
		return openTimeList;
	}

	public String getPostMsg()
	{
		return postMsg;
	}

	public String getPostTime()
	{
		return postTime;
	}

	public String getReceiverAddress()
	{
		return receiverAddress;
	}

	public String getShipmentTimeLong()
	{
		return shipmentTimeLong;
	}

	public String getShopAddress()
	{
		return shopAddress;
	}

	public String getShopAddressLat()
	{
		return shopAddressLat;
	}

	public String getShopAddressLon()
	{
		return shopAddressLon;
	}

	public void setArriveTime(String arriveTime)
	{
		this.arriveTime = arriveTime;
	}

	public void setArriveTimeMsg(String arriveTimeMsg)
	{
		this.arriveTimeMsg = arriveTimeMsg;
	}

	public void setBuyerDispatchType(String buyerDispatchType)
	{
		this.buyerDispatchType = buyerDispatchType;
	}

	public void setBuyerLocationLat(String buyerLocationLat)
	{
		this.buyerLocationLat = buyerLocationLat;
	}

	public void setBuyerLocationLon(String buyerLocationLon)
	{
		this.buyerLocationLon = buyerLocationLon;
	}

	public void setBuyerLogo(String buyerLogo)
	{
		this.buyerLogo = buyerLogo;
	}

	public void setCanClickFlag(String canClickFlag)
	{
		this.canClickFlag = canClickFlag;
	}

	public void setDispatchCost(String dispatchCost)
	{
		this.dispatchCost = dispatchCost;
	}

	public void setDispatchRuleMsg(String dispatchRuleMsg)
	{
		this.dispatchRuleMsg = dispatchRuleMsg;
	}

	public void setDisplayPaotuiFlag(String displayPaotuiFlag)
	{
		this.displayPaotuiFlag = displayPaotuiFlag;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	public void setDistanceInfo(String distanceInfo)
	{
		this.distanceInfo = distanceInfo;
	}

	public void setDistanceKmFlag(String distanceKmFlag)
	{
		this.distanceKmFlag = distanceKmFlag;
	}

	public void setGroupTag(String groupTag)
	{
		this.groupTag = groupTag;
	}

	public void setGroupTime(String groupTime)
	{
		this.groupTime = groupTime;
	}

	public void setIsSelsect(String isSelsect)
	{
		this.isSelsect = isSelsect;
	}

	public void setOpenTimeList(List<OpenTimeItem> openTimeList)
	{
		this.openTimeList = openTimeList;
	}

	public void setPostMsg(String postMsg)
	{
		this.postMsg = postMsg;
	}

	public void setPostTime(String postTime)
	{
		this.postTime = postTime;
	}

	public void setReceiverAddress(String receiverAddress)
	{
		this.receiverAddress = receiverAddress;
	}

	public void setShipmentTimeLong(String shipmentTimeLong)
	{
		this.shipmentTimeLong = shipmentTimeLong;
	}

	public void setShopAddress(String shopAddress)
	{
		this.shopAddress = shopAddress;
	}

	public void setShopAddressLat(String shopAddressLat)
	{
		this.shopAddressLat = shopAddressLat;
	}

	public void setShopAddressLon(String shopAddressLon)
	{
		this.shopAddressLon = shopAddressLon;
	}

	/**
	 * One opening window with start and end as plain text. Nothing here orders windows or checks
	 * that the start comes before the end.
	 */
	public static class OpenTimeItem
	{
		private String startTime;
		private String endTime;

		public String getEndTime()
		{
			return endTime;
		}

		public String getStartTime()
		{
			return startTime;
		}

		public void setEndTime(String endTime)
		{
			this.endTime = endTime;
		}

		public void setStartTime(String startTime)
		{
			this.startTime = startTime;
		}
	}

}
