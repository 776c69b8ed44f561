/*
 * Holds one shop's seller fields, its goods list and its activity list as public fields with
 * getters. All scalar values are strings, and both lists stay null until assigned. SellerGoods
 * carries each goods' lowest cost as text; SellerActivity carries a text, logo, colour and type
 * per activity.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

/**
 * One shop of the concessions list (resultInfo): the seller, its activities and the goods shown
 * under it.
 */
public class SellerShop {
    public String sellerId;
    public String sellerName;
    public String sellerLogo;
    public String distance;
    public String arriveTime;

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerLogo() {
        return sellerLogo;
    }

    public String getDistance() {
        return distance;
    }

    public String getArriveTime() {
        return arriveTime;
    }
    /**
     * Declared after the getters but part of the same bean; either list may be null or empty, so
     * readers check before iterating.
     */
    public List<SellerGoods> shopGoodsInfo;
    public List<SellerActivity> sellerActivityInfo;

    public List<SellerGoods> getShopGoodsInfo() {
        return shopGoodsInfo;
    }

    public List<SellerActivity> getSellerActivityInfo() {
        return sellerActivityInfo;
    }

    public static class SellerGoods {
        public String goodsId;
        public String goodsName;
        public String goodsLogo;
        /**
         * Kept as text: compare prices only after parsing, since "10" sorts before "9" as a
         * string.
         */
        public String costMin;

        public String getGoodsId() {
            return goodsId;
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
    }

    public static class SellerActivity {
        public String activityInfo;
        public String activityLogo;
        /**
         * Spelled colour here but color in OrderDetail's lines, so code reading both must use each
         * field's own name.
         */
        public String colour;
        public String activityType;

        public String getActivityInfo() {
            return activityInfo;
        }

        public String getActivityLogo() {
            return activityLogo;
        }

        public String getColour() {
            return colour;
        }

        public String getActivityType() {
            return activityType;
        }
    }
}
