/*
 * Plain holder filled through setters. The number of members who have joined is an int, while the
 * number needed is a string, so comparing the two means parsing groupPerson first. Some fields
 * have setters only.
 */
package com.pt365.common.bean;

/**
 * One open group in OpenRegimentDialog, copied from either group list of GroupActivityBean: the
 * starter, how many have joined of how many needed, whether the user is in it, and when it ends.
 */
public class OpenRegimentBean {

    /**
     * Has a setter and no getter, so it cannot be read back through this class.
     */
    private String timeToEnd;
    private int alreadyGroupPerson;
    /**
     * A string flag; tests on it must compare text.
     */
    private String alreadyJoinFlag;
    private String groupPerson;
    /**
     * Stored as given; nothing here works it out from alreadyGroupPerson and groupPerson.
     */
    private String diffText;
    /**
     * groupId and startTime, like timeToEnd, have setters only.
     */
    private String groupId;
    private String startTime;
    private String endTime;
    private String buyerName;
    private String buyerLogo;

    public void setTimeToEnd(String timeToEnd) {
        this.timeToEnd = timeToEnd;
    }

    public int getAlreadyGroupPerson() {
        return alreadyGroupPerson;
    }

    public void setAlreadyGroupPerson(int alreadyGroupPerson) {
        this.alreadyGroupPerson = alreadyGroupPerson;
    }

    public String getAlreadyJoinFlag() {
        return alreadyJoinFlag;
    }

    public void setAlreadyJoinFlag(String alreadyJoinFlag) {
        this.alreadyJoinFlag = alreadyJoinFlag;
    }

    public String getGroupPerson() {
        return groupPerson;
    }

    public void setGroupPerson(String groupPerson) {
        this.groupPerson = groupPerson;
    }

    public String getDiffText() {
        return diffText;
    }

    public void setDiffText(String diffText) {
        this.diffText = diffText;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerLogo() {
        return buyerLogo;
    }

    public void setBuyerLogo(String buyerLogo) {
        this.buyerLogo = buyerLogo;
    }
}
