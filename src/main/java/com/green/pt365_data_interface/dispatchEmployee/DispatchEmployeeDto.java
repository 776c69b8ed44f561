/*
 * Carries one employee's id, order count, star level, favourable rate, reviews and distance,
 * together with single and listed employee beans. It also carries the user's id, coordinates and
 * city, an order id, a limit flag and a result flag and tip pair. Everything except the beans and
 * lists is a string, so counts, rates, levels, distance and coordinates arrive as text that
 * callers must parse. No accessor validates or transforms what it stores.
 */
package com.green.pt365_data_interface.dispatchEmployee;

import com.green.pt365_data_interface.productReviews.ProductReviewsFormBean;

import java.util.ArrayList;

public class DispatchEmployeeDto {
    private String title;
    /**
     * 配送员ID
     */
    private String employee_id;
    /**
     * 配送员当前订单量
     */
    private String employee_order_num;
    /**
     * 配送员星级
     */
    private String employee_review_level;
    /**
     * 配送员好评率
     */
    private String employee_favourable;
    /**
     * 配送员评价
     */
    private ArrayList<ProductReviewsFormBean> productReviewsFormBeans;
    private String order_id;//订单id
    private String num_limit_flag;//超限标识
    /**
     * The distance is text with no unit recorded here, and converting it to a number is left to
     * the caller.
     */
    private String distance;
    /**
     * This single bean is set independently of the list below, and nothing keeps it inside that
     * list or in step with it.
     */
    private DispatchEmployeeFormBean dispatchEmployeeFormBean;
    private String resultFlag;
    /**
     * This field is lower-case, unlike the ResultTips field in the other DTOs, so its setter must
     * write this. to avoid assigning the parameter to itself.
     */
    private String resultTips;
    /**
     * The accessors spell the property dispatchemployeeFormBeans with a lower-case e. Code that
     * reaches it by property name must use that exact spelling, and the getter returns the stored
     * list itself.
     */
    private ArrayList<DispatchEmployeeFormBean> dispatchemployeeFormBeans;
    private String user_id;
    /**
     * Longitude and latitude are separate strings, and nothing here pairs them or checks their
     * range. One can be set while the other stays null.
     */
    private String user_lon;
    private String user_lat;
    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUser_lon() {
        return user_lon;
    }

    public void setUser_lon(String user_lon) {
        this.user_lon = user_lon;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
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

    public ArrayList<DispatchEmployeeFormBean>  getDispatchemployeeFormBeans() {
        return dispatchemployeeFormBeans;
    }

    public void setDispatchemployeeFormBeans(ArrayList<DispatchEmployeeFormBean> dispatchemployeeFormBeans) {
        this.dispatchemployeeFormBeans = dispatchemployeeFormBeans;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public DispatchEmployeeFormBean getDispatchEmployeeFormBean() {
        return dispatchEmployeeFormBean;
    }

    public void setDispatchEmployeeFormBean(DispatchEmployeeFormBean dispatchEmployeeFormBean) {
        this.dispatchEmployeeFormBean = dispatchEmployeeFormBean;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getNum_limit_flag() {
        return num_limit_flag;
    }

    public void setNum_limit_flag(String num_limit_flag) {
        this.num_limit_flag = num_limit_flag;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public ArrayList<ProductReviewsFormBean> getProductReviewsFormBeans() {
        return productReviewsFormBeans;
    }

    /**
     * The setter requires an ArrayList, so a list of reviews held in another List type must be
     * copied into one first.
     */
    public void setProductReviewsFormBeans(ArrayList<ProductReviewsFormBean> productReviewsFormBeans) {
        this.productReviewsFormBeans = productReviewsFormBeans;
    }

    public String getEmployee_favourable() {
        return employee_favourable;
    }

    public void setEmployee_favourable(String employee_favourable) {
        this.employee_favourable = employee_favourable;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
