package com.pt365.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.model.AdverModel;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;

import java.util.List;

/**
 * One row of the home tabs' lists (MainItemAdapter): its view type, its span in the six-column
 * grid, and what that row shows: the delivery order with the default sender and the member mode,
 * the buy or help order with its goods types or buttons, the repair catalogue, the order
 * messages, or one advert.
 */
public class MultipleItem implements MultiItemEntity {

    private final int itemType;
    private final int spanSize;
    private List<?> olist;
    private AdverModel adverModel;
    private OrderInfoModel orderInfoModel;
    private OrderInfoModel defOrderInfoModel;
    private int openSuperEmp;
    private OrderHelpInfoModel helpInfoModel;
    private OrderBuyInfoModel buyInfoModel;
    private ZMNTypeBean zmnTypeBean;

    public MultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public MultipleItem(int itemType, List<?> olist, int spanSize) {
        this(itemType, spanSize);
        this.olist = olist;
    }

    public MultipleItem(int itemType, AdverModel adverModel, int spanSize) {
        this(itemType, spanSize);
        this.adverModel = adverModel;
    }

    public MultipleItem(int itemType, OrderInfoModel orderInfoModel, OrderInfoModel defOrderInfoModel, int openSuperEmp, int spanSize) {
        this(itemType, spanSize);
        this.orderInfoModel = orderInfoModel;
        this.defOrderInfoModel = defOrderInfoModel;
        this.openSuperEmp = openSuperEmp;
    }

    public MultipleItem(int itemType, OrderHelpInfoModel helpInfoModel, List<?> olist, int spanSize) {
        this(itemType, olist, spanSize);
        this.helpInfoModel = helpInfoModel;
    }

    public MultipleItem(int itemType, OrderBuyInfoModel buyInfoModel, List<?> olist, int spanSize) {
        this(itemType, olist, spanSize);
        this.buyInfoModel = buyInfoModel;
    }

    public MultipleItem(int itemType, ZMNTypeBean zmnTypeBean, List<?> olist, int spanSize) {
        this(itemType, olist, spanSize);
        this.zmnTypeBean = zmnTypeBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    /** The row's list, typed by the reader (messages, goods types or buttons). */
    @SuppressWarnings("unchecked")
    public <T> List<T> getOlist() {
        return (List<T>) olist;
    }

    public AdverModel getAdverModel() {
        return adverModel;
    }

    public OrderInfoModel getOrderInfoModel() {
        return orderInfoModel;
    }

    public OrderInfoModel getDefOrderInfoModel() {
        return defOrderInfoModel;
    }

    public int getOpenSuperEmp() {
        return openSuperEmp;
    }

    public OrderHelpInfoModel getHelpInfoModel() {
        return helpInfoModel;
    }

    public OrderBuyInfoModel getBuyInfoModel() {
        return buyInfoModel;
    }

    public ZMNTypeBean getZmnTypeBean() {
        return zmnTypeBean;
    }
}
