/*
 * Holds one floor of a market as a mutable set of string fields plus a list of category beans, so
 * a floor can carry its categories and, through them, sub-categories and goods. Each accessor only
 * reads or writes its own field. Nothing here validates, converts or links fields, so show_flag,
 * floor_del and the ids keep whatever strings the caller sets, null included.
 */
package com.green.pt365_data_interface.marketFloor;

import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市场楼层实体类
 */

public class MarketFloorFormBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String market_id; // 市场编号
    private String floor_id; // 楼层编号
    private String floor_code; // 楼层号
    private String floor_name; // 楼层名字
    private String show_flag; // 是否显示
    private String floor_del; // 是否删除
    private String ware_type_id; // 品类编号
    private String type;
    private String floor_logo; // 楼层logo
    private ArrayList<MarketWareTypeFormBean> marketWareTypeFormBeans;

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public String getFloor_code() {
        return floor_code;
    }

    public void setFloor_code(String floor_code) {
        this.floor_code = floor_code;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getShow_flag() {
        return show_flag;
    }

    public void setShow_flag(String show_flag) {
        this.show_flag = show_flag;
    }

    public String getFloor_del() {
        return floor_del;
    }

    public void setFloor_del(String floor_del) {
        this.floor_del = floor_del;
    }

    public String getWare_type_id() {
        return ware_type_id;
    }

    public void setWare_type_id(String ware_type_id) {
        this.ware_type_id = ware_type_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * floor; it is null until the setter is called.
     */
    public ArrayList<MarketWareTypeFormBean> getMarketWareTypeFormBeans() {
        return marketWareTypeFormBeans;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setMarketWareTypeFormBeans(ArrayList<MarketWareTypeFormBean> marketWareTypeFormBeans) {
        this.marketWareTypeFormBeans = marketWareTypeFormBeans;
    }

    public String getFloor_logo() {
        return floor_logo;
    }

    public void setFloor_logo(String floor_logo) {
        this.floor_logo = floor_logo;
    }

}
