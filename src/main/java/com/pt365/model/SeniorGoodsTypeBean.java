/*
 * Holds one goods category with its id, name, insured amount as text, an icon flag, and whether it
 * is currently selected. The text fields start null, while the selected state starts false and is
 * read through isSelect() and written through setSelect.
 */
package com.pt365.model;

public class SeniorGoodsTypeBean {

    private String goodsId;
    private String goodsName;
    private String insuredMoney;
    private String iconFlag;
    /**
     * The field and its getter share the name isSelect, so the setter is setSelect and assigns the
     * field without this.
     */
    private boolean isSelect = false;

    public String getGoodsId() {
        return goodsId;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public String getIconFlag() {
        return iconFlag;
    }
    public String getInsuredMoney() {
        return insuredMoney;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public void setIconFlag(String iconFlag) {
        this.iconFlag = iconFlag;
    }
    public void setInsuredMoney(String insuredMoney) {
        this.insuredMoney = insuredMoney;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }

}
