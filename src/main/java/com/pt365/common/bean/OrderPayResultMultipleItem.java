package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the shop pay-result page: its view type, its span in the six-column grid, and the
 * index of the shop (position) and of its goods (position2) it shows, or a recommendation object.
 */
public class OrderPayResultMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private int position;
    private int position2;
    private Object object;

    public OrderPayResultMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public OrderPayResultMultipleItem(int itemType, int position, int spanSize) {
        this(itemType, spanSize);
        this.position = position;
    }

    public OrderPayResultMultipleItem(int itemType, int position, int position2, int spanSize) {
        this(itemType, position, spanSize);
        this.position2 = position2;
    }

    public OrderPayResultMultipleItem(int itemType, Object object, int spanSize) {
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

    public int getPosition() {
        return position;
    }

    public int getPosition2() {
        return position2;
    }

    public Object getObject() {
        return object;
    }
}
