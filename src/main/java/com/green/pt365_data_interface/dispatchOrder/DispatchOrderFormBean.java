/*
 * Holds one dispatch record as a serializable bean: identifiers tying it to an order, a batch
 * dispatch and a shop, the accounts and times of both sides of the dispatch, start and end
 * addresses with their coordinates, the recipient's contact details and order content, and
 * estimated versus actual times for reaching the shop, getting the goods and delivering. All
 * values are Strings, and each accessor pair reads or writes one field with no validation, so a
 * fresh instance has every field null. DispatchOrderDto carries one of these through
 * getDispatchOrderFormBean.
 */
package com.green.pt365_data_interface.dispatchOrder;

import java.io.Serializable;

/*
    派单表单
 */
public class DispatchOrderFormBean implements Serializable {
    /**
     * Java serialization checks this value when reading a stream, so removing a field or changing
     * its type while keeping 1L can break reading earlier serialized instances; adding a field is
     * tolerated, and the new field is left null on read.
     */
    private static final long serialVersionUID = 1L;

    /*订单ID*/
    private String order_id;
    /*派单编号*/
    private String dispatch_order_id;
    /*配单类型*/
    private String dispatch_order_type;
    /*员工id*/
    private String employee_id;
    /*派单人*/
    private String receive_account;
    /*派单时间*/
    private String receive_date;
    /*接单人*/
    private String spend_account;
    /*接单时间*/
    private String spend_date;
    /*派单开始位置*/
    private String start_address;
    /*派单结束位置*/
    private String end_address;
    /*抢单状态*/
    private String order_status;
    /*发起抢单时间*/
    private String send_order_date;
    /*接单时间*/
    private String receive_order_date;
    /*预计到达商铺时间*/
    private String estimated_arrived_shop_time;
    /*实际到达商铺时间*/
    private String actual_arrived_shop_time;
    /*预计买好时间*/
    private String estimated_get_food_time;
    /*实际买好时间*/
    private String actual_get_food_time;
    /*预计送达时间*/
    private String estimated_send_food_time;
    /*实际送达时间*/
    private String actual_send_food_time;
    /*预计消耗时间*/
    private String estimated_total_time;
    /*实际消耗时间*/
    private String actual_total_time;
    /*预计到达时间(日期)*/
    private String estimated_arrived_date;
    /*实际到达时间(日期)*/
    private String actual_arrived_date;
    /*订单商铺店铺ID*/
    private String shop_id;
    /*开始地址的经度*/
    private String start_address_lon;
    /*开始地址的纬度*/
    private String start_address_lat;
    /*结束地址的经度*/
    private String end_address_lon;
    /*结束地址的纬度*/
    private String end_address_lat;
    /*来源订单类型*/
    private String order_source;
    /*收货人地址*/
    private String receiver_address;
    /*收货人电话*/
    private String receiver_phone;
    /*收货人*/
    private String receiver_name;
    /*订单内容*/
    private String content;

    /**
     * order_id, dispatch_order_id and shop_id link this record to other records; nothing here
     * checks that they are set or refer to existing data.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDispatch_order_id() {
        return dispatch_order_id;
    }

    public void setDispatch_order_id(String dispatch_order_id) {
        this.dispatch_order_id = dispatch_order_id;
    }

    public String getDispatch_order_type() {
        return dispatch_order_type;
    }

    public void setDispatch_order_type(String dispatch_order_type) {
        this.dispatch_order_type = dispatch_order_type;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getReceive_account() {
        return receive_account;
    }

    public void setReceive_account(String receive_account) {
        this.receive_account = receive_account;
    }

    public String getReceive_date() {
        return receive_date;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }

    public String getSpend_account() {
        return spend_account;
    }

    public void setSpend_account(String spend_account) {
        this.spend_account = spend_account;
    }

    /**
     * spend_date and receive_order_date are both described as the taking time, yet they are
     * separate fields and nothing keeps them equal, so a caller that updates one must decide
     * whether to update the other.
     */
    public String getSpend_date() {
        return spend_date;
    }

