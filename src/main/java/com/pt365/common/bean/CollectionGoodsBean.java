/*
 * Wraps a list of collected-goods records behind a getter and setter; each record is a mutable
 * bean whose private fields are reached only through paired accessors that store and return values
 * unchanged. Prices, counts and flags are all kept as String except delflag, so no parsing,
 * validation or defaulting happens here and any conversion falls to the code that reads them.
 */
package com.pt365.common.bean;

import java.util.List;

public class CollectionGoodsBean {

    /**
     * Starts null until setResultInfo runs; getResultInfo hands back the same list reference it
     * was given, so changes made through either side are shared.
     */
    private List<ResultInfoBean> resultInfo;

    public List<ResultInfoBean> getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(List<ResultInfoBean> resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * One collected goods record; being a static nested class, it can be created without an outer
     * CollectionGoodsBean.
     */
    public static class ResultInfoBean {
        private String alreadyGroupFlag;
        private String collectionGoodsId;
        private String commendMessage;
        /**
         * costMax and costMin are text, so comparing them as strings does not order them
         * numerically, e.g. "9" sorts after "10".
         */
        private String costMax;
        private String costMin;
        /**
         * The only boolean field; it starts false and uses the is-prefixed getter isDelflag rather
         * than a get-prefixed one.
         */
        private boolean delflag;
        private String distributionFlag;
        private String endFlag;
        private String goodsId;
        private String goodsLogo;
        private String goodsName;
        private String goodsStatus;
        private String groupInfoFlag;
        /**
         * Kept as a String, so a count such as "3" must be parsed by the reader; null or
         * non-numeric text passes through unchanged.
         */
        private String groupPersonCount;
        private String platformGroupGoodsFlag;
        private String platformGroupNotStartFlag;
        private String sellerId;
        private String sellerName;
        private String shopActivityGoodsFlag;

        public String getAlreadyGroupFlag() {
            return alreadyGroupFlag;
        }

        /**
         * Setters overwrite without checks, and passing null clears the field.
         */
        public void setAlreadyGroupFlag(String alreadyGroupFlag) {
            this.alreadyGroupFlag = alreadyGroupFlag;
        }

        public String getCollectionGoodsId() {
            return collectionGoodsId;
        }

        public void setCollectionGoodsId(String collectionGoodsId) {
            this.collectionGoodsId = collectionGoodsId;
        }

        public String getCommendMessage() {
            return commendMessage;
        }

        public void setCommendMessage(String commendMessage) {
            this.commendMessage = commendMessage;
        }

        public String getCostMax() {
            return costMax;
        }

        public void setCostMax(String costMax) {
            this.costMax = costMax;
        }

        public String getCostMin() {
            return costMin;
        }

        public void setCostMin(String costMin) {
            this.costMin = costMin;
        }

        public boolean isDelflag() {
            return delflag;
        }

        public void setDelflag(boolean delflag) {
            this.delflag = delflag;
        }

        public String getDistributionFlag() {
            return distributionFlag;
        }

        public void setDistributionFlag(String distributionFlag) {
            this.distributionFlag = distributionFlag;
        }

        public String getEndFlag() {
            return endFlag;
        }

        public void setEndFlag(String endFlag) {
            this.endFlag = endFlag;
        }

        /**
         * goodsId and sellerId are held apart from collectionGoodsId; nothing here checks that
         * they agree or are non-empty.
         */
        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public void setGoodsLogo(String goodsLogo) {
            this.goodsLogo = goodsLogo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public String getGroupInfoFlag() {
            return groupInfoFlag;
        }

        public void setGroupInfoFlag(String groupInfoFlag) {
            this.groupInfoFlag = groupInfoFlag;
        }

        public String getGroupPersonCount() {
            return groupPersonCount;
        }

        public void setGroupPersonCount(String groupPersonCount) {
            this.groupPersonCount = groupPersonCount;
        }

        public String getPlatformGroupGoodsFlag() {
            return platformGroupGoodsFlag;
        }

        public void setPlatformGroupGoodsFlag(String platformGroupGoodsFlag) {
            this.platformGroupGoodsFlag = platformGroupGoodsFlag;
        }

        public String getPlatformGroupNotStartFlag() {
            return platformGroupNotStartFlag;
        }

        public void setPlatformGroupNotStartFlag(String platformGroupNotStartFlag) {
            this.platformGroupNotStartFlag = platformGroupNotStartFlag;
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

        /**
         * Declared to return Object while the field and setter use String, so callers must cast or
         * call toString to treat the value as text; a null field is returned as null.
         */
        public Object getShopActivityGoodsFlag() {
            return shopActivityGoodsFlag;
        }

        public void setShopActivityGoodsFlag(String shopActivityGoodsFlag) {
            this.shopActivityGoodsFlag = shopActivityGoodsFlag;
        }
    }
}
