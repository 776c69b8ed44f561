/*
 * Bundles what a back-office finance page needs about one employee: ids and order status at the
 * top level, a fault content and fault flag, and a nested form bean with the employee's fuller
 * state. The outer object and the nested bean overlap, since both carry employee_id,
 * deposit_account and dispatch_status, and nothing here keeps the two copies in step. resultFlag
 * and resultTips carry the outcome back to the caller.
 */
package com.green.dispatchEmployeeAppInterface.employeeManageInfo;

/**
 * 派单员工，后台财务员页面管理信息
 *
 */
public class EmployeeManageInfoDto {

    private String employee_id;//员工ID
    private String deposit_account;//保证金商品的系统编号
    private String dispatch_status;//指派单的状态

    private String fault_content;//故障内容
    private String fault_flag;//故障状态标识

    private String resultFlag;
    private String resultTips;


    /**
     * Null until set; the setter keeps the very instance passed in, so later changes to that bean
     * show through this object too.
     */
    private EmployeeManageInfoFormBean employeeManageInfoFormBean;//员工状态信息表单bean

    public String getDeposit_account() {
        return deposit_account;
    }

    public void setDeposit_account(String deposit_account) {
        this.deposit_account = deposit_account;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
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


    public String getFault_content() {
        return fault_content;
    }

    public void setFault_content(String fault_content) {
        this.fault_content = fault_content;
    }

    public String getFault_flag() {
        return fault_flag;
    }

    public void setFault_flag(String fault_flag) {
        this.fault_flag = fault_flag;
    }

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public EmployeeManageInfoFormBean getEmployeeManageInfoFormBean() {
        return employeeManageInfoFormBean;
    }

    public void setEmployeeManageInfoFormBean(EmployeeManageInfoFormBean employeeManageInfoFormBean) {
        this.employeeManageInfoFormBean = employeeManageInfoFormBean;
    }
}
