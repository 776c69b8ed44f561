/*
 * Holds product review data as top-level string fields (shop_id, order_id, user_id, review_level,
 * review_content, createdate, dispatch_review_level). It also holds a list of
 * ProductReviewsFormBean entries, three Double averages, an int num and two result strings. Every
 * member is a plain field with a getter and setter, and nothing is computed or checked. None of
 * the top-level fields is kept in step with the matching fields inside the list entries.
 */
package com.green.pt365_data_interface.productReviews;

import java.util.List;

public class ProductReviewsDto {
    private String shop_id;
    private String order_id;
    /**
     * Entries repeat most top-level fields, so a caller filling both must set each copy; changing
     * one leaves the other as it was.
     */
    private List<ProductReviewsFormBean> productReviewsFormBean;
    private String user_id;
    private String review_level;
    private String review_content;
    private String createdate;
    private String resultFlag;
    private String resultTips;
    private String dispatch_review_level;

    /**
     * The three averages are boxed Double and start as null, so unboxing one into a primitive
     * double before it is set throws NullPointerException.
     */
    private Double ave_dispatch_review_level;
    private Double ave_review_level;
    private Double ave_goods_review_level;

    /**
     * Primitive int, so it reads 0 until set, and an unset value cannot be told apart from a real
     * zero.
     */
    private int num;

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getResultTips() {
        return resultTips;
    }

    public void setResultTips(String resultTips) {
        this.resultTips = resultTips;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<ProductReviewsFormBean> getProductReviewsFormBean() {
        return productReviewsFormBean;
    }

    /**
     * Stores the given list reference as is; later changes the caller makes to that list show up
     * here, and null is accepted.
     */
    public void setProductReviewsFormBean(List<ProductReviewsFormBean> productReviewsFormBean) {
        this.productReviewsFormBean = productReviewsFormBean;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReview_level() {
        return review_level;
    }

    public void setReview_level(String review_level) {
        this.review_level = review_level;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDispatch_review_level() {
        return dispatch_review_level;
    }

    public void setDispatch_review_level(String dispatch_review_level) {
        this.dispatch_review_level = dispatch_review_level;
    }

    public Double getAve_dispatch_review_level() {
        return ave_dispatch_review_level;
    }

    public void setAve_dispatch_review_level(Double ave_dispatch_review_level) {
        this.ave_dispatch_review_level = ave_dispatch_review_level;
    }

    public Double getAve_review_level() {
        return ave_review_level;
    }

    public void setAve_review_level(Double ave_review_level) {
        this.ave_review_level = ave_review_level;
    }

    public Double getAve_goods_review_level() {
        return ave_goods_review_level;
    }

    public void setAve_goods_review_level(Double ave_goods_review_level) {
        this.ave_goods_review_level = ave_goods_review_level;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
