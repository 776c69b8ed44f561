package com.pt365.activity.shopui.bean;

import java.util.List;

/**
 * The seller home page: only the goods type of its goods data is used (by ShopCategoryBean).
 */
public class ShopHomepageBean {

    public static class ShopHomepageInfo {

        public static class GoodsData {

            public static class GoodsWrapper {
                public List<GoodsInfo> goodsList;

                public static class GoodsInfo {
                    public String goodsId;
                    public String sellerId;
                    public String goodsName;
                    public String goodsLogo;
                    public String goodsPrice;
                }
            }
        }
    }
}
