package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

import java.util.List;

/**
 * A seller's coupons as the seller page lists them.
 */
public class SellerCouponBean extends BaseBean {
    public Data data;

    public static class Data {
        public List<SellerCoupon> couponList;

        public static class SellerCoupon {
            public String couponId;
            public String price;
            public String limit;
            public String description;
            public String validity;
            public String typeName;
            public String colorHex;
            /** 1 once the buyer has claimed it */
            public int claimable;
        }
    }
}
