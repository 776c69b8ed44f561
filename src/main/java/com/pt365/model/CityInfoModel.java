package com.pt365.model;

/**
 * A place in the address search results: its name (cityname) and address.
 */
public class CityInfoModel {
    private String cityname;
    private String address;

    public CityInfoModel(String cityname, String address) {
        this.cityname = cityname;
        this.address = address;
    }

    public String getCityname() {
        return cityname;
    }

    public String getAddress() {
        return address;
    }
}
