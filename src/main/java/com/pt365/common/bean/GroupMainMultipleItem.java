package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the group-buying page: its view type and span in the six-column grid, and either the
 * banner addresses with the selected tab, or one group activity.
 */
public class GroupMainMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private List<String> list;
    private int tabNum;
    private Object object;

    public GroupMainMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public GroupMainMultipleItem(int itemType, List<String> list, int tabNum, int spanSize) {
        this(itemType, spanSize);
        this.list = list;
        this.tabNum = tabNum;
    }

    public GroupMainMultipleItem(int itemType, Object object, int spanSize) {
        this(itemType, spanSize);
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public List<String> getList() {
        return list;
    }

    public int getTabNum() {
        return tabNum;
    }

    public Object getObject() {
        return object;
    }
}
