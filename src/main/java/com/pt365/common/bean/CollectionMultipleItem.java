package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the favourites page: its view type and span in the six-column grid, and either the
 * empty-list text or the object it shows (a followed shop or goods, a recommendation, a nearby shop).
 */
public class CollectionMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private String content;
    private Object object;

    public CollectionMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public CollectionMultipleItem(int itemType, String content, int spanSize) {
        this(itemType, spanSize);
        this.content = content;
    }

    public CollectionMultipleItem(int itemType, Object object, int spanSize) {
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

    public String getContent() {
        return content;
    }

    public Object getObject() {
        return object;
    }
}
