/*
 * Holds a price font color and a list of group-buy entries. Each entry describes one item through
 * shop and goods names, a price range, person counts, start and end times, and several flags. No
 * field has an initializer, so every String, Object and List reference is null until its setter
 * runs. Every member is a plain accessor pair, and no code here computes one field from another or
 * checks them against each other.
 */
package com.pt365.model;

import java.util.List;

public class GroupModel {
    /**
     * Stored as text and never parsed or validated here.
     */
    private String priceFontColor;
    /**
     * Null until set, so getPlatformGroupInfoList must be checked before iterating.
     */
    private List<PlatformGroupInfoListBean> platformGroupInfoList;

    public List<PlatformGroupInfoListBean> getPlatformGroupInfoList() {
        return platformGroupInfoList;
    }

    public String getPriceFontColor() {
        return priceFontColor;
    }

    public void setPlatformGroupInfoList(List<PlatformGroupInfoListBean> platformGroupInfoList) {
        this.platformGroupInfoList = platformGroupInfoList;
    }

    public void setPriceFontColor(String priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    public static class PlatformGroupInfoListBean {
        private String buyerDispatchFlag;
        /**
         * Typed as Object, like dispatchFreeFlag and saledCount. Their getters return whatever
         * object was set, so callers must check the runtime type before casting.
         */
        private Object status;
        private String id;
        /**
         * Current and required person counts are strings, so comparing them as text misorders
         * values. For example, "10" sorts before "9" lexically even though 10 is larger.
         */
        private String nowPerson;
        /**
         * The flag and the limitBuyCount it sits beside are independent fields. Setting the flag
         * does not clear or require a count.
         */
        private String limitBuyFlag;
        private String groupSuccessFlag;
        /**
         * A String field kept separately from the Object status field. The two can hold unrelated
         * values because nothing here ties them.
         */
        private String groupStatus;
        private String fullSubFlag;
        /**
         * End and start times are plain strings. No parsing or ordering check is made, so an end
         * before the start is stored as is.
         */
        private String endTime;
        private String couponOverlapFlag;
        private String sellerId;
        private Object dispatchFreeFlag;
        private String startTime;
        private Object saledCount;
        private String shopName;
        private String goodsName;
        /**
         * Minimum and maximum spec costs are stored as separate strings. Nothing enforces that the
         * minimum is not above the maximum.
         */
        private String specCostMin;
        private String specCostMax;
        private String goodsLogo;
        private String limitBuyCount;
        private String goodsId;
        private String personCount;
        private String differenceType;
        /**
         * A text form kept apart from personCount, so updating one does not refresh the other.
         */
        private String personCountText;
        /**
         * Stored with differenceType but not interpreted here. Any meaning of the pair depends on
         * code that reads both.
         */
        private String timeDifference;
        private String commendMessage;
        private String alreadyJoin;

        public String getAlreadyJoin() {
            return alreadyJoin;
        }

        public String getBuyerDispatchFlag() {
            return buyerDispatchFlag;
        }

        public String getCommendMessage() {
            return commendMessage;
        }

        public String getCouponOverlapFlag() {
            return couponOverlapFlag;
        }

        public String getDifferenceType() {
            return differenceType;
        }

        /**
         * Returns Object, so a caller expecting a String flag must check the type first.
         */
        public Object getDispatchFreeFlag() {
            return dispatchFreeFlag;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFullSubFlag() {
            return fullSubFlag;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGroupStatus() {
            return groupStatus;
        }

        public String getGroupSuccessFlag() {
            return groupSuccessFlag;
        }

        public String getId() {
            return id;
        }

        public String getLimitBuyCount() {
            return limitBuyCount;
        }

        public String getLimitBuyFlag() {
            return limitBuyFlag;
        }

        public String getNowPerson() {
            return nowPerson;
        }

        public String getPersonCount() {
            return personCount;
        }

        public String getPersonCountText() {
            return personCountText;
        }

        /**
         * Returns Object, so a caller cannot assume a Number or a String without checking.
         */
        public Object getSaledCount() {
            return saledCount;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getSpecCostMax() {
            return specCostMax;
        }

        public String getSpecCostMin() {
            return specCostMin;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Returns the Object status, which is distinct from getGroupStatus and may differ from it.
         */
        public Object getStatus() {
            return status;
        }

        public String getTimeDifference() {
            return timeDifference;
        }

        public void setAlreadyJoin(String alreadyJoin) {
            this.alreadyJoin = alreadyJoin;
        }

        public void setBuyerDispatchFlag(String buyerDispatchFlag) {
            this.buyerDispatchFlag = buyerDispatchFlag;
        }

        public void setCommendMessage(String commendMessage) {
            this.commendMessage = commendMessage;
        }

        public void setCouponOverlapFlag(String couponOverlapFlag) {
            this.couponOverlapFlag = couponOverlapFlag;
        }

        public void setDifferenceType(String differenceType) {
            this.differenceType = differenceType;
        }

        /**
         * Accepts any Object without a type check. Whatever is passed here is exactly what
         * getDispatchFreeFlag later returns.
         */
        public void setDispatchFreeFlag(Object dispatchFreeFlag) {
            this.dispatchFreeFlag = dispatchFreeFlag;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFullSubFlag(String fullSubFlag) {
            this.fullSubFlag = fullSubFlag;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsLogo(String goodsLogo) {
            this.goodsLogo = goodsLogo;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGroupStatus(String groupStatus) {
            this.groupStatus = groupStatus;
        }

        public void setGroupSuccessFlag(String groupSuccessFlag) {
            this.groupSuccessFlag = groupSuccessFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLimitBuyCount(String limitBuyCount) {
            this.limitBuyCount = limitBuyCount;
        }

        public void setLimitBuyFlag(String limitBuyFlag) {
            this.limitBuyFlag = limitBuyFlag;
        }

        public void setNowPerson(String nowPerson) {
            this.nowPerson = nowPerson;
        }

        public void setPersonCount(String personCount) {
            this.personCount = personCount;
        }

        public void setPersonCountText(String personCountText) {
            this.personCountText = personCountText;
        }

        /**
         * Accepts any Object, so a count may be stored as a string, a number or null.
         */
        public void setSaledCount(Object saledCount) {
            this.saledCount = saledCount;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setSpecCostMax(String specCostMax) {
            this.specCostMax = specCostMax;
        }

        public void setSpecCostMin(String specCostMin) {
            this.specCostMin = specCostMin;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Accepts any Object and leaves groupStatus unchanged.
         */
        public void setStatus(Object status) {
            this.status = status;
        }

        public void setTimeDifference(String timeDifference) {
            this.timeDifference = timeDifference;
        }

    }
}
