package com.pt365.model;

/**
 * An address or goods tag: id and name, whether it is selected (1) and, in tag management, its
 * kind (type 1 fixed, 0 user-made) and the delete mark.
 */
public class TagModel {

    private String tabId;
    private String tabName;
    private int select;
    private int type;
    private int isDel;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }
}
