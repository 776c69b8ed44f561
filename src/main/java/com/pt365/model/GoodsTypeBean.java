/*
 * Holds two lists of goods-type entries: delivery types and buy types. Each buy type can carry its
 * own list of sub-entries. The two outer lists start as empty ArrayLists. Their getters return the
 * live list, so adding to a returned list changes this object, while the setters swap in a new
 * reference, which may be null. The delivery and buy entries each keep id, name, icon flag and
 * insured money as strings, plus a selection flag that the nested sub-entry type does not have.
 */
package com.pt365.model;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeBean {


    /**
     * Both outer lists start empty rather than null. Iterating them before any setter runs yields
     * no items instead of throwing.
     */
    private List<DeliveryTypeBean> deliveryType = new ArrayList<>();
    private List<BuyTypeBean> buyType = new ArrayList<>();

    public List<BuyTypeBean> getBuyType() {
        return buyType;
    }

    public List<DeliveryTypeBean> getDeliveryType() {
        return deliveryType;
    }

    public void setBuyType(List<BuyTypeBean> buyType) {
        this.buyType = buyType;
    }

    public void setDeliveryType(List<DeliveryTypeBean> deliveryType) {
        this.deliveryType = deliveryType;
    }

    public static class DeliveryTypeBean {
        private String goodsId;
        private String goodsName;
        private String iconFlag;
        private String insuredMoney;

        /**
         * Starts false and changes only through setSelect. Nothing in this class keeps only one
         * entry of a list selected at a time.
         */
        private boolean isSelect=false;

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

        /**
         * The accessor pair is isSelect/setSelect. Under the JavaBeans naming convention this is
         * therefore seen as a property named select.
         */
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


    public static class BuyTypeBean {
        private String goodsId;
        private String goodsName;
        private String iconFlag;
        /**
         * Insured money is text, so any sum or comparison needs parsing. The setter does not check
         * that the value is numeric.
         */
        private String insuredMoney;
        private boolean isSelect=false;
        /**
         * Unlike the outer lists, this has no initializer. getSubList returns null until
         * setSubList is called, so callers must check for null before iterating.
         */
        private List<SubListBean> subList;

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

        public List<SubListBean> getSubList() {
            return subList;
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

        public void setSubList(List<SubListBean> subList) {
            this.subList = subList;
        }

        /**
         * Repeats the four string fields of its parent entry but has no selection flag, so a
         * selection cannot be recorded on a sub-entry here.
         */
        public static class SubListBean {
            private String goodsId;
            private String goodsName;
            private String iconFlag;
            private String insuredMoney;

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
        }
    }
}
