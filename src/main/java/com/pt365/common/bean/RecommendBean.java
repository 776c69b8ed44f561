/*
 * Holds one price font colour string and a list of goods items. Each item has 22 String fields:
 * goods identity, several price strings, group and platform group details, a seller id, a shop
 * name and a latitude and longitude pair. Accessors only read and write fields, so values stay
 * null until set and lists are shared by reference rather than copied. The item class is static
 * and can be built on its own before being added to the list.
 */
package com.pt365.common.bean;

import java.util.List;

/**
 * Both fields start null; getSGoodsList returns null rather than an empty list until setSGoodsList
 * runs.
 */
public class RecommendBean {

    private String priceFontColor;
    /**
     * The accessors for this field are getSGoodsList and setSGoodsList. Under the JavaBeans naming
     * rule, a name starting with two capitals is not lowercased, so bean introspection sees the
     * property as SGoodsList while the field itself is sGoodsList.
     */
    private List<SGoodsListBean> sGoodsList;

    public String getPriceFontColor() {
        return priceFontColor;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<SGoodsListBean> getSGoodsList() {
        return sGoodsList;
    }

    public void setPriceFontColor(String priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    /**
     * Keeps the caller's reference; later changes to that list are seen here.
     */
    public void setSGoodsList(List<SGoodsListBean> sGoodsList) {
        this.sGoodsList = sGoodsList;
    }

    /**
     * Unlike the goods classes in NearlySearchBean, it has addressLat, addressLon and shopName but
     * no activityType, costMax or costMin, so the types cannot stand in for each other.
     */
    public static class SGoodsListBean {

        private String activityCostMin;
        /**
         * Coordinates are strings. A caller computing a distance parses them first, e.g.
         * Double.parseDouble("39.9"), and must handle null or non-numeric text.
         */
        private String addressLat;
        private String addressLon;
        private String cashbackFlag;
        private String commendMessage;
        private String distributionFlag;
        private String goodsId;
        private String goodsLogo;
        private String goodsName;
        private String goodsStatus;
        private String groupCostMin;
        private String groupFlag;
        private String groupPersonCount;
        private String groupPersonCountText;
        private String platformGroupCostMin;
        private String platformGroupFlag;
        private String platformGroupPersonCount;
        private String platformGroupPersonCountText;
        /**
         * Only an id; the item holds its own shopName rather than a reference to a seller object.
         */
        private String sellerId;
        private String shopActivityFlag;
        private String shopName;
        private String specCostMin;

        public String getActivityCostMin() {
            return activityCostMin;
        }

        /**
         * Raw text, not a number.
         */
        public String getAddressLat() {
            return addressLat;
        }

        public String getAddressLon() {
            return addressLon;
        }

        public String getCashbackFlag() {
            return cashbackFlag;
        }

        public String getCommendMessage() {
            return commendMessage;
        }

        public String getDistributionFlag() {
            return distributionFlag;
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

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public String getGroupCostMin() {
            return groupCostMin;
        }

        public String getGroupFlag() {
            return groupFlag;
        }

        public String getGroupPersonCount() {
            return groupPersonCount;
        }

        public String getGroupPersonCountText() {
            return groupPersonCountText;
        }

        public String getPlatformGroupCostMin() {
            return platformGroupCostMin;
        }

        public String getPlatformGroupFlag() {
            return platformGroupFlag;
        }

        public String getPlatformGroupPersonCount() {
            return platformGroupPersonCount;
        }

        public String getPlatformGroupPersonCountText() {
            return platformGroupPersonCountText;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getShopActivityFlag() {
            return shopActivityFlag;
        }

        public String getShopName() {
            return shopName;
        }

        public String getSpecCostMin() {
            return specCostMin;
        }

        public void setActivityCostMin(String activityCostMin) {
            this.activityCostMin = activityCostMin;
        }

        /**
         * Sets latitude only; addressLon is unaffected, so a partial update leaves a mismatched
         * pair.
         */
        public void setAddressLat(String addressLat) {
            this.addressLat = addressLat;
        }

        public void setAddressLon(String addressLon) {
            this.addressLon = addressLon;
        }

        public void setCashbackFlag(String cashbackFlag) {
            this.cashbackFlag = cashbackFlag;
        }

        public void setCommendMessage(String commendMessage) {
            this.commendMessage = commendMessage;
        }

        public void setDistributionFlag(String distributionFlag) {
            this.distributionFlag = distributionFlag;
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

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setGroupCostMin(String groupCostMin) {
            this.groupCostMin = groupCostMin;
        }

        public void setGroupFlag(String groupFlag) {
            this.groupFlag = groupFlag;
        }

        public void setGroupPersonCount(String groupPersonCount) {
            this.groupPersonCount = groupPersonCount;
        }

        public void setGroupPersonCountText(String groupPersonCountText) {
            this.groupPersonCountText = groupPersonCountText;
        }

        public void setPlatformGroupCostMin(String platformGroupCostMin) {
            this.platformGroupCostMin = platformGroupCostMin;
        }

        public void setPlatformGroupFlag(String platformGroupFlag) {
            this.platformGroupFlag = platformGroupFlag;
        }

        public void setPlatformGroupPersonCount(String platformGroupPersonCount) {
            this.platformGroupPersonCount = platformGroupPersonCount;
        }

        public void setPlatformGroupPersonCountText(String platformGroupPersonCountText) {
            this.platformGroupPersonCountText = platformGroupPersonCountText;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setShopActivityFlag(String shopActivityFlag) {
            this.shopActivityFlag = shopActivityFlag;
        }

        /**
         * Stored independently of sellerId; nothing checks that the two belong together.
         */
        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Stored as passed; none of the price strings are checked against each other.
         */
        public void setSpecCostMin(String specCostMin) {
            this.specCostMin = specCostMin;
        }
    }
}
