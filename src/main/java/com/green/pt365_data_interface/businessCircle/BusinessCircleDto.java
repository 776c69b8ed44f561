/*
 * Holds one business circle's identifiers, name and coordinates, a city and district name, a
 * result flag and tip pair, and two lists of circle and market rows. Every accessor stores or
 * returns its value as is. The lists are therefore shared by reference with whoever set them, and
 * any field never set reads as null.
 */
package com.green.pt365_data_interface.businessCircle;

import com.green.pt365_data_interface.market.MarketFormBean;

import java.util.List;

public class BusinessCircleDto {
    /**
     * Although the field is capitalised, the accessors expose it as the bean property resultTips.
     * The setter needs no this. qualifier because the parameter name differs in case.
     */
    private String ResultTips;
    private String business_circle_name;
    private String parent_business_circle_id;
    /**
     * Latitude and longitude are kept as text and nothing here parses them. A caller that needs
     * numbers must convert them and handle null or malformed values.
     */
    private String business_circle_lat;
    private String business_circle_lon;
    private String business_circle_id;
    private String resultFlag;
    /**
     * Declared as List rather than ArrayList, unlike the other DTOs' list fields, so any List
     * implementation can be set here.
     */
    private List<MarketFormBean> marketFormBean;
    private String district_name;
    private String city_name;

    /**
     * Each element may itself carry nested lists of circle beans, so what this list holds can run
     * several levels deep.
     */
    private List<BusinessCircleFormBean> businessCircleFormBean;

    public String getResultFlag() {
        return resultFlag;
    }

    public List<MarketFormBean> getMarketFormBean() {
        return marketFormBean;
    }

    public void setMarketFormBean(List<MarketFormBean> marketFormBean) {
        this.marketFormBean = marketFormBean;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getResultTips() {
        return ResultTips;
    }

    public void setResultTips(String resultTips) {
        ResultTips = resultTips;
    }

    public String getBusiness_circle_name() {
        return business_circle_name;
    }

    public void setBusiness_circle_name(String business_circle_name) {
        this.business_circle_name = business_circle_name;
    }

    public String getParent_business_circle_id() {
        return parent_business_circle_id;
    }

    public void setParent_business_circle_id(String parent_business_circle_id) {
        this.parent_business_circle_id = parent_business_circle_id;
    }

    public String getBusiness_circle_lat() {
        return business_circle_lat;
    }

    public void setBusiness_circle_lat(String business_circle_lat) {
        this.business_circle_lat = business_circle_lat;
    }

    public String getBusiness_circle_lon() {
        return business_circle_lon;
    }

    public void setBusiness_circle_lon(String business_circle_lon) {
        this.business_circle_lon = business_circle_lon;
    }

    public String getBusiness_circle_id() {
        return business_circle_id;
    }

    public void setBusiness_circle_id(String business_circle_id) {
        this.business_circle_id = business_circle_id;
    }

    public List<BusinessCircleFormBean> getBusinessCircleFormBean() {
        return businessCircleFormBean;
    }

    public void setBusinessCircleFormBean(List<BusinessCircleFormBean> businessCircleFormBean) {
        this.businessCircleFormBean = businessCircleFormBean;
    }
}
