/*
 * Holds the values for one activity as a mutable bean. Each private field has one getter that
 * returns it and one setter that replaces it, with no validation, conversion or link between
 * fields. The String fields start as empty strings and the numeric fields start at zero. As a
 * result, a freshly built instance returns no null values until a setter is given null. The button
 * flag is the only field that starts as true.
 */
package com.pt365.model;

public class ActivityInfoModel {
    /**
     * 活动id
     */
    private String activityId = "";

    /**
     * 充值账号
     */
    private String rechargeAccount = "";

    /**
     * 已冻结时间
     */
    private long congealTime = 0;

    /**
     * 活动参与次数
     */
    private int joinFrequency = 0;

    /**
     * 活动开始时间
     */
    private String startTime = "";

    /**
     * 活动结束时间
     */
    private String endTime = "";

    /**
     * 展示信息
     */
    private String displayMsg = "";

    /**
     * 充值金额信息
     */
    private String recCostMsg = "";

    /**
     * 活动次数
     */
    private String frequency = "";

    /**
     * 会员等级
     */
    private int userLevel = 0;

    /**
     * 奖励金额对应账号标识
     */
    private String rewardAccount = "";

    /**
     * 活动说明
     */
    private String remark = "";

    /**
     * 按钮是否开启
     */
    private boolean buttonIsOpen = true;

    public String getActivityId() {
        return activityId;
    }

    /**
     * Returns a long, so values beyond the int range are kept whole. The value stays 0 until
     * setCongealTime is called.
     */
    public long getCongealTime() {
        return congealTime;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the String frequency field, which is separate from the int joinFrequency. Nothing in
     * this class keeps the two consistent, so setting one never changes the other.
     */
    public String getFrequency() {
        return frequency;
    }

    public int getJoinFrequency() {
        return joinFrequency;
    }

    public String getRecCostMsg() {
        return recCostMsg;
    }

    public String getRechargeAccount() {
        return rechargeAccount;
    }

    public String getRemark() {
        return remark;
    }

    public String getRewardAccount() {
        return rewardAccount;
    }

    /**
     * The start and end times are plain strings and are never parsed or compared here. An end time
     * earlier than the start time is accepted unchanged.
     */
    public String getStartTime() {
        return startTime;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * A new instance returns true here. Only setButtonIsOpen can change the value.
     */
    public boolean isButtonIsOpen() {
        return buttonIsOpen;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setButtonIsOpen(boolean buttonIsOpen) {
        this.buttonIsOpen = buttonIsOpen;
    }

    public void setCongealTime(long congealTime) {
        this.congealTime = congealTime;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setJoinFrequency(int joinFrequency) {
        this.joinFrequency = joinFrequency;
    }

    public void setRecCostMsg(String recCostMsg) {
        this.recCostMsg = recCostMsg;
    }

    /**
     * Stores the argument as given, including null. After a null is stored, getRechargeAccount no
     * longer returns the empty-string default.
     */
    public void setRechargeAccount(String rechargeAccount) {
        this.rechargeAccount = rechargeAccount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRewardAccount(String rewardAccount) {
        this.rewardAccount = rewardAccount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts any int, including zero and negative values, because no range check is made.
     */
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
