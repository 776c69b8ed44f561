/*
 * Holds every field of a buy-type order form in one Serializable object. It covers sender and
 * receiver addresses with coordinates, goods details, up to three pictures, coupon data and the
 * separate cost parts. Code outside this class fills the object through the setters and reads it
 * back through the getters. No method here computes, validates or links one field to another.
 * Every String field has an initializer ("" or a code such as "0"), so each String getter returns
 * non-null until a setter is passed null, while timeBean stays null until setTimeBean is called.
 */
package com.pt365.model;

import com.pt365.common.bean.TimeBean;

import java.io.Serializable;

/**
 * Plain mutable bean with only the default constructor, so every field starts at the initializer
 * value beside it; every non-transient field, timeBean included, is part of its serialized form.
 */
public class OrderBuyInfoModel implements Serializable {
    private String orderId="";//订单ID
    /**
     * Stays 0.0 until setDistance is called; nothing here derives it from the sender and receiver
     * coordinates.
     */
    private double distance;//配送距离
    private String appointmentTime="";//预约时间
    /**
     * Starts at 0; any other value must be set explicitly, and the setter checks no range.
     */
    private int option=0;//选种优先的快递员
    private String orderNote="";//任务加急等备注
    private String goodsName="";//物品名称
    private String goodsWeight="";//物品重量
    private String senderAddressId="";//寄件人地址ID
    private String senderAddress="";//寄件人地址
    private String senderAddress_r="";//寄件人地址精确地址
    private String senderAreaId="";//寄件人区县ID
    /**
     * Coordinates are plain doubles defaulting to 0.0, so an instance whose coordinates were never
     * set reports 0.0/0.0 rather than an absent value.
     */
    private double senderAddressLon;//寄件人经度
    private double senderAddressLat;//寄件人纬度
    private String receiverName="";//收件人name
    private String receiverPhone="";//收件人电话
    private String receiverAddressId="";//收件人地址ID
    private String receiverAddress="";//收件人地址
    private String receiverAddress_r="";//收件人地址精确地址
    private String receiverAreaId="";//收件人区县ID
    /**
     * Has no sender counterpart; it is stored apart from receiverAreaId and neither is derived
     * from the other.
     */
    private String receiverAdCode="";//收件人区县code
    private double receiverAddressLon;//收件人经度
    private double receiverAddressLat;//收件人纬度
    /**
     * Transport is kept as a string code defaulting to "1600", while the help-order model holds
     * the same default as an int serviceType, so values passed between the two need a conversion.
     */
    private String transport="1600";//运送工具
    private String couponId="";//优惠券
    /**
     * Money values are kept as strings: couponAccount, dispatchCost, goodsCost, bridgeCost,
     * costSuperEmp and tipCost start as "0", so parsing a fresh instance yields zero for each.
     */
    private String couponAccount="0";//优惠券优惠
    private String defCouType="";//默认优惠券类型
    private String defCouDiscount="";//默认优惠券折扣
    private String dispatchCost="0";//配送费
    private String goodsCost="0";//物品费
    /**
     * Defaults to the two-character code "01"; nothing in this class gives meaning to other
     * values.
     */
    private String nearbyPurchase="01";//附近购买
    /**
     * The three picture fields and the three pathpic fields are six independent values; setting
     * pictureN does not change pathpicN, so callers keep each pair in step themselves.
     */
    private String picture1="";//物品图1
    private String picture2="";//物品图2
    private String picture3="";//物品图3
    private String pathpic1="";
    private String pathpic2="";
    private String pathpic3="";
    private String goodsDescribe="";//物品描述
    /**
     * Both pay-way ints have no initializer and so start at 0, the Java default for an int field.
     */
    private int goodsPayWay;//物品支付方式
    private int dispatchPayWay;//配送费支付方式
    /**
     * Starts at 0 and is only stored and returned here.
     */
    private int mposition = 0;
    /**
     * The only field of a non-String object type; it is null until setTimeBean is called, so
     * callers of getTimeBean must handle null.
     */
    private TimeBean timeBean;
    private String sendertableId = "";
    private String receivertableId = "";
    private String receiverdefaultFlag = "";//是否是默认地址

    /**
     * Unlike the other cost fields this starts as an empty string, not "0", so Double.parseDouble
     * on an unset value throws NumberFormatException; callers that parse it must handle the empty
     * case.
     */
    private String insuredCost = "";//物品保价费
    private String dispatchEmp = "";//配送员
    private String bridgeCost = "0";//过桥费
    /**
     * A count held as a string with default "0", while receiverNum below is an int; this class
     * does not keep the two consistent.
     */
    private String bridgeNum= "0";//过桥次数
    /**
     * Defaults to 1, so an order built without calling setReceiverNum counts a single receiver.
     */
    private int receiverNum = 1;//收货人数量
    /**
     * Defaults to 0; the setter enforces no range.
     */
    private int servicelevel = 0;//加急级别
    private String costSuperEmp = "0";//超级配送员具体价格
    private String tipCost = "0";//小费价格

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getBridgeCost() {
        return bridgeCost;
    }

    public String getBridgeNum() {
        return bridgeNum;
    }

    public String getCostSuperEmp() {
        return costSuperEmp;
    }

