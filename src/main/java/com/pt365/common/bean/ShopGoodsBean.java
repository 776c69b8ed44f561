/*
 * Holds a list of goods entries and one price font colour string. Each entry is a flat record of
 * goods, shop, price, flag, distance and coordinate fields. Every field is reached through a plain
 * getter and setter pair that stores and returns the value unchanged, so the goods list is shared
 * by reference, not copied. All values, numbers included, are strings and may be null until set.
 */
package com.pt365.common.bean;

import java.util.List;

public class ShopGoodsBean {

    /**
     * Applies to the bean as a whole; no goods entry carries a colour field of its own.
     */
    private String priceFontColor;
    /**
     * Null until setGoodsList is called, so code iterating it must handle null as well as an empty
     * list.
     */
    private List<GoodsListBean> goodsList;


    public String getPriceFontColor() {
        return priceFontColor;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setPriceFontColor(String priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Each entry carries its own sellerId and shopName, so entries from different shops can share
     * one list. Unlike the goods entry in SellerSearchListBean, groupCostMin here is a String.
     */
    public static class GoodsListBean {

        private String goodsId;
        private String sellerId;
        private String shopName;
        private String goodsName;
        private String goodsLogo;
        /**
         * costMin and costMax are independent strings. Nothing checks that the minimum is not
         * above the maximum, and comparing them as text misorders them: "100" compares as less
         * than "20".
         */
        private String costMin;
        private String costMax;
        private String activityCostMin;
        private String groupCostMin;
        private String platformGroupCostMin;
        private String goodsStatus;
        private String commendMessage;
        private String shopActivityFlag;
        /**
         * Flags are strings with no meaning assigned here; compare them against the values the
         * producer actually sends.
         */
        private String cashbackFlag;
        private String groupFlag;
        private String platformGroupFlag;
        private String distributionFlag;
        /**
         * distance and distanceKm are two independent strings, and setting one never updates the
         * other.
         */
        private String distance;
        private String distanceKm;
        private String specCostMin;
        /**
         * Longitude and latitude are separate strings. Building a coordinate means parsing both,
         * for example with Double.parseDouble, which throws on null or non-numeric text.
         */
        private String addressLon;
        private String addressLat;
        /**
         * The counts and their display texts are set independently, so a changed count does not
         * refresh its text.
         */
        private String groupPersonCount;
        private String groupPersonCountText;
        private String platformGroupPersonCount;
        private String platformGroupPersonCountText;

        public String getGoodsId() {
            return goodsId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public String getCostMin() {
            return costMin;
        }

        public String getCostMax() {
            return costMax;
        }

        public String getActivityCostMin() {
            return activityCostMin;
        }

        public String getGroupCostMin() {
            return groupCostMin;
        }

        public String getPlatformGroupCostMin() {
            return platformGroupCostMin;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public String getCommendMessage() {
            return commendMessage;
        }

        public String getShopActivityFlag() {
            return shopActivityFlag;
        }

        public String getCashbackFlag() {
            return cashbackFlag;
        }

        public String getGroupFlag() {
            return groupFlag;
        }

        public String getPlatformGroupFlag() {
            return platformGroupFlag;
        }

        public String getDistributionFlag() {
            return distributionFlag;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistanceKm() {
            return distanceKm;
        }

        public String getSpecCostMin() {
            return specCostMin;
        }

        public String getAddressLon() {
            return addressLon;
        }

        public String getAddressLat() {
            return addressLat;
        }

        public String getGroupPersonCount() {
            return groupPersonCount;
        }

        public String getGroupPersonCountText() {
            return groupPersonCountText;
        }

        public String getPlatformGroupPersonCount() {
            return platformGroupPersonCount;
        }

        public String getPlatformGroupPersonCountText() {
            return platformGroupPersonCountText;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsLogo(String goodsLogo) {
            this.goodsLogo = goodsLogo;
        }

        public void setCostMin(String costMin) {
            this.costMin = costMin;
        }

        public void setCostMax(String costMax) {
            this.costMax = costMax;
        }

        public void setActivityCostMin(String activityCostMin) {
            this.activityCostMin = activityCostMin;
        }

        public void setGroupCostMin(String groupCostMin) {
            this.groupCostMin = groupCostMin;
        }

        public void setPlatformGroupCostMin(String platformGroupCostMin) {
            this.platformGroupCostMin = platformGroupCostMin;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setCommendMessage(String commendMessage) {
            this.commendMessage = commendMessage;
        }

        public void setShopActivityFlag(String shopActivityFlag) {
            this.shopActivityFlag = shopActivityFlag;
        }

        public void setCashbackFlag(String cashbackFlag) {
            this.cashbackFlag = cashbackFlag;
        }

        public void setGroupFlag(String groupFlag) {
            this.groupFlag = groupFlag;
        }

        public void setPlatformGroupFlag(String platformGroupFlag) {
            this.platformGroupFlag = platformGroupFlag;
        }

        public void setDistributionFlag(String distributionFlag) {
            this.distributionFlag = distributionFlag;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistanceKm(String distanceKm) {
            this.distanceKm = distanceKm;
        }

        public void setSpecCostMin(String specCostMin) {
            this.specCostMin = specCostMin;
        }

        public void setAddressLon(String addressLon) {
            this.addressLon = addressLon;
        }

        public void setAddressLat(String addressLat) {
            this.addressLat = addressLat;
        }

        public void setGroupPersonCount(String groupPersonCount) {
            this.groupPersonCount = groupPersonCount;
        }

        public void setGroupPersonCountText(String groupPersonCountText) {
            this.groupPersonCountText = groupPersonCountText;
        }

        public void setPlatformGroupPersonCount(String platformGroupPersonCount) {
            this.platformGroupPersonCount = platformGroupPersonCount;
        }

        public void setPlatformGroupPersonCountText(String platformGroupPersonCountText) {
            this.platformGroupPersonCountText = platformGroupPersonCountText;
        }
    }
}
