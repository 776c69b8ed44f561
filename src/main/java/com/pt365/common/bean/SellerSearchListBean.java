/*
 * Carries the result of a seller search as plain data. The top-level bean holds a price font
 * colour string, a QueryAccuratelySellerBean and a list of sellers. Each seller holds its own
 * goods list and activity list. Every field is read and written only through its paired getter and
 * setter, with no validation, copying or derived values. A list passed in is therefore the same
 * list later returned, and later changes to it show through. Numbers such as distances and prices
 * stay strings, and any field stays null until its setter is called.
 */
package com.pt365.common.bean;

import java.util.List;

public class SellerSearchListBean {


    /**
     * Kept as the raw string it was given. Nothing here parses or checks it as a colour, so a
     * malformed value shows up only where it is used.
     */
    private String priceFontColor;
    private QueryAccuratelySellerBean queryAccuratelySeller;
    /**
     * The reference itself is stored, not a copy. setSellerList and getSellerList pass the same
     * object in and out, so the list is null until set and may also be empty.
     */
    private List<SellerListBean> sellerList;

    public String getPriceFontColor() {
        return priceFontColor;
    }

    public QueryAccuratelySellerBean getQueryAccuratelySeller() {
        return queryAccuratelySeller;
    }

    public List<SellerListBean> getSellerList() {
        return sellerList;
    }

    public void setPriceFontColor(String priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    public void setQueryAccuratelySeller(QueryAccuratelySellerBean queryAccuratelySeller) {
        this.queryAccuratelySeller = queryAccuratelySeller;
    }

    public void setSellerList(List<SellerListBean> sellerList) {
        this.sellerList = sellerList;
    }

    public static class QueryAccuratelySellerBean {
    }

    /**
     * One seller entry of the result, nesting two lists: its goods and its activity entries. Being
     * a static nested class, it can be created without any enclosing SellerSearchListBean.
     */
    public static class SellerListBean {

        /**
         * Stored as text, not as a time type, so whatever format the producer sends passes through
         * unchecked.
         */
        private String arriveTime;
        /**
         * distance and distanceKm are two separate strings with no link between them. Setting one
         * never updates the other, so a caller changing a distance must set both if both are
         * shown.
         */
        private String distance;
        private String distanceKm;
        private String logo;
        private String openingStatus;
        /**
         * Each goods entry also has its own sellerId field. Nothing ties it to this one, so the
         * two can differ unless the producer keeps them equal.
         */
        private String sellerId;
        private String shopAddress;
        private String shopName;
        /**
         * Same sharing rule as sellerList: the reference is stored and returned as is, and it is
         * null until set.
         */
        private List<GoodsListBean> goodsList;
        private List<SellerActivityInfoBean> sellerActivityInfo;

        public String getArriveTime() {
            return arriveTime;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistanceKm() {
            return distanceKm;
        }

        public String getLogo() {
            return logo;
        }

        public String getOpeningStatus() {
            return openingStatus;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopName() {
            return shopName;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public List<SellerActivityInfoBean> getSellerActivityInfo() {
            return sellerActivityInfo;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistanceKm(String distanceKm) {
            this.distanceKm = distanceKm;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setOpeningStatus(String openingStatus) {
            this.openingStatus = openingStatus;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setSellerActivityInfo(List<SellerActivityInfoBean> sellerActivityInfo) {
            this.sellerActivityInfo = sellerActivityInfo;
        }

        /**
         * A separate type from ShopGoodsBean.GoodsListBean despite the same simple name. This one
         * lacks shop name, distance and coordinate fields, and it types groupCostMin as Object.
         * Values can't be passed between the two types without copying field by field.
         */
        public static class GoodsListBean {

            /**
             * Every price in this class is a String, so comparing or summing prices needs parsing
             * first. Text order differs from number order: "9.5" compares as greater than "10".
             */
            private String activityCostMin;
            /**
             * Flags are strings rather than booleans, and this class gives no meaning to any
             * value. Checks must compare against whatever values the producer sends.
             */
            private String cashbackFlag;
            private String commendMessage;
            private String costMax;
            private String costMin;
            private String distributionFlag;
            private String goodsId;
            private String goodsLogo;
            private String goodsName;
            private String goodsStatus;
            /**
             * The only Object-typed field here, unlike the String-typed platformGroupCostMin.
             * getGroupCostMin returns whatever was set, whether a String, a number, another
             * structure or null, so check its type before use.
             */
            private Object groupCostMin;
            private String groupFlag;
            /**
             * The count and its display text are kept apart with no derivation between them.
             * Updating the count alone leaves groupPersonCountText unchanged.
             */
            private String groupPersonCount;
            private String groupPersonCountText;
            private String platformGroupCostMin;
            private String platformGroupFlag;
            /**
             * Same rule as the group pair above: the platform count and its text are set
             * independently.
             */
            private String platformGroupPersonCount;
            private String platformGroupPersonCountText;
            private String sellerId;
            private String shopActivityFlag;
            private String specCostMin;

            public String getActivityCostMin() {
                return activityCostMin;
            }

            public String getCashbackFlag() {
                return cashbackFlag;
            }

            public String getCommendMessage() {
                return commendMessage;
            }

            public String getCostMax() {
                return costMax;
            }

            public String getCostMin() {
                return costMin;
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

            public Object getGroupCostMin() {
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

            public String getSpecCostMin() {
                return specCostMin;
            }

            public void setActivityCostMin(String activityCostMin) {
                this.activityCostMin = activityCostMin;
            }

            public void setCashbackFlag(String cashbackFlag) {
                this.cashbackFlag = cashbackFlag;
            }

            public void setCommendMessage(String commendMessage) {
                this.commendMessage = commendMessage;
            }

            public void setCostMax(String costMax) {
                this.costMax = costMax;
            }

            public void setCostMin(String costMin) {
                this.costMin = costMin;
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

            /**
             * Accepts any Object, null included, with no conversion.
             */
            public void setGroupCostMin(Object groupCostMin) {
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

            public void setSpecCostMin(String specCostMin) {
                this.specCostMin = specCostMin;
            }
        }

        /**
         * One activity entry of a seller. Its four fields, colour included, are plain strings, and
         * no colour or type value is parsed here.
         */
        public static class SellerActivityInfoBean {

            private String activityInfo;
            private String activityLogo;
            private String activityType;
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
