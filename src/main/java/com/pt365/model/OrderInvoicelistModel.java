package com.pt365.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One order row (invoice order lists, invitation and reward lists): order id, amount, date,
 * start and end address; cb marks it checked. list holds the rows shown under it.
 */
public class OrderInvoicelistModel {
    private String orderid;
    private String money;
    private String date;
    private String start;
    private String end;
    private boolean cb;
    private List<OrderInvoicelistModel> list = new ArrayList<OrderInvoicelistModel>();

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isCb() {
        return cb;
    }

    public void setCb(boolean cb) {
        this.cb = cb;
    }

    public List<OrderInvoicelistModel> getList() {
        return list;
    }
}
