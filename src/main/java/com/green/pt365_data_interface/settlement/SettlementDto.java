/*
 * Forms the top level of a settlement tree. It holds user and order fields, overall, goods and
 * shipping totals with their activity variants, payment way, area, note, result fields and a
 * UserAddressFormBean. It also holds a list of ShopAndMarketSettlementFormBean, each of which
 * holds a list of GoodsAndWareSettlementFormBean. All amounts are Strings and nothing here sums
 * the children, so each total reflects only what was last set on it; the list and address are
 * stored by reference.
 */
package com.green.pt365_data_interface.settlement;

import com.green.pt365_data_interface.user.UserAddressFormBean;

import java.util.List;

public class SettlementDto {
    private String user_id;
    private String order_flag;
    //总价格
    private String total_price;
    //总货物价格
    private String total_goods_price;
    //总物流价格
    private String total_shipping_costs;
    private String area_id;
    /**
     * resultFlag is a plain string like the other fields, and the class sets it nowhere itself.
     */
    private String resultFlag;
    //提示错误信息
    private String resultTips;
    //店铺和商场结算对象列表
    private List<ShopAndMarketSettlementFormBean> shopAndMarketSettlement;
    private String pay_way;
    /**
     * num is a String here, unlike the int num in ProductReviewsDto, so it can be null and must be
     * parsed before use as a number.
     */
    private String num;
    /**
     * The activity totals are separate fields from total_shipping_costs and total_price; setting
     * one pair leaves the other untouched, so readers must pick which pair to use.
     */
    private String activity_total_shipping_costs;
    private String activity_total_price;
    //活动标记
    private String activity_flag;
    /**
     * The address bean is stored and returned by reference and is null until set.
     */
    private UserAddressFormBean userAddressFormBean;
    //备注信息
    private String order_note;

    private String out_user_id;
    private String user_name;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTotal_goods_price() {
        return total_goods_price;
    }

    public void setTotal_goods_price(String total_goods_price) {
        this.total_goods_price = total_goods_price;
    }

    public String getTotal_shipping_costs() {
        return total_shipping_costs;
    }

    public void setTotal_shipping_costs(String total_shipping_costs) {
        this.total_shipping_costs = total_shipping_costs;
    }

    public String getTotal_price() {
        return total_price;
    }

    /**
     * Stores the text as given; with goods of 10.00 and shipping of 2.00 this still holds whatever
     * was set, not 12.00, unless the caller writes that sum.
     */
    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getResultTips() {
        return resultTips;
    }

    public void setResultTips(String resultTips) {
        this.resultTips = resultTips;
    }

    public List<ShopAndMarketSettlementFormBean> getShopAndMarketSettlement() {
        return shopAndMarketSettlement;
    }

    /**
     * Stores the caller's list itself, so adding to it later also changes what
     * getShopAndMarketSettlement returns, and a null list is kept as null.
     */
    public void setShopAndMarketSettlement(List<ShopAndMarketSettlementFormBean> shopAndMarketSettlement) {
        this.shopAndMarketSettlement = shopAndMarketSettlement;
    }

    public UserAddressFormBean getUserAddressFormBean() {
        return userAddressFormBean;
    }

    public void setUserAddressFormBean(UserAddressFormBean userAddressFormBean) {
        this.userAddressFormBean = userAddressFormBean;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getActivity_flag() {
        return activity_flag;
    }

    public void setActivity_flag(String activity_flag) {
        this.activity_flag = activity_flag;
    }

    public String getActivity_total_shipping_costs() {
        return activity_total_shipping_costs;
    }

    public void setActivity_total_shipping_costs(String activity_total_shipping_costs) {
        this.activity_total_shipping_costs = activity_total_shipping_costs;
    }

    public String getActivity_total_price() {
        return activity_total_price;
    }

    public void setActivity_total_price(String activity_total_price) {
        this.activity_total_price = activity_total_price;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOut_user_id() {
        return out_user_id;
    }

    public void setOut_user_id(String out_user_id) {
        this.out_user_id = out_user_id;
    }

    public String getOrder_flag() {
        return order_flag;
    }

    public void setOrder_flag(String order_flag) {
        this.order_flag = order_flag;
    }
}
