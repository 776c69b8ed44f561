/*
 * Gathers what one order detail carries into a single mutable record: the order itself, sender and
 * receiver contacts with coordinates, pricing and distance figures, the assigned rider's profile
 * and location, and payment and title text. Every field is a String, including prices, distances,
 * coordinates and counts, and each accessor only reads or writes its own field. No method computes
 * shipping costs from the distance and kilometer fields, checks that status and status name agree,
 * or validates type_flag. Those relations hold only if whoever fills the bean keeps them.
 */
package com.green.pt365_data_interface.order;

import java.io.Serializable;

/**
 * Implements Serializable with only String fields, and none is marked transient, so every field is
 * written out.
 */
public class AgencyOrderDetailFormBean implements Serializable {
    /**
     * An explicit fixed id. Changing it breaks deserialization of copies written under the current
     * value, while adding or removing fields under the same id is tolerated by Java serialization.
     */
    private static final long serialVersionUID = 973709993138116495L;
    // 订单ID
    private String order_id;
    // 订单状态ID
    private String order_status;
    // 总价格
    private String total_price;
    // 代发货名字
    private String send_goods_name;
    // 寄件人名字
    private String sender_name;
    // 寄件人电话号码
    private String sender_phone;
    // 寄件人地址
    private String sender_address;
    // 寄件人地址经度
    private String sender_address_lon;
    // 寄件人地址纬度
    private String sender_address_lat;
    // 订单时间
    private String order_date;
    // 收件人电话
    private String receiver_phone;
    // 收件人姓名
    private String receiver_name;
    // 收件人地址
    private String receiver_address;
    // 收件人地址经度
    private String receiver_address_lon;
    // 收件人地址纬度
    private String receiver_address_lat;
    // 备注
    private String order_note;
    // 配送费
    private String shipping_costs;
    // 配送员
    private String employee_id;
    // 订单类型 代发货（A） 商城 （B） 购物  （C）
    private String type_flag;
    // 状态名
    private String order_status_name;
    // 标准里程
    private String base_kilometer;
    // 标准配送费
    private String base_shipping_costs;
    // 超出里程
    private String over_kilometer;
    // 超出距离配送费
    private String per_kilometer_shipping_costs;
    // 距离
    private String distance;

    /**
     * A second distance string with no logic linking it to distance; the two are set and read
     * independently and may differ.
     */
    private String distance2;
    // 超出里程配送费
    private String over_shipping_costs;
    // 骑手姓名
    private String employee_name;
    // 骑手电话
    private String employee_phone;
    // 骑手当前位置经度
    private String employee_lon;
    // 骑手当前位置纬度
    private String employee_lat;
    // 骑手logo
    private String employee_logo;
    // 骑手服务态度
    private String employee_favourable;
    // 骑手接单量
    private String employee_order_num;
    // 骑手评价等级
    private String employee_review_level;


    // 支付方式
    private String pay_way;
    // 标题
    private String title;

    /**
     * Tools that follow JavaBeans naming derive the property name order_id from this pair, so
     * renaming either method changes or breaks that property.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Status is held as an id string, and order_status_name is a separate field, so updating one
     * here never updates the other.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Total price is stored as text. No method adds shipping_costs to it or parses it, so a value
     * like 12.50 keeps whatever formatting the caller supplied.
     */
    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * The charged shipping fee is stored alone; it is not recomputed from base_shipping_costs,
     * over_shipping_costs or the kilometer fields when those change.
     */
    public String getShipping_costs() {
        return shipping_costs;
    }

