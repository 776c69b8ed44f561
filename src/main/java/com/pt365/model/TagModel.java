package com.pt365.model;

/**
 * A tag as the server lists it (fixTab / diyTab: tabId, tabName) and as the tag views show it:
 * select 1 = selected, type 1 = the user's own tag, isDel 1 = shown with its delete mark.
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
