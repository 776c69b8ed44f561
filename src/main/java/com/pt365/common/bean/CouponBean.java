/*
 * Public-field holder for coupons grouped by shop: each shop entry lists its coupons, and three
 * int counters sit beside the groups. The counters are independent fields, not derived from list
 * sizes.
 */
package com.pt365.common.bean;

import java.util.List;

public class CouponBean {
    public List<AllShopCouponsListBean> allShopCouponsList;
    public int failureCount;
    public int noUseCount;
    public int usedCount;

    public static class AllShopCouponsListBean {
        public List<CouponsListBean> couponsList;
        public String sellerId;
        public String shopLogo;
        public String shopName;

        public static class CouponsListBean {
            public String activityName;
            /**
             * Amounts and limits are text, with no numeric checks here.
             */
            public String buyCostLimit;
            public String cost;
            public String couponId;
            public String endTime;
            public String goodsUseRang;
            public String lengthFlag;
            public String mutualExclusionFlag;
            public String sellerId;
            public String startTime;
            public String useDescription;
        }
    }
}