    public void setShipping_costs(String shipping_costs) {
        this.shipping_costs = shipping_costs;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_phone() {
        return sender_phone;
    }

    public void setSender_phone(String sender_phone) {
        this.sender_phone = sender_phone;
    }

    public String getSender_address() {
        return sender_address;
    }

    public void setSender_address(String sender_address) {
        this.sender_address = sender_address;
    }

    public String getSend_goods_name() {
        return send_goods_name;
    }

    public void setSend_goods_name(String send_goods_name) {
        this.send_goods_name = send_goods_name;
    }

    /**
     * Coordinates are strings, so a longitude and latitude pair is only usable after the reader
     * parses both, and swapped lon and lat values are not detected.
     */
    public String getSender_address_lon() {
        return sender_address_lon;
    }

    public void setSender_address_lon(String sender_address_lon) {
        this.sender_address_lon = sender_address_lon;
    }

    public String getSender_address_lat() {
        return sender_address_lat;
    }

    public void setSender_address_lat(String sender_address_lat) {
        this.sender_address_lat = sender_address_lat;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_address_lon() {
        return receiver_address_lon;
    }

    public void setReceiver_address_lon(String receiver_address_lon) {
        this.receiver_address_lon = receiver_address_lon;
    }

    public String getReceiver_address_lat() {
        return receiver_address_lat;
    }

    public void setReceiver_address_lat(String receiver_address_lat) {
        this.receiver_address_lat = receiver_address_lat;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    /**
     * Any string is accepted here; a value outside the letters listed on the field is stored just
     * the same.
     */
    public String getType_flag() {
        return type_flag;
    }

    public void setType_flag(String type_flag) {
        this.type_flag = type_flag;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    /**
     * Base kilometers, base cost, over kilometers, per-kilometer cost and over cost each have
     * their own plain accessors. Setting base_kilometer to 3 and distance to 5 leaves
     * over_kilometer unchanged, because no setter touches another field.
     */
    public String getBase_kilometer() {
        return base_kilometer;
    }

    public void setBase_kilometer(String base_kilometer) {
        this.base_kilometer = base_kilometer;
    }

    public String getBase_shipping_costs() {
        return base_shipping_costs;
    }

    public void setBase_shipping_costs(String base_shipping_costs) {
        this.base_shipping_costs = base_shipping_costs;
    }

    public String getPer_kilometer_shipping_costs() {
        return per_kilometer_shipping_costs;
    }

    public void setPer_kilometer_shipping_costs(String per_kilometer_shipping_costs) {
        this.per_kilometer_shipping_costs = per_kilometer_shipping_costs;
    }

    /**
     * Reading distance never consults distance2, and reading distance2 never consults distance.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOver_kilometer() {
        return over_kilometer;
    }

    public void setOver_kilometer(String over_kilometer) {
        this.over_kilometer = over_kilometer;
    }

    public String getOver_shipping_costs() {
        return over_shipping_costs;
    }

    public void setOver_shipping_costs(String over_shipping_costs) {
        this.over_shipping_costs = over_shipping_costs;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getEmployee_phone() {
        return employee_phone;
    }

    public void setEmployee_phone(String employee_phone) {
        this.employee_phone = employee_phone;
    }

    /**
     * The rider's position is whatever the caller last set, and the bean holds no timestamp for
     * it, so it does not show how fresh the position is.
     */
    public String getEmployee_lon() {
        return employee_lon;
    }

    public void setEmployee_lon(String employee_lon) {
        this.employee_lon = employee_lon;
    }

    public String getEmployee_lat() {
        return employee_lat;
    }

    public void setEmployee_lat(String employee_lat) {
        this.employee_lat = employee_lat;
    }

    public String getEmployee_logo() {
        return employee_logo;
    }

    public void setEmployee_logo(String employee_logo) {
        this.employee_logo = employee_logo;
    }

    public String getEmployee_favourable() {
        return employee_favourable;
    }

    public void setEmployee_favourable(String employee_favourable) {
        this.employee_favourable = employee_favourable;
    }

    /**
     * Order count and review level are strings, so comparing them as read here is a text
     * comparison, where 9 ranks after 10.
     */
    public String getEmployee_order_num() {
        return employee_order_num;
    }

    public void setEmployee_order_num(String employee_order_num) {
        this.employee_order_num = employee_order_num;
    }

    public String getEmployee_review_level() {
        return employee_review_level;
    }

    public void setEmployee_review_level(String employee_review_level) {
        this.employee_review_level = employee_review_level;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The distance2 accessors sit at the end of the class but follow the same direct read and
     * write as every other pair.
     */
    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }
}
