/*
 * Binds search-result rows of four kinds into a RecyclerView through the multi-item quick adapter
 * base: a no-result message, a goods card, a seller card with up to three sample goods and
 * activity tags, and a recommended-goods card. The constructor registers one layout per item type.
 * The base class then calls convert for each bound row, which switches on that type and hands the
 * recommended kind to bindType9Item. Goods and seller rows pick their data from lists inside the
 * item's object by position, and open goods or seller pages through the shared Context. Cart taps
 * go to HttpUtil.getGoodsSpecUrl, and expandedPosition is the one piece of row state kept across
 * bindings.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.anim.ViewAnimUtils;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.bean.SellerSearchListBean;
import com.pt365.common.bean.ShopGoodsBean;
import com.pt365.common.bean.ShopSearchMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ShapeView;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.List;

public class ShopSearchAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ShopSearchMultipleItem, com.chad.library.adapter.base.BaseViewHolder> {
    /**
     * Built once from the constructor's Context and used only to inflate the extra activity-tag
     * rows of seller cards that have three or more activities.
     */
    private LayoutInflater inflater;
    /**
     * Subtracted from the layout position only in bindType9Item, so that with one header row the
     * first recommended card gets index 0; goods and seller rows use the raw layout position.
     */
    private int headerCount = 1;

    /**
     * Starts the detail and seller activities and converts dp to px for price text; the cart taps
     * and addToCart cast it to Activity, so those paths need an Activity here or the cast throws
     * ClassCastException.
     */
    private Context context;
    /**
     * -1 means no seller card is expanded; otherwise it holds the layout position whose extra
     * activity tags should show. Written by the more-icon click in convert and read on every
     * seller-row bind to restore that state.
     */
    private int expandedPosition = -1;

    /**
     * Item types must use exactly these values, because convert switches on the same numbers: 0
     * no-result text, 1 goods card, 2 seller card, 10 recommended card bound by bindType9Item.
     */
    public ShopSearchAdapter(List<ShopSearchMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        addItemType(0, R.layout.item_no_result_list);
        addItemType(1, R.layout.item_goods_info_list);
        addItemType(2, R.layout.item_seller_info_list);
        addItemType(10, R.layout.item_type9);
    }

    /**
     * Called by the base adapter each time a row is bound; holders are recycled between rows,
     * which is why the status and tag chains below set visibility, images and clickability in
     * every arm rather than relying on layout defaults.
     */
    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, ShopSearchMultipleItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The no-result row shows only the text carried by the item itself; no list lookup
                // or listener is involved.
                TextView dataTxt = (TextView) helper.getView(R.id.item_no_result_list_txt);
                dataTxt.setText(item.getContent());
                break;
            case 1:
                // The row's layout position is used directly as the index into the goods list
                // inside the item's ShopGoodsBean, so each goods row must carry the list and find
                // its own entry by position; with no header offset, layout position 3 reads entry
                // 3.
                final int position = helper.getLayoutPosition();
                final ShopGoodsBean goodsBean = (ShopGoodsBean) item.getObject();
                LinearLayout goodsView = (LinearLayout) helper.getView(R.id.item_type1_view);
                // The position is stored as the view's tag and read back on click, so this
                // listener takes its index from the view at click time rather than from the
                // captured local.
                goodsView.setTag(position);
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the Integer set above; toString followed by parseInt turns
                        // it back into the list index.
                        int position = Integer.parseInt(v.getTag().toString());

                        Log.d("推荐商品点击", "第" + position + "个Into");
                        Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                        intent.putExtra("goodsId", goodsBean.getGoodsList().get(position).getGoodsId());
                        intent.putExtra("sellerId", goodsBean.getGoodsList().get(position).getSellerId());
                        // An empty spec id is sent when opening detail from a search card, leaving
                        // spec choice to the detail page.
                        intent.putExtra("specId", "");
                        context.startActivity(intent);

                    }
                });
                // Even positions form the left column and odd ones the right. The outer side gets
                // 24 and the inner side 12, so two cards in a row sit 24 apart. Positions 0 and 1
                // are the first row and get no top margin, while later rows get 24 on top. For
                // example, position 5 is odd and past the first row, so it gets 12, 24, 24, 0;
                // setMargins takes raw pixels, so these values are not scaled for density.
                if (position % 2 == 0) {//left
                    if (position == 0 || position == 1) {
                        // A new LinearLayout.LayoutParams is built from the current params so
                        // width and height are kept while only the margins are replaced.
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(goodsView.getLayoutParams());
                        mParams.setMargins(24, 0, 12, 0);
                        goodsView.setLayoutParams(mParams);
                    } else {
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(goodsView.getLayoutParams());
                        mParams.setMargins(24, 24, 12, 0);
                        goodsView.setLayoutParams(mParams);
                    }
                } else {//right
                    if (position == 0 || position == 1) {
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(goodsView.getLayoutParams());
                        mParams.setMargins(12, 0, 24, 0);
                        goodsView.setLayoutParams(mParams);
                    } else {
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(goodsView.getLayoutParams());
                        mParams.setMargins(12, 24, 24, 0);
                        goodsView.setLayoutParams(mParams);
                    }
                }

                // Unlike the card click, this listener uses the captured bind-time position
                // instead of reading a tag.
                helper.getView(R.id.item_type1_shopInto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  //进入店铺主页
                        Intent intent = new Intent(context, SellerMainActivity.class);
                        intent.putExtra("sellerId", goodsBean.getGoodsList().get(position).getSellerId());
                        context.startActivity(intent);
                    }
                });
                // Declared final because the click listener below and the status chain further
                // down both use the same view.
                final ImageView shop_shopping_img = (ImageView) helper.getView(R.id.item_type1_shopping_img);
                shop_shopping_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  //加入购物车
                        // Reads ids and flags from the goods entry at the bind-time position and
                        // leaves spec selection and the request to HttpUtil.getGoodsSpecUrl, which
                        // receives the Context cast to Activity.
                        final String goodsId = goodsBean.getGoodsList().get(position).getGoodsId();
                        final String sellerId = goodsBean.getGoodsList().get(position).getSellerId();
                        final String distributionFlag = goodsBean.getGoodsList().get(position).getDistributionFlag();
                        String platformGroupFlag = goodsBean.getGoodsList().get(position).getPlatformGroupFlag();
                        HttpUtil.getGoodsSpecUrl(((Activity) context), goodsId, sellerId, platformGroupFlag, distributionFlag);
                    }
                });
                // Content is bound only when the position indexes an entry of the goods list;
                // otherwise the views are left as the holder last showed them, while the listeners
                // above are already attached.
                if (position < goodsBean.getGoodsList().size()) {
                    ImageView shop_img = (ImageView) helper.getView(R.id.item_type1_img);
                    TextView shop_name = (TextView) helper.getView(R.id.item_type1_name);
                    TextView shop_money = (TextView) helper.getView(R.id.item_type1_price);

                    TextView shop_shopName = (TextView) helper.getView(R.id.item_type1_shopName);
                    ImageView shop_pic_tip = (ImageView) helper.getView(R.id.item_type1_img_tip);
                    ImageView goods_state_img = (ImageView) helper.getView(R.id.item_type1_goods_state);
                    TextView tipTxt = (TextView) helper.getView(R.id.item11_txt);
                    // Set unconditionally first, then set again by the platform-group branch
                    // below; the other tag branches replace this text or hide the view.
                    tipTxt.setText(goodsBean.getGoodsList().get(position).getPlatformGroupPersonCountText());
                    x.image().bind(shop_img, goodsBean.getGoodsList().get(position).getGoodsLogo());
                    shop_name.setText(goodsBean.getGoodsList().get(position).getGoodsName());
                    // formatPrice receives the minimum spec price plus 11 dp converted to pixels
                    // for the current display density.
                    shop_money.setText(com.pt365.utils.DensityUtil.formatPrice(goodsBean.getGoodsList().get(position).getSpecCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 11.0F)));
                    shop_shopName.setText(goodsBean.getGoodsList().get(position).getShopName());


                    // Each listed status code shows an overlay drawable, greys the cart icon and
                    // makes it unclickable, while any other status (a null status included, since
                    // the literal is compared first) hides the overlay and restores a clickable
                    // cart icon. This chain must run after the cart icon's setOnClickListener,
                    // because setting a listener makes a view clickable again and would undo
                    // setClickable(false).
                    if ("1501".equals(goodsBean.getGoodsList().get(position).getGoodsStatus())) {
                        goods_state_img.setVisibility(View.VISIBLE);
                        shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        shop_shopping_img.setClickable(false);
                        goods_state_img.setImageResource(R.drawable.no_buy);
                    } else if ("1502".equals(goodsBean.getGoodsList().get(position).getGoodsStatus())) {//售完
                        goods_state_img.setVisibility(View.VISIBLE);
                        goods_state_img.setImageResource(R.drawable.sold_out);
                        shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        shop_shopping_img.setClickable(false);
                    } else if ("1503".equals(goodsBean.getGoodsList().get(position).getGoodsStatus())) {//下架
                        goods_state_img.setVisibility(View.VISIBLE);
                        goods_state_img.setImageResource(R.drawable.off_shelf);
                        shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        shop_shopping_img.setClickable(false);
                    } else if ("1504".equals(goodsBean.getGoodsList().get(position).getGoodsStatus())) {//无货
                        goods_state_img.setVisibility(View.VISIBLE);
                        goods_state_img.setImageResource(R.drawable.no_goods);
                        shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        shop_shopping_img.setClickable(false);
                    } else if ("1505".equals(goodsBean.getGoodsList().get(position).getGoodsStatus())) {
                        goods_state_img.setVisibility(View.VISIBLE);
                        goods_state_img.setImageResource(R.drawable.off_shelf);
                        shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        shop_shopping_img.setClickable(false);
                    } else {//在售
                        goods_state_img.setVisibility(View.GONE);
                        shop_shopping_img.setImageResource(R.drawable.btn_car_01);
                        shop_shopping_img.setClickable(true);
                    }
                    // Tags are checked in priority order: platform group flag, then cashback with
                    // group, then cashback alone, then group alone. An entry with all three flags
                    // set to "1" gets only the platform-group tag. Each branch sets icon,
                    // background, text and text colour together so no styling from a recycled
                    // holder is left behind.
                    if ("1".equals(goodsBean.getGoodsList().get(position).getPlatformGroupFlag())) {//平台拼团
                        shop_pic_tip.setVisibility(View.VISIBLE);
                        shop_pic_tip.setImageResource(R.drawable.label_time);
                        tipTxt.setVisibility(View.VISIBLE);
                        tipTxt.setBackgroundResource(R.drawable.bg_group_red);//商品标签背景色
                        tipTxt.setText(goodsBean.getGoodsList().get(position).getPlatformGroupPersonCountText());//商品推荐标签文字
                        tipTxt.setTextColor(Color.parseColor("#FF4757"));//商品标签文字颜色
                    } else if ("1".equals(goodsBean.getGoodsList().get(position).getCashbackFlag()) && "1".equals(goodsBean.getGoodsList().get(position).getGroupFlag())) {//返现+自动成团
                        shop_pic_tip.setVisibility(View.VISIBLE);
                        shop_pic_tip.setImageResource(R.drawable.label_lowprice);
                        tipTxt.setVisibility(View.VISIBLE);
                        tipTxt.setBackgroundResource(R.drawable.bg_preferential);
                        // Text is the group person count, the label, and the minimum group price;
                        // with getters returning "3" and "9.9" this shows 3人拼 ￥9.9.
                        tipTxt.setText(goodsBean.getGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + goodsBean.getGoodsList().get(position).getGroupCostMin());
                        tipTxt.setTextColor(Color.parseColor("#FB3B3D"));//商品标签文字颜色
                    } else if ("1".equals(goodsBean.getGoodsList().get(position).getCashbackFlag()))
                    {
                        shop_pic_tip.setVisibility(View.VISIBLE);
                        shop_pic_tip.setImageResource(R.drawable.label_lowprice);
                        tipTxt.setVisibility(View.VISIBLE);
                        tipTxt.setBackgroundResource(R.drawable.bg_reappearance);
                        tipTxt.setText(goodsBean.getGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + goodsBean.getGoodsList().get(position).getGroupCostMin());//商品推荐标签文字
                        tipTxt.setTextColor(Color.parseColor("#6A75FB"));//商品标签文字颜色
                    } else if ("1".equals(goodsBean.getGoodsList().get(position).getGroupFlag())) { //自动成团
                        shop_pic_tip.setVisibility(View.VISIBLE);
                        shop_pic_tip.setImageResource(R.drawable.label_lowprice);
                        tipTxt.setVisibility(View.VISIBLE);
                        tipTxt.setBackgroundResource(R.drawable.bg_purchase);
                        tipTxt.setText(goodsBean.getGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + goodsBean.getGoodsList().get(position).getGroupCostMin());//商品推荐标签文字
                        tipTxt.setTextColor(Color.parseColor("#FF4757"));
                    } else {
                        shop_pic_tip.setVisibility(View.GONE);
                        tipTxt.setVisibility(View.GONE);
                    }
                }
                break;

            case 2:

                // As with goods rows, the layout position is the index into the seller list inside
                // the item's SellerSearchListBean.
                final int levelPosition = helper.getLayoutPosition();
                final SellerSearchListBean sellerSearch = (SellerSearchListBean) item.getObject();
                // Seller content and every listener below are set only when the position indexes
                // an entry of the seller list.
                if (levelPosition < sellerSearch.getSellerList().size()) {
                    ImageView hotShopImg = (ImageView) helper.getView(R.id.item_logo);
                    TextView hotShopName = (TextView) helper.getView(R.id.item3_hot_name);
                    TextView hotShopDistance = (TextView) helper.getView(R.id.item3_type_distanceKm);
                    LinearLayout goods_view = (LinearLayout) helper.getView(R.id.item3_item_goods_view);
                    LinearLayout item1_goods_view = (LinearLayout) helper.getView(R.id.item3_item1_goods_view);
                    LinearLayout item2_goods_view = (LinearLayout) helper.getView(R.id.item3_item2_goods_view);
                    LinearLayout item3_goods_view = (LinearLayout) helper.getView(R.id.item3_item3_goods_view);
                    ImageView item1_goods_img = (ImageView) helper.getView(R.id.item3_item1_goods_logo);
                    ImageView item2_goods_img = (ImageView) helper.getView(R.id.item3_item2_goods_logo);
                    ImageView item3_goods_img = (ImageView) helper.getView(R.id.item3_item3_goods_logo);
                    TextView item1_goods_name = (TextView) helper.getView(R.id.item3_item1_goods_name);
                    TextView item2_goods_name = (TextView) helper.getView(R.id.item3_item2_goods_name);
                    TextView item3_goods_name = (TextView) helper.getView(R.id.item3_item3_goods_name);

                    TextView item1_goods_price = (TextView) helper.getView(R.id.item3_item1_goods_price);
                    TextView item2_goods_price = (TextView) helper.getView(R.id.item3_item2_goods_price);
                    TextView item3_goods_price = (TextView) helper.getView(R.id.item3_item3_goods_price);
                    // The logo and the whole header block both open the seller page for the seller
                    // at the tagged index.
                    hotShopImg.setTag(levelPosition);
                    hotShopImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index comes from the tag set at bind time, so it follows whatever
                            // position the holder was last bound to.
                            int hotPosition = Integer.parseInt(v.getTag().toString());
                            Intent intent = new Intent(context, SellerMainActivity.class);
                            intent.putExtra("sellerId", sellerSearch.getSellerList().get(hotPosition).getSellerId());
                            context.startActivity(intent);
                        }
                    });


                    RelativeLayout hot_shop = (RelativeLayout) helper.getView(R.id.item3_hot_shop);
                    hot_shop.setTag(levelPosition);
                    hot_shop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int hotPosition = Integer.parseInt(v.getTag().toString());
                            Intent intent = new Intent(context, SellerMainActivity.class);
                            intent.putExtra("sellerId", sellerSearch.getSellerList().get(hotPosition).getSellerId());
                            context.startActivity(intent);
                        }
                    });

                    // The three sample slots open the goods at fixed indexes 0, 1 and 2 of the
                    // seller's goods list. Slots with no matching goods are made INVISIBLE or GONE
                    // below, and views in those states receive no clicks, so these fixed indexes
                    // are reached only for slots that exist.
                    item1_goods_view.setTag(levelPosition);
                    item1_goods_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int hotPosition = Integer.parseInt(v.getTag().toString());
                            Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                            intent.putExtra("goodsId", sellerSearch.getSellerList().get(hotPosition).getGoodsList().get(0).getGoodsId());
                            intent.putExtra("sellerId", sellerSearch.getSellerList().get(hotPosition).getSellerId());
                            intent.putExtra("specId", "");
                            context.startActivity(intent);

                        }
                    });


                    item2_goods_view.setTag(levelPosition);
                    item2_goods_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int hotPosition = Integer.parseInt(v.getTag().toString());
                            Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                            intent.putExtra("goodsId", sellerSearch.getSellerList().get(hotPosition).getGoodsList().get(1).getGoodsId());
                            intent.putExtra("sellerId", sellerSearch.getSellerList().get(hotPosition).getSellerId());
                            intent.putExtra("specId", "");
                            context.startActivity(intent);

                        }
                    });


                    item3_goods_view.setTag(levelPosition);
                    item3_goods_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int hotPosition = Integer.parseInt(v.getTag().toString());
                            Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                            intent.putExtra("goodsId", sellerSearch.getSellerList().get(hotPosition).getGoodsList().get(2).getGoodsId());
                            intent.putExtra("sellerId", sellerSearch.getSellerList().get(hotPosition).getSellerId());
                            intent.putExtra("specId", "");
                            context.startActivity(intent);

                        }
                    });


                    // Binds the seller logo through the xUtils image loader, which loads the URL
                    // into the view.
                    x.image().bind(hotShopImg, sellerSearch.getSellerList().get(levelPosition).getLogo());
                    hotShopName.setText(sellerSearch.getSellerList().get(levelPosition).getShopName());
                    // Distance and arrival time are joined by a vertical bar, for example values
                    // "1.2km" and "30min" show as 1.2km | 30min.
                    hotShopDistance.setText(sellerSearch.getSellerList().get(levelPosition).getDistance() + " | " + sellerSearch.getSellerList().get(levelPosition).getArriveTime());

                    // Shows as many sample slots as the seller has goods, up to three. 0 hides the
                    // whole strip, 1 and 2 leave the later slots INVISIBLE so the filled ones keep
                    // their width and place, and 3 fills all. Sizes above three match no case, so
                    // no slot is touched for them.
                    switch (sellerSearch.getSellerList().get(levelPosition).getGoodsList().size()) {
                        case 0:
                            goods_view.setVisibility(View.GONE);
                            break;
                        case 1:
                            goods_view.setVisibility(View.VISIBLE);
                            item1_goods_view.setVisibility(View.VISIBLE);
                            item2_goods_view.setVisibility(View.INVISIBLE);
                            item3_goods_view.setVisibility(View.INVISIBLE);
                            x.image().bind(item1_goods_img, sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getGoodsLogo());
                            item1_goods_name.setText(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getGoodsName());

                            // Sample prices use the minimum cost with 12 dp converted to pixels as
                            // the second formatPrice argument, one step larger than the 11 dp used
                            // on goods cards.
                            item1_goods_price.setText(com.pt365.utils.DensityUtil.formatPrice(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));
                            break;
                        case 2:
                            goods_view.setVisibility(View.VISIBLE);
                            item1_goods_view.setVisibility(View.VISIBLE);
                            item2_goods_view.setVisibility(View.VISIBLE);
                            item3_goods_view.setVisibility(View.INVISIBLE);
                            x.image().bind(item1_goods_img, sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getGoodsLogo());
                            item1_goods_name.setText(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getGoodsName());
                            item1_goods_price.setText(com.pt365.utils.DensityUtil.formatPrice(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));

                            x.image().bind(item2_goods_img, sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(1).getGoodsLogo());
                            item2_goods_name.setText(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(1).getGoodsName());
                            item2_goods_price.setText(com.pt365.utils.DensityUtil.formatPrice(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(1).getCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));
                            break;

                        case 3:
                            goods_view.setVisibility(View.VISIBLE);
                            item1_goods_view.setVisibility(View.VISIBLE);
                            item2_goods_view.setVisibility(View.VISIBLE);
                            item3_goods_view.setVisibility(View.VISIBLE);

                            x.image().bind(item1_goods_img, sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getGoodsLogo());
                            item1_goods_name.setText(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getGoodsName());
                            item1_goods_price.setText(com.pt365.utils.DensityUtil.formatPrice(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(0).getCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));

                            x.image().bind(item2_goods_img, sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(1).getGoodsLogo());
                            item2_goods_name.setText(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(1).getGoodsName());
                            item2_goods_price.setText(com.pt365.utils.DensityUtil.formatPrice(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(1).getCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));

                            x.image().bind(item3_goods_img, sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(2).getGoodsLogo());
                            item3_goods_name.setText(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(2).getGoodsName());
                            item3_goods_price.setText(com.pt365.utils.DensityUtil.formatPrice(sellerSearch.getSellerList().get(levelPosition).getGoodsList().get(2).getCostMin(), com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));
                            break;
                    }
                    RelativeLayout discount_layout = (RelativeLayout) helper.getView(R.id.item3_discount_info_view);
                    LinearLayout discountView1 = (LinearLayout) helper.getView(R.id.item3_discount_info1);
                    LinearLayout discountView2 = (LinearLayout) helper.getView(R.id.item3_discount_info2);
                    ShapeView discount_img1 = (ShapeView) helper.getView(R.id.item3_discount_info1_logo);
                    ShapeView discount_img2 = (ShapeView) helper.getView(R.id.item3_discount_info2_logo);
                    TextView discount_tip1 = (TextView) helper.getView(R.id.item3_discount_info1_tip);
                    TextView discount_tip2 = (TextView) helper.getView(R.id.item3_discount_info2_tip);
                    LinearLayout moreTipLayout = (LinearLayout) helper.getView(R.id.item3_hot_more_tip);
                    ImageView mMoreView = (ImageView) helper.getView(R.id.item3_hot_more_view);

                    // Activity tags follow the list size: null or empty hides the block, one shows
                    // the first row, two show both rows, and three or more show both rows plus the
                    // more icon and rebuild the expandable list from index 2 on.
                    if (sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo() == null || sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().size() == 0) {
                        discount_layout.setVisibility(View.GONE);
                    } else {
                        if (sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().size() == 1) {
                            discount_layout.setVisibility(View.VISIBLE);
                            discountView1.setVisibility(View.VISIBLE);
                            discountView2.setVisibility(View.GONE);
                            moreTipLayout.setVisibility(View.GONE);
                            mMoreView.setVisibility(View.GONE);
                            // Color.parseColor needs a string such as #RRGGBB or #AARRGGBB; a
                            // colour value it cannot parse throws IllegalArgumentException while
                            // the row is being bound.
                            discount_img1.setTagColor(Color.parseColor(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getColour()));
                            discount_img1.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getActivityLogo());
                            discount_tip1.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getActivityInfo());

                        } else if (sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().size() == 2) {
                            discount_layout.setVisibility(View.VISIBLE);
                            discountView1.setVisibility(View.VISIBLE);
                            discountView2.setVisibility(View.VISIBLE);
                            moreTipLayout.setVisibility(View.GONE);
                            mMoreView.setVisibility(View.GONE);
                            discount_img1.setTagColor(Color.parseColor(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getColour()));
                            discount_img1.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getActivityLogo());
                            discount_tip1.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getActivityInfo());

                            discount_img2.setTagColor(Color.parseColor(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(1).getColour()));
                            discount_img2.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(1).getActivityLogo());
                            discount_tip2.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(1).getActivityInfo());
                        } else {
                            discount_layout.setVisibility(View.VISIBLE);
                            discountView1.setVisibility(View.VISIBLE);
                            discountView2.setVisibility(View.VISIBLE);
                            moreTipLayout.setVisibility(View.VISIBLE);
                            mMoreView.setVisibility(View.VISIBLE);

                            discount_img1.setTagColor(Color.parseColor(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getColour()));
                            discount_img1.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getActivityLogo());
                            discount_tip1.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(0).getActivityInfo());

                            discount_img2.setTagColor(Color.parseColor(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(1).getColour()));
                            discount_img2.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(1).getActivityLogo());
                            discount_tip2.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(1).getActivityInfo());

                            // Clearing first stops rows from an earlier binding of a recycled
                            // holder from piling up; with five activities, indexes 2, 3 and 4 are
                            // inflated, giving three extra rows.
                            moreTipLayout.removeAllViews();
                            for (int i = 2; i < sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().size(); i++) {
                                // Inflated with a null parent, so the root's layout_ attributes
                                // from the XML are not applied and addView gives the row the
                                // container's default params.
                                View view = inflater.inflate(R.layout.item_seller_info_list_item, null);
                                TextView moreTipTxt = (TextView) view.findViewById(R.id.item3_discount_more_info_tip);
                                ShapeView moreTipImg = (ShapeView) view.findViewById(R.id.item3_discount_more_info_logo);
                                moreTipImg.setTagColor(Color.parseColor(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(i).getColour()));
                                moreTipImg.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(i).getActivityLogo());
                                moreTipTxt.setText(sellerSearch.getSellerList().get(levelPosition).getSellerActivityInfo().get(i).getActivityInfo());
                                moreTipLayout.addView(view);
                            }
                        }
                    }

                    // Rebinding restores the expand state: only the row whose position equals
                    // expandedPosition shows the extra list, and every other row hides it. The
                    // false passed here versus true in the click handler is the only difference
                    // between the two call sites.
                    if (levelPosition == expandedPosition) {
                        ViewAnimUtils.show(helper, moreTipLayout, false);
                    } else {
                        ViewAnimUtils.hide(helper, moreTipLayout, false);
                    }
                    // The position tag lets the click handler compare the tapped row with
                    // expandedPosition.
                    mMoreView.setTag(levelPosition);
                    // Tapping the more icon toggles state. Tapping the expanded row again stores
                    // -1, hides its list and swaps the icon. Tapping any other row stores that
                    // row's position, shows its list and swaps the icon the other way. The
                    // previously expanded row is not touched by this handler; its list only
                    // changes when that row is bound again and the check above runs.
                    mMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (expandedPosition == Integer.parseInt(v.getTag().toString())) {
                                expandedPosition = -1;
                                ViewAnimUtils.hide(helper, moreTipLayout, true);
                                ((ImageView) v).setImageResource(R.drawable.icon_withdraw);
                            } else {
                                expandedPosition =  Integer.parseInt(v.getTag().toString());
                                ViewAnimUtils.show(helper, moreTipLayout, true);
                                ((ImageView) v).setImageResource(R.drawable.icon_expansion);
                            }
                        }
                    });

                }


                break;


            case 10:
                // Type 10 is the recommended-goods card; its binding lives in a separate method
                // because it offsets the position by headerCount.
                bindType9Item(helper, item);
                break;
        }
    }

    /**
     * 绑定 type9 数据
     *
     * @param helper
     * @param item
     */
    private void bindType9Item(com.chad.library.adapter.base.BaseViewHolder helper, final ShopSearchMultipleItem item) {
        // The index into the recommended goods list is the layout position minus headerCount, so
        // with one header the card at layout position 1 reads entry 0. The same index drives the
        // column margins: layout position 4 gives index 3, which is odd and past the first row, so
        // the card gets 12, 24, 24, 0.
        final int position = helper.getLayoutPosition() - headerCount;
        LinearLayout type9_view = (LinearLayout) helper.getView(R.id.item_type9_view);
        if (position % 2 == 0) {//left
            if (position == 0 || position == 1) {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(type9_view.getLayoutParams());
                mParams.setMargins(24, 0, 12, 0);
                type9_view.setLayoutParams(mParams);
            } else {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(type9_view.getLayoutParams());
                mParams.setMargins(24, 24, 12, 0);
                type9_view.setLayoutParams(mParams);
            }
        } else {//right
            if (position == 0 || position == 1) {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(type9_view.getLayoutParams());
                mParams.setMargins(12, 0, 24, 0);
                type9_view.setLayoutParams(mParams);
            } else {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(type9_view.getLayoutParams());
                mParams.setMargins(12, 24, 24, 0);
                type9_view.setLayoutParams(mParams);
            }
        }
        // The tag holds the header-adjusted index, not the layout position, so the click below
        // reads the same entry that was bound.
        type9_view.setTag(position);
        helper.addOnClickListener(R.id.item_type9_view);
        // The item's object is a RecommendBean whose sGoodsList holds all recommended goods; each
        // card takes its own entry by the adjusted index.
        final RecommendBean bean = (RecommendBean) item.getObject();
        type9_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //点击商品详情
                int position = Integer.parseInt(v.getTag().toString());
                Log.d("推荐商品点击", "第" + position + "个Into");
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", bean.getSGoodsList().get(position).getGoodsId());
                intent.putExtra("sellerId", bean.getSGoodsList().get(position).getSellerId());
                intent.putExtra("specId", "");
                context.startActivity(intent);
            }
        });
        // Uses the captured adjusted index to find the seller of this card's goods.
        helper.getView(R.id.item_type9_shopInto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //进入店铺主页
                Intent intent = new Intent(context, SellerMainActivity.class);
                intent.putExtra("sellerId", bean.getSGoodsList().get(position).getSellerId());
                context.startActivity(intent);
            }
        });
        final ImageView shop_shopping_img = (ImageView) helper.getView(R.id.item_type9_shopping_img);
        shop_shopping_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //加入购物车
                // Same cart path as goods rows: ids and flags of the entry at the adjusted index
                // are handed to HttpUtil.getGoodsSpecUrl with the Context cast to Activity.
                final String goodsId = bean.getSGoodsList().get(position).getGoodsId();
                final String sellerId = bean.getSGoodsList().get(position).getSellerId();
                final String distributionFlag = bean.getSGoodsList().get(position).getDistributionFlag();
                String platformGroupFlag = bean.getSGoodsList().get(position).getPlatformGroupFlag();
                HttpUtil.getGoodsSpecUrl(((Activity) context), goodsId, sellerId, platformGroupFlag, distributionFlag);
            }
        });
        // Content is bound only when the adjusted index falls inside the recommended list;
        // listeners above are attached either way.
        if (position < bean.getSGoodsList().size()) {
            ImageView shop_img = (ImageView) helper.getView(R.id.item_type9_img);
            TextView shop_name = (TextView) helper.getView(R.id.item_type9_name);
            TextView shop_money = (TextView) helper.getView(R.id.item_type9_price);
            TextView shop_scheme = (TextView) helper.getView(R.id.item_type9_name_tip);
            TextView shop_shopName = (TextView) helper.getView(R.id.item_type9_shopName);
            ImageView shop_pic_tip = (ImageView) helper.getView(R.id.item_type9_img_tip);
            ImageView goods_state_img = (ImageView) helper.getView(R.id.goods_state);
            TextView tipTxt = (TextView) helper.getView(R.id.item_type9_group_txt);
            x.image().bind(shop_img, bean.getSGoodsList().get(position).getGoodsLogo());
            shop_name.setText(bean.getSGoodsList().get(position).getGoodsName());
            // The recommendation message is set here but hidden again by any tag branch below, so
            // it shows only for goods with no tag.
            shop_scheme.setText(bean.getSGoodsList().get(position).getCommendMessage());
            shop_money.setText(com.pt365.utils.DensityUtil.formatPrice(bean.getSGoodsList().get(position).getSpecCostMin(),com.pt365.utils.DensityUtil.dp2px(context, 12.0F)));
            // The price colour comes from the bean rather than the goods entry, so every card
            // built from one bean shares it; an unparsable colour string throws during binding.
            shop_money.setTextColor(Color.parseColor(bean.getPriceFontColor()));
            shop_shopName.setText(bean.getSGoodsList().get(position).getShopName());
            // Same status chain as goods rows, and likewise it runs after the cart icon's
            // setOnClickListener so setClickable(false) is not undone by setting the listener.
            if ("1501".equals(bean.getSGoodsList().get(position).getGoodsStatus())) {
                goods_state_img.setVisibility(View.VISIBLE);
                shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                shop_shopping_img.setClickable(false);
                goods_state_img.setImageResource(R.drawable.no_buy);
            } else if ("1502".equals(bean.getSGoodsList().get(position).getGoodsStatus())) {//售完
                goods_state_img.setVisibility(View.VISIBLE);
                goods_state_img.setImageResource(R.drawable.sold_out);
                shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                shop_shopping_img.setClickable(false);
            } else if ("1503".equals(bean.getSGoodsList().get(position).getGoodsStatus())) {//下架
                goods_state_img.setVisibility(View.VISIBLE);
                goods_state_img.setImageResource(R.drawable.off_shelf);
                shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                shop_shopping_img.setClickable(false);
            } else if ("1504".equals(bean.getSGoodsList().get(position).getGoodsStatus())) {//无货
                goods_state_img.setVisibility(View.VISIBLE);
                goods_state_img.setImageResource(R.drawable.no_goods);
                shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                shop_shopping_img.setClickable(false);
            } else if ("1505".equals(bean.getSGoodsList().get(position).getGoodsStatus())) {
                goods_state_img.setVisibility(View.VISIBLE);
                goods_state_img.setImageResource(R.drawable.off_shelf);
                shop_shopping_img.setImageResource(R.drawable.btn_car_nor);
                shop_shopping_img.setClickable(false);
            } else {//在售
                goods_state_img.setVisibility(View.GONE);
                shop_shopping_img.setImageResource(R.drawable.btn_car_01);
                shop_shopping_img.setClickable(true);
            }
            // Same priority order as goods rows, but every shown tag also hides the recommendation
            // message. The final branch makes tipTxt INVISIBLE rather than GONE, so it keeps its
            // space while the message is shown.
            if ("1".equals(bean.getSGoodsList().get(position).getPlatformGroupFlag())) {//平台拼团
                shop_pic_tip.setVisibility(View.VISIBLE);
                shop_pic_tip.setImageResource(R.drawable.label_time);
                tipTxt.setVisibility(View.VISIBLE);
                shop_scheme.setVisibility(View.GONE);
                tipTxt.setBackgroundResource(R.drawable.bg_group_red);//商品标签背景色
                tipTxt.setText(bean.getSGoodsList().get(position).getPlatformGroupPersonCountText());//商品标签文字
                tipTxt.setTextColor(Color.parseColor("#FF4757"));//商品标签文字颜色
            } else if ("1".equals(bean.getSGoodsList().get(position).getCashbackFlag()) && "1".equals(bean.getSGoodsList().get(position).getGroupFlag())) {//返现+自动成团
                shop_pic_tip.setVisibility(View.VISIBLE);
                shop_pic_tip.setImageResource(R.drawable.label_lowprice);
                tipTxt.setVisibility(View.VISIBLE);
                shop_scheme.setVisibility(View.GONE);
                tipTxt.setBackgroundResource(R.drawable.bg_preferential);
                // Tag text is the group person count, the label and the minimum group price, for
                // example "2" and "19.9" show as 2人拼 ￥19.9.
                tipTxt.setText(bean.getSGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + bean.getSGoodsList().get(position).getGroupCostMin());
                tipTxt.setTextColor(Color.parseColor("#FB3B3D"));//商品标签文字颜色
            }else if ("1".equals(bean.getSGoodsList().get(position).getCashbackFlag()))
            {
                shop_pic_tip.setVisibility(View.VISIBLE);
                shop_pic_tip.setImageResource(R.drawable.label_lowprice);
                tipTxt.setVisibility(View.VISIBLE);
                shop_scheme.setVisibility(View.GONE);
                tipTxt.setBackgroundResource(R.drawable.bg_reappearance);
                tipTxt.setText(bean.getSGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + bean.getSGoodsList().get(position).getGroupCostMin());//商品标签文字
                tipTxt.setTextColor(Color.parseColor("#6A75FB"));//商品标签文字颜色
            }
            else if ("1".equals(bean.getSGoodsList().get(position).getGroupFlag())) { //自动成团
                shop_pic_tip.setVisibility(View.VISIBLE);
                shop_pic_tip.setImageResource(R.drawable.label_lowprice);
                tipTxt.setVisibility(View.VISIBLE);
                shop_scheme.setVisibility(View.GONE);
                tipTxt.setBackgroundResource(R.drawable.bg_purchase);
                tipTxt.setText(bean.getSGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + bean.getSGoodsList().get(position).getGroupCostMin());//商品推荐标签文字
                tipTxt.setTextColor(Color.parseColor("#FF4757"));
            } else {
                shop_pic_tip.setVisibility(View.GONE);
                tipTxt.setVisibility(View.INVISIBLE);
                shop_scheme.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds an add-to-cart request for the shop buyer gateway, naming the target interface in the
     * interfaceName body field, posts it, and toasts the message from the response when the
     * callback allows it. Only platGroupFlag among the parameters is not placed in the body.
     */
    private void addToCart(String goodsId, String sellerId, String goodsSpec, String numberCount, String addTimeActivityId, String distributionFlag, String platGroupFlag) {
        // The gateway path is appended to the shared server address held in HttpAddressValues.
        HttpCommonParams shopBuyerParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        shopBuyerParams.addBodyParameter("interfaceName", "shoppingCartController/addToShoppingCart");
        shopBuyerParams.addBodyParameter("goodsId", goodsId);
        shopBuyerParams.addBodyParameter("goodsSpec", goodsSpec);
        // The count arrives as a string and is sent under the goodsCount key, not numberCount.
        shopBuyerParams.addBodyParameter("goodsCount", numberCount);
        shopBuyerParams.addBodyParameter("sellerId", sellerId);
        // groupId is always sent empty from this method.
        shopBuyerParams.addBodyParameter("groupId", "");
        shopBuyerParams.addBodyParameter("addTimeActivityId", addTimeActivityId);
        shopBuyerParams.addBodyParameter("distributionFlag", distributionFlag);
        // Both the request and its callback receive the Context cast to Activity.
        HttpUtil.doPost((Activity) context, shopBuyerParams, new HttpCallback((Activity) context, shopBuyerParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are passed straight to the base callback, with no extra handling here.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue is read after super.onSuccess has run; when it is false the method
                // returns without showing a toast.
                if (!canContinue) return;

                // Shows the message field of the response object obj, using the adapter's Context.
                com.pt365.utils.ToastUtils.showToast(ShopSearchAdapter.this.context, obj.getString("message"));
            }
        });
    }

}
