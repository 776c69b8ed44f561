/*
 * Holds one order's detail as plain fields: scalar values, plus lists of nested entries for costs,
 * goods, times and PaoTui lines, and the four nested entry types. Every field has one getter and
 * one setter with no checks, copies or conversion. The setters store the given list reference, and
 * the getters return that same reference, so changes made through it show up in this object.
 * Getters and setters sit far apart rather than in pairs, so search by name when editing a field.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

/**
 * No constructor is declared, so the default one leaves every field null. A caller that reads a
 * list before setting it gets null, not an empty list.
 */
public class OrderDetailBean {
	/**
	 * Each ...Botton field is a String like every other scalar here, and this class gives it no
	 * meaning. Any test of it belongs to the caller, which must compare with equals and allow for
	 * null.
	 */
	private String acceptBotton;
	private String bespeakSendTime;
	private String buyerNote;
	private String cancelBotton;
	private String cancelCallBotton;
	private String cancelDispatchBotton;
	private String cancelPaoTuiBotton;
	/**
	 * The three car fields are independent Strings; none is required, and any of them may be null
	 * while the others are set.
	 */
	private String carBrand;
	private String carColor;
	private String carNumber;
	private String dispatchExpressBotton;
	/**
	 * The id is kept as text, so leading zeros survive: "007" stays "007", which a numeric type
	 * would turn into 7.
	 */
	private String dispatchOrderId;
	private String dispatchPaoTuiBotton;
	private String dispatchSellerBotton;
	private String dispatchType;
	private String dispatchTypeText;
	private String distributorAddressDetail;
	private String distributorIncome;
	private String distributorIncomeText;
	private String distributorName;
	private String distributorPhone;
	private String empId;
	private String evalLevel;
	private String groupSuccessBotton;
	private String groupText1;
	private String groupText2;
	/**
	 * These coordinates are text; parse lat and lon before use, and expect null when they were not
	 * set.
	 */
	private String lat;
	private String level;
	private String lon;
	private String logo;
	/**
	 * The four lists are set by reference and never copied. If the caller that built a list later
	 * clears it, this order's list is emptied too.
	 */
	private List<OrderCostInfo> orderCostList;
	private List<OrderGoodsInfo> orderGoodsList;
	private String orderStatus;
	private List<OrderTimeInfo> orderTimeList;
	private String orderType;
	private List<PaoTuiInfo> paoTuiList;
	/**
	 * Spelled paotuiOrderStatus, with a lower-case t, unlike paoTuiList. The accessors match this
	 * spelling, and Java names are case-sensitive, so any lookup by name must use it exactly.
	 */
	private String paotuiOrderStatus;
	private String pauseCallBotton;
	private String phone;
	/**
	 * The amount is held as a String, so adding costs needs parsing first: "1.5" + "2"
	 * concatenates to "1.52" rather than summing to 3.5.
	 */
	private String realCost;
	private String realName;
	private String receiverAddressDetail;
	private String receiverLat;
	private String receiverLon;
	private String receiverName;
	private String receiverPhone;
	private String refusalBotton;
	private String restartCallBotton;
	private String sellerGoToDispatchBotton;
	private String senderAddressDetail;
	private String senderLat;
	private String senderLon;
	private String senderName;
	private String senderPhone;
	private String serviceBotton;
	private String setGroupBotton;
	private String stateText;
	/**
	 * Seconds are held as text, so a countdown must parse them: Integer.parseInt("90") gives 90,
	 * which is 1 min 30 s. Null or empty text throws NumberFormatException at that call.
	 */
	private String surplusSeconds;
	private String text1;
	private String text2;
	private String totalOrder;
	private String transPort;
	private String transPortName;
	private String viewEvaluateBotton;
	private String waitEvaluateBotton;
	private String writeOffBotton;

	public String getLat() {
		return lat;
	}

	public void setDispatchPaoTuiBotton(String dispatchPaoTuiBotton) {
		this.dispatchPaoTuiBotton = dispatchPaoTuiBotton;
	}

	public void setWaitEvaluateBotton(String waitEvaluateBotton) {
		this.waitEvaluateBotton = waitEvaluateBotton;
	}

	public String getLevel() {
		return level;
	}

	public void setDispatchSellerBotton(String dispatchSellerBotton) {
		this.dispatchSellerBotton = dispatchSellerBotton;
	}

	public void setWriteOffBotton(String writeOffBotton) {
		this.writeOffBotton = writeOffBotton;
	}

	public String getLogo() {
		return logo;
	}

