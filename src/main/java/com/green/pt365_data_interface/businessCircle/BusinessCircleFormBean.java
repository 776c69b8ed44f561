/*
 * Stores one business circle's identifiers, name and coordinates, next to a single market's id,
 * name and logo, all as strings. Two further lists hold beans of this same class, so one bean can
 * carry nested circle rows to any depth. Accessors pass values through unchanged and return the
 * lists by reference.
 */
package com.green.pt365_data_interface.businessCircle;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so Java computes one from the members, and any member
 * change makes older serialized forms unreadable. Serializing a bean also writes both nested lists
 * and every bean inside them, so those list objects must be serializable too.
 */
public class BusinessCircleFormBean implements Serializable {

    private String business_circle_id;
    private String administrative_id;
    private String business_circle_name;
    private String parent_business_circle_id;
    private String business_circle_lat;
    private String business_circle_lon;
    /**
     * The market values sit in the same flat row as the circle values, so one bean describes a
     * circle together with at most one market. Nothing here checks that the two sets of values
     * belong together.
     */
    private String market_id;
    private String market_name;
    private String market_logo;

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_logo() {
        return market_logo;
    }

    public void setMarket_logo(String market_logo) {
        this.market_logo = market_logo;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getBusiness_circle_id() {
        return business_circle_id;
    }

    public void setBusiness_circle_id(String business_circle_id) {
        this.business_circle_id = business_circle_id;
    }

    public String getAdministrative_id() {
        return administrative_id;
    }

    public void setAdministrative_id(String administrative_id) {
        this.administrative_id = administrative_id;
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

    /**
     * Both lists are declared after the accessors but belong to the same state. They stay null
     * until set, and their elements are this same class, so they can nest.
     */
    private List<BusinessCircleFormBean> businessCircleFormBeans;
    private List<BusinessCircleFormBean> businessCircleFormBeanInfo;

    public List<BusinessCircleFormBean> getBusinessCircleFormBeans() {
        return businessCircleFormBeans;
    }

    public void setBusinessCircleFormBeans(List<BusinessCircleFormBean> businessCircleFormBeans) {
        this.businessCircleFormBeans = businessCircleFormBeans;
    }

    public List<BusinessCircleFormBean> getBusinessCircleFormBeanInfo() {
        return businessCircleFormBeanInfo;
    }

    public void setBusinessCircleFormBeanInfo(List<BusinessCircleFormBean> businessCircleFormBeanInfo) {
        this.businessCircleFormBeanInfo = businessCircleFormBeanInfo;
    }
}
