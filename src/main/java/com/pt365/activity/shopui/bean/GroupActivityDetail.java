/*
 * Holds the details of one group activity as flat fields: goods id, name and image, price range
 * and prime cost, person counts, start and end times with countdowns, purchase limits and several
 * status flags. It has only getters and setters. Every field is a String that starts as null, so
 * numeric and time values need parsing and null checks by the caller.
 */
package com.pt365.activity.shopui.bean;

public class GroupActivityDetail
{
	// 倒计时
	private String timeToEnd;
	// 是否参与
	private String alreadyJoin;
	/**
	 * This flag, subscribeStatus, groupStatus and limitBuyFlag are stored as the text received.
	 * The class defines no allowed values for any of them.
	 */
	private String groupSuccessFlag;
	private String goodsId;
	// 人数文字描述
	private String personCountText;
	// 活动名称
	private String activityName;
	private String subscribeStatus;
	// 最高价
	private String costMax;
	private String groupStatus;
	/**
	 * timeToStart and timeToEnd are independent strings. Nothing here derives either one from
	 * startTime or endTime, so whoever fills the object must keep them consistent.
	 */
	private String timeToStart;
	/**
	 * Text, not a number. A caller enforcing a purchase limit must parse it, decide what null
	 * means, and read limitBuyFlag on its own, since nothing ties the two together.
	 */
	private String limitBuyCount;
	/**
	 * personCount and nowPerson are both text. For example, getting a remaining count of 3 from
	 * personCount "5" and nowPerson "2" requires parsing both first.
	 */
	private String personCount;
	private String nowPerson;
	private String sellerId;
	// 最低价
	private String costMin;
	/**
	 * Sits beside costMin and costMax with no check that it relates to that range in any way.
	 */
	private String primeCost;
	private String startTime;
	// 结束时间
	private String endTime;
	// 活动编号
	private String platformGroupId;
	// 商品名称
	private String goodsName;
	// 商品图片
	private String goodsLogo;
	private String limitBuyFlag;

	public String getActivityName()
	{
		return activityName;
	}

	public String getAlreadyJoin()
	{
		return alreadyJoin;
	}

	public String getCostMax()
	{
		return costMax;
	}

	public String getCostMin()
	{
		return costMin;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public String getGoodsLogo()
	{
		return goodsLogo;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public String getGroupStatus()
	{
		return groupStatus;
	}

	public String getGroupSuccessFlag()
	{
		return groupSuccessFlag;
	}

	public String getLimitBuyCount()
	{
		return limitBuyCount;
	}

	public String getLimitBuyFlag()
	{
		return limitBuyFlag;
	}

	public String getNowPerson()
	{
		return nowPerson;
	}

	public String getPersonCount()
	{
		return personCount;
	}

	public String getPersonCountText()
	{
		return personCountText;
	}

	public String getPlatformGroupId()
	{
		return platformGroupId;
	}

	public String getPrimeCost()
	{
		return primeCost;
	}

	public String getSellerId()
	{
		return sellerId;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getSubscribeStatus()
	{
		return subscribeStatus;
	}

	public String getTimeToEnd()
	{
		return timeToEnd;
	}

	public String getTimeToStart()
	{
		return timeToStart;
	}

	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}

	public void setAlreadyJoin(String alreadyJoin)
	{
		this.alreadyJoin = alreadyJoin;
	}

	public void setCostMax(String costMax)
	{
		this.costMax = costMax;
	}

	public void setCostMin(String costMin)
	{
		this.costMin = costMin;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setGoodsId(String goodsId)
	{
		this.goodsId = goodsId;
	}

	public void setGoodsLogo(String goodsLogo)
	{
		this.goodsLogo = goodsLogo;
	}

	public void setGoodsName(String goodsName)
	{
		this.goodsName = goodsName;
	}

	public void setGroupStatus(String groupStatus)
	{
		this.groupStatus = groupStatus;
	}

	public void setGroupSuccessFlag(String groupSuccessFlag)
	{
		this.groupSuccessFlag = groupSuccessFlag;
	}

	public void setLimitBuyCount(String limitBuyCount)
	{
		this.limitBuyCount = limitBuyCount;
	}

	public void setLimitBuyFlag(String limitBuyFlag)
	{
		this.limitBuyFlag = limitBuyFlag;
	}

	public void setNowPerson(String nowPerson)
	{
		this.nowPerson = nowPerson;
	}

	public void setPersonCount(String personCount)
	{
		this.personCount = personCount;
	}

	public void setPersonCountText(String personCountText)
	{
		this.personCountText = personCountText;
	}

	public void setPlatformGroupId(String platformGroupId)
	{
		this.platformGroupId = platformGroupId;
	}

	public void setPrimeCost(String primeCost)
	{
		this.primeCost = primeCost;
	}

	public void setSellerId(String sellerId)
	{
		this.sellerId = sellerId;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setSubscribeStatus(String subscribeStatus)
	{
		this.subscribeStatus = subscribeStatus;
	}

	public void setTimeToEnd(String timeToEnd)
	{
		this.timeToEnd = timeToEnd;
	}

	public void setTimeToStart(String timeToStart)
	{
		this.timeToStart = timeToStart;
	}
}