	public void setDispatchType(String dispatchType) {
		this.dispatchType = dispatchType;
	}

	public String getLon() {
		return lon;
	}

	public void setDispatchTypeText(String dispatchTypeText) {
		this.dispatchTypeText = dispatchTypeText;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing entries through it changes this
	 * order directly. The result is null until setOrderCostList runs.
	 */
	public List<OrderCostInfo> getOrderCostList() {
		return orderCostList;
	}

	public void setDistributorAddressDetail(String distributorAddressDetail) {
		this.distributorAddressDetail = distributorAddressDetail;
	}

	public List<OrderGoodsInfo> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setDistributorIncome(String distributorIncome) {
		this.distributorIncome = distributorIncome;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setDistributorIncomeText(String distributorIncomeText) {
		this.distributorIncomeText = distributorIncomeText;
	}

	public List<OrderTimeInfo> getOrderTimeList() {
		return orderTimeList;
	}

	public void setDistributorName(String distributorName) {
		this.distributorName = distributorName;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setDistributorPhone(String distributorPhone) {
		this.distributorPhone = distributorPhone;
	}

	/**
	 * Follows the same rules as getOrderCostList: it returns the live list, which is null until
	 * set.
	 */
	public List<PaoTuiInfo> getPaoTuiList() {
		return paoTuiList;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getPaotuiOrderStatus() {
		return paotuiOrderStatus;
	}

	public void setEvalLevel(String evalLevel) {
		this.evalLevel = evalLevel;
	}

	public String getPauseCallBotton() {
		return pauseCallBotton;
	}

	public void setGroupSuccessBotton(String groupSuccessBotton) {
		this.groupSuccessBotton = groupSuccessBotton;
	}

	public String getPhone() {
		return phone;
	}

	public void setGroupText1(String groupText1) {
		this.groupText1 = groupText1;
	}

	public String getRealCost() {
		return realCost;
	}

	public void setGroupText2(String groupText2) {
		this.groupText2 = groupText2;
	}

	public String getRealName() {
		return realName;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getReceiverAddressDetail() {
		return receiverAddressDetail;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReceiverLat() {
		return receiverLat;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getReceiverLon() {
		return receiverLon;
	}

	/**
	 * Stores the reference itself. Passing null is accepted, and getOrderCostList then returns
	 * null.
	 */
	public void setOrderCostList(List<OrderCostInfo> orderCostList) {
		this.orderCostList = orderCostList;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setOrderGoodsList(List<OrderGoodsInfo> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRefusalBotton() {
		return refusalBotton;
	}

	public void setOrderTimeList(List<OrderTimeInfo> orderTimeList) {
		this.orderTimeList = orderTimeList;
	}

	public String getRestartCallBotton() {
		return restartCallBotton;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSellerGoToDispatchBotton() {
		return sellerGoToDispatchBotton;
	}

	public void setPaoTuiList(List<PaoTuiInfo> paoTuiList) {
		this.paoTuiList = paoTuiList;
	}

	public String getSenderAddressDetail() {
		return senderAddressDetail;
	}

	public void setPaotuiOrderStatus(String paotuiOrderStatus) {
		this.paotuiOrderStatus = paotuiOrderStatus;
	}

	public String getSenderLat() {
		return senderLat;
	}

	public void setPauseCallBotton(String pauseCallBotton) {
		this.pauseCallBotton = pauseCallBotton;
	}

	public String getSenderLon() {
		return senderLon;
	}

	public void setAcceptBotton(String acceptBotton) {
		this.acceptBotton = acceptBotton;
	}

	public String getAcceptBotton() {
		return acceptBotton;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setBespeakSendTime(String bespeakSendTime) {
		this.bespeakSendTime = bespeakSendTime;
	}

	public String getBespeakSendTime() {
		return bespeakSendTime;
	}

	/**
	 * phone is a separate field from senderPhone, receiverPhone and distributorPhone; setting it
	 * changes none of the others.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setRealCost(String realCost) {
		this.realCost = realCost;
	}

	public String getBuyerNote() {
		return buyerNote;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getServiceBotton() {
		return serviceBotton;
	}

	public void setReceiverAddressDetail(String receiverAddressDetail) {
		this.receiverAddressDetail = receiverAddressDetail;
	}

	/**
	 * The receiver, sender and plain lat/lon pairs are separate fields; setting one pair leaves
	 * the others as they were.
	 */
	public void setReceiverLat(String receiverLat) {
		this.receiverLat = receiverLat;
	}

	public void setReceiverLon(String receiverLon) {
		this.receiverLon = receiverLon;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public void setRefusalBotton(String refusalBotton) {
		this.refusalBotton = refusalBotton;
	}

	public void setRestartCallBotton(String restartCallBotton) {
		this.restartCallBotton = restartCallBotton;
	}

	public void setSellerGoToDispatchBotton(String sellerGoToDispatchBotton) {
		this.sellerGoToDispatchBotton = sellerGoToDispatchBotton;
	}

	public void setSenderAddressDetail(String senderAddressDetail) {
		this.senderAddressDetail = senderAddressDetail;
	}

	public void setSenderLat(String senderLat) {
		this.senderLat = senderLat;
	}

	public void setSenderLon(String senderLon) {
		this.senderLon = senderLon;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public void setBuyerNote(String buyerNote) {
		this.buyerNote = buyerNote;
	}

	public void setServiceBotton(String serviceBotton) {
		this.serviceBotton = serviceBotton;
	}

	public String getCancelBotton() {
		return cancelBotton;
	}

	public void setCancelBotton(String cancelBotton) {
		this.cancelBotton = cancelBotton;
	}

	/**
	 * The field name itself begins with set, so its accessors are getSetGroupBotton and
	 * setSetGroupBotton. A name-based property mapping derives setGroupBotton from them, which
	 * matches the field.
	 */
	public String getSetGroupBotton() {
		return setGroupBotton;
	}

	public void setSetGroupBotton(String setGroupBotton) {
		this.setGroupBotton = setGroupBotton;
	}

	public String getCancelCallBotton() {
		return cancelCallBotton;
	}

	public void setCancelCallBotton(String cancelCallBotton) {
		this.cancelCallBotton = cancelCallBotton;
	}

	public String getStateText() {
		return stateText;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	public String getCancelDispatchBotton() {
		return cancelDispatchBotton;
	}

	public void setCancelDispatchBotton(String cancelDispatchBotton) {
		this.cancelDispatchBotton = cancelDispatchBotton;
	}

	/**
	 * Returns the text unchanged. This class does not count it down, so a value read later is the
	 * same one last set.
	 */
	public String getSurplusSeconds() {
		return surplusSeconds;
	}

	public void setSurplusSeconds(String surplusSeconds) {
		this.surplusSeconds = surplusSeconds;
	}

	public String getCancelPaoTuiBotton() {
		return cancelPaoTuiBotton;
	}

	public void setCancelPaoTuiBotton(String cancelPaoTuiBotton) {
		this.cancelPaoTuiBotton = cancelPaoTuiBotton;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(String totalOrder) {
		this.totalOrder = totalOrder;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getDispatchExpressBotton() {
		return dispatchExpressBotton;
	}

	public void setDispatchExpressBotton(String dispatchExpressBotton) {
		this.dispatchExpressBotton = dispatchExpressBotton;
	}

	public String getDispatchOrderId() {
		return dispatchOrderId;
	}

	public void setDispatchOrderId(String dispatchOrderId) {
		this.dispatchOrderId = dispatchOrderId;
	}

	public String getViewEvaluateBotton() {
		return viewEvaluateBotton;
	}

	public void setViewEvaluateBotton(String viewEvaluateBotton) {
		this.viewEvaluateBotton = viewEvaluateBotton;
	}

	public String getDispatchPaoTuiBotton() {
		return dispatchPaoTuiBotton;
	}

	public String getWaitEvaluateBotton() {
		return waitEvaluateBotton;
	}

	public String getDispatchSellerBotton() {
		return dispatchSellerBotton;
	}

	public String getWriteOffBotton() {
		return writeOffBotton;
	}

	public String getDispatchType() {
		return dispatchType;
	}

	/**
	 * Independent of dispatchType: no code here keeps the two in step, so a caller that changes
	 * one must set the other as well.
	 */
	public String getDispatchTypeText() {
		return dispatchTypeText;
	}

	public String getDistributorAddressDetail() {
		return distributorAddressDetail;
	}

	/**
	 * Returns the raw value. distributorIncomeText is a separate field not derived from it, so
	 * setting one leaves the other unchanged.
	 */
	public String getDistributorIncome() {
		return distributorIncome;
	}

	public String getDistributorIncomeText() {
		return distributorIncomeText;
	}

	public String getDistributorName() {
		return distributorName;
	}

	public String getDistributorPhone() {
		return distributorPhone;
	}

	public String getEmpId() {
		return empId;
	}

	/**
	 * evalLevel and level are separate fields; neither is derived from the other.
	 */
	public String getEvalLevel() {
		return evalLevel;
	}

	public String getGroupSuccessBotton() {
		return groupSuccessBotton;
	}

	public String getGroupText1() {
		return groupText1;
	}

	public String getGroupText2() {
		return groupText2;
	}

	public String getTransPort() {
		return transPort;
	}

	public String getTransPortName() {
		return transPortName;
	}

	public void setTransPort(String transPort) {
		this.transPort = transPort;
	}

	public void setTransPortName(String transPortName) {
		this.transPortName = transPortName;
	}

	/**
	 * One PaoTui line of the order, holding color, cost and paoTuiText as Strings with plain
	 * accessors; each is null until set.
	 */
	public static class PaoTuiInfo {
		private String color;
		private String cost;
		private String paoTuiText;

		public String getColor() {
			return color;
		}

		public String getCost() {
			return cost;
		}

		public String getPaoTuiText() {
			return paoTuiText;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public void setPaoTuiText(String paoTuiText) {
			this.paoTuiText = paoTuiText;
		}
	}

	/**
	 * One cost line with the same shape as PaoTuiInfo (a color, a value and a text field named
	 * costText). The two types are not related, so one cannot be passed where the other is
	 * expected.
	 */
	public static class OrderCostInfo {
		private String color;
		/**
		 * The amount is text, so parse it before summing lines: "3" and "4.5" parse to a total of
		 * 7.5.
		 */
		private String cost;
		private String costText;

		public String getColor() {
			return color;
		}

		public String getCost() {
			return cost;
		}

		public String getCostText() {
			return costText;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public void setCostText(String costText) {
			this.costText = costText;
		}
	}

	/**
	 * One goods line of the order: id, name, image, spec, count, cost and price texts, all Strings
	 * with plain accessors and no checks.
	 */
	public static class OrderGoodsInfo {
		private String activityType;
		private String cashbackText;
		private String currentCost;
		private String distributionLabel;
		/**
		 * The count is text, so multiplying it by currentCost needs both parsed: "2" times "3.5"
		 * gives 7.0.
		 */
		private String goodsCount;
		private String goodsId;
		private String goodsImg;
		private String goodsName;
		private String specName;
		/**
		 * Three separate price texts with no link between them; none of them is computed from
		 * currentCost here.
		 */
		private String textPrice1;
		private String textPrice2;
		private String textPrice3;

		public String getActivityType() {
			return activityType;
		}

		public String getCashbackText() {
			return cashbackText;
		}

		public String getCurrentCost() {
			return currentCost;
		}

		public String getDistributionLabel() {
			return distributionLabel;
		}

		public String getGoodsCount() {
			return goodsCount;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public String getGoodsImg() {
			return goodsImg;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getSpecName() {
			return specName;
		}

		public String getTextPrice1() {
			return textPrice1;
		}

		public String getTextPrice2() {
			return textPrice2;
		}

		public String getTextPrice3() {
			return textPrice3;
		}

		public void setActivityType(String activityType) {
			this.activityType = activityType;
		}

		public void setCashbackText(String cashbackText) {
			this.cashbackText = cashbackText;
		}

		public void setCurrentCost(String currentCost) {
			this.currentCost = currentCost;
		}

		public void setDistributionLabel(String distributionLabel) {
			this.distributionLabel = distributionLabel;
		}

		public void setGoodsCount(String goodsCount) {
			this.goodsCount = goodsCount;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public void setGoodsImg(String goodsImg) {
			this.goodsImg = goodsImg;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public void setSpecName(String specName) {
			this.specName = specName;
		}

		public void setTextPrice1(String textPrice1) {
			this.textPrice1 = textPrice1;
		}

		public void setTextPrice2(String textPrice2) {
			this.textPrice2 = textPrice2;
		}

		public void setTextPrice3(String textPrice3) {
			this.textPrice3 = textPrice3;
		}
	}

	/**
	 * One timeline entry holding color, time and timeText as Strings. This class neither parses
	 * time nor orders entries, so the list keeps whatever order it was set in.
	 */
	public static class OrderTimeInfo {
		private String color;
		private String time;
		private String timeText;

		public String getColor() {
			return color;
		}

		public String getTime() {
			return time;
		}

		public String getTimeText() {
			return timeText;
		}

		/**
		 * color appears in three nested types, each as its own field; setting it here affects only
		 * this time entry.
		 */
		public void setColor(String color) {
			this.color = color;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTimeText(String timeText) {
			this.timeText = timeText;
		}
	}
}
