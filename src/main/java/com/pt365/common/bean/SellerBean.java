/*
 * Holds one shop entry as plain strings: each field is stored as given by its setter and returned
 * unchanged, with no parsing, checks or defaults, so a value never set stays null.
 */
package com.pt365.common.bean;

/**
 * A nearby shop on the shop home page (sellerList of the home answer): id, logo, name, address,
 * opening state and distance.
 */
public class SellerBean {

    /**
     * distance and distanceKm are separate strings; neither is computed from the other here, so
     * each must be set on its own.
     */
    private String distance;
    private String distanceKm;
    private String id;
    private String logo;
    private String openingStatus;
    private String shopAddress;
    private String shopName;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOpeningStatus(String openingStatus) {
        this.openingStatus = openingStatus;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
