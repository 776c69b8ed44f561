/*
 * Holds one line of a settlement. It carries identifiers for order, shop, market, goods, ware and
 * user, plus names, counts, unit and subtotal prices, images, a type flag, shipping costs and a
 * ware weight. Every value, numeric ones included, is a String, and the class computes nothing, so
 * a subtotal such as sub_goods_price is whatever the caller stored, not goods_count times
 * goods_price. Lists of these beans sit inside ShopAndMarketSettlementFormBean, which in turn sits
 * in SettlementDto.
 */
package com.green.pt365_data_interface.settlement;

public class GoodsAndWareSettlementFormBean {
    /**
     * sc_order_id has no counterpart in SettlementDto or ShopAndMarketSettlementFormBean, so it is
     * the only order id field anywhere in this settlement tree.
     */
    private String sc_order_id;
    //shop_id
    private String shop_id;
    //goods_id
    private String goods_id;
    //市场ID
    private String market_id;
    //货物名称
    private String goods_name;
    //货物数量
    private String goods_count;
    //货物单价
    private String goods_price;
    /**
     * Not derived from goods_count and goods_price: with a count of 3 and a price of 2.50 this
     * stays null until a caller sets 7.50 itself, and later changes to either input leave it
     * unchanged.
     */
    private String sub_goods_price;
    //货物图片
    private String goods_picture;
    //ware_id
    private String ware_id;
    //ware_name
    private String ware_name;
    //ware数量
    private String ware_count;
    //ware总价（单件）
    private String ware_price;
    //ware总价
    private String sub_ware_price;
    //ware商品图片
    private String ware_logo;
    //货物类型
    private String type_flag;
    //货物运费
    private String shipping_costs;
    //货物重量（件）
    private String ware_weight;
    /**
     * user_id repeats SettlementDto.user_id at the item level, and nothing copies one into the
     * other.
     */
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSc_order_id() {
        return sc_order_id;
    }

    public void setSc_order_id(String sc_order_id) {
        this.sc_order_id = sc_order_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_count() {
        return goods_count;
    }

    /**
     * Takes the count as text with no check, so non-numeric or negative values are stored as
     * given.
     */
    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getSub_goods_price() {
        return sub_goods_price;
    }

    public void setSub_goods_price(String sub_goods_price) {
        this.sub_goods_price = sub_goods_price;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getWare_id() {
        return ware_id;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getWare_name() {
        return ware_name;
    }

    public void setWare_name(String ware_name) {
        this.ware_name = ware_name;
    }

    public String getWare_count() {
        return ware_count;
    }

    public void setWare_count(String ware_count) {
        this.ware_count = ware_count;
    }

    public String getWare_price() {
        return ware_price;
    }

    public void setWare_price(String ware_price) {
        this.ware_price = ware_price;
    }

    public String getSub_ware_price() {
        return sub_ware_price;
    }

    public void setSub_ware_price(String sub_ware_price) {
        this.sub_ware_price = sub_ware_price;
    }

    public String getWare_logo() {
        return ware_logo;
    }

    public void setWare_logo(String ware_logo) {
        this.ware_logo = ware_logo;
    }

    public String getType_flag() {
        return type_flag;
    }

    public void setType_flag(String type_flag) {
        this.type_flag = type_flag;
    }

    public String getShipping_costs() {
        return shipping_costs;
    }

    public void setShipping_costs(String shipping_costs) {
        this.shipping_costs = shipping_costs;
    }

    public String getWare_weight() {
        return ware_weight;
    }

    public void setWare_weight(String ware_weight) {
        this.ware_weight = ware_weight;
    }
}
