/*
 * Carries a part-time employee's registration and verification data: login details, identity card
 * number and photo paths, profile and contact details, and the check result with its failure
 * reason. It also links the employee to a referrer by id, phone and name, keeping the current and
 * the previous referrer phone side by side, plus a list of referrer entries. Every instance field
 * is a String except that list, and every accessor stores or returns the value as is with no
 * checks. resultFlag and resultTips carry the outcome back, and path and identifying_code ride
 * along on the same object.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeCheckInfo;

import com.green.dispatchEmployeeAppInterface.recommendEmployeeInfo.RecommendEmployeeInfoFormBean;

import java.util.List;

/**
 * 兼职员工，兼职员工信息
 *
 */
public class ParttimeEmployeeCheckInfoDto {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity and profile fields take any text; an unset one reads as null, so consumers must
	 * handle null for each field the request did not supply.
	 */
	private String employee_id;//兼职员工ID
    private String employee_name;//兼职员工姓名
    private String employee_password;//兼职员工密码
    private String create_time;//注册时间
    /**
     * The card number and both card photo paths are stored exactly as given, and the photos are
     * referenced by path text rather than held as bytes.
     */
    private String employee_id_card;//身份证号
    private String employee_realname;//兼职人员姓名
    private String employee_id_card_front_url;//身份证正面照路径
    private String employee_id_card_back_url;//身份证反面照路径
    private String employee_logo_url;//兼职人员个人照
    private String employee_education;//学历
    private String employee_occupation;//兼职员工的职位
    private String emergency_contact_realname;//紧急联系人
    private String emergency_contact_phone;//紧急联系人电话
    private String employee_address;//安置地址
    private String employee_transportation;//兼职员工的交通工具
    private String employee_source;//兼职人员来源
    /**
     * check_fail_reason is a separate field from check_flag and nothing here clears it when the
     * flag changes, so a caller reusing an object must reset it itself.
     */
    private String check_flag;//兼职人员的验证标识
    private String check_fail_reason;//验证失败原因
    /**
     * The referrer can be given by id, by phone or by name, each in its own field; this class
     * keeps them unrelated, so the code filling it decides which one identifies the referrer.
     */
    private String referee_id;//上级员工ID
    private String employee_phone;//兼职人员电话号码

    /**
     * Separate from the three photo path fields above; nothing here derives one from the other.
     */
    private String path;//文件保存的路径

    private String referee_phone;//推荐人员工电话号码

    /**
     * Lets a single object carry both the previous and the new referrer phone in one request; the
     * setters never copy one into the other.
     */
    private String  old_referee_phone;//原来的推荐人手机号码
    private String referee_name;//推荐人员工名称

    private String resultFlag;
    private String resultTips;


    /**
     * Stored beside the record with no expiry or format check here, so any comparison against an
     * issued code must be done by the caller.
     */
    private String identifying_code;//注册码


    /**
     * Holds RecommendEmployeeInfoFormBean items; null until set, and the setter keeps the caller's
     * list itself rather than a copy, so later changes to that list show through this object.
     */
    private List<RecommendEmployeeInfoFormBean> recommendEmployeeInfoFormBeans;//兼职员工的推荐人员工信息数组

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

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getEmployee_password() {
        return employee_password;
    }

    public void setEmployee_password(String employee_password) {
        this.employee_password = employee_password;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEmployee_id_card() {
        return employee_id_card;
    }

    public void setEmployee_id_card(String employee_id_card) {
        this.employee_id_card = employee_id_card;
    }

    public String getEmployee_realname() {
        return employee_realname;
    }

    public void setEmployee_realname(String employee_realname) {
        this.employee_realname = employee_realname;
    }

    public String getEmployee_id_card_front_url() {
        return employee_id_card_front_url;
    }

    public void setEmployee_id_card_front_url(String employee_id_card_front_url) {
        this.employee_id_card_front_url = employee_id_card_front_url;
    }

    public String getEmployee_id_card_back_url() {
        return employee_id_card_back_url;
    }

    public void setEmployee_id_card_back_url(String employee_id_card_back_url) {
        this.employee_id_card_back_url = employee_id_card_back_url;
    }

    public String getEmployee_logo_url() {
        return employee_logo_url;
    }

    public void setEmployee_logo_url(String employee_logo_url) {
        this.employee_logo_url = employee_logo_url;
    }

    public String getEmployee_education() {
        return employee_education;
    }

    public void setEmployee_education(String employee_education) {
        this.employee_education = employee_education;
    }

    public String getEmployee_occupation() {
        return employee_occupation;
    }

    public void setEmployee_occupation(String employee_occupation) {
        this.employee_occupation = employee_occupation;
    }

    public String getEmergency_contact_realname() {
        return emergency_contact_realname;
    }

    public void setEmergency_contact_realname(String emergency_contact_realname) {
        this.emergency_contact_realname = emergency_contact_realname;
    }

    public String getEmergency_contact_phone() {
        return emergency_contact_phone;
    }

    public void setEmergency_contact_phone(String emergency_contact_phone) {
        this.emergency_contact_phone = emergency_contact_phone;
    }

    public String getEmployee_address() {
        return employee_address;
    }

    public void setEmployee_address(String employee_address) {
        this.employee_address = employee_address;
    }

    public String getEmployee_transportation() {
        return employee_transportation;
    }

    public void setEmployee_transportation(String employee_transportation) {
        this.employee_transportation = employee_transportation;
    }

    public String getEmployee_source() {
        return employee_source;
    }

    public void setEmployee_source(String employee_source) {
        this.employee_source = employee_source;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public String getCheck_fail_reason() {
        return check_fail_reason;
    }

    public void setCheck_fail_reason(String check_fail_reason) {
        this.check_fail_reason = check_fail_reason;
    }

    /**
     * Static, so java.beans introspection skips it and it never shows up as a property of an
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getReferee_phone() {
        return referee_phone;
    }

    public void setReferee_phone(String referee_phone) {
        this.referee_phone = referee_phone;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOld_referee_phone() {
        return old_referee_phone;
    }

    public void setOld_referee_phone(String old_referee_phone) {
        this.old_referee_phone = old_referee_phone;
    }

    public String getReferee_name() {
        return referee_name;
    }

    public void setReferee_name(String referee_name) {
        this.referee_name = referee_name;
    }

    public String getIdentifying_code() {
        return identifying_code;
    }

    public void setIdentifying_code(String identifying_code) {
        this.identifying_code = identifying_code;
    }

    public List<RecommendEmployeeInfoFormBean> getRecommendEmployeeInfoFormBeans() {
        return recommendEmployeeInfoFormBeans;
    }

    public void setRecommendEmployeeInfoFormBeans(List<RecommendEmployeeInfoFormBean> recommendEmployeeInfoFormBeans) {
        this.recommendEmployeeInfoFormBeans = recommendEmployeeInfoFormBeans;
    }

    public String getEmployee_phone() {
        return employee_phone;
    }

    public void setEmployee_phone(String employee_phone) {
        this.employee_phone = employee_phone;
    }

    public String getReferee_id() {
        return referee_id;
    }

    public void setReferee_id(String referee_id) {
        this.referee_id = referee_id;
    }
}
