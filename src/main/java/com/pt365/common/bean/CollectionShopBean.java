/*
 * Plain getter and setter holder: the outer object wraps one list of shops, and each shop has
 * string fields, a list of activities and the delflag mark. Nothing here checks or converts
 * values, so distance and opening state stay as the text received.
 */
package com.pt365.common.bean;

import java.util.List;

/**
 * data of the followed-shops list: per shop its id, follow id, name, picture, distance, opening
 * state (1701 open) and activities; delflag is the phone's own mark for the shops picked for
 * removal.
 */
public class CollectionShopBean {

    /**
     * Stays null until setResultInfo is called.
     */
    private List<ResultInfoBean> resultInfo;

    /**
     * Returns the held list itself, not a copy, so changes made through it change this bean.
     */
    public List<ResultInfoBean> getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(List<ResultInfoBean> resultInfo) {
        this.resultInfo = resultInfo;
    }

    public static class ResultInfoBean {

        private String collectionGoodsId;
        private String sellerId;
        private String sellerName;
        private String pictureUrl;
        /**
         * Kept as received, with no unit handling or number parsing here.
         */
        private String distance;
        /**
         * A string, so a test for the open state must compare text, for example
         * "1701".equals(getOpeningStatus()).
         */
        private String openingStatus;
        /**
         * Null until set; it is not replaced with an empty list.
         */
        private List<SellerActivityInfoBean> sellerActivityInfo;
        /**
         * A boolean field starts false, so every shop begins unpicked.
         */
        private boolean delflag;

        public String getCollectionGoodsId() {
            return collectionGoodsId;
        }

        public void setCollectionGoodsId(String collectionGoodsId) {
            this.collectionGoodsId = collectionGoodsId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getOpeningStatus() {
            return openingStatus;
        }

        public void setOpeningStatus(String openingStatus) {
            this.openingStatus = openingStatus;
        }

        /**
         * Hands out the stored list, so adding or removing through it edits this shop's
         * activities.
         */
        public List<SellerActivityInfoBean> getSellerActivityInfo() {
            return sellerActivityInfo;
        }

        public void setSellerActivityInfo(List<SellerActivityInfoBean> sellerActivityInfo) {
            this.sellerActivityInfo = sellerActivityInfo;
        }

        public boolean isDelflag() {
            return delflag;
        }

        /**
         * Changes the entry in place; because getResultInfo returns the same list, a pick stays on
         * the shop for as long as this bean is kept.
         */
        public void setDelflag(boolean delflag) {
            this.delflag = delflag;
        }

        /**
         * Carries the text, logo and colour that an AutoScrollBean also holds, but no activity
         * type, so a copy from it leaves the AutoScrollBean's activity type unset.
         */
        public static class SellerActivityInfoBean {

            private String activityInfo;
            private String activityLogo;
            /**
             * Kept as text, in whatever format it was received.
             */
            private String colour;

            public String getActivityInfo() {
                return activityInfo;
            }

            public void setActivityInfo(String activityInfo) {
                this.activityInfo = activityInfo;
            }

            public String getActivityLogo() {
                return activityLogo;
            }

            public void setActivityLogo(String activityLogo) {
                this.activityLogo = activityLogo;
            }

            public String getColour() {
                return colour;
            }

            public void setColour(String colour) {
                this.colour = colour;
            }
        }
    }
}
