package com.pt365.activity.shopui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.common.bean.BaseBean;

import java.util.List;

/**
 * Answer of homePageController/homePageRecommend: the recommended goods ("guess you like") shown
 * under the cart and the mine page.
 */
public class RecommendGoodsBean extends BaseBean {
    public GoodsList data;

    public static class GoodsList {
        public List<RecommendGoods> sGoodsList;

        /**
         * One recommended goods. Its item type is the recommend row type (1) of the list adapters,
         * which the two-column grids also use as its span size.
         */
        public static class RecommendGoods implements MultiItemEntity {
            public String goodsId;
            public String sellerId;
            public String specId;
            public String goodsSpecId;
            public String goodsType;
            public String activeType;
            public String name;
            public String price;
            public String shopName;
            public String imageUrl;
            /** goods state, "1501" to "1505" when it cannot be bought */
            public String state;
            public String groupFlag;
            public String groupText;
            public String lowPriceFlag;
            public String purchaseFlag;
            public String peopleCount;
            public String groupPrice;

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
