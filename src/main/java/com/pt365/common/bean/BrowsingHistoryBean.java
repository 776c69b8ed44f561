/*
 * Nested public-field holder: a list of history groups, each with a date string and goods entries;
 * each entry also carries its own historyDate.
 */
package com.pt365.common.bean;

import java.util.List;

public class BrowsingHistoryBean {
    public List<HistoryListBean> historyList;

    public static class HistoryListBean {
        public List<GoodsListBean> goodsList;
        public String historyDate;

        public static class GoodsListBean {
            /**
             * Only non-String field; it starts false and is freely mutable.
             */
            public boolean checkFlag;
            public String goodsId;
            public String goodsLogo;
            public String goodsName;
            public String goodsStatus;
            public String historyDate;
            public String historyId;
            public String sellerId;
            public String specCostMax;
            public String specCostMin;
        }
    }
}
