/*
 * Wraps one row of a grid list for an adapter from the BaseRecyclerViewAdapterHelper library.
 * getItemType tells the adapter which layout to use, and getSpanSize tells it how many columns the
 * row takes. Each constructor sets the type and, optionally, a span plus one payload: a string, a
 * typed list or any object.
 */
package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ShopNearlySearchMultipleItem<T> implements MultiItemEntity {

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    /**
     * On a six-column grid, span 2 fits three items per row, span 3 fits two, and span 6 fills a
     * row.
     */
    public static final int TYPE_SPAN_SIZE_2 = 2;// 占一行中的两列

    public static final int TYPE_SPAN_SIZE_3 = 3;// 占一行中的三列

    public static final int TYPE_SPAN_SIZE_6 = 6;// 占一行中的六列

    private List<String> list;
    private List<T> olist;
    private Object object;
    private int itemType;
    private int spanSize; // 一个item在网格中所占的列数
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Leaves spanSize at 0 and every payload null.
     */
    public ShopNearlySearchMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public ShopNearlySearchMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public ShopNearlySearchMultipleItem(int itemType, String content, int spanSize) {
        this.itemType = itemType;
        this.content = content;
        this.spanSize = spanSize;
    }

    /**
     * A List argument binds here rather than to the Object overload because List is the more
     * specific type. A bare null matches the String, List and Object overloads at once and does
     * not compile unless it is cast.
     */
    public ShopNearlySearchMultipleItem(int itemType, List<T> olist, int spanSize) {
        this.olist = olist;
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * object has no setter, so this constructor is the only way to fill it.
     */
    public ShopNearlySearchMultipleItem(int itemType, Object object, int spanSize) {
        this.object = object;
        this.itemType = itemType;
        this.spanSize = spanSize;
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

    public void setList(List<String> list) {
        this.list = list;
    }

    public List<T> getOlist() {
        return olist;
    }

    public void setOlist(List<T> olist) {
        this.olist = olist;
    }

    public Object getObject() {
        return object;
    }
}
