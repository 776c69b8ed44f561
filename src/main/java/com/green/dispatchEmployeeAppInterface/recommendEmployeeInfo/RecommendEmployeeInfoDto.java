/*
 * Represents a referral record (who recommended whom, when, and a reward flag) alongside a result
 * flag and tip text and two nested forms of the same record: a single
 * RecommendEmployeeInfoFormBean and a list of them. The eight flat fields repeat those of the form
 * bean by name, so a caller may fill the flat fields, the single bean or the list, depending on
 * whether one or many records are returned. All accessors store and return their values unchanged.
 */
package com.green.dispatchEmployeeAppInterface.recommendEmployeeInfo;

import java.util.List;

public class RecommendEmployeeInfoDto {
    private String recommend_id;
    private String referee_id;
    private String referee_realname;
    private String referee_phone;
    private String recommend_time;
    private String employee_realname;
    private String employee_phone;
    /**
     * Reward flag as text, and its allowed values are not restricted here.
     */
    private String recommend_reward_flag;

    private String resultFlag;
    private String resultTips;

    /**
     * Single-record form, independent of the flat fields above; setting one does not update the
     * other.
     */
    private RecommendEmployeeInfoFormBean recommendEmployeeInfoFormBean;

    private List<RecommendEmployeeInfoFormBean> recommendEmployeeInfoFormBeans;

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getReferee_id() {
        return referee_id;
    }

    public void setReferee_id(String referee_id) {
        this.referee_id = referee_id;
    }

    public String getReferee_realname() {
        return referee_realname;
    }

    public void setReferee_realname(String referee_realname) {
        this.referee_realname = referee_realname;
    }

    public String getReferee_phone() {
        return referee_phone;
    }

    public void setReferee_phone(String referee_phone) {
        this.referee_phone = referee_phone;
    }

    public String getRecommend_time() {
        return recommend_time;
    }

    public void setRecommend_time(String recommend_time) {
        this.recommend_time = recommend_time;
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


    public String getRecommend_reward_flag() {
        return recommend_reward_flag;
    }

    public void setRecommend_reward_flag(String recommend_reward_flag) {
        this.recommend_reward_flag = recommend_reward_flag;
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

    public RecommendEmployeeInfoFormBean getRecommendEmployeeInfoFormBean() {
        return recommendEmployeeInfoFormBean;
    }

    public void setRecommendEmployeeInfoFormBean(RecommendEmployeeInfoFormBean recommendEmployeeInfoFormBean) {
        this.recommendEmployeeInfoFormBean = recommendEmployeeInfoFormBean;
    }

    /**
     * Returns the stored list directly, so a caller that modifies it changes what this object
     * holds.
     */
    public List<RecommendEmployeeInfoFormBean> getRecommendEmployeeInfoFormBeans() {
        return recommendEmployeeInfoFormBeans;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list are
     * visible through the getter; null is accepted and simply means no list was set.
     */
    public void setRecommendEmployeeInfoFormBeans(List<RecommendEmployeeInfoFormBean> recommendEmployeeInfoFormBeans) {
        this.recommendEmployeeInfoFormBeans = recommendEmployeeInfoFormBeans;
    }
}
