/*
 * Every server value is kept as the string it arrived as, with no conversion or validation, and
 * stays null until set. Only select is primitive; it starts false and is set on the client.
 */
package com.pt365.model;

/**
 * An order type or goods type as the server lists it for the order forms (id, name, type,
 * goodsId, goodsName, insuredMoney, iconFlag, timeFlag, defaultTime); select marks the chosen one.
 */
public class ButFrontPageModel {
    private String id;
    private String name;
    private String type;
    private String goodsId;
    private String goodsName;
    /**
     * The amount is text; a caller must parse it before any arithmetic, and a null or malformed
     * value fails there.
     */
    private String insuredMoney;
    private String iconFlag;
    private String timeFlag;
    /**
     * defaultTime is kept as text alongside timeFlag; nothing here interprets either one.
     */
    private String defaultTime;
    /**
     * This is client state only. Keeping one item selected means clearing the others, which this
     * class does not do.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getInsuredMoney() {
        return insuredMoney;
    }

    public void setInsuredMoney(String insuredMoney) {
        this.insuredMoney = insuredMoney;
    }

    public String getIconFlag() {
        return iconFlag;
    }

    public void setIconFlag(String iconFlag) {
        this.iconFlag = iconFlag;
    }

    public String getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }

    public String getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(String defaultTime) {
        this.defaultTime = defaultTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
