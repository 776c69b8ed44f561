/*
 * Holds a list of goods entries together with one font color value for the whole list. Each entry
 * carries shop, price-range, location and group fields plus its own list of activity tags. All
 * three levels are plain getters and setters with no logic, so every field stays null until set
 * and nothing checks that related fields agree. Every value, including ones used as numbers, is
 * stored as a String and must be parsed by the caller.
 */
package com.pt365.common.bean;

import java.util.List;

public class LowDiscountBean {
    /**
     * Sits on the outer bean, not on each entry, so it is a single value for the whole list.
     */
    private String priceFontColor;

    /**
     * The accessors are getSGoodsList and setSGoodsList. Under the JavaBeans naming rule, a name
     * whose first two letters are capitals keeps its case, so bean-style tools see the property as
     * SGoodsList, not sGoodsList.
     */
    private List<SGoodsListBean> sGoodsList;

    public String getPriceFontColor() {
        return priceFontColor;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<SGoodsListBean> getSGoodsList() {
        return sGoodsList;
    }

    public void setPriceFontColor(String priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    public void setSGoodsList(List<SGoodsListBean> sGoodsList) {
        this.sGoodsList = sGoodsList;
    }

    public static class SGoodsListBean {


        /**
         * addressLat and addressLon are Strings. Double.parseDouble on an unset value throws
         * NullPointerException, so check for null before parsing.
         */
        private String addressLat;

        private String addressLon;

        private String cashbackFlag;

        /**
         * costMax and costMin are independent Strings. No setter checks that the minimum is not
         * above the maximum, so a caller showing a range must compare the parsed values itself.
         */
        private String costMax;

        private String costMin;

        /**
         * Kept as text, so sorting by it compares characters: as Strings, 10 sorts before 9, so
         * parse before any numeric ordering.
         */
        private String distance;

        private String distributionFlag;

        private String goodsId;

        private String goodsLogo;

        private String goodsName;

        private String goodsStatus;

        private String groupFlag;

        /**
         * The count and its text form are set separately. Setting one never updates the other, so
         * both must be filled to stay in step.
         */
        private String groupPersonCount;

        private String groupPersonCountText;

        /**
         * The three platformGroup fields mirror the three group fields above but are stored apart;
         * neither set is derived from the other.
         */
        private String platformGroupFlag;

        private String platformGroupPersonCount;

        private String platformGroupPersonCountText;

        private String sellerId;

        private String shopActivityFlag;

        private String shopName;

        /**
         * Null until set, like every other field here, so check for null before iterating.
         */
        private List<SellerActivityInfoBean> sellerActivityInfo;

        public String getAddressLat() {
            return addressLat;
        }

        public String getAddressLon() {
            return addressLon;
        }

        public String getCashbackFlag() {
            return cashbackFlag;
        }

        public String getCostMax() {
            return costMax;
        }

        public String getCostMin() {
            return costMin;
        }

        public String getDistance() {
            return distance;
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

        public String getGroupFlag() {
            return groupFlag;
        }

        public String getGroupPersonCount() {
            return groupPersonCount;
        }

        public String getGroupPersonCountText() {
            return groupPersonCountText;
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

        public List<SellerActivityInfoBean> getSellerActivityInfo() {
            return sellerActivityInfo;
        }

        public void setAddressLat(String addressLat) {
            this.addressLat = addressLat;
        }

        public void setAddressLon(String addressLon) {
            this.addressLon = addressLon;
        }

        public void setCashbackFlag(String cashbackFlag) {
            this.cashbackFlag = cashbackFlag;
        }

        public void setCostMax(String costMax) {
            this.costMax = costMax;
        }

        public void setCostMin(String costMin) {
            this.costMin = costMin;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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

        public void setGroupFlag(String groupFlag) {
            this.groupFlag = groupFlag;
        }

        public void setGroupPersonCount(String groupPersonCount) {
            this.groupPersonCount = groupPersonCount;
        }

        public void setGroupPersonCountText(String groupPersonCountText) {
            this.groupPersonCountText = groupPersonCountText;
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

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setSellerActivityInfo(List<SellerActivityInfoBean> sellerActivityInfo) {
            this.sellerActivityInfo = sellerActivityInfo;
        }

        /**
         * Static nested inside SGoodsListBean, so a tag can be built without an entry and holds no
         * reference back to the goods it belongs to.
         */
        public static class SellerActivityInfoBean {

            private String activityInfo;

            private String activityLogo;

            private String activityType;

            /**
             * Kept as a raw String. Nothing here checks its format, so a caller turning it into a
             * color must handle bad or null input.
             */
            private String colour;

            public String getActivityInfo() {
                return activityInfo;
            }

            public String getActivityLogo() {
                return activityLogo;
            }

            public String getActivityType() {
                return activityType;
            }

            public String getColour() {
                return colour;
            }

            public void setActivityInfo(String activityInfo) {
                this.activityInfo = activityInfo;
            }

            public void setActivityLogo(String activityLogo) {
                this.activityLogo = activityLogo;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public void setColour(String colour) {
                this.colour = colour;
            }
        }
    }
}
