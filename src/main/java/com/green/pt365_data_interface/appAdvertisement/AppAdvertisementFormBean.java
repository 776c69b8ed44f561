/*
 * Stores one advertisement's id, title, content, image and type, all as strings, through accessors
 * that convert nothing and accept null.
 */
package com.green.pt365_data_interface.appAdvertisement;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so Java derives one from the class's shape.
 * Adding, removing or renaming a member changes that value, and instances serialized earlier then
 * fail to load.
 */
public class AppAdvertisementFormBean implements Serializable {
    private String ad_id;
    private String app_ad_title;
    private String app_ad_content;
    private String app_ad_img;
    private String app_ad_type;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getApp_ad_title() {
        return app_ad_title;
    }

    public void setApp_ad_title(String app_ad_title) {
        this.app_ad_title = app_ad_title;
    }

    public String getApp_ad_content() {
        return app_ad_content;
    }

    public void setApp_ad_content(String app_ad_content) {
        this.app_ad_content = app_ad_content;
    }

    public String getApp_ad_img() {
        return app_ad_img;
    }

    public void setApp_ad_img(String app_ad_img) {
        this.app_ad_img = app_ad_img;
    }

    public String getApp_ad_type() {
        return app_ad_type;
    }

    public void setApp_ad_type(String app_ad_type) {
        this.app_ad_type = app_ad_type;
    }
}
