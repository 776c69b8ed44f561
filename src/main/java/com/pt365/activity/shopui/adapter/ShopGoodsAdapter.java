/*
 * Maps view type RECOMMEND_ITEM to the item_my_order_goods layout. In convert, it fills each cell
 * from a RecommendGoods: image with a default placeholder, name, price and shop name. Rows of any
 * other type are left unfilled. Taps on the shop line and on the cart icon go to the child-click
 * listener the owner sets on the adapter.
 */
package com.pt365.activity.shopui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.activity.shopui.bean.RecommendGoodsBean;
import com.pt365.activity.shopui.utils.ImageLoader3;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * The recommended goods grid of the mine page: one item_my_order_goods cell per goods. The cart
 * icon and the shop line report child clicks.
 */
public class ShopGoodsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Equals the 1 that RecommendGoods.getItemType returns, which is what ties those beans to this
     * layout.
     */
    public static final int RECOMMEND_ITEM = 1;

    public ShopGoodsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(RECOMMEND_ITEM, R.layout.item_my_order_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Guards the cast below: only a RECOMMEND_ITEM row is known to be a RecommendGoods.
        if (helper.getItemViewType() != RECOMMEND_ITEM) {
            return;
        }
        RecommendGoodsBean.GoodsList.RecommendGoods goods = (RecommendGoodsBean.GoodsList.RecommendGoods) item;
        // Registered on every bind so both ids reach the child-click listener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.item_type9_shopInto);
        helper.addOnClickListener(R.id.item_type9_shopping_img);
        ImageLoader3.loadImageWithPlaceholder(mContext, goods.imageUrl, R.drawable.ic_shop_icon_default, (ImageView) helper.getView(R.id.item_type9_img));
        helper.setText(R.id.item_type9_name, goods.name);
        helper.setText(R.id.item_type9_price, goods.price);
        helper.setText(R.id.item_type9_shopName, goods.shopName);
    }
}
