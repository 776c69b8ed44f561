/*
 * Pairs a result flag and tip text with an ad type string and an ArrayList of
 * AppAdvertisementFormBean rows. Its accessors store and return values unchanged, check nothing
 * and need no call order.
 */
package com.green.pt365_data_interface.appAdvertisement;

import java.util.ArrayList;

public class AppAdvertisementDto {
    /**
     * The capital letter does not reach the bean property, which the accessors name resultTips.
     * The setter needs no this. qualifier because the parameter differs from the field in case.
     */
    private String ResultTips;
    private String resultFlag;
    private ArrayList<AppAdvertisementFormBean> appAdvertisementFormBeans;
    private String app_ad_type;

    public String getApp_ad_type() {
        return app_ad_type;
    }

    public void setApp_ad_type(String app_ad_type) {
        this.app_ad_type = app_ad_type;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getResultTips() {
        return ResultTips;
    }

    public void setResultTips(String resultTips) {
        ResultTips = resultTips;
    }

    public ArrayList<AppAdvertisementFormBean> getAppAdvertisementFormBeans() {
        return appAdvertisementFormBeans;
    }

    public void setAppAdvertisementFormBeans(ArrayList<AppAdvertisementFormBean> appAdvertisementFormBeans) {
        this.appAdvertisementFormBeans = appAdvertisementFormBeans;
    }
}
