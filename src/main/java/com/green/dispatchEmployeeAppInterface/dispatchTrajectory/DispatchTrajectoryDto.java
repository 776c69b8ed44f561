/*
 * Carries one dispatch record between layers: the user's id, position and address, the order's
 * status and creation time, and resultFlag and resultTips for the outcome, all on the same object.
 * Every field is a String behind a plain getter and setter with no checks or conversion, so an
 * unset field simply reads as null.
 */
package com.green.dispatchEmployeeAppInterface.dispatchTrajectory;

/**
 * 派单员工，追踪用户轨迹
 *
 */
public class DispatchTrajectoryDto {

    private String user_id;//指派用户的用户ID
    /**
     * Longitude and latitude stay as text, so any caller doing distance or map work must parse
     * them itself and handle null or non-numeric values.
     */
    private String user_lon;//指派用户的用户经度
    private String user_lat;//指派用户的用户纬度
    private String dispatch_status;//指派单的当前状态

    private String create_time;//订单生成时间

    private String resultFlag;
    private String resultTips;

    private String user_address;//用户地址

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }
}
