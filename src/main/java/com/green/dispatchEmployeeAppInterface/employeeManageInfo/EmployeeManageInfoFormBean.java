/*
 * Holds one employee's state for the finance page form as nine String fields, each behind a plain
 * getter and setter with no validation. EmployeeManageInfoDto holds one of these as a field and
 * repeats the employee id, deposit account and order status at its own level, so a caller reading
 * either copy must know which one it filled.
 */
package com.green.dispatchEmployeeAppInterface.employeeManageInfo;

/**
 * 派单员工，后台财务员页面管理信息表单bean
 *
 */
public class EmployeeManageInfoFormBean {

    private String dispatch_status;//指派单的状态

    private String employee_id;//派单员工ID
    /**
     * Coordinates are kept as text with no range or format check, so any code comparing them with
     * user positions must parse them first.
     */
    private String employee_lon;//派单员工经度
    private String employee_lat;//派单员工纬度

    /**
     * The flag and status fields are free strings; this class enforces no fixed set of values, so
     * the accepted codes are whatever the writing and reading code agree on.
     */
    private String receive_flag;//员工接单标识
    private String deposit_account;//保证金商品的系统编号
    private String work_attendance_status;//员工出勤状态
    private String user_delflag;//用户逻辑删除标识
    private String system_type;//系统的类型

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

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

    public String getReceive_flag() {
        return receive_flag;
    }

    public void setReceive_flag(String receive_flag) {
        this.receive_flag = receive_flag;
    }

    public String getDeposit_account() {
        return deposit_account;
    }

    public void setDeposit_account(String deposit_account) {
        this.deposit_account = deposit_account;
    }

    public String getWork_attendance_status() {
        return work_attendance_status;
    }

    public void setWork_attendance_status(String work_attendance_status) {
        this.work_attendance_status = work_attendance_status;
    }

    public String getUser_delflag() {
        return user_delflag;
    }

    public void setUser_delflag(String user_delflag) {
        this.user_delflag = user_delflag;
    }

    public String getSystem_type() {
        return system_type;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }
}
