/*
 * Holds a goods list split into failGoodsList and normalGoodsList, plus three String fields, each
 * with a plain getter and setter. The lists are stored and returned by reference and stay null
 * until set. The two entry types share goodsName and goodsLogo but are separate classes, so code
 * that shows both must read each type on its own.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class ShopGoodsListBean {
	private List<FailGoodsInfo> failGoodsList;
	/**
	 * goodsInfo and goodsInfoDown are set separately; neither is derived from the other.
	 */
	private String goodsInfo;
	private String goodsInfoDown;
	/**
	 * A String, not a boolean: test it with equals against the agreed text, and allow for null.
	 */
	private String infoFlag;
	private List<NormalGoodsInfo> normalGoodsList;

	public List<FailGoodsInfo> getFailGoodsList() {
		return failGoodsList;
	}

	public String getGoodsInfo() {
		return goodsInfo;
	}

	public String getGoodsInfoDown() {
		return goodsInfoDown;
	}

	public String getInfoFlag() {
		return infoFlag;
	}

	public List<NormalGoodsInfo> getNormalGoodsList() {
		return normalGoodsList;
	}

	public void setFailGoodsList(List<FailGoodsInfo> failGoodsList) {
		this.failGoodsList = failGoodsList;
	}

	public void setGoodsInfo(String goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public void setGoodsInfoDown(String goodsInfoDown) {
		this.goodsInfoDown = goodsInfoDown;
	}

	public void setInfoFlag(String infoFlag) {
		this.infoFlag = infoFlag;
	}

	public void setNormalGoodsList(List<NormalGoodsInfo> normalGoodsList) {
		this.normalGoodsList = normalGoodsList;
	}

	/**
	 * An entry in failGoodsList carries only a name, a logo and commendMessage, with no id, so it
	 * cannot be matched back to a NormalGoodsInfo by id.
	 */
	public static class FailGoodsInfo {
		private String commendMessage;
		private String goodsLogo;
		private String goodsName;

		public String getCommendMessage() {
			return commendMessage;
		}

		public String getGoodsLogo() {
			return goodsLogo;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setCommendMessage(String commendMessage) {
			this.commendMessage = commendMessage;
		}

		public void setGoodsLogo(String goodsLogo) {
			this.goodsLogo = goodsLogo;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}
	}

	public static class NormalGoodsInfo {
		/**
		 * Typed Object, unlike the String fields beside it, so it can hold any value. Cast it only
		 * after an instanceof check: if it holds a String, a cast to Integer throws
		 * ClassCastException.
		 */
		private Object addTimeActivityId;
		private String buyerId;
		private String currentCost;
		private String distributionFlag;
		private String goodsId;
		private String goodsLogo;
		private String goodsName;
		/**
		 * sellerId and sourceSellerId are separate fields and may differ; setting one does not
		 * touch the other.
		 */
		private String sellerId;
		private String sourceSellerId;
		private String specId;

		public Object getAddTimeActivityId() {
			return addTimeActivityId;
		}

		public String getBuyerId() {
			return buyerId;
		}

		public String getCurrentCost() {
			return currentCost;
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

		public String getSellerId() {
			return sellerId;
		}

		public String getSourceSellerId() {
			return sourceSellerId;
		}

		public String getSpecId() {
			return specId;
		}

		public void setAddTimeActivityId(Object addTimeActivityId) {
			this.addTimeActivityId = addTimeActivityId;
		}

		public void setBuyerId(String buyerId) {
			this.buyerId = buyerId;
		}

		public void setCurrentCost(String currentCost) {
			this.currentCost = currentCost;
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

		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}

		public void setSourceSellerId(String sourceSellerId) {
			this.sourceSellerId = sourceSellerId;
		}

		public void setSpecId(String specId) {
			this.specId = specId;
		}
	}
}
