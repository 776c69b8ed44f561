/*
 * Groups area, market and shop-area rows with a city name, a district name and a result flag and
 * tip pair. Each list getter returns the stored reference itself, so adding to the returned list
 * changes this object. A field that was never set reads as null.
 */
package com.green.pt365_data_interface.area;

import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.shopArea.ShopAreaFormBean;

import java.util.ArrayList;

public class AreaDto {
    /**
     * Although the field is capitalised, the accessors expose it as the bean property resultTips.
     * The setter assigns it unqualified because the parameter's name differs in case.
     */
    private String ResultTips;
    private ArrayList<AreaFormBean> areaFormBeans;
    private String resultFlag;
    /**
     * All three lists are typed ArrayList, so their setters accept only an ArrayList. A List of
     * another kind must be copied first, for example with new ArrayList<>(list).
     */
    private ArrayList<MarketFormBean> marketFormBean;
    private ArrayList<ShopAreaFormBean> shopAreaFormBean;
    private String district_name;
    private String city_name;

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

    public ArrayList<ShopAreaFormBean> getShopAreaFormBean() {
        return shopAreaFormBean;
    }

    public ArrayList<MarketFormBean> getMarketFormBean() {
        return marketFormBean;
    }

    public void setMarketFormBean(ArrayList<MarketFormBean> marketFormBean) {
        this.marketFormBean = marketFormBean;
    }

    public void setShopAreaFormBean(ArrayList<ShopAreaFormBean> shopAreaFormBean) {
        this.shopAreaFormBean = shopAreaFormBean;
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

    public ArrayList<AreaFormBean> getAreaFormBeans() {
        return areaFormBeans;
    }

    public void setAreaFormBeans(ArrayList<AreaFormBean> areaFormBeans) {
        this.areaFormBeans = areaFormBeans;
    }
}
