package com.pt365.model;

import java.util.List;

/**
 * One row of an order list with a money amount: order id, date, start and end, amount and the
 * ticked flag (invoice order lists, reward lists).
 */
public class OrderInvoicelistModel {

    private String orderid;
    private String date;
    private String start;
    private String end;
    private String money;
    private boolean cb;
    private List<OrderInvoicelistModel> list;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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
