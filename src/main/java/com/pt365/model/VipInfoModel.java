package com.pt365.model;

/**
 * A VIP level card: whether the user holds it, level, name, privileges (jurisdiction), remark,
 * button text and link, service phone.
 */
public class VipInfoModel {
    private boolean vip;
    private String vipLevel;
    private String vipName;
    private String jurisdiction;
    private String remark;
    private String buttonText;
    private String buttonConnect;
    private String phone;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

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

    public String getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getButtonText() {
        return buttonText;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
