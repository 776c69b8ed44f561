/*
 * Describes one withdrawal request and the employee it belongs to, plus a result flag and tip text
 * for reporting how an operation turned out. Every value, including identifiers, the request time
 * and the withdrawn amount, is held as a String, so callers must parse or format them themselves.
 * The accessors store and return values unchanged, so a field stays null until set and empty
 * strings pass through as they are.
 */
package com.green.dispatchEmployeeAppInterface.parttimeWithdrawCashInfo;

public class ParttimeWithdrawCashInfoDto {
    /**
     * Outcome fields sit on the same object as the record data, so one instance can carry both a
     * record and the status of the call that produced it.
     */
    private String resultFlag;
    private String resultTips;
    private String transaction_flag;
    /**
     * Text reason that sits beside check_flag below; nothing here ties the two together, so a
     * reason may be present whatever the flag holds.
     */
    private String check_fail_reason;
    /**
     * Creation time as text with no date format imposed, so ordering or comparing times needs
     * parsing first.
     */
    private String create_time;
    private String pwci_id;
    private String employee_id;
    private String employee_realname;
    private String employee_phone;
    private String employee_bank_account_number;
    /**
     * Amount kept as a string, which avoids floating-point rounding inside this bean but leaves
     * validation and arithmetic to the caller.
     */
    private String withdraw_cash_account;
    private String check_flag;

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

    public String getTransaction_flag() {
        return transaction_flag;
    }

    public void setTransaction_flag(String transaction_flag) {
        this.transaction_flag = transaction_flag;
    }

    public String getCheck_fail_reason() {
        return check_fail_reason;
    }

    public void setCheck_fail_reason(String check_fail_reason) {
        this.check_fail_reason = check_fail_reason;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPwci_id() {
        return pwci_id;
    }

    public void setPwci_id(String pwci_id) {
        this.pwci_id = pwci_id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_realname() {
        return employee_realname;
    }

    public void setEmployee_realname(String employee_realname) {
        this.employee_realname = employee_realname;
    }

    public String getEmployee_phone() {
        return employee_phone;
    }

    public void setEmployee_phone(String employee_phone) {
        this.employee_phone = employee_phone;
    }

    public String getEmployee_bank_account_number() {
        return employee_bank_account_number;
    }

    public void setEmployee_bank_account_number(String employee_bank_account_number) {
        this.employee_bank_account_number = employee_bank_account_number;
    }

    public String getWithdraw_cash_account() {
        return withdraw_cash_account;
    }

    public void setWithdraw_cash_account(String withdraw_cash_account) {
        this.withdraw_cash_account = withdraw_cash_account;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }
}
