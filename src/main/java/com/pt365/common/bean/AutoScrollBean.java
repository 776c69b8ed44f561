package com.pt365.common.bean;

/**
 * One shop activity in the scrolling activity line of a shop row: its text, logo, colour and kind,
 * copied from the shop's sellerActivityInfo.
 */
public class AutoScrollBean {

    private String activityInfo;
    private String activityLogo;
    private String colour;
    private String activityType;

    public String getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }

    public String getActivityLogo() {
        return activityLogo;
    }

    public void setActivityLogo(String activityLogo) {
        this.activityLogo = activityLogo;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
