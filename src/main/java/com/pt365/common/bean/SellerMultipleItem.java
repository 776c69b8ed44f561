package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.model.NavModel;

import java.util.List;

/**
 * One row of a seller's home page (SellerHomeAdapter): its view type and span in the six-column
 * grid; the picture/type list, category buttons, title and text that some rows show stay empty
 * for rows built from the type alone.
 */
public class SellerMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private List<String> list;
    private List<NavModel> navlist;
    private String title;
    private String content;

    public SellerMultipleItem(int itemType, int spanSize) {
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

    public List<NavModel> getNavlist() {
        return navlist;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
