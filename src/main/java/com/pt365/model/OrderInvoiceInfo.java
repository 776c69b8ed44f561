/*
 * Groups one month's orders under their year and month. All values are null until their setters
 * run.
 */
package com.pt365.model;

import java.util.List;

/**
 * The invoiceable orders of one month: year, month, a description and the orders.
 */
public class OrderInvoiceInfo {

    private String year;
    private String month;
    private String description;
    /**
     * The month's orders are stored as the list passed in, and stay null until setmData is called.
     */
    private List<OrderInvoicelistModel> mData;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<OrderInvoicelistModel> getmData() {
        return mData;
    }

    public void setmData(List<OrderInvoicelistModel> mData) {
        this.mData = mData;
    }
}
