/*
 * Holds one address's values with plain getters and setters and no checks, so every field stays
 * null until it is set. Only ischeck is primitive, and it starts false. Coordinates, area and type
 * are all text, so any arithmetic or comparison has to parse them first.
 */
package com.pt365.model;

/**
 * A saved or used address: contact, place, coordinates, area and tag type, with the
 * selected flag of the lists that show it.
 */
public class AddressInfo {

    /**
     * id and addressId are kept separately and nothing here links one to the other.
     */
    private String id;
    private String addressId;
    private String name;
    private String phone;
    private String address;
    private String addressdetail;
    /**
     * Latitude and longitude are stored as strings, so a null or malformed value only fails where
     * a caller parses it.
     */
    private String addresslat;
    private String addresslon;
    private String areaId;
    private String type;
    /**
     * This is not part of the address itself but the selection state of the list showing it. It
     * starts false for every new object.
     */
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressdetail() {
        return addressdetail;
    }

    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }

    public String getAddresslat() {
        return addresslat;
    }

    public void setAddresslat(String addresslat) {
        this.addresslat = addresslat;
    }

    public String getAddresslon() {
        return addresslon;
    }

    public void setAddresslon(String addresslon) {
        this.addresslon = addresslon;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter is named ischeck() rather than isIscheck(), so tools that follow JavaBeans naming
     * do not see it as a property.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
