/*
 * Holds one review entry as kept in ProductReviewsDto's list: the same seven string fields as that
 * DTO's top level plus user_name, each with a plain getter and setter and no checks or
 * conversions.
 */
package com.green.pt365_data_interface.productReviews;

public class ProductReviewsFormBean {
    private String shop_id;
    private String order_id;
    private String user_id;
    private String user_name;
    /**
     * Both level fields are text and nothing limits their range, so any numeric meaning and
     * parsing belong to the code that reads them.
     */
    private String review_level;
    private String review_content;
    /**
     * createdate is kept as a string with no format imposed here.
     */
    private String createdate;
    private String dispatch_review_level;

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

    /**
     * user_name exists only at this level; ProductReviewsDto has no matching field.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
