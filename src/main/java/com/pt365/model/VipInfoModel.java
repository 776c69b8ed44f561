/*
 * Plain data holder for one VIP level card; screens fill it through the setters and read it
 * through the getters, and it has no behaviour of its own.
 */
package com.pt365.model;

/**
 * One VIP level card: level, name, whether the user holds it, its remark, the service phone, the
 * privileges text and the button text/link.
 */
public class VipInfoModel {

    private String vipLevel;
    private String vipName;
    /**
     * Whether the user holds this level; it is false until setVip is called, and it is read
     * through isVip rather than a get-prefixed getter because it is a boolean.
     */
    private boolean vip;
    private String remark;
    private String phone;
    private String jurisdiction;
    private String buttonText;
    private String buttonConnect;

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    /**
     * The is-prefix is the JavaBean form for a boolean property.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonConnect() {
        return buttonConnect;
    }

    public void setButtonConnect(String buttonConnect) {
        this.buttonConnect = buttonConnect;
    }
}
