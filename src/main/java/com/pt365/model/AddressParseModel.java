package com.pt365.model;

/**
 * What the address parser script (assets real_library/addressparse.js) picks out of a pasted
 * text: the person's name, the phone number and the detailed address.
 */
public class AddressParseModel {
    private String name;
    private String phone;
    private String detail;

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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
