/*
 * Carries dispatch-order data as a mutable bean: a nested DispatchOrderFormBean with the full
 * dispatch record, plus flat String fields for filtering (business code, status, source, type,
 * shop), for the delivery timestamps, and a result flag with its tips text for reporting back.
 * Each accessor reads or writes one field directly, with no checks, conversion or defaults, so any
 * field not set stays null.
 */
package com.green.pt365_data_interface.dispatchOrder;

public class DispatchOrderDto {
    /*表单*/
    private DispatchOrderFormBean dispatchOrderFormBean;
    /*商圈编码*/
    private String bussiness_code;
    /*抢单状态*/
    private String order_status;
    /*派单来源*/
    private String order_source;
    /*派单类型*/
    private String dispatch_order_type;
    /*批次派单ID*/
    private String dispatch_order_id;
    /*店铺ID*/
    private String shop_id;
    /*结果标识*/
    private String resultFlag;
    /*结果标识说明*/
    private String resultTips;
    /*订单ID*/
    private String order_id;
    /*接单日期*/
    private String receive_order_date;
    /*实际到达商铺时间*/
    private String actual_arrived_shop_time;
    /*实际买好时间*/
    private String actual_get_food_time;
    /*实际送达时间*/
    private String actual_send_food_time;
    /*员工id*/
    private String employee_id;

    /**
     * Several flat fields (employee_id, order_id, dispatch_order_id, shop_id, the actual times)
     * share names with fields of the nested form bean, but the two are stored separately: setting
     * one never updates the other, so callers must fill whichever copy the reader consults.
     */
    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    /**
     * resultFlag and resultTips use camelCase unlike the other fields, so under the JavaBeans
     * naming rule their property names are resultFlag and resultTips while the rest keep their
     * snake_case names.
     */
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

    /**
     * The three actual_* times are plain strings with no format enforced here, so parsing them and
     * checking that arrival, pick-up and delivery come in order is left to callers.
     */
    public String getActual_arrived_shop_time() {
        return actual_arrived_shop_time;
    }

    public void setActual_arrived_shop_time(String actual_arrived_shop_time) {
        this.actual_arrived_shop_time = actual_arrived_shop_time;
    }

    public String getActual_get_food_time() {
        return actual_get_food_time;
    }

    public void setActual_get_food_time(String actual_get_food_time) {
        this.actual_get_food_time = actual_get_food_time;
    }

    public String getActual_send_food_time() {
        return actual_send_food_time;
    }

    public void setActual_send_food_time(String actual_send_food_time) {
        this.actual_send_food_time = actual_send_food_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public String getDispatch_order_type() {
        return dispatch_order_type;
    }

    public void setDispatch_order_type(String dispatch_order_type) {
        this.dispatch_order_type = dispatch_order_type;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getReceive_order_date() {
        return receive_order_date;
    }

    public void setReceive_order_date(String receive_order_date) {
        this.receive_order_date = receive_order_date;
    }

    /**
     * Returns the stored form bean reference itself, so changes made through it are seen by this
     * DTO; it is null until setDispatchOrderFormBean is called.
     */
    public DispatchOrderFormBean getDispatchOrderFormBean() {
        return dispatchOrderFormBean;
    }

    public void setDispatchOrderFormBean(DispatchOrderFormBean dispatchOrderFormBean) {
        this.dispatchOrderFormBean = dispatchOrderFormBean;
    }

    /**
     * The property is spelled bussiness_code; renaming the field or accessor changes the property
     * name that bean-mapping tools match against.
     */
    public String getBussiness_code() {
        return bussiness_code;
    }

    public void setBussiness_code(String bussiness_code) {
        this.bussiness_code = bussiness_code;
    }
}
