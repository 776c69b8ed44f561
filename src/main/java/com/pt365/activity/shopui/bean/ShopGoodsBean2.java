/*
 * Describes a group of shop goods: an id and a name with a list of ShopGoodsItem rows, all as
 * public fields without accessors. ShopGoodsItem implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, whose multi-type adapters call getItemType to pick a row layout.
 * The nested classes model promotions, price text parts, specs, a shop header and SKU groups, all
 * as plain public-field holders. Every list field starts null.
 */
package com.pt365.activity.shopui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsBean2 {
    public String id;
    public String name;
    public List<ShopGoodsItem> goodsList;

    public static class ShopGoodsItem implements MultiItemEntity {
        // 条目类型
        private int itemType = 2;

        /**
         * Returns 2 as far as this class goes, because itemType has no setter and nothing here
         * assigns it. An adapter that maps several view types would see every row as type 2.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String visibleFlag;
        public String goodsNo;
        /**
         * An int here, unlike the String activityType in GoodsGroupBean items and PromotionDetail,
         * so values copied between them need converting.
         */
        public int activityType;
        public String promotionFee;
        public String goodsName;
        public String goodsLogo;
        public String goodsStatus;

        public ShopHeader shopHeader;

        public String goodsPrice;
        public String originalPrice;
        public String salesCount;
        public String specId;
        public String sellerId;
        public List<PromotionInfo> promotionList;
        public List<SkuGroup> skuGroupList;
        /**
         * An int flag that starts at 0. No other values are defined in this class.
         */
        public int addCartFlag = 0;
        public String briefDescription;
        public List<SpecItem> specList;
        /**
         * Starts false. selectedSpecList is a separate list, and nothing keeps it consistent with
         * this flag.
         */
        public boolean selected = false;
        /**
         * Declared as ArrayList rather than List, so only an ArrayList or a subclass can be
         * assigned to it.
         */
        public ArrayList<SpecItem> selectedSpecList;

        // The fields the shop's order list (OrderListAdapter) reads off an order row.
        public String price;
        public String tag;
        public String label;
        public String subtitle;
        public String url;
        public String realCost;
        /**
         * Reuses GroupActivityBean's GroupProceedItem type, so a field change there also changes
         * what these rows carry.
         */
        public List<GroupActivityBean.GroupProceedBean.GroupProceedItem> groupList;
        /**
         * Defaults to 0, which is also a valid index. An unset position therefore cannot be told
         * apart from the first entry.
         */
        public int selectedPosition;
        public int itemCount;
        public List<PromotionGoods> promotions;
        /** The row's buttons: specPrice is the text, specStock the button kind. */
        public List<SpecItem> specs;
        /** The buttons past the third, shown from the "more" button. */
        public List<SpecItem> selectedSpecs;

        public static class PromotionGoods {
            public String imageUrl;
            public String name;
            public String count;
            public PriceText price;
        }

        /**
         * Splits one price into integer, decimal and suffix strings. Nothing here joins them, so a
         * caller shows e.g. "12" and "50" with the suffix by putting them together itself.
         */
        public static class PriceText {
            public String priceInt;
            public String priceDecimal;
            public String priceSuffix;
        }

        public static class SpecItem {
            public String specId;
            public String specName;
            public String specPrice;
            public String goodsId;
            public String stockCount;
            public String specStock;
        }

        public static class ShopHeader {
            public String shopId;
            public String shopName;
            public String dispatchCost;
            public String name;
        }

        public static class SkuGroup {
            public String groupName;
            public String groupId;
            /**
             * Held apart from valueList. Nothing checks that it matches any SkuValue's valueId or
             * valueName.
             */
            public String selectedValue;
            public List<SkuValue> valueList;
            public String remark;
            /**
             * The only long field here. It reads 0 until assigned.
             */
            public long timestamp;

            public static class SkuValue {
                public String valueId;
                public String valueName;
            }
        }

        public static class PromotionInfo {
            public String startTime;
            public PromotionDetail detail;
            public String promotionId;
            public String endTime;
            public String promotionName;
            public String promotionText;
            public String promotionType;

            public static class PromotionDetail {
                public String activityId;
                public String activityName;
                public String activityText;
                public String activityType;
                public String activityPrice;
            }
        }
    }
}
