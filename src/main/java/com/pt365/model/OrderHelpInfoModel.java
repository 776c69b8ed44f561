/*
 * Holds the fields of a help-type order form in one Serializable object. It covers the task type
 * and time, the user's contact details, a single help address with coordinates, up to three
 * pictures, coupon data and the cost parts. The class has no logic: outside code writes fields
 * through the setters and reads them through the getters, and nothing here derives one field from
 * another. String fields start as "" or "0", and timeBean starts null until setTimeBean is called.
 */
package com.pt365.model;

import com.pt365.common.bean.TimeBean;

import java.io.Serializable;

/**
 * Mutable bean relying on the default constructor; every non-transient field, timeBean included,
 * is part of its serialized form.
 */
public class OrderHelpInfoModel implements Serializable {
    private String orderId="";//订单id
    private String appointmentTime="";//预约时间
    private int option=0;//选种优先的快递员
    private String orderNote="";//任务说明
    private String goodsName="";//物料名称
    private String helpType="";//帮忙代码
    /**
     * A string flag defaulting to "0"; it sits beside helpTime and timeBean, and this class keeps
     * no rule tying the three together.
     */
    private String timeFlag="0";//是否即刻
    private TimeBean timeBean;
    private String helpTime="";//帮我时间
    private String userName="";//用户姓名
    private String userPhone="";//用户联系电话
    private String helpAddr="";//帮我地址
    private String helpAddrDetail="";
    /**
     * Explicitly initialised to 0, which is also the Java default, so an address never located
     * reads as 0.0/0.0.
     */
    private double helpAddrLon=0;//帮我地址经度
    private double helpAddrLat=0;//帮我地址纬度
    private String helpAddrTableId = "";//存储ID
    private String helpAddrAreaId = "";//编码
    /**
     * Starts as an empty string rather than a flag value, so callers see "" until it is set.
     */
    private String useSuperEmp = "";//是否使用超级配送员
    private String picture1="";//物品图1
    private String picture2="";//物品图2
    private String picture3="";//物品图3
    /**
     * The picture and pathpic fields are independent; updating one of a pair leaves the other
     * unchanged.
     */
    private String pathpic1="";
    private String pathpic2="";
    private String pathpic3="";
    private String couponId="";//优惠券
    private String couponType="";//优惠券类型
    private String couponAccount="0";//优惠券优惠
    private String defCouDiscount="";//默认优惠券折扣
    private String defCouType="";//默认优惠券类型
    /**
     * Stored, not computed: setting baseCost, helpCost or couponAccount does not update it, so the
     * caller must set it again after changing those.
     */
    private String totalCost="0";//优惠券优惠后费用
    private String baseCost="0";//基本费用
    private String helpCost="0";//帮我费
    private String dispatchEmp="";//配送员工号
    /**
     * Defaults to 0; this model has one pay-way field, where the buy model keeps separate goods
     * and dispatch pay ways.
     */
    private int payWay=0;//支付方式
    /**
     * An int defaulting to 1600, matching the buy model's default transport string, so the value
     * needs converting when passed between them.
     */
    private int serviceType=1600;//运送方式

    public String getAppointmentTime() {
        return appointmentTime;
    }

    /**
     * Cost getters return the raw string; parsing it, and handling a value that is not a number,
     * is left to the caller.
     */
    public String getBaseCost() {
        return baseCost;
    }

    public String getCouponAccount() {
        return couponAccount;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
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

    public String getGoodsName() {
        return goodsName;
    }

    public String getHelpAddr() {
        return helpAddr;
    }

    public String getHelpAddrAreaId() {
        return helpAddrAreaId;
    }

    public String getHelpAddrDetail() {
        return helpAddrDetail;
    }

    public double getHelpAddrLat() {
        return helpAddrLat;
    }

    public double getHelpAddrLon() {
        return helpAddrLon;
    }

    public String getHelpAddrTableId() {
        return helpAddrTableId;
    }

    public String getHelpCost() {
        return helpCost;
    }

    public String getHelpTime() {
        return helpTime;
    }

    public String getHelpType() {
        return helpType;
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

    public int getPayWay() {
        return payWay;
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

    public int getServiceType() {
        return serviceType;
    }

    /**
     * Returns the stored TimeBean reference, which is null on a fresh instance.
     */
    public TimeBean getTimeBean() {
        return timeBean;
    }

    public String getTimeFlag() {
        return timeFlag;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getUseSuperEmp() {
        return useSuperEmp;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * Setters assign their argument as given with no check, so null or a non-numeric cost string
     * is stored unchanged.
     */
    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setBaseCost(String baseCost) {
        this.baseCost = baseCost;
    }

    public void setCouponAccount(String couponAccount) {
        this.couponAccount = couponAccount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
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

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setHelpAddr(String helpAddr) {
        this.helpAddr = helpAddr;
    }

    public void setHelpAddrAreaId(String helpAddrAreaId) {
        this.helpAddrAreaId = helpAddrAreaId;
    }
    public void setHelpAddrDetail(String helpAddrDetail) {
        this.helpAddrDetail = helpAddrDetail;
    }

    public void setHelpAddrLat(double helpAddrLat) {
        this.helpAddrLat = helpAddrLat;
    }

    public void setHelpAddrLon(double helpAddrLon) {
        this.helpAddrLon = helpAddrLon;
    }

    public void setHelpAddrTableId(String helpAddrTableId) {
        this.helpAddrTableId = helpAddrTableId;
    }

    public void setHelpCost(String helpCost) {
        this.helpCost = helpCost;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    public void setHelpType(String helpType) {
        this.helpType = helpType;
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

    public void setPayWay(int payWay) {
        this.payWay = payWay;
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

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Keeps the caller's reference rather than a copy.
     */
    public void setTimeBean(TimeBean timeBean) {
        this.timeBean = timeBean;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setUseSuperEmp(String useSuperEmp) {
        this.useSuperEmp = useSuperEmp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
