/*
 * Holds goods evaluations as a total count in text plus a list of entries, each a flat record of
 * Strings and one picture-URL list. Setters store references as given and getters return them
 * unchanged, so unset values stay null and returned lists are live. allEvaluateCount is set
 * independently of resultInfo, so nothing makes it equal resultInfo.size().
 */
package com.pt365.common.bean;

import java.util.List;

/**
 * 介绍：商品详情评价
 */

public class GoodsDetailEvaluateBean {
    /**
     * Text, so Integer.parseInt is needed for arithmetic; "12" gives 12, while null or "" throws.
     */
    private String allEvaluateCount;
    private List<ResultInfoBean> resultInfo;

    public String getAllEvaluateCount() {
        return allEvaluateCount;
    }

    public List<ResultInfoBean> getResultInfo() {
        return resultInfo;
    }

    public void setAllEvaluateCount(String allEvaluateCount) {
        this.allEvaluateCount = allEvaluateCount;
    }

    public void setResultInfo(List<ResultInfoBean> resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * Eight fields per evaluation; sellerReply and evaluatePictureUrl stay null when never set,
     * since nothing defaults them.
     */
    public static class ResultInfoBean {

        private String buyerLogo;
        private String evaluateDate;
        private String evaluateDetail;
        private String evaluateId;
        /**
         * Possibly null or empty; check both before showing pictures, and note the getter exposes
         * the stored list itself.
         */
        private List<String> evaluatePictureUrl;
        private String evaluator;
        private String evaluatorId;
        private String sellerReply;

        public String getBuyerLogo() {
            return buyerLogo;
        }

        public String getEvaluateDate() {
            return evaluateDate;
        }

        public String getEvaluateDetail() {
            return evaluateDetail;
        }

        public String getEvaluateId() {
            return evaluateId;
        }

        public List<String> getEvaluatePictureUrl() {
            return evaluatePictureUrl;
        }

        public String getEvaluator() {
            return evaluator;
        }

        public String getEvaluatorId() {
            return evaluatorId;
        }

        public String getSellerReply() {
            return sellerReply;
        }

        public void setBuyerLogo(String buyerLogo) {
            this.buyerLogo = buyerLogo;
        }

        public void setEvaluateDate(String evaluateDate) {
            this.evaluateDate = evaluateDate;
        }

        public void setEvaluateDetail(String evaluateDetail) {
            this.evaluateDetail = evaluateDetail;
        }

        public void setEvaluateId(String evaluateId) {
            this.evaluateId = evaluateId;
        }

        public void setEvaluatePictureUrl(List<String> evaluatePictureUrl) {
            this.evaluatePictureUrl = evaluatePictureUrl;
        }

        public void setEvaluator(String evaluator) {
            this.evaluator = evaluator;
        }

        public void setEvaluatorId(String evaluatorId) {
            this.evaluatorId = evaluatorId;
        }

        public void setSellerReply(String sellerReply) {
            this.sellerReply = sellerReply;
        }
    }
}