    public void setSpend_date(String spend_date) {
        this.spend_date = spend_date;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    /**
     * order_status is a free-form string; the set of allowed status values is not enforced here.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getSend_order_date() {
        return send_order_date;
    }

    public void setSend_order_date(String send_order_date) {
        this.send_order_date = send_order_date;
    }

    public String getReceive_order_date() {
        return receive_order_date;
    }

    public void setReceive_order_date(String receive_order_date) {
        this.receive_order_date = receive_order_date;
    }

    /**
     * Each estimated_* step time has an actual_* counterpart stored independently, and
     * estimated_total_time and actual_total_time are not computed from them here, so a caller that
     * changes a step must update the matching total itself.
     */
    public String getEstimated_arrived_shop_time() {
        return estimated_arrived_shop_time;
    }

    public void setEstimated_arrived_shop_time(String estimated_arrived_shop_time) {
        this.estimated_arrived_shop_time = estimated_arrived_shop_time;
    }

    public String getActual_arrived_shop_time() {
        return actual_arrived_shop_time;
    }

    public void setActual_arrived_shop_time(String actual_arrived_shop_time) {
        this.actual_arrived_shop_time = actual_arrived_shop_time;
    }

    public String getEstimated_get_food_time() {
        return estimated_get_food_time;
    }

    public void setEstimated_get_food_time(String estimated_get_food_time) {
        this.estimated_get_food_time = estimated_get_food_time;
    }

    public String getActual_get_food_time() {
        return actual_get_food_time;
    }

    public void setActual_get_food_time(String actual_get_food_time) {
        this.actual_get_food_time = actual_get_food_time;
    }

    public String getEstimated_send_food_time() {
        return estimated_send_food_time;
    }

    public void setEstimated_send_food_time(String estimated_send_food_time) {
        this.estimated_send_food_time = estimated_send_food_time;
    }

    public String getActual_send_food_time() {
        return actual_send_food_time;
    }

    public void setActual_send_food_time(String actual_send_food_time) {
        this.actual_send_food_time = actual_send_food_time;
    }

    public String getEstimated_total_time() {
        return estimated_total_time;
    }

    public void setEstimated_total_time(String estimated_total_time) {
        this.estimated_total_time = estimated_total_time;
    }

    public String getActual_total_time() {
        return actual_total_time;
    }

    public void setActual_total_time(String actual_total_time) {
        this.actual_total_time = actual_total_time;
    }

    /**
     * estimated_arrived_date and actual_arrived_date hold the date separately from the *_time
     * fields; nothing keeps the date and time parts consistent.
     */
    public String getEstimated_arrived_date() {
        return estimated_arrived_date;
    }

    public void setEstimated_arrived_date(String estimated_arrived_date) {
        this.estimated_arrived_date = estimated_arrived_date;
    }

    public String getActual_arrived_date() {
        return actual_arrived_date;
    }

    public void setActual_arrived_date(String actual_arrived_date) {
        this.actual_arrived_date = actual_arrived_date;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Coordinates are strings, not numbers, so a value such as "116.40" must be parsed by the
     * caller before any distance math; a null or unparsable value is stored and returned
     * unchanged.
     */
    public String getStart_address_lon() {
        return start_address_lon;
    }

    public void setStart_address_lon(String start_address_lon) {
        this.start_address_lon = start_address_lon;
    }

    public String getStart_address_lat() {
        return start_address_lat;
    }

    public void setStart_address_lat(String start_address_lat) {
        this.start_address_lat = start_address_lat;
    }

    /**
     * The end coordinates pair with end_address as the start ones pair with start_address;
     * longitude and latitude are set separately, so a half-set pair is possible.
     */
    public String getEnd_address_lon() {
        return end_address_lon;
    }

    public void setEnd_address_lon(String end_address_lon) {
        this.end_address_lon = end_address_lon;
    }

    public String getEnd_address_lat() {
        return end_address_lat;
    }

    public void setEnd_address_lat(String end_address_lat) {
        this.end_address_lat = end_address_lat;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    /**
     * receiver_address, receiver_phone and receiver_name hold the recipient's contact data exactly
     * as given, with no format check.
     */
    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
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

    /**
     * content holds the order content as one string; any structure inside it is left to the caller
     * to build and parse.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
