package com.pt365.common.bean;

/**
 * One tipping voucher (小费券) of UserCoupon/getCouponList.do's data list: its id, the amount it
 * pays towards a tip, how many of it the user holds, its terms and validity.
 */
public class TippingVoucherBean {
    private String id;
    private String ticketCost;
    private String couponNumber;
    private String description1;
    private String validDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketCost() {
        return ticketCost;
    }

    public void setTicketCost(String ticketCost) {
        this.ticketCost = ticketCost;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
