package com.pt365.contactsUtils.utils;

import com.pt365.index.bean.PinyinSuspensionBean;

import java.io.Serializable;

/**
 * An open city of the saved city list ("city_list"): its area id and original id, its name, and
 * the address and point the order forms take when it is picked. The name is what the index bar
 * sorts and groups by (its pinyin initial).
 */
public class CityBean extends PinyinSuspensionBean implements Serializable {


    private String cityId;
    private String cityIdOri;
    private String cityName;
    private String address;
    private String lat;
    private String lon;
    /** The name that tip and POI searches look in for this city; it can differ from cityName. */
    private String searchCity;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityIdOri() {
        return cityIdOri;
    }

    public void setCityIdOri(String cityIdOri) {
        this.cityIdOri = cityIdOri;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSearchCity() {
        return searchCity;
    }

    public void setSearchCity(String searchCity) {
        this.searchCity = searchCity;
    }

    @Override
    public String getTarget() {
        return cityName;
    }
}
