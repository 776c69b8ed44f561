/*
 * Describes a market and, for list queries, the search context around it: identity, logo, address,
 * phone, opening hours and coordinates, a start location with distance and distance condition,
 * city and district names, business-circle flags, and nested lists of floors, ware types, wares,
 * markets and business circles. A caller can fill the query fields and a responder the lists on
 * the same object, with markets returned inside marketList, each itself a MarketFormBean.
 * Accessors only store and return fields: strings and lists start null and business_flag starts
 * false.
 */
package com.green.pt365_data_interface.market;

import com.green.pt365_data_interface.businessCircle.BusinessCircleFormBean;
import com.green.pt365_data_interface.marketFloor.MarketFloorFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketFormBean implements Serializable {
    /**
     * The version stays 1L; the elements held in the lists must themselves be serializable for an
     * instance to serialize, and this class does not check that.
     */
    private static final long serialVersionUID = 1L;
    /*商铺编号*/
    private String market_id;
    /*市场logo*/
    private String market_logo;
    /*商铺名称*/
    private String market_name;
    /*商铺地址*/
    private String market_address;
    /*商圈ID*/
    private String business_circle_id;
    /*开始地址经度*/
    private String start_location_lon;
    /*开始地址纬度*/
    private String start_location_lat;
    /*距离*/
    private String distance;
    /*间距条件*/
    private String distance_condition;
    /*经度*/
    private String market_lon;
    /*纬度*/
    private String market_lat;
    /*营业开始时间*/
    private String market_start_date;
    /*营业结束时间*/
    private String market_end_date;
    /*商铺列表*/
    private ArrayList<MarketFormBean> marketList;
    /*商铺楼层列表*/
    private ArrayList<MarketFloorFormBean> floorFormBeans;
    /*商铺商品分类列表*/
    private ArrayList<MarketWareTypeFormBean> wareTypeFormBeans;
    /*商铺商品列表*/
    private ArrayList<MarketWareFormBean> wareFormBeans;
    /*用户是否是通过商圈id进入的商圈获取商铺列表(默认为false)*/
    private boolean business_flag;
    /*商圈获取市场信息方式(默认为空)*/
    private String bussiness_flag;
    /*城市名称*/
    private String city_name;
    /*区县名称*/
    private String district_name;
    /*调用多少台商家接口*/
    private String query_num_flag;
    /*商圈列表*/
    private ArrayList<BusinessCircleFormBean> businessCircleFormBean;
    /*商家电话*/
    private String market_phone;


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

    public String getMarket_address() {
        return market_address;
    }

    public void setMarket_address(String market_address) {
        this.market_address = market_address;
    }

    public String getBusiness_circle_id() {
        return business_circle_id;
    }

    public void setBusiness_circle_id(String business_circle_id) {
        this.business_circle_id = business_circle_id;
    }

    public String getStart_location_lon() {
        return start_location_lon;
    }

    public void setStart_location_lon(String start_location_lon) {
        this.start_location_lon = start_location_lon;
    }

    public String getStart_location_lat() {
        return start_location_lat;
    }

    public void setStart_location_lat(String start_location_lat) {
        this.start_location_lat = start_location_lat;
    }

    /**
     * distance and distance_condition are strings with no unit or meaning fixed here; any
     * comparison against start_location_lon and start_location_lat is done by callers.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance_condition() {
        return distance_condition;
    }

    public void setDistance_condition(String distance_condition) {
        this.distance_condition = distance_condition;
    }

    public String getMarket_lon() {
        return market_lon;
    }

    public void setMarket_lon(String market_lon) {
        this.market_lon = market_lon;
    }

    public String getMarket_lat() {
        return market_lat;
    }

    public void setMarket_lat(String market_lat) {
        this.market_lat = market_lat;
    }

    /**
     * Opening hours are strings; whether the current time falls between market_start_date and
     * market_end_date is not worked out here.
     */
    public String getMarket_start_date() {
        return market_start_date;
    }

    public void setMarket_start_date(String market_start_date) {
        this.market_start_date = market_start_date;
    }

    public String getMarket_end_date() {
        return market_end_date;
    }

    public void setMarket_end_date(String market_end_date) {
        this.market_end_date = market_end_date;
    }

    /**
     * marketList holds MarketFormBean children, so the structure can nest to any depth; the list
     * reference is stored and returned as is, so adding to the returned list changes this bean's
     * contents.
     */
    public ArrayList<MarketFormBean> getMarketList() {
        return marketList;
    }

    public void setMarketList(ArrayList<MarketFormBean> marketList) {
        this.marketList = marketList;
    }

    /**
     * The floor, ware-type and ware lists sit side by side; nothing here links a ware to its type
     * or floor.
     */
    public ArrayList<MarketFloorFormBean> getFloorFormBeans() {
        return floorFormBeans;
    }

    public void setFloorFormBeans(ArrayList<MarketFloorFormBean> floorFormBeans) {
        this.floorFormBeans = floorFormBeans;
    }

    public ArrayList<MarketWareTypeFormBean> getWareTypeFormBeans() {
        return wareTypeFormBeans;
    }

    public void setWareTypeFormBeans(ArrayList<MarketWareTypeFormBean> wareTypeFormBeans) {
        this.wareTypeFormBeans = wareTypeFormBeans;
    }

    public ArrayList<MarketWareFormBean> getWareFormBeans() {
        return wareFormBeans;
    }

    public void setWareFormBeans(ArrayList<MarketWareFormBean> wareFormBeans) {
        this.wareFormBeans = wareFormBeans;
    }

    /**
     * business_flag (boolean, read through isBusiness_flag) and bussiness_flag (String, read
     * through getBussiness_flag) are separate properties despite the near-identical names; mixing
     * them up in a mapping sets the wrong one.
     */
    public boolean isBusiness_flag() {
        return business_flag;
    }

    public void setBusiness_flag(boolean business_flag) {
        this.business_flag = business_flag;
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

    public String getBussiness_flag() {
        return bussiness_flag;
    }

    public void setBussiness_flag(String bussiness_flag) {
        this.bussiness_flag = bussiness_flag;
    }

    /**
     * query_num_flag is a string, so any count it carries must be parsed by the caller.
     */
    public String getQuery_num_flag() {
        return query_num_flag;
    }

    public void setQuery_num_flag(String query_num_flag) {
        this.query_num_flag = query_num_flag;
    }

    /**
     * Despite the singular name, businessCircleFormBean is a list of BusinessCircleFormBean,
     * returned by reference like the other lists.
     */
    public ArrayList<BusinessCircleFormBean> getBusinessCircleFormBean() {
        return businessCircleFormBean;
    }

    public void setBusinessCircleFormBean(ArrayList<BusinessCircleFormBean> businessCircleFormBean) {
        this.businessCircleFormBean = businessCircleFormBean;
    }

    /**
     * market_phone is stored as given with no format check.
     */
    public String getMarket_phone() {
        return market_phone;
    }

    public void setMarket_phone(String market_phone) {
        this.market_phone = market_phone;
    }
}
