package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.model.NavModel;

import java.util.List;

/**
 * One row of the shop home page (ShopHomeAdapter): its view type, its span in the six-column grid
 * and what it shows: the banner addresses, the category buttons, a list (notices or nearby shops),
 * a section title with icon and "more" text, a picture address, or one object (group, low-price
 * or recommendation data). The lists' element types erase alike, so the constructors for the
 * category buttons and for the other lists take extra span arguments only to stay apart.
 */
public class ShopMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private List<String> list;
    private List<NavModel> navlist;
    private List<?> olist;
    private Object object;
    private int image;
    private String title;
    private String content;

    public ShopMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /** Banner picture addresses. */
    public ShopMultipleItem(int itemType, List<String> list, int spanSize) {
        this(itemType, spanSize);
        this.list = list;
    }

    /** Category buttons. */
    public ShopMultipleItem(int itemType, List<NavModel> navlist, int spanSize, int pageSpanSize) {
        this(itemType, spanSize);
        this.navlist = navlist;
    }

    /** Notices or nearby shops. */
    public ShopMultipleItem(int itemType, List<?> olist, int spanSize, int span2, int span3, int span4) {
        this(itemType, spanSize);
        this.olist = olist;
    }

    /** A picture address. */
    public ShopMultipleItem(int itemType, String content, int spanSize) {
        this(itemType, spanSize);
        this.content = content;
    }

    public ShopMultipleItem(int itemType, Object object, int spanSize) {
        this(itemType, spanSize);
        this.object = object;
    }

    /** Section title: icon, title and the "more" text. */
    public ShopMultipleItem(int itemType, int image, String title, String content, int spanSize) {
        this(itemType, spanSize);
        this.image = image;
        this.title = title;
        this.content = content;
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

    public List<NavModel> getNavlist() {
        return navlist;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getOlist() {
        return (List<T>) olist;
    }

    public Object getObject() {
        return object;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
