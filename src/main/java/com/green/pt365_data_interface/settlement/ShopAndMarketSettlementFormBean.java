/*
 * Holds one entry in SettlementDto's list, grouping a shop and a market with their id, name, logo,
 * coordinates, price, address and phone. It adds shop rebates, a market weight, shipping costs, an
 * activity shipping cost, merchant_receive_flag and the list of GoodsAndWareSettlementFormBean
 * lines. Each member is a plain field with a getter and setter. No price, weight or cost is worked
 * out from the child lines, and the child list is kept by reference.
 */
package com.green.pt365_data_interface.settlement;

import java.util.List;

/**
 * Element type of SettlementDto.shopAndMarketSettlement; its shop half and market half sit in one
 * object but are set and read independently.
 */
public class ShopAndMarketSettlementFormBean {
    //shopID
    private String shop_id;
    //shopLog
    private String shop_log;
    //shopName
    private String shop_name;
    //shopLng
    private String shop_lon;
    //shopLat
    private String shop_lat;
    //shop总价
    private String shop_price;
    //marketID
    private String market_id;
    //marketName
    private String market_name;
    //marketLog
    private String market_logo;
    //marketLng
    private String market_lon;
    //marketLat
    private String market_lat;
    //market总价
    private String market_price;
    //市场总重量（件）
    private String market_weight;
    //market运费
    private String shipping_costs;
    /**
     * A separate field from shipping_costs, and neither is derived from the other, so setting this
     * to 0 leaves shipping_costs as it was.
     */
    private String activity_shopandmarket_shipping_costs;
    //货物商品列表对象
    private List<GoodsAndWareSettlementFormBean> goodsAndWareSettlement;
    //shop_address
    private String shop_address;
    //shop_phone
    private String shop_phone;
    //market_address
    private String market_address;
    //market_phone
    private String market_phone;

    //商户返点金额
    private String shop_rebates;
    /**
     * A free-text flag with no enforced values, null until set.
     */
    private String merchant_receive_flag;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_log() {
        return shop_log;
    }

    public void setShop_log(String shop_log) {
        this.shop_log = shop_log;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    /**
     * shop_price and market_price are independent strings, and nothing checks that either equals
     * the sum of the child lines' subtotals.
     */
    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getMarket_logo() {
        return market_logo;
    }

    public void setMarket_logo(String market_logo) {
        this.market_logo = market_logo;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShipping_costs() {
        return shipping_costs;
    }

    public void setShipping_costs(String shipping_costs) {
        this.shipping_costs = shipping_costs;
    }

    public List<GoodsAndWareSettlementFormBean> getGoodsAndWareSettlement() {
        return goodsAndWareSettlement;
    }

    /**
     * Keeps the given list itself, so later edits to it change this group's lines; an empty list
     * is stored like any other.
     */
    public void setGoodsAndWareSettlement(List<GoodsAndWareSettlementFormBean> goodsAndWareSettlement) {
        this.goodsAndWareSettlement = goodsAndWareSettlement;
    }

    /**
     * Coordinates are text, so any arithmetic on them must parse them first, and an unset one
     * returns null.
     */
    public String getShop_lon() {
        return shop_lon;
    }

    public void setShop_lon(String shop_lon) {
        this.shop_lon = shop_lon;
    }

    public String getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(String shop_lat) {
        this.shop_lat = shop_lat;
    }

    public String getMarket_lon() {
        return market_lon;
    }

    public void setMarket_lon(String market_lon) {
        this.market_lon = market_lon;
    }

    public String getMarket_lat() {
        return market_lat;
    }

    public void setMarket_lat(String market_lat) {
        this.market_lat = market_lat;
    }

    public String getMarket_weight() {
        return market_weight;
    }

    /**
     * Not summed from the lines' ware_weight values: with two lines weighing 1 and 2 this holds 3
     * only if a caller sets it.
     */
    public void setMarket_weight(String market_weight) {
        this.market_weight = market_weight;
    }

    public String getActivity_shopandmarket_shipping_costs() {
        return activity_shopandmarket_shipping_costs;
    }

    public void setActivity_shopandmarket_shipping_costs(String activity_shopandmarket_shipping_costs) {
        this.activity_shopandmarket_shipping_costs = activity_shopandmarket_shipping_costs;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_rebates() {
        return shop_rebates;
    }

    /**
     * Stored as given, and no amount is checked against shop_price.
     */
    public void setShop_rebates(String shop_rebates) {
        this.shop_rebates = shop_rebates;
    }

    public String getMerchant_receive_flag() {
        return merchant_receive_flag;
    }

    public void setMerchant_receive_flag(String merchant_receive_flag) {
        this.merchant_receive_flag = merchant_receive_flag;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getMarket_address() {
        return market_address;
    }

    public void setMarket_address(String market_address) {
        this.market_address = market_address;
    }

    public String getMarket_phone() {
        return market_phone;
    }

    public void setMarket_phone(String market_phone) {
        this.market_phone = market_phone;
    }
}
