/*
 * Describes a group-buy goods list. The outer object holds a usability flag, a price font colour
 * and a list of GroupGoodsItem. Each item holds one goods entry's prices, counts, ids, timing and
 * group state, plus its own list of GroupMemberItem members. All three classes only store and
 * return values. Nearly every value is a String, so prices, counts and times must be parsed by the
 * caller. No list is created by default, so groupList and groupMembers stay null until set.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class GoodsGroupBean
{
	private String useAbleFlag;
	/**
	 * Held as text exactly as supplied. Any colour parsing happens in the caller, which should
	 * allow for null.
	 */
	private String priceFontColor;
	/**
	 * Null until setGroupList runs. The getter returns this list itself, so edits through it
	 * change this object.
	 */
	private List<GroupGoodsItem> groupList;

	public List<GroupGoodsItem> getGroupList()
	{
		return groupList;
	}

	public String getPriceFontColor()
	{
		return priceFontColor;
	}

	public String getUseAbleFlag()
	{
		return useAbleFlag;
	}

	public void setGroupList(List<GroupGoodsItem> groupList)
	{
		this.groupList = groupList;
	}

	public void setPriceFontColor(String priceFontColor)
	{
		this.priceFontColor = priceFontColor;
	}

	public void setUseAbleFlag(String useAbleFlag)
	{
		this.useAbleFlag = useAbleFlag;
	}

	// 商品条目
	public static class GroupGoodsItem
	{
		private String groupStatus;
		private String cashbackFlag;
		/**
		 * personCount and nowPerson are both text. For example, finding that a group of "5" with
		 * "3" present needs 2 more means parsing both, with a guard for null.
		 */
		private String personCount;
		private String goodsCount;
		private String specName;
		/**
		 * costMin and costMax bound a price range as text. This class does not check that the
		 * minimum is at or below the maximum.
		 */
		private String costMin;
		/**
		 * primeCost, groupCost and sellCost have buyer-side twins (buyerPrimeCost, buyerGroupCost,
		 * buyerCost). Each is set on its own, so changing one never updates its twin.
		 */
		private String primeCost;
		private String activityType;
		private String goodsLogo;
		private String groupCost;
		/**
		 * Null until setGroupMembers runs. The getter returns this list itself.
		 */
		private List<GroupMemberItem> groupMembers;
		/**
		 * Stored as text, with no unit or format enforced here.
		 */
		private String timeToEnd;
		private String supplierId;
		private String alreadyJoin;
		private String goodsId;
		private String groupId;
		/**
		 * buyerSpecId and buyerSpecName sit beside specId and specName as a separate pair. Nothing
		 * here keeps the two pairs in step.
		 */
		private String buyerSpecId;
		private String shopName;
		private String platformGoodsId;
		private String amountOfCashBack;
		private String groupSuccessTime;
		private String buyerPrimeCost;
		private String buyerGroupCost;
		private String buyerCost;
		private String joinGroupTime;
		private String sellerId;
		private String nowPerson;
		private String distributionsFlag;
		private String goodsName;
		/**
		 * The only numeric scalar in the item. As a double it reads 0.0 until set, never null,
		 * unlike the String fields around it.
		 */
		private double goodsSpecCount;
		private String groupFlag;
		private String specId;
		private String personCountText;
		private String sellCost;
		private String buyerSpecName;
		private String costMax;
		private String commendMessage;

		/**
		 * Getters and setters in this class are not grouped by field. Each accessor touches only
		 * its own field, so the order here carries no meaning.
		 */
		public String getPersonCount()
		{
			return personCount;
		}

		public String getPersonCountText()
		{
			return personCountText;
		}

		public String getPlatformGoodsId()
		{
			return platformGoodsId;
		}

		public String getPrimeCost()
		{
			return primeCost;
		}

		public String getSellCost()
		{
			return sellCost;
		}

		public String getSellerId()
		{
			return sellerId;
		}

		public String getShopName()
		{
			return shopName;
		}

		public String getSpecId()
		{
			return specId;
		}

		public String getSpecName()
		{
			return specName;
		}

		public String getSupplierId()
		{
			return supplierId;
		}

		public String getTimeToEnd()
		{
			return timeToEnd;
		}

		public void setActivityType(String activityType)
		{
			this.activityType = activityType;
		}

		public void setAlreadyJoin(String alreadyJoin)
		{
			this.alreadyJoin = alreadyJoin;
		}

		public void setAmountOfCashBack(String amountOfCashBack)
		{
			this.amountOfCashBack = amountOfCashBack;
		}

		public void setBuyerCost(String buyerCost)
		{
			this.buyerCost = buyerCost;
		}

		public void setBuyerGroupCost(String buyerGroupCost)
		{
			this.buyerGroupCost = buyerGroupCost;
		}

		public void setBuyerPrimeCost(String buyerPrimeCost)
		{
			this.buyerPrimeCost = buyerPrimeCost;
		}

		public void setBuyerSpecId(String buyerSpecId)
		{
			this.buyerSpecId = buyerSpecId;
		}

		public void setBuyerSpecName(String buyerSpecName)
		{
			this.buyerSpecName = buyerSpecName;
		}

		public void setCashbackFlag(String cashbackFlag)
		{
			this.cashbackFlag = cashbackFlag;
		}

		public void setCommendMessage(String commendMessage)
		{
			this.commendMessage = commendMessage;
		}

		public void setCostMax(String costMax)
		{
			this.costMax = costMax;
		}

		public void setCostMin(String costMin)
		{
			this.costMin = costMin;
		}

		public void setDistributionsFlag(String distributionsFlag)
		{
			this.distributionsFlag = distributionsFlag;
		}

		public void setGoodsCount(String goodsCount)
		{
			this.goodsCount = goodsCount;
		}

		public void setGoodsId(String goodsId)
		{
			this.goodsId = goodsId;
		}

		public String getActivityType()
		{
			return activityType;
		}

		public void setGoodsLogo(String goodsLogo)
		{
			this.goodsLogo = goodsLogo;
		}

		public String getAlreadyJoin()
		{
			return alreadyJoin;
		}

		public void setGoodsName(String goodsName)
		{
			this.goodsName = goodsName;
		}

		public String getAmountOfCashBack()
		{
			return amountOfCashBack;
		}

		public void setGoodsSpecCount(double goodsSpecCount)
		{
			this.goodsSpecCount = goodsSpecCount;
		}

		public String getBuyerCost()
		{
			return buyerCost;
		}

		public void setGroupCost(String groupCost)
		{
			this.groupCost = groupCost;
		}

		public String getBuyerGroupCost()
		{
			return buyerGroupCost;
		}

		public void setGroupFlag(String groupFlag)
		{
			this.groupFlag = groupFlag;
		}

		public String getBuyerPrimeCost()
		{
			return buyerPrimeCost;
		}

		public void setGroupId(String groupId)
		{
			this.groupId = groupId;
		}

		public String getBuyerSpecId()
		{
			return buyerSpecId;
		}

		public void setGroupMembers(List<GroupMemberItem> groupMembers)
		{
			this.groupMembers = groupMembers;
		}

		public String getBuyerSpecName()
		{
			return buyerSpecName;
		}

		public void setGroupStatus(String groupStatus)
		{
			this.groupStatus = groupStatus;
		}

		public String getCashbackFlag()
		{
			return cashbackFlag;
		}

		public void setGroupSuccessTime(String groupSuccessTime)
		{
			this.groupSuccessTime = groupSuccessTime;
		}

		public String getCommendMessage()
		{
			return commendMessage;
		}

		public void setJoinGroupTime(String joinGroupTime)
		{
			this.joinGroupTime = joinGroupTime;
		}

		public String getCostMax()
		{
			return costMax;
		}

		public void setNowPerson(String nowPerson)
		{
			this.nowPerson = nowPerson;
		}

		public String getCostMin()
		{
			return costMin;
		}

		public void setPersonCount(String personCount)
		{
			this.personCount = personCount;
		}

		public String getDistributionsFlag()
		{
			return distributionsFlag;
		}

		public void setPersonCountText(String personCountText)
		{
			this.personCountText = personCountText;
		}

		public String getGoodsCount()
		{
			return goodsCount;
		}

		public void setPlatformGoodsId(String platformGoodsId)
		{
			this.platformGoodsId = platformGoodsId;
		}

		public String getGoodsId()
		{
			return goodsId;
		}

		public void setPrimeCost(String primeCost)
		{
			this.primeCost = primeCost;
		}

		public String getGoodsLogo()
		{
			return goodsLogo;
		}

		public void setSellCost(String sellCost)
		{
			this.sellCost = sellCost;
		}

		public String getGoodsName()
		{
			return goodsName;
		}

		public void setSellerId(String sellerId)
		{
			this.sellerId = sellerId;
		}

		public double getGoodsSpecCount()
		{
			return goodsSpecCount;
		}

		public void setShopName(String shopName)
		{
			this.shopName = shopName;
		}

		public String getGroupCost()
		{
			return groupCost;
		}

		public void setSpecId(String specId)
		{
			this.specId = specId;
		}

		public String getGroupFlag()
		{
			return groupFlag;
		}

		public void setSpecName(String specName)
		{
			this.specName = specName;
		}

		public String getGroupId()
		{
			return groupId;
		}

		public void setSupplierId(String supplierId)
		{
			this.supplierId = supplierId;
		}

		public List<GroupMemberItem> getGroupMembers()
		{
			return groupMembers;
		}

		public void setTimeToEnd(String timeToEnd)
		{
			this.timeToEnd = timeToEnd;
		}

		public String getGroupStatus()
		{
			return groupStatus;
		}

		public String getGroupSuccessTime()
		{
			return groupSuccessTime;
		}

		public String getJoinGroupTime()
		{
			return joinGroupTime;
		}

		public String getNowPerson()
		{
			return nowPerson;
		}

		// 拼团成员
		public static class GroupMemberItem
		{
			// 是否团长
			private String isCaptain;
			// 成员id
			private String id;
			// 成员昵称
			private String buyerName;
			// 头像地址
			private String buyerLogo;
			/**
			 * Typed as Object, so it may hold a value of any type. Test it with instanceof before
			 * casting.
			 */
			private Object vipFlag;

			public String getBuyerLogo()
			{
				return buyerLogo;
			}

			public String getBuyerName()
			{
				return buyerName;
			}

			public String getId()
			{
				return id;
			}

			public String getIsCaptain()
			{
				return isCaptain;
			}

			public Object getVipFlag()
			{
				return vipFlag;
			}

			public void setBuyerLogo(String buyerLogo)
			{
				this.buyerLogo = buyerLogo;
			}

			public void setBuyerName(String buyerName)
			{
				this.buyerName = buyerName;
			}

			public void setId(String id)
			{
				this.id = id;
			}

			public void setIsCaptain(String isCaptain)
			{
				this.isCaptain = isCaptain;
			}

			public void setVipFlag(Object vipFlag)
			{
				this.vipFlag = vipFlag;
			}
		}
	}
}
