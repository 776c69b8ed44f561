/*
 * Every value, the amount and colour included, is a string stored as given, with no checks, and is
 * null until set.
 */
package com.pt365.model;

/**
 * One invoice of the history list: id, date, amount, type, state text and its colour.
 */
public class InvoiceHistoryInfo {

    private String id;
    /**
     * The date is stored under the name data, so getData and setData are its accessors.
     */
    private String data;
    private String money;
    private String type;
    private String state;
    /**
     * The colour is kept beside state so a row's label and its colour come from the same record.
     */
    private String stateColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }
}
