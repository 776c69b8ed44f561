/*
 * Holds a category list in public fields under data, where each category carries child categories,
 * goods and shop coupons. There are no methods, so readers must null-check data, categoryList and
 * each inner list.
 */
package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

import java.util.List;

public class ShopCategoryBean extends BaseBean {
    public CategoryWrapper data;

    public static class CategoryWrapper {
        public List<CategoryInfo> categoryList;

        public static class CategoryInfo {
            public String categoryLogo;
            public String categoryId;
            public String categoryName;
            public List<CategoryChildInfo> childList;
            public List<ShopHomepageBean.ShopHomepageInfo.GoodsData.GoodsWrapper.GoodsInfo> goodsList;
            public List<SellerCouponBean.Data.SellerCoupon> shopCouponList;

            public static class CategoryChildInfo {
                /**
                 * sort is a String, so ordering by it as text puts "10" before "9"; parse it to
                 * order the children by number.
                 */
                public String sort;
                public String remark;
                public String parentId;
                public String childLogo;
                public String status;
                public String childId;
                public String childName;

            }

        }


    }
}
