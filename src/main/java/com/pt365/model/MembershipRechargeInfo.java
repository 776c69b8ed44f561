/*
 * Describes one recharge option: its cost, VIP level, remark, id and tag1, all as strings, plus a
 * checked flag. Accessors only pass values through. The String fields start null and the flag
 * starts false.
 */
package com.pt365.model;

public class MembershipRechargeInfo {
    private String rechargeCost;
    private String vipLevel;
    private String remark;
    private String rechargeId;
    private String tag1;
    /**
     * Starts false and changes only through setIscheck. Nothing in this class unchecks other
     * options when this one is checked.
     */
    private boolean ischeck;

    public String getRechargeCost() {
        return rechargeCost;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public String getRemark() {
        return remark;
    }

    public String getTag1() {
        return tag1;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Stores the cost as text without numeric validation. Callers must parse it before any
     * arithmetic.
     */
    public void setRechargeCost(String rechargeCost) {
        this.rechargeCost = rechargeCost;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
