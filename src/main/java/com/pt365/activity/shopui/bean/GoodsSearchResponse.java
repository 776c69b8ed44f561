package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;
import com.pt365.common.bean.RecommendBean;

import java.util.List;

/**
 * Answer of buyerQueryController/queryGoodsFormSeller: one page of a seller's goods.
 */
public class GoodsSearchResponse extends BaseBean {
    public Data data;

    public static class Data {
        public List<RecommendBean.SGoodsListBean> goodsList;
    }
}
