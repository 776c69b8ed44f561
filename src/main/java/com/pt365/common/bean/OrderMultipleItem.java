package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the shop order-confirmation list: a view type, its grid span, and the indexes of the
 * result group (position), seller group (position1) and goods entry (position2) it shows.
 */
public class OrderMultipleItem implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private int position;
    private int position1;
    private int position2;

    public OrderMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public OrderMultipleItem(int itemType, int position, int spanSize) {
        this(itemType, spanSize);
        this.position = position;
    }

    public OrderMultipleItem(int itemType, int position, int position1, int spanSize) {
        this(itemType, position, spanSize);
        this.position1 = position1;
    }

    public OrderMultipleItem(int itemType, int position, int position1, int position2, int spanSize) {
        this(itemType, position, position1, spanSize);
        this.position2 = position2;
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

    public int getPosition1() {
        return position1;
    }

    public int getPosition2() {
        return position2;
    }
}
