/*
 * Wraps one banner, a title and an image URL, in the public data field of a BaseBean subclass.
 */
package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

public class ShopBannerBean extends BaseBean {
    public BannerInfo data;

    public static class BannerInfo {
        public String title;
        public String imageUrl;
    }
}
