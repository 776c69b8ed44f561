/*
 * Values are strings as given, with no checks, and are null until set. Only ischeck is primitive;
 * it starts false.
 */
package com.pt365.model;

/**
 * One month of the by-month invoice list: id, month, amount, cost count, state and the ticked flag.
 */
public class OrderInvoiceNewInfo {

    private String id;
    private String month;
    /**
     * The amount is text, so totals over several months require parsing each value.
     */
    private String money;
    private String costs;
    private String state;
    /**
     * This is the tick state of the list row. The getter is named ischeck() rather than
     * isIscheck().
     */
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCosts() {
        return costs;
    }

    public void setCosts(String costs) {
        this.costs = costs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
