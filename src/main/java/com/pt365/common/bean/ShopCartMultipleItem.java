package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the grouped shop lists (browsing history, coupon packages): its view type, its span
 * in the six-column grid, and either the empty-list text or the object it shows (a group head or
 * one of its entries).
 */
public class ShopCartMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private String content;
    private Object object;

    public ShopCartMultipleItem(int itemType, String content, int spanSize) {
        this.itemType = itemType;
        this.content = content;
        this.spanSize = spanSize;
    }

    public ShopCartMultipleItem(int itemType, Object object, int spanSize) {
        this.itemType = itemType;
        this.object = object;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public Object getObject() {
        return object;
    }
}
