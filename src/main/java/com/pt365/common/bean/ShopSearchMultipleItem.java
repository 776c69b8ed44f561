/*
 * Same row wrapper as ShopNearlySearchMultipleItem, with an extra item type of 10. itemType picks
 * the layout and spanSize sets the columns taken. Neither has a setter, so both are fixed at
 * construction, while list and olist can still be replaced through their setters.
 */
package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ShopSearchMultipleItem<T> implements MultiItemEntity {

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    /**
     * Any int works as an item type, so 10 only needs a matching layout registered in the adapter.
     */
    public static final int TYPE_10 = 10;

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
     * spanSize stays 0 here, as does every payload.
     */
    public ShopSearchMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public ShopSearchMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * A String argument binds here, into content, rather than to the Object overload, so text
     * never reaches getObject through this path.
     */
    public ShopSearchMultipleItem(int itemType,String content,int spanSize) {
        this.itemType = itemType;
        this.content = content;
        this.spanSize = spanSize;
    }

    public ShopSearchMultipleItem(int itemType,List<T> olist, int spanSize) {
        this.olist = olist;
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * Receives values that are neither String nor List. A null argument is ambiguous among the
     * three payload overloads and must be cast.
     */
    public ShopSearchMultipleItem(int itemType, Object object,int spanSize) {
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
