/*
 * Feeds a multi-type RecyclerView list of shop search results through BaseMultiItemQuickAdapter.
 * Type 0 rows show a no-result message, and type 1 rows show one goods card. Each type 1 item
 * wraps a ShopGoodsBean, and the card reads the goods entry whose index equals the row's layout
 * position in that bean's goods list. convert places cards in two columns by position parity,
 * binds the image, name, price and shop, and picks a promotion badge from the goods flags. It also
 * wires taps: the cart icon requests spec data, and the card opens the goods detail page.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.common.bean.ShopGoodsBean;
import com.pt365.common.bean.ShopSearchMultipleItem;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.List;

public class ShopSearchAdapter2 extends BaseMultiItemQuickAdapter<ShopSearchMultipleItem, BaseViewHolder> {
    private int headerSpan = 0;
    private int selectedIndex = -1;
    private Context context;
    private LayoutInflater inflater;
    private int footerSpan = 0;

    public ShopSearchAdapter2(List<ShopSearchMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keys 0 and 1 must match the item types that ShopSearchMultipleItem reports. Each key
        // maps to the row layout inflated for that type.
        addItemType(0, R.layout.item_no_result_search_in_shop);
        addItemType(1, R.layout.item_goods_info_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopSearchMultipleItem item) {
        // Only types 0 and 1 are bound; a row of any other type keeps its views untouched.
        switch (helper.getItemViewType()) {
            case 0:
                ((TextView) helper.getView(R.id.item_no_result_list_txt)).setText(item.getContent());
                break;
            case 1:
                //商品详情监听

                final int position = helper.getLayoutPosition();
                final ShopGoodsBean goodsBean = (ShopGoodsBean) item.getObject();
                final LinearLayout llView = (LinearLayout) helper.getView(R.id.item_type1_view);
                // The position is stored on the card's tag so the click listener can read the
                // index back when the card is tapped.
                llView.setTag(position);

                // Even positions form the left column, with 24 outside on the left and 12 inside
                // on the right; odd positions mirror this. Positions 0 and 1 make up the first
                // line and get no top margin, while later rows get 24 on top. For example,
                // position 4 gets (24, 24, 12, 0) and position 5 gets (12, 24, 24, 0). The values
                // go to setMargins as given, in pixels.
                if (position % 2 == 0) {
                    if (position == 0 || position == 1) {
                        // Building the new params from the current ones keeps the card's width and
                        // height while only the margins change.
                        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(llView.getLayoutParams());
                        paramss.setMargins(24, 0, 12, 0);
                        llView.setLayoutParams(paramss);
                    } else {
                        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(llView.getLayoutParams());
                        paramss.setMargins(24, 24, 12, 0);
                        llView.setLayoutParams(paramss);
                    }
                } else {
                    if (position == 0 || position == 1) {
                        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(llView.getLayoutParams());
                        paramss.setMargins(12, 0, 24, 0);
                        llView.setLayoutParams(paramss);
                    } else {

                        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(llView.getLayoutParams());
                        paramss.setMargins(12, 24, 24, 0);
                        llView.setLayoutParams(paramss);

                    }
                }


// 加入商城
                helper.getView(R.id.item_type1_shopping_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The bounds check runs again at click time, so a goods list shorter than
                        // the position makes the tap do nothing instead of throwing.
                        if (position >= goodsBean.getGoodsList().size()) {
                            return;
                        }
                        String goodsId = goodsBean.getGoodsList().get(position).getGoodsId();
                        String sellerId = goodsBean.getGoodsList().get(position).getSellerId();
                        String distributionFlag = goodsBean.getGoodsList().get(position).getDistributionFlag();
                        String platformGroupFlag = goodsBean.getGoodsList().get(position).getPlatformGroupFlag();

                        // The entry's ids and its group and distribution flags go to HttpUtil with
                        // the context cast to Activity. This adapter must therefore be built with
                        // an Activity context.
                        HttpUtil.getGoodsSpecUrl((Activity) context, goodsId, sellerId, platformGroupFlag, distributionFlag);
                    }
                });
                // Card contents are bound only when the position is a valid index into this bean's
                // goods list; otherwise the card's views are left as they are.
                if (position < goodsBean.getGoodsList().size()) {
                    ImageView goodImg = (ImageView) helper.getView(R.id.item_type1_img);
                    // The xUtils image loader fetches the goods logo from its address into the
                    // image view.
                    x.image().bind(goodImg, goodsBean.getGoodsList().get(position).getGoodsLogo());
                    ((TextView) helper.getView(R.id.item_type1_name)).setText(goodsBean.getGoodsList().get(position).getGoodsName());
                    ((TextView) helper.getView(R.id.item_type1_price)).setText(DensityUtil.formatPrice(goodsBean.getGoodsList().get(position).getSpecCostMin(), DensityUtil.toPx(context, 11.0F)));
                    ((TextView) helper.getView(R.id.item_type1_shopName)).setText(goodsBean.getGoodsList().get(position).getShopName());


                    ImageView tipView = (ImageView) helper.getView(R.id.item_type1_img_tip);
                    TextView tipText = (TextView) helper.getView(R.id.item11_txt);
                    tipText.setText(goodsBean.getGoodsList().get(position).getPlatformGroupPersonCountText());
                    FrameLayout viewshow = (FrameLayout) helper.getView(R.id.viewshow);
                    // A goods status of "1502" shows the viewshow overlay frame and sets no card
                    // listener here. Any other status hides the overlay and makes the card open
                    // the goods page.
                    if ("1502".equals(goodsBean.getGoodsList().get(position).getGoodsStatus())) {
                        viewshow.setVisibility(View.VISIBLE);
                    } else {
                        viewshow.setVisibility(View.GONE);
                        llView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The index comes back from the tag set when the card was bound.
                                // The intent carries that entry's goodsId and sellerId with an
                                // empty specId.
                                int clickedPosition = Integer.parseInt(view.getTag().toString());
                                Log.d("推荐商品点击", "第" + position + "个Into");
                                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                                intent.putExtra("goodsId", goodsBean.getGoodsList().get(clickedPosition).getGoodsId());
                                intent.putExtra("sellerId", goodsBean.getGoodsList().get(clickedPosition).getSellerId());
                                intent.putExtra("specId", "");
                                context.startActivity(intent);
                            }
                        });
                    }

                    //拼团
                    if ("1".equals(goodsBean.getGoodsList().get(position).getPlatformGroupFlag())) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setImageResource(R.drawable.label_time);

                        tipText.setVisibility(View.VISIBLE);
                        tipText.setBackgroundResource(R.drawable.bg_group_red);
                        tipText.setText(goodsBean.getGoodsList().get(position).getPlatformGroupPersonCountText());
                        tipText.setTextColor(Color.parseColor("#FF4757"));


                    } else {

                        // 返现+拼团
                        if ("1".equals(goodsBean.getGoodsList().get(position).getCashbackFlag()) && "1".equals(goodsBean.getGoodsList().get(position).getGroupFlag())) {
                            tipView.setVisibility(View.VISIBLE);
                            tipView.setImageResource(R.drawable.label_lowprice);

                            tipText.setVisibility(View.VISIBLE);
                            tipText.setBackgroundResource(R.drawable.bg_preferential);
                            tipText.setText(goodsBean.getGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + goodsBean.getGoodsList().get(position).getGroupCostMin());
                            tipText.setTextColor(Color.parseColor("#FB3B3D"));

                        } else if ("1".equals(goodsBean.getGoodsList().get(position).getCashbackFlag())) {
                            tipView.setVisibility(View.VISIBLE);
                            tipView.setImageResource(R.drawable.label_lowprice);

                            tipText.setVisibility(View.VISIBLE);
                            tipText.setBackgroundResource(R.drawable.bg_reappearance);
                            tipText.setText(goodsBean.getGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + goodsBean.getGoodsList().get(position).getGroupCostMin());
                            tipText.setTextColor(Color.parseColor("#6A75FB"));
                        } else if ("1".equals(goodsBean.getGoodsList().get(position).getGroupFlag())) {
                            tipView.setVisibility(View.VISIBLE);
                            tipView.setImageResource(R.drawable.label_lowprice);

                            tipText.setVisibility(View.VISIBLE);
                            tipText.setBackgroundResource(R.drawable.bg_purchase);
                            tipText.setText(goodsBean.getGoodsList().get(position).getGroupPersonCount() + "人拼 ￥" + goodsBean.getGoodsList().get(position).getGroupCostMin());
                            tipText.setTextColor(Color.parseColor("#FF4757"));
                        } else {
                            tipView.setVisibility(View.GONE);
                            tipText.setVisibility(View.GONE);
                        }
                    }


                }
                break;
        }


    }

}
