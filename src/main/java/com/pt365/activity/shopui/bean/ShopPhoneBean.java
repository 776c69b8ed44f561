package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

import java.util.List;

/**
 * The shops of an order with the phone number to call each.
 */
public class ShopPhoneBean extends BaseBean {
    public List<ShopInfo> resultInfoList;

    public static class ShopInfo {
        public String shopName;
        public String sellerPhone;

        public String getShopName() {
            return shopName;
        }

        public String getSellerPhone() {
            return sellerPhone;
        }
    }
}
