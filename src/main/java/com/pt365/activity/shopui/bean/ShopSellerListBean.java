/*
 * Holds a seller list with a price font color, where each seller carries its own goods list and
 * activity list. Each class has only plain getters and setters that store and return values and
 * list references unchanged, and every field is null until set. Most values are Strings, but three
 * SellerGoodsInfo fields are typed Object, so their readers must check the runtime type first.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class ShopSellerListBean {
	/**
	 * Held once at list level, not per seller.
	 */
	private String priceFontColor;
	private List<ShopSellerInfo> sellerList;

	public String getPriceFontColor() {
		return priceFontColor;
	}

	public List<ShopSellerInfo> getSellerList() {
		return sellerList;
	}

	public void setPriceFontColor(String priceFontColor) {
		this.priceFontColor = priceFontColor;
	}

	public void setSellerList(List<ShopSellerInfo> sellerList) {
		this.sellerList = sellerList;
	}

	/**
	 * One seller row with shop fields plus goodsList and sellerActivityInfo. Both lists are set
	 * and returned by reference, so edits made through a getter's result change this seller.
	 */
	public static class ShopSellerInfo {
		private String arriveTime;
		/**
		 * The flags here are Strings that the caller compares with equals; this class neither
		 * defaults nor validates them.
		 */
		private String collectionFlag;
		private String dispatchType;
		/**
		 * Distance is text, so sorting sellers by it needs parsing: as text, "12" sorts before
		 * "9".
		 */
		private String distance;
		private List<SellerGoodsInfo> goodsList;
		private String openingStatus;
		/**
		 * Despite the singular name, sellerActivityInfo is a List of SellerActivityInfo entries,
		 * so read it as zero or more activities.
		 */
		private List<SellerActivityInfo> sellerActivityInfo;
		private String sellerId;
		private String sellerLogo;
		private String shopAddress;
		private String shopName;

		public String getArriveTime() {
			return arriveTime;
		}

		public String getCollectionFlag() {
			return collectionFlag;
		}

		public String getDispatchType() {
			return dispatchType;
		}

		public String getDistance() {
			return distance;
		}

		public List<SellerGoodsInfo> getGoodsList() {
			return goodsList;
		}

		public String getOpeningStatus() {
			return openingStatus;
		}

		public List<SellerActivityInfo> getSellerActivityInfo() {
			return sellerActivityInfo;
		}

		public String getSellerId() {
			return sellerId;
		}

		public String getSellerLogo() {
			return sellerLogo;
		}

		public String getShopAddress() {
			return shopAddress;
		}

		public String getShopName() {
			return shopName;
		}

		public void setArriveTime(String arriveTime) {
			this.arriveTime = arriveTime;
		}

		public void setCollectionFlag(String collectionFlag) {
			this.collectionFlag = collectionFlag;
		}

		public void setDispatchType(String dispatchType) {
			this.dispatchType = dispatchType;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public void setGoodsList(List<SellerGoodsInfo> goodsList) {
			this.goodsList = goodsList;
		}

		public void setOpeningStatus(String openingStatus) {
			this.openingStatus = openingStatus;
		}

		public void setSellerActivityInfo(List<SellerActivityInfo> sellerActivityInfo) {
			this.sellerActivityInfo = sellerActivityInfo;
		}

		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}

		public void setSellerLogo(String sellerLogo) {
			this.sellerLogo = sellerLogo;
		}

		public void setShopAddress(String shopAddress) {
			this.shopAddress = shopAddress;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		/**
		 * One activity shown for a seller, holding text, logo, type and colour as Strings with
		 * plain accessors.
		 */
		public static class SellerActivityInfo {
			private String activityInfo;
			private String activityLogo;
			private String activityType;
            /**
             * Spelled colour here, while the other color fields in these beans use color; the
             * accessors follow this spelling (getColour, setColour).
             */
            private String colour;

            public String getActivityInfo() {
				return activityInfo;
			}

			public String getActivityLogo() {
				return activityLogo;
			}

			public String getActivityType() {
				return activityType;
			}

			public String getColour() {
				return colour;
			}

			public void setActivityInfo(String activityInfo) {
				this.activityInfo = activityInfo;
			}

			public void setActivityLogo(String activityLogo) {
				this.activityLogo = activityLogo;
			}

			public void setActivityType(String activityType) {
				this.activityType = activityType;
			}

			public void setColour(String colour) {
				this.colour = colour;
			}
		}

		/**
		 * One goods entry for a seller, with price minimums and a maximum, group and
		 * platform-group fields, and flags. Nothing links these values, so a caller picking a
		 * price to show must choose among them itself.
		 */
		public static class SellerGoodsInfo {
			/**
			 * Typed Object, while costMin and specCostMin are Strings. To compare prices, convert
			 * by runtime type first: a String "5" needs parsing, and a Number needs doubleValue().
			 */
			private Object activityCostMin;
			private String cashbackFlag;
			private String commendMessage;
			/**
			 * costMin and costMax are text, so compare them only after parsing: as text, "10" is
			 * less than "9".
			 */
			private String costMax;
			private String costMin;
			private String distributionFlag;
			private String goodsId;
			private String goodsLogo;
			private String goodsName;
			private String goodsStatus;
			private String groupCostMin;
			private String groupFlag;
			/**
			 * groupPersonCount and groupPersonCountText are set separately, so changing the count
			 * does not update the text.
			 */
			private String groupPersonCount;
			private String groupPersonCountText;
			/**
			 * Typed Object, like platformGroupPersonCount, while the plain group fields are
			 * Strings, so code shared between group and platform-group values must handle both
			 * types.
			 */
			private Object platformGroupCostMin;
			private String platformGroupFlag;
			private Object platformGroupPersonCount;
			private String platformGroupPersonCountText;
			/**
			 * Set per goods entry, separately from the owning ShopSellerInfo's sellerId; nothing
			 * here keeps the two equal.
			 */
			private String sellerId;
			private String shopActivityFlag;
			private String specCostMin;

			public Object getActivityCostMin() {
				return activityCostMin;
			}

			public String getCashbackFlag() {
				return cashbackFlag;
			}

			public String getCommendMessage() {
				return commendMessage;
			}

			public String getCostMax() {
				return costMax;
			}

			public String getCostMin() {
				return costMin;
			}

			public String getDistributionFlag() {
				return distributionFlag;
			}

			public String getGoodsId() {
				return goodsId;
			}

			public String getGoodsLogo() {
				return goodsLogo;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public String getGoodsStatus() {
				return goodsStatus;
			}

			public String getGroupCostMin() {
				return groupCostMin;
			}

			public String getGroupFlag() {
				return groupFlag;
			}

			public String getGroupPersonCount() {
				return groupPersonCount;
			}

			public String getGroupPersonCountText() {
				return groupPersonCountText;
			}

			public Object getPlatformGroupCostMin() {
				return platformGroupCostMin;
			}

			public String getPlatformGroupFlag() {
				return platformGroupFlag;
			}

			public Object getPlatformGroupPersonCount() {
				return platformGroupPersonCount;
			}

			public String getPlatformGroupPersonCountText() {
				return platformGroupPersonCountText;
			}

			public String getSellerId() {
				return sellerId;
			}

			public String getShopActivityFlag() {
				return shopActivityFlag;
			}

			public String getSpecCostMin() {
				return specCostMin;
			}

			public void setActivityCostMin(Object activityCostMin) {
				this.activityCostMin = activityCostMin;
			}

			public void setCashbackFlag(String cashbackFlag) {
				this.cashbackFlag = cashbackFlag;
			}

			public void setCommendMessage(String commendMessage) {
				this.commendMessage = commendMessage;
			}

			public void setCostMax(String costMax) {
				this.costMax = costMax;
			}

			public void setCostMin(String costMin) {
				this.costMin = costMin;
			}

			public void setDistributionFlag(String distributionFlag) {
				this.distributionFlag = distributionFlag;
			}

			public void setGoodsId(String goodsId) {
				this.goodsId = goodsId;
			}

			public void setGoodsLogo(String goodsLogo) {
				this.goodsLogo = goodsLogo;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public void setGoodsStatus(String goodsStatus) {
				this.goodsStatus = goodsStatus;
			}

			public void setGroupCostMin(String groupCostMin) {
				this.groupCostMin = groupCostMin;
			}

			public void setGroupFlag(String groupFlag) {
				this.groupFlag = groupFlag;
			}

			public void setGroupPersonCount(String groupPersonCount) {
				this.groupPersonCount = groupPersonCount;
			}

			public void setGroupPersonCountText(String groupPersonCountText) {
				this.groupPersonCountText = groupPersonCountText;
			}

			/**
			 * Accepts any object, including a number or null, and stores it without conversion.
			 */
			public void setPlatformGroupCostMin(Object platformGroupCostMin) {
				this.platformGroupCostMin = platformGroupCostMin;
			}

			public void setPlatformGroupFlag(String platformGroupFlag) {
				this.platformGroupFlag = platformGroupFlag;
			}

			public void setPlatformGroupPersonCount(Object platformGroupPersonCount) {
				this.platformGroupPersonCount = platformGroupPersonCount;
			}

			public void setPlatformGroupPersonCountText(String platformGroupPersonCountText) {
				this.platformGroupPersonCountText = platformGroupPersonCountText;
			}

			public void setSellerId(String sellerId) {
				this.sellerId = sellerId;
			}

			public void setShopActivityFlag(String shopActivityFlag) {
				this.shopActivityFlag = shopActivityFlag;
			}

			public void setSpecCostMin(String specCostMin) {
				this.specCostMin = specCostMin;
			}
		}
	}
}
