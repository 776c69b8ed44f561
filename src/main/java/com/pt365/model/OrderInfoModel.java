/*
 * Holds the data of one order as a mutable, serializable value object: order id and timing, goods,
 * weight costs, coupon, fees and insurance, payment, one sender, three parallel recipient slots,
 * tips and bridge tolls. Each getter returns its field as stored, and each setter overwrites one
 * field with no check, conversion or side effect. So nothing here derives one value from another,
 * and no call order is required. Most text fields start empty, while totalCost, tipCost,
 * agentAmount, useSuperEmp and the insurance and bridge fields start at "0"; timeBean alone starts
 * null.
 */
package com.pt365.model;

import com.pt365.common.bean.TimeBean;

import java.io.Serializable;

 public class OrderInfoModel implements Serializable {
    /**
     * Starts as an empty string, but a setter can still store null, so readers cannot assume
     * non-null after any set.
     */
    private String orderId = "";      //订单号

    /**
     * Kept next to reservation_time, yet nothing in this class links them: changing one never
     * changes the other, so callers must keep them consistent.
     */
    private int reservation = 0;
    /**
     * Any int is accepted; the default is 0, and the class gives its values no meaning of its own.
     */
    private int option = 0; // 用车时间
    private String reservation_time = "";  // 预约用车时间
    /**
     * The only object field with no initializer, so getTimeBean returns null until setTimeBean is
     * called. It is not transient, so serializing this model also writes it, and its class must
     * then be serializable once a non-null value is set.
     */
    private TimeBean timeBean;

    /**
     * Id and name are stored separately; setting one does not look up or clear the other.
     */
    private String goodsId = "";      //物品类别ID
    private String goodsName = "";    //物品类别Name
    private String remark = "";       //备注
    /**
     * Starts empty, unlike the insureAmount and insurancePremium fields below, which start at "0".
     */
    private String insuredCost = "";     //物品保额
    /**
     * The three weights share suffixes with the three weight costs and distances. All are
     * independent ints starting at 0 and are never validated, so negative values are kept as
     * given.
     */
    private int goodsWeight = 0;  //物品重量
    private int goodsWeight1 = 0;
    private int goodsWeight2 = 0;
    /**
     * Weight costs are float, so decimal amounts are held approximately, and adding several can
     * give small rounding errors.
     */
    private float goodsWeightCost = 0;     //物品重量费用
    private float goodsWeightCost1 = 0;     //物品重量费用
    private float goodsWeightCost2 = 0;     //物品重量费用
    /**
     * The coupon id and couponAccount are independent: clearing the id leaves the amount as it
     * was, so both must be reset together.
     */
    private String couponId = "";      //优惠券ID
    private float couponAccount = 0;     //优惠券金额
    /**
     * The default coupon type and discount are text starting empty and are not tied to couponId or
     * couponAccount in this class.
     */
    private String defCouType = "";  //默认优惠券类型
    private String defCouDiscount = "";  //默认优惠券额度
    /**
     * Held as text starting at "0". It is never computed from the costs, tips or tolls in this
     * class, so callers must set it again after changing any of them.
     */
    private String totalCost = "0";       //总费用
    /**
     * Distances are text starting empty, so a caller needing a number must parse it and handle the
     * unset case itself.
     */
    private String distance = "";    //距离
    private String distance1 = "";
    private String distance2 = "";
    /**
     * The insurance pairs are numbered 1 to 3, while the recipient, weight, distance and bridge
     * slots use no suffix, 1 and 2. Match slots by position, not by digit.
     */
    private String insureAmount1 = "0";     //投保金额
    private String insurancePremium1 = "0";   //保费
    private String insureAmount2 = "0";     //投保金额
    private String insurancePremium2 = "0";   //保费
    private String insureAmount3 = "0";     //投保金额
    private String insurancePremium3 = "0";   //保费
    /**
     * Plain int starting at 0; no set of allowed values is enforced here.
     */
    private int payWay = 0; //支付方式
    /**
     * One of the few text fields with a non-empty default, "00", which is kept until setPlatform
     * overwrites it.
     */
    private String platform = "00";
    private String exteriorOrderId = "";
    /**
     * The only numeric field with a non-zero default, 1600, which a fresh instance reports until
     * setTransport is called.
     */
    private int transport = 1600;
    private int serviceLevel = 0;
    /**
     * carSubsidy and costSuperEmp start empty while useSuperEmp starts at "0", so the unset values
     * of these neighbouring fields read differently.
     */
    private String carSubsidy = "";
    private String costSuperEmp = "";
    private String useSuperEmp = "0";

    /**
     * Capitalised name; setTab assigns it without this, because its lower-case parameter does not
     * shadow it.
     */
    private int Tab = 0 ;

    /**
     * The sender fields form one group with sender_tableId further down. senderId and
     * sender_tableId are separate ids, and setting one never fills the other.
     */
    private String senderId = "";    //发件人地址id
    private String sender_name = "";    //发件人姓名
    private String sender_phone = "";   //发件人电话
    private String sender_address = ""; //发件人地址
    private String sender_address_details = "";  // 门牌号、单元号、楼层号
    /**
     * Coordinates default to 0, so an unset location reads as latitude 0, longitude 0 and cannot
     * be told apart from a point really set there.
     */
    private double sender_latitude = 0;     //发件地址坐标纬度
    private double sender_longitude = 0;    //发件地址坐标经度
    private String sender_areaId = "";     //发件城市ID
    /**
     * Only the sender carries an adCode; the recipient slots have no matching field.
     */
    private String sender_adCode = "";        //发件人城市码
    private String sender_address_defaultFlag = "";        //发件人默认地址标志

    /**
     * First recipient slot. The slots with suffix 1 and 2 below repeat the same ten fields, and
     * all three start blank with coordinates 0.
     */
    private String recipient_tableId = "";
    private String recipientId = "";    //收件人地址id
    private String recipient_name = "";    //收件人姓名
    private String recipient_phone = "";   //收件人电话
    private String recipient_address = ""; //收件人地址
    private String recipient_address_details = "";  // 门牌号、单元号、楼层号
    private double recipient_latitude = 0;     //收件地址坐标纬度
    private double recipient_longitude = 0;    //收件地址坐标经度
    private String recipient_areaId = "";     //收件城市ID
    private String recipient_address_defaultFlag = "";        //收件人默认地址标志

    /**
     * Second recipient slot, read and written only through the getters and setters ending in 1.
     */
    private String recipient_tableId1 = "";
    private String recipientId1 = "";    //收件人地址id
    private String recipient_name1 = "";    //收件人姓名
    private String recipient_phone1 = "";   //收件人电话
    private String recipient_address1 = ""; //收件人地址
    private String recipient_address_details1 = "";  // 门牌号、单元号、楼层号
    private double recipient_latitude1 = 0;     //收件地址坐标纬度
    private double recipient_longitude1 = 0;    //收件地址坐标经度
    private String recipient_areaId1 = "";     //收件城市ID
    private String recipient_address_defaultFlag1 = "";        //收件人默认地址标志

    /**
     * Third recipient slot, reached through the methods ending in 2. There is no fourth slot, so
     * this model has no place for a fourth recipient.
     */
    private String recipient_tableId2 = "";
    private String recipientId2 = "";    //收件人地址id
    private String recipient_name2 = "";    //收件人姓名
    private String recipient_phone2 = "";   //收件人电话
    private String recipient_address2 = ""; //收件人地址
    private String recipient_address_details2 = "";  // 门牌号、单元号、楼层号
    private double recipient_latitude2 = 0;     //收件地址坐标纬度
    private double recipient_longitude2 = 0;    //收件地址坐标经度
    private String recipient_areaId2 = "";     //收件城市ID
    private String recipient_address_defaultFlag2 = "";        //收件人默认地址标志

    /**
     * Declared apart from the sender block but belongs to it; it starts empty like senderId.
     */
    private String sender_tableId = "";     //发件人addressBook表id

    /**
     * Tip and agentAmount are text starting at "0" and are not added into totalCost here.
     */
    private String tipCost = "0";     //小费
    private String agentAmount = "0";
    /**
     * Stored as given, with no trimming or format check; empty by default.
     */
    private String dispatchEmp = "";      //指定骑士工号或id

    /**
     * Each bridge slot keeps a cost and a count as separate text, both "0" by default. This class
     * computes no product or total from them.
     */
    private String bridgeCost = "0";     //过路费  桥费与桥数1
    private String bridgeNum = "0";
    private String bridgeCost1 = "0";     //过路费  桥费与桥数2
    private String bridgeNum1 = "0";
    private String bridgeCost2 = "0";     //过路费  桥费与桥数3
    private String bridgeNum2 = "0";

    /**
     * Not tied to the recipient slots: setting it neither fills nor clears them, and filling slots
     * does not update it.
     */
    private int receiverNum = 0;//更多收件人

    /**
     * Every getter below returns its field as stored, with no copy or substitute default, so a
     * field set to null reads back as null.
     */
    public String getAgentAmount() {
        return agentAmount;
    }

    public String getBridgeCost() {
        return bridgeCost;
    }

    public String getBridgeCost1() {
        return bridgeCost1;
    }

    public String getBridgeCost2() {
        return bridgeCost2;
    }

    public String getBridgeNum() {
        return bridgeNum;
    }

    public String getBridgeNum1() {
        return bridgeNum1;
    }

    public String getBridgeNum2() {
        return bridgeNum2;
    }

    public String getCarSubsidy() {
        return carSubsidy;
    }

    public String getCostSuperEmp() {
        return costSuperEmp;
    }

    public float getCouponAccount() {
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

    public String getDispatchEmp() {
        return dispatchEmp;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistance1() {
        return distance1;
    }

    public String getDistance2() {
        return distance2;
    }

    public String getExteriorOrderId() {
        return exteriorOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsWeight() {
        return goodsWeight;
    }

    public int getGoodsWeight1() {
        return goodsWeight1;
    }

    public int getGoodsWeight2() {
        return goodsWeight2;
    }

    public float getGoodsWeightCost() {
        return goodsWeightCost;
    }

    public float getGoodsWeightCost1() {
        return goodsWeightCost1;
    }

    public float getGoodsWeightCost2() {
        return goodsWeightCost2;
    }

    public String getInsurancePremium1() {
        return insurancePremium1;
    }

    public String getInsurancePremium2() {
        return insurancePremium2;
    }

    public String getInsurancePremium3() {
        return insurancePremium3;
    }

    public String getInsureAmount1() {
        return insureAmount1;
    }

    public String getInsureAmount2() {
        return insureAmount2;
    }

    public String getInsureAmount3() {
        return insureAmount3;
    }

    public String getInsuredCost() {
        return insuredCost;
    }

    public int getOption() {
        return option;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns the stored count, which may disagree with how many recipient slots actually hold
     * data.
     */
    public int getReceiverNum() {
        return receiverNum;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientId1() {
        return recipientId1;
    }

    public String getRecipientId2() {
        return recipientId2;
    }

    public String getRecipient_address() {
        return recipient_address;
    }

    public String getRecipient_address1() {
        return recipient_address1;
    }

    public String getRecipient_address2() {
        return recipient_address2;
    }

    public String getRecipient_address_defaultFlag() {
        return recipient_address_defaultFlag;
    }

    public String getRecipient_address_defaultFlag1() {
        return recipient_address_defaultFlag1;
    }

    public String getRecipient_address_defaultFlag2() {
        return recipient_address_defaultFlag2;
    }

    public String getRecipient_address_details() {
        return recipient_address_details;
    }

    public String getRecipient_address_details1() {
        return recipient_address_details1;
    }

    public String getRecipient_address_details2() {
        return recipient_address_details2;
    }

    public String getRecipient_areaId() {
        return recipient_areaId;
    }

    public String getRecipient_areaId1() {
        return recipient_areaId1;
    }

    public String getRecipient_areaId2() {
        return recipient_areaId2;
    }

    /**
     * Returns 0 for an unset slot, the same value as a real coordinate of 0.
     */
    public double getRecipient_latitude() {
        return recipient_latitude;
    }

    public double getRecipient_latitude1() {
        return recipient_latitude1;
    }

    public double getRecipient_latitude2() {
        return recipient_latitude2;
    }

    public double getRecipient_longitude() {
        return recipient_longitude;
    }

    public double getRecipient_longitude1() {
        return recipient_longitude1;
    }

    public double getRecipient_longitude2() {
        return recipient_longitude2;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public String getRecipient_name1() {
        return recipient_name1;
    }

    public String getRecipient_name2() {
        return recipient_name2;
    }

    public String getRecipient_phone() {
        return recipient_phone;
    }

    public String getRecipient_phone1() {
        return recipient_phone1;
    }

    public String getRecipient_phone2() {
        return recipient_phone2;
    }

    public String getRecipient_tableId() {
        return recipient_tableId;
    }

    public String getRecipient_tableId1() {
        return recipient_tableId1;
    }

    public String getRecipient_tableId2() {
        return recipient_tableId2;
    }

    public String getRemark() {
        return remark;
    }

    public int getReservation() {
        return reservation;
    }

    public String getReservation_time() {
        return reservation_time;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSender_adCode() {
        return sender_adCode;
    }

    public String getSender_address() {
        return sender_address;
    }

    public String getSender_address_defaultFlag() {
        return sender_address_defaultFlag;
    }

    public String getSender_address_details() {
        return sender_address_details;
    }

    public String getSender_areaId() {
        return sender_areaId;
    }

    public double getSender_latitude() {
        return sender_latitude;
    }

    public double getSender_longitude() {
        return sender_longitude;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_phone() {
        return sender_phone;
    }

    public String getSender_tableId() {
        return sender_tableId;
    }

    public int getServiceLevel() {
        return serviceLevel;
    }

    /**
     * Reads the capitalised Tab field, which is 0 until setTab is called.
     */
    public int getTab() {
        return Tab;
    }

    /**
     * Returns null until setTimeBean is called, so callers must check before use.
     */
    public TimeBean getTimeBean() {
        return timeBean;
    }

    public String getTipCost() {
        return tipCost;
    }

    /**
     * Returns text, "0" by default; callers parse it when they need a number.
     */
    public String getTotalCost() {
        return totalCost;
    }

    /**
     * Returns 1600 for a fresh instance.
     */
    public int getTransport() {
        return transport;
    }

    public String getUseSuperEmp() {
        return useSuperEmp;
    }

    /**
     * Every setter below overwrites one field and does nothing else: no validation, trimming, null
     * check, or recomputation of totalCost or related slots.
     */
    public void setAgentAmount(String agentAmount) {
        this.agentAmount = agentAmount;
    }

    public void setBridgeCost(String bridgeCost) {
        this.bridgeCost = bridgeCost;
    }

    public void setBridgeCost1(String bridgeCost1) {
        this.bridgeCost1 = bridgeCost1;
    }

    public void setBridgeCost2(String bridgeCost2) {
        this.bridgeCost2 = bridgeCost2;
    }

    public void setBridgeNum(String bridgeNum) {
        this.bridgeNum = bridgeNum;
    }

    public void setBridgeNum1(String bridgeNum1) {
        this.bridgeNum1 = bridgeNum1;
    }

    public void setBridgeNum2(String bridgeNum2) {
        this.bridgeNum2 = bridgeNum2;
    }

    public void setCarSubsidy(String carSubsidy) {
        this.carSubsidy = carSubsidy;
    }

    public void setCostSuperEmp(String costSuperEmp) {
        this.costSuperEmp = costSuperEmp;
    }

    /**
     * Changing the coupon amount leaves couponId and totalCost as they were.
     */
    public void setCouponAccount(float couponAccount) {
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

    public void setDispatchEmp(String dispatchEmp) {
        this.dispatchEmp = dispatchEmp;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistance1(String distance1) {
        this.distance1 = distance1;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }

    public void setExteriorOrderId(String exteriorOrderId) {
        this.exteriorOrderId = exteriorOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public void setGoodsWeight1(int goodsWeight1) {
        this.goodsWeight1 = goodsWeight1;
    }

    public void setGoodsWeight2(int goodsWeight2) {
        this.goodsWeight2 = goodsWeight2;
    }

    public void setGoodsWeightCost(float goodsWeightCost) {
        this.goodsWeightCost = goodsWeightCost;
    }

    public void setGoodsWeightCost1(float goodsWeightCost1) {
        this.goodsWeightCost1 = goodsWeightCost1;
    }

    public void setGoodsWeightCost2(float goodsWeightCost2) {
        this.goodsWeightCost2 = goodsWeightCost2;
    }

    public void setInsurancePremium1(String insurancePremium1) {
        this.insurancePremium1 = insurancePremium1;
    }

    public void setInsurancePremium2(String insurancePremium2) {
        this.insurancePremium2 = insurancePremium2;
    }

    public void setInsurancePremium3(String insurancePremium3) {
        this.insurancePremium3 = insurancePremium3;
    }

    public void setInsureAmount1(String insureAmount1) {
        this.insureAmount1 = insureAmount1;
    }

    public void setInsureAmount2(String insureAmount2) {
        this.insureAmount2 = insureAmount2;
    }

    public void setInsureAmount3(String insureAmount3) {
        this.insureAmount3 = insureAmount3;
    }

    public void setInsuredCost(String insuredCost) {
        this.insuredCost = insuredCost;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Storing a count here does not create or clear recipient slots.
     */
    public void setReceiverNum(int receiverNum) {
        this.receiverNum = receiverNum;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientId1(String recipientId1) {
        this.recipientId1 = recipientId1;
    }

    public void setRecipientId2(String recipientId2) {
        this.recipientId2 = recipientId2;
    }

    public void setRecipient_address(String recipient_address) {
        this.recipient_address = recipient_address;
    }

    public void setRecipient_address1(String recipient_address1) {
        this.recipient_address1 = recipient_address1;
    }

    public void setRecipient_address2(String recipient_address2) {
        this.recipient_address2 = recipient_address2;
    }

    public void setRecipient_address_defaultFlag(String recipient_address_defaultFlag) {
        this.recipient_address_defaultFlag = recipient_address_defaultFlag;
    }

    public void setRecipient_address_defaultFlag1(String recipient_address_defaultFlag1) {
        this.recipient_address_defaultFlag1 = recipient_address_defaultFlag1;
    }

    public void setRecipient_address_defaultFlag2(String recipient_address_defaultFlag2) {
        this.recipient_address_defaultFlag2 = recipient_address_defaultFlag2;
    }

    public void setRecipient_address_details(String recipient_address_details) {
        this.recipient_address_details = recipient_address_details;
    }

    public void setRecipient_address_details1(String recipient_address_details1) {
        this.recipient_address_details1 = recipient_address_details1;
    }

    public void setRecipient_address_details2(String recipient_address_details2) {
        this.recipient_address_details2 = recipient_address_details2;
    }

    public void setRecipient_areaId(String recipient_areaId) {
        this.recipient_areaId = recipient_areaId;
    }

    public void setRecipient_areaId1(String recipient_areaId1) {
        this.recipient_areaId1 = recipient_areaId1;
    }

    public void setRecipient_areaId2(String recipient_areaId2) {
        this.recipient_areaId2 = recipient_areaId2;
    }

    /**
     * Latitude and longitude are set by separate calls, so after only one call the slot holds a
     * mixed position.
     */
    public void setRecipient_latitude(double recipient_latitude) {
        this.recipient_latitude = recipient_latitude;
    }

    public void setRecipient_latitude1(double recipient_latitude1) {
        this.recipient_latitude1 = recipient_latitude1;
    }

    public void setRecipient_latitude2(double recipient_latitude2) {
        this.recipient_latitude2 = recipient_latitude2;
    }

    public void setRecipient_longitude(double recipient_longitude) {
        this.recipient_longitude = recipient_longitude;
    }

    public void setRecipient_longitude1(double recipient_longitude1) {
        this.recipient_longitude1 = recipient_longitude1;
    }

    public void setRecipient_longitude2(double recipient_longitude2) {
        this.recipient_longitude2 = recipient_longitude2;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public void setRecipient_name1(String recipient_name1) {
        this.recipient_name1 = recipient_name1;
    }

    public void setRecipient_name2(String recipient_name2) {
        this.recipient_name2 = recipient_name2;
    }

    public void setRecipient_phone(String recipient_phone) {
        this.recipient_phone = recipient_phone;
    }

    public void setRecipient_phone1(String recipient_phone1) {
        this.recipient_phone1 = recipient_phone1;
    }

    public void setRecipient_phone2(String recipient_phone2) {
        this.recipient_phone2 = recipient_phone2;
    }

    public void setRecipient_tableId(String recipient_tableId) {
        this.recipient_tableId = recipient_tableId;
    }

    public void setRecipient_tableId1(String recipient_tableId1) {
        this.recipient_tableId1 = recipient_tableId1;
    }

    public void setRecipient_tableId2(String recipient_tableId2) {
        this.recipient_tableId2 = recipient_tableId2;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReservation(int reservation) {
        this.reservation = reservation;
    }

    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSender_adCode(String sender_adCode) {
        this.sender_adCode = sender_adCode;
    }

    public void setSender_address(String sender_address) {
        this.sender_address = sender_address;
    }

    public void setSender_address_defaultFlag(String sender_address_defaultFlag) {
        this.sender_address_defaultFlag = sender_address_defaultFlag;
    }

    public void setSender_address_details(String sender_address_details) {
        this.sender_address_details = sender_address_details;
    }

    public void setSender_areaId(String sender_areaId) {
        this.sender_areaId = sender_areaId;
    }

    public void setSender_latitude(double sender_latitude) {
        this.sender_latitude = sender_latitude;
    }

    public void setSender_longitude(double sender_longitude) {
        this.sender_longitude = sender_longitude;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSender_phone(String sender_phone) {
        this.sender_phone = sender_phone;
    }

    public void setSender_tableId(String sender_tableId) {
        this.sender_tableId = sender_tableId;
    }

    public void setServiceLevel(int serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    /**
     * Accepts any int, including negative values.
     */
    public void setTab(int tab) {
        Tab = tab;
    }

    /**
     * Stores the reference itself, so later changes to that TimeBean object show through this
     * model. Passing null returns the field to its unset state.
     */
    public void setTimeBean(TimeBean timeBean) {
        this.timeBean = timeBean;
    }

    public void setTipCost(String tipCost) {
        this.tipCost = tipCost;
    }

    /**
     * Overwrites the total without checking it against the costs, tips or tolls stored here.
     */
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setTransport(int transport) {
        this.transport = transport;
    }

    /**
     * Stored as given; nothing here keeps it consistent with costSuperEmp.
     */
    public void setUseSuperEmp(String useSuperEmp) {
        this.useSuperEmp = useSuperEmp;
    }
    
}
