/*
 * Pairs two text values that both start empty rather than null. It is serializable, and its
 * setters store whatever they are given without checks.
 */
package com.pt365.model;

import java.io.Serializable;

public class SubsidyInfoModel implements Serializable {
    private String subsidyMoney = "";   //补贴金额
    private String dispMessage = "";    //提示消息

    public String getDispMessage() {
        return dispMessage;
    }

    public String getSubsidyMoney() {
        return subsidyMoney;
    }

    public void setDispMessage(String dispMessage) {
        this.dispMessage = dispMessage;
    }

    public void setSubsidyMoney(String subsidyMoney) {
        this.subsidyMoney = subsidyMoney;
    }
}
