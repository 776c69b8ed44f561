/*
 * Describes one product category and lets categories nest. Each bean can hold a list of child
 * category beans and a list of product beans, forming a tree whose links come only from what
 * callers place in the two lists. parent_id and ware_type_level are stored strings that the class
 * never compares against those lists, so the tree shape and the level numbers can disagree unless
 * the code that fills the beans keeps them aligned.
 */
package com.green.pt365_data_interface.marketWareType;

import com.green.pt365_data_interface.marketWare.MarketWareFormBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市场品类实体类
 */

public class MarketWareTypeFormBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ware_type_id; // 品类id
    private String ware_type_name; // 品类名称
    private String market_id; // 市场id
    private String parent_id; // 上级品类编号
    private String ware_type_level; // 品类等级（1,2,3）
    private String ware_type_logo; // 品类logo
    /**
     * Child categories of the same type; a whole tree serializes only because this class and
     * MarketWareFormBean both implement Serializable.
     */
    private ArrayList<MarketWareTypeFormBean> marketWareTypeFormBeans;
    private ArrayList<MarketWareFormBean> marketWareFormBeans;

    public String getWare_type_id() {
        return ware_type_id;
    }

    public void setWare_type_id(String ware_type_id) {
        this.ware_type_id = ware_type_id;
    }

    public String getWare_type_name() {
        return ware_type_name;
    }

    public void setWare_type_name(String ware_type_name) {
        this.ware_type_name = ware_type_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getWare_type_level() {
        return ware_type_level;
    }

    public void setWare_type_level(String ware_type_level) {
        this.ware_type_level = ware_type_level;
    }

    public String getWare_type_logo() {
        return ware_type_logo;
    }

    public void setWare_type_logo(String ware_type_logo) {
        this.ware_type_logo = ware_type_logo;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    /**
     * Both list getters return the stored reference, not a copy, and both lists start as null.
     */
    public ArrayList<MarketWareTypeFormBean> getMarketWareTypeFormBeans() {
        return marketWareTypeFormBeans;
    }

    public void setMarketWareTypeFormBeans(ArrayList<MarketWareTypeFormBean> marketWareTypeFormBeans) {
        this.marketWareTypeFormBeans = marketWareTypeFormBeans;
    }

    public ArrayList<MarketWareFormBean> getMarketWareFormBeans() {
        return marketWareFormBeans;
    }

    public void setMarketWareFormBeans(ArrayList<MarketWareFormBean> marketWareFormBeans) {
        this.marketWareFormBeans = marketWareFormBeans;
    }
}