    public String getCouponAccount() {
        return couponAccount;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDefCouDiscount() {
        return defCouDiscount;
    }

    public String getDefCouType() {
        return defCouType;
    }

    public String getDispatchCost() {
        return dispatchCost;
    }

    public String getDispatchEmp() {
        return dispatchEmp;
    }

    public int getDispatchPayWay() {
        return dispatchPayWay;
    }

    public double getDistance() {
        return distance;
    }

    public String getGoodsCost() {
        return goodsCost;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsPayWay() {
        return goodsPayWay;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public String getInsuredCost() {
        return insuredCost;
    }

    public int getMposition() {
        return mposition;
    }

    public String getNearbyPurchase() {
        return nearbyPurchase;
    }

    public int getOption() {
        return option;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getPathpic1() {
        return pathpic1;
    }

    public String getPathpic2() {
        return pathpic2;
    }

    public String getPathpic3() {
        return pathpic3;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public String getReceiverAdCode() {
        return receiverAdCode;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverAddressId() {
        return receiverAddressId;
    }

    public double getReceiverAddressLat() {
        return receiverAddressLat;
    }

    public double getReceiverAddressLon() {
        return receiverAddressLon;
    }

    public String getReceiverAddress_r() {
        return receiverAddress_r;
    }

    public String getReceiverAreaId() {
        return receiverAreaId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public int getReceiverNum() {
        return receiverNum;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverdefaultFlag() {
        return receiverdefaultFlag;
    }

    public String getReceivertableId() {
        return receivertableId;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderAddressId() {
        return senderAddressId;
    }

    public double getSenderAddressLat() {
        return senderAddressLat;
    }

    public double getSenderAddressLon() {
        return senderAddressLon;
    }

    public String getSenderAddress_r() {
        return senderAddress_r;
    }

    public String getSenderAreaId() {
        return senderAreaId;
    }

    public String getSendertableId() {
        return sendertableId;
    }

    public int getServicelevel() {
        return servicelevel;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this model.
     */
    public TimeBean getTimeBean() {
        return timeBean;
    }

    public String getTipCost() {
        return tipCost;
    }

    public String getTransport() {
        return transport;
    }

    /**
     * Setters assign their argument as given, with no trimming, format check or null guard, so
     * passing null replaces a default such as "" or "0" with null.
     */
    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setBridgeCost(String bridgeCost) {
        this.bridgeCost = bridgeCost;
    }

    public void setBridgeNum(String bridgeNum) {
        this.bridgeNum = bridgeNum;
    }

    public void setCostSuperEmp(String costSuperEmp) {
        this.costSuperEmp = costSuperEmp;
    }

    public void setCouponAccount(String couponAccount) {
        this.couponAccount = couponAccount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDefCouDiscount(String defCouDiscount) {
        this.defCouDiscount = defCouDiscount;
    }

    public void setDefCouType(String defCouType) {
        this.defCouType = defCouType;
    }

    public void setDispatchCost(String dispatchCost) {
        this.dispatchCost = dispatchCost;
    }

    public void setDispatchEmp(String dispatchEmp) {
        this.dispatchEmp = dispatchEmp;
    }

    public void setDispatchPayWay(int dispatchPayWay) {
        this.dispatchPayWay = dispatchPayWay;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGoodsCost(String goodsCost) {
        this.goodsCost = goodsCost;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPayWay(int goodsPayWay) {
        this.goodsPayWay = goodsPayWay;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public void setInsuredCost(String insuredCost) {
        this.insuredCost = insuredCost;
    }

    public void setMposition(int mposition) {
        this.mposition = mposition;
    }

    public void setNearbyPurchase(String nearbyPurchase) {
        this.nearbyPurchase = nearbyPurchase;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setPathpic1(String pathpic1) {
        this.pathpic1 = pathpic1;
    }

    public void setPathpic2(String pathpic2) {
        this.pathpic2 = pathpic2;
    }

    public void setPathpic3(String pathpic3) {
        this.pathpic3 = pathpic3;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public void setReceiverAdCode(String receiverAdCode) {
        this.receiverAdCode = receiverAdCode;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverAddressId(String receiverAddressId) {
        this.receiverAddressId = receiverAddressId;
    }

    public void setReceiverAddressLat(double receiverAddressLat) {
        this.receiverAddressLat = receiverAddressLat;
    }

    public void setReceiverAddressLon(double receiverAddressLon) {
        this.receiverAddressLon = receiverAddressLon;
    }

    public void setReceiverAddress_r(String receiverAddress_r) {
        this.receiverAddress_r = receiverAddress_r;
    }

    public void setReceiverAreaId(String receiverAreaId) {
        this.receiverAreaId = receiverAreaId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverNum(int receiverNum) {
        this.receiverNum = receiverNum;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverdefaultFlag(String receiverdefaultFlag) {
        this.receiverdefaultFlag = receiverdefaultFlag;
    }

    public void setReceivertableId(String receivertableId) {
        this.receivertableId = receivertableId;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderAddressId(String senderAddressId) {
        this.senderAddressId = senderAddressId;
    }

    public void setSenderAddressLat(double senderAddressLat) {
        this.senderAddressLat = senderAddressLat;
    }

    public void setSenderAddressLon(double senderAddressLon) {
        this.senderAddressLon = senderAddressLon;
    }

    public void setSenderAddress_r(String senderAddress_r) {
        this.senderAddress_r = senderAddress_r;
    }

    public void setSenderAreaId(String senderAreaId) {
        this.senderAreaId = senderAreaId;
    }

    public void setSendertableId(String sendertableId) {
        this.sendertableId = sendertableId;
    }

    public void setServicelevel(int servicelevel) {
        this.servicelevel = servicelevel;
    }

    /**
     * Keeps the caller's reference rather than a copy, so a later change to that TimeBean shows
     * through getTimeBean.
     */
    public void setTimeBean(TimeBean timeBean) {
        this.timeBean = timeBean;
    }

    public void setTipCost(String tipCost) {
        this.tipCost = tipCost;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }
}
