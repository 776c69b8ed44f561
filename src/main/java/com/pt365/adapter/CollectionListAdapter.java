/*
 * Binds a mixed RecyclerView list that shows collected goods and collected shops with edit
 * checkboxes and swipe or long-press cancel, plus recommended goods rows, recommended shop rows
 * and several empty-state rows. The owner passes a list of CollectionMultipleItem objects. Each
 * item's type int picks a layout in the constructor, and convert casts item.getObject() to the
 * bean that type carries before filling its views. Shared adapter state drives how rows bind:
 * editMode collapses recommendation rows and shows checkboxes, checkedIds is rebuilt from each
 * bean's delflag as rows bind, and expandedPosition records which shop row has its extra offers
 * open. Cancel and delete actions post to the server, and on a success code they run the callback
 * given to the constructor.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.anim.ViewAnimUtils;
import com.pt365.activity.shopui.bean.ShopSellerListBean;
import com.pt365.common.bean.CollectionGoodsBean;
import com.pt365.common.bean.CollectionMultipleItem;
import com.pt365.common.bean.CollectionShopBean;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ShapeView;
import com.pt365.common.view.SwipeMenuLayout;
import com.pt365.utils.ActionCallback;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Type ints 0 to 9 map to layouts in the constructor. convert has cases for 0, 1, 2, 3, 4, 5 and
 * 9, so rows of type 6, 7 or 8 show their inflated layout with nothing bound into it.
 */
public class CollectionListAdapter extends BaseMultiItemQuickAdapter<CollectionMultipleItem, BaseViewHolder> {

    /**
     * Read only during binding, so a change shows up only after the rows are bound again.
     */
    private boolean editMode = false;//是否处于编辑模式

    /**
     * Holds the collection ids of rows whose bean has delflag set. Binding adds or removes each
     * id, so the list reflects only rows that have been bound since their flag last changed.
     */
    private List<String> checkedIds = new ArrayList<String>();// 存储选中的选项

    /**
     * Stored as a tag on the recommended-goods button and the collected-goods seller button, and
     * written to the debug log.
     */
    private int goodsPosition = 0;

    /**
     * Layout position of the one recommended-shop row whose extra offer list is open. -1 means no
     * row is open.
     */
    private int expandedPosition = -1;

    /**
     * Set to the layout position of the recommended-shop row being bound. It is used as the
     * arrow's tag so a click can compare it with expandedPosition.
     */
    private int shopPosition = 0;

    /**
     * Inflates the extra offer rows that are added under a recommended shop when it has more than
     * two activities.
     */
    private LayoutInflater inflater;

    private Activity context;

    /**
     * Run after a successful goods cancel, seller cancel or shut-down-seller delete, so the owner
     * can react to the changed collection.
     */
    private ActionCallback refreshCallback;

    /**
     * The list passed to super is the adapter's data. context is also used to start activities,
     * load images and convert dp sizes for prices.
     */
    public CollectionListAdapter(List<CollectionMultipleItem> viewType, Activity context,ActionCallback activityUpData) {
        super(viewType);
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.refreshCallback=activityUpData;
        // Each addItemType ties an item type int to the layout the library inflates for it.
        // convert later switches on the same ints.
        addItemType(0, R.layout.item_no_result_list_collection);
        addItemType(1, R.layout.item_goods_info_list);
        addItemType(2, R.layout.item_seller_info_list);
        addItemType(3, R.layout.item_goods_detal_collection);
        addItemType(4, R.layout.item_shop_detal_collection);
        // Types 5 and 6 share one layout, but only type 5 has a case in convert, which collapses
        // it in edit mode.
        addItemType(5, R.layout.item_order_shop_pay_result_type9);
        addItemType(6, R.layout.item_order_shop_pay_result_type9);
        // Types 7 and 8 share one layout, and neither has a case in convert.
        addItemType(7, R.layout.item_no_result_list_collection_goods);
        addItemType(8, R.layout.item_no_result_list_collection_goods);
        addItemType(9, R.layout.item_no_collection_shop);
    }



    /**
     * 取消收藏商品
     * @param goodsId
     */
    private void cancelGoodsCollection(String goodsId,String sellerId){
        // Every request in this class posts to the same endpoint. The interfaceName body parameter
        // selects the server operation.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        // The request carries the goods id and the seller id together, so both must come from the
        // same bean.
        params.addBodyParameter("interfaceName", "buyerFavoriteController/cancelGoods");
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("sellerId", sellerId);

        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
            @Override
            public void onSuccess(String result) {
                // canContinue and obj come from HttpCallback and are read only after its onSuccess
                // has run. When canContinue is false, nothing else happens here.
                super.onSuccess(result);
                if(!canContinue){
                    return;
                }

                // The code treats errorcode 100 as success. Any other code ends the call silently,
                // and the list is not refreshed.
                int errorCode=obj.getInteger("errorcode");
                if(100==errorCode){//成功
                    // Only the callback is run here. The adapter's own data is not changed, so the
                    // refresh is up to the owner.
                    refreshCallback.call();
                }
            }
        });
    }

    /**
     * Asks the server to remove shut-down sellers from the collection. It is triggered by a tap on
     * a type 9 row.
     */
    private void deleteShutDownSellers() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        // Only interfaceName is sent, with no seller ids, so the server picks which sellers to
        // remove.
        params.addBodyParameter("interfaceName", "buyerFavoriteController/delShutDownSeller");


        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue){
                    return;
                }

                // Same success rule as the goods cancel: only errorcode 100 runs the refresh
                // callback.
                int errorCode=obj.getInteger("errorcode");
                if(100==errorCode){//成功
                    refreshCallback.call();
                }
            }
        });

    }


    /**
     * 取消收藏店铺
     * @param sellerId
     */
    private void cancelSellerCollection(String sellerId){
        // Cancels a shop collection by seller id alone. It is reached from both the cancel text
        // and the swipe delete button on a type 4 row.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerFavoriteController/cancelSeller");
        params.addBodyParameter("sellerId", sellerId);

        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue){
                    return;
                }

                int errorCode=obj.getInteger("errorcode");
                if(100==errorCode){//成功
                    refreshCallback.call();
                }
            }
        });
    }


    /**
     * 加入购物车
     */
    private void addToCart(String goodsId,String sellerId,String specId,String num,String platformGroupGoodsFlag,String distributionFlag,String price){
        // On success the server message is shown as a toast. The refresh callback is not run,
        // because adding to the cart does not change the collection.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "shoppingCartController/addToShoppingCart");
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("goodsSpec", specId);
        params.addBodyParameter("goodsCount", num);
        params.addBodyParameter("sellerId", sellerId);
        // groupId is always sent as an empty string from here.
        params.addBodyParameter("groupId", "");
        // The platformGroupGoodsFlag argument is sent under the addTimeActivityId key.
        params.addBodyParameter("addTimeActivityId", platformGroupGoodsFlag);
        params.addBodyParameter("distributionFlag", distributionFlag);

        HttpUtil.doPost(context, params, new HttpCallback(context, params){
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue){
                    return;
                }


                // The server's message is shown whatever the errorcode is, once canContinue
                // passes.
                ToastUtils.showToast(context, obj.getString("message"));

            }
        });
    }
    @Override
    protected void convert(final BaseViewHolder helper, final CollectionMultipleItem item) {
        // The view type decides which bean class item.getObject() holds. A type and bean that do
        // not match would throw ClassCastException at the cast in that case.
        switch (helper.getItemViewType()) {

            case 1:
                // In edit mode, recommended goods rows are collapsed to zero size, so only
                // collected rows with checkboxes take up space.
                if(editMode){
                    setItemVisible(false,helper.itemView);
                }else {
                    setItemVisible(true,helper.itemView);
                }
                // Type 1 rows carry a recommended goods bean from RecommendBean.
                final RecommendBean.SGoodsListBean goodsBean= (RecommendBean.SGoodsListBean) item.getObject();

                ImageView itemType= (ImageView) helper.getView(R.id.item_type1_img);


                //设置图片
                x.image().bind(itemType, goodsBean.getGoodsLogo());
                ((TextView)helper.getView(R.id.item_type1_name)).setText(goodsBean.getGoodsName());
                TextView tvTip = helper.getView(R.id.item11_txt);

                ImageView label= (ImageView) helper.getView(R.id.item_type1_img_tip);
                // This text is left in place only when every flag check below falls through to the
                // hidden case. Each visible branch overwrites it.
                tvTip.setText(goodsBean.getPlatformGroupPersonCountText());
                // The flags are checked in order: platform group flag first, then cashback and
                // group together, then cashback alone, then group alone. For example, cashbackFlag
                // "1" with groupFlag "0" skips the first two checks and shows the low-price label
                // on bg_reappearance.
                if("1".equals(goodsBean.getPlatformGroupFlag())){//热拼
                    label.setVisibility(View.VISIBLE);
                    label.setImageResource(R.drawable.label_time);
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setBackgroundResource(R.drawable.bg_group_red);
                    tvTip.setText(goodsBean.getGroupPersonCountText());
                    tvTip.setTextColor(Color.parseColor("#FF4757"));
                }else{
                    // The three non-platform branches share one tip format: group person count,
                    // then "人拼 ￥", then the platform group minimum cost. Only the background and
                    // text colour differ between them.
                    if("1".equals(goodsBean.getCashbackFlag()) && "1".equals(goodsBean.getGroupFlag())){//两家补
                        label.setVisibility(View.VISIBLE);
                        label.setImageResource(R.drawable.label_lowprice);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setBackgroundResource(R.drawable.bg_preferential);
                        // For example, a group person count of 3 and a minimum cost of 9.9 give
                        // the text "3人拼 ￥9.9".
                        tvTip.setText(goodsBean.getGroupPersonCount()+"人拼 ￥"+goodsBean.getPlatformGroupCostMin());
                        tvTip.setTextColor(Color.parseColor("#FB3B3D"));
                    }else if("1".equals(goodsBean.getCashbackFlag())){//返现
                        label.setVisibility(View.VISIBLE);
                        label.setImageResource(R.drawable.label_lowprice);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setBackgroundResource(R.drawable.bg_reappearance);
                        tvTip.setText(goodsBean.getGroupPersonCount()+"人拼 ￥"+goodsBean.getPlatformGroupCostMin());
                        tvTip.setTextColor(Color.parseColor("#6A75FB"));
                    }else if("1".equals(goodsBean.getGroupFlag())){//拼购
                        label.setVisibility(View.VISIBLE);
                        label.setImageResource(R.drawable.label_lowprice);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setBackgroundResource(R.drawable.bg_purchase);
                        tvTip.setText(goodsBean.getGroupPersonCount()+"人拼 ￥"+goodsBean.getPlatformGroupCostMin());
                        tvTip.setTextColor(Color.parseColor("#FF4757"));
                    }else {
                        label.setVisibility(View.GONE);
                        tvTip.setVisibility(View.GONE);
                    }
                }
                ((TextView)helper.getView(R.id.item_type1_price)).setText(DensityUtil.formatPrice(goodsBean.getSpecCostMin(),DensityUtil.dpToPx(context,11)));
                ((TextView)helper.getView(R.id.item_type1_shopName)).setText(goodsBean.getShopName());


                Log.d("推荐商品显示数量","第"+ goodsPosition +"个");

                //跳转到对应商品详情
                TextView textView= (TextView) helper.getView(R.id.btn_goods_guess);
                // The tag is read back only for the click log. Navigation uses the goods bean
                // captured by the listener.
                textView.setTag(goodsPosition);
                helper.addOnClickListener(R.id.btn_goods_guess);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getLayoutPosition();
                        Log.d("推荐商品点击","第"+ Integer.parseInt(v.getTag().toString()) +"个"+"Into");

                        // Opens the goods page with the goods id and seller id and an empty
                        // specId, so no spec is preselected.
                        Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                        intent.putExtra("goodsId", goodsBean.getGoodsId());
                        intent.putExtra("sellerId", goodsBean.getSellerId());
                        intent.putExtra("specId","");
                        context.startActivity(intent);

                    }
                });
                // The cart icon does not post to the cart directly. It passes the goods, seller,
                // platform group flag and distribution flag to HttpUtil.getGoodsSpecUrl.
                helper.getView(R.id.item_type1_shopping_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId=goodsBean.getGoodsId();
                        String sellerId=goodsBean.getSellerId();
                        // The variable named addTimeActivityId holds the distribution flag, and it
                        // is passed in the last argument position.
                        String addTimeActivityId=goodsBean.getDistributionFlag();
                        String platformGroupGoodsFlag=goodsBean.getPlatformGroupFlag();
                        HttpUtil.getGoodsSpecUrl(context, goodsId, sellerId, platformGroupGoodsFlag, addTimeActivityId);
                    }
                });

                break;
            case 2:
                // Recommended shop rows collapse in edit mode in the same way as recommended goods
                // rows.
                if(editMode){
                    setItemVisible(false,helper.itemView);
                }else {
                    setItemVisible(true,helper.itemView);
                }
                // Type 2 rows carry a ShopSellerInfo bean, and its goods list fills up to three
                // preview slots.
                final ShopSellerListBean.ShopSellerInfo bean= (ShopSellerListBean.ShopSellerInfo) item.getObject();

                ImageView logo= (ImageView) helper.getView(R.id.item_logo);

                //设置图片
                x.image().bind(logo, bean.getSellerLogo());
                ((TextView)helper.getView(R.id.item3_hot_name)).setText(bean.getShopName());
                ((TextView)helper.getView(R.id.item3_type_distanceKm)).setText(bean.getDistance()+" | "+bean.getArriveTime());

                LinearLayout shopGoodsView= (LinearLayout) helper.getView(R.id.item3_item_goods_view);

                LinearLayout shopGoodsItem1= (LinearLayout) helper.getView(R.id.item3_item1_goods_view);
                LinearLayout shopGoodsItem2= (LinearLayout) helper.getView(R.id.item3_item2_goods_view);
                LinearLayout shopGoodsItem3= (LinearLayout) helper.getView(R.id.item3_item3_goods_view);

                ImageView shopGoodsLogo1= (ImageView) helper.getView(R.id.item3_item1_goods_logo);
                ImageView shopGoodsLogo2= (ImageView) helper.getView(R.id.item3_item2_goods_logo);
                ImageView shopGoodsLogo3= (ImageView) helper.getView(R.id.item3_item3_goods_logo);

                TextView shopGoodsName1= (TextView) helper.getView(R.id.item3_item1_goods_name);
                TextView shopGoodsName2= (TextView) helper.getView(R.id.item3_item2_goods_name);
                TextView shopGoodsName3= (TextView) helper.getView(R.id.item3_item3_goods_name);

                TextView shopGoodsPrice1= (TextView) helper.getView(R.id.item3_item1_goods_price);
                TextView shopGoodsPrice2= (TextView) helper.getView(R.id.item3_item2_goods_price);
                TextView shopGoodsPrice3= (TextView) helper.getView(R.id.item3_item3_goods_price);

                // getGoodsList() must not return null here, because size() is called on it
                // directly.
                int goodsSize=bean.getGoodsList().size();
                // With no goods, the whole preview strip is hidden.
                if(goodsSize==0){
                    shopGoodsView.setVisibility(View.GONE);
                }else  if(goodsSize==1) {
                    shopGoodsView.setVisibility(View.VISIBLE);
                    shopGoodsItem1.setVisibility(View.VISIBLE);
                    // Unused slots are INVISIBLE rather than GONE, so they keep their space and
                    // the shown goods stay in their fixed columns.
                    shopGoodsItem2.setVisibility(View.INVISIBLE);
                    shopGoodsItem3.setVisibility(View.INVISIBLE);
                    x.image().bind(shopGoodsLogo1,bean.getGoodsList().get(0).getGoodsLogo());
                    shopGoodsName1.setText(bean.getGoodsList().get(0).getGoodsName());
                    shopGoodsPrice1.setText(DensityUtil.formatPrice(bean.getGoodsList().get(0).getCostMin(),DensityUtil.dpToPx(context,12)));
                }else  if(goodsSize==2) {
                    shopGoodsView.setVisibility(View.VISIBLE);
                    shopGoodsItem1.setVisibility(View.VISIBLE);
                    shopGoodsItem2.setVisibility(View.VISIBLE);
                    shopGoodsItem3.setVisibility(View.INVISIBLE);
                    x.image().bind(shopGoodsLogo1,bean.getGoodsList().get(0).getGoodsLogo());
                    shopGoodsName1.setText(bean.getGoodsList().get(0).getGoodsName());
                    shopGoodsPrice1.setText(DensityUtil.formatPrice(bean.getGoodsList().get(0).getCostMin(),DensityUtil.dpToPx(context,12)));
                    x.image().bind(shopGoodsLogo2,bean.getGoodsList().get(1).getGoodsLogo());
                    shopGoodsName2.setText(bean.getGoodsList().get(1).getGoodsName());
                    shopGoodsPrice2.setText(DensityUtil.formatPrice(bean.getGoodsList().get(1).getCostMin(),DensityUtil.dpToPx(context,12)));
                }else  if(goodsSize==3) {
                    shopGoodsView.setVisibility(View.VISIBLE);
                    shopGoodsItem1.setVisibility(View.VISIBLE);
                    shopGoodsItem2.setVisibility(View.VISIBLE);
                    shopGoodsItem3.setVisibility(View.VISIBLE);

                    x.image().bind(shopGoodsLogo1,bean.getGoodsList().get(0).getGoodsLogo());
                    shopGoodsName1.setText(bean.getGoodsList().get(0).getGoodsName());
                    shopGoodsPrice1.setText(DensityUtil.formatPrice(bean.getGoodsList().get(0).getCostMin(),DensityUtil.dpToPx(context,12)));
                    x.image().bind(shopGoodsLogo2,bean.getGoodsList().get(1).getGoodsLogo());
                    shopGoodsName2.setText(bean.getGoodsList().get(1).getGoodsName());
                    shopGoodsPrice2.setText(DensityUtil.formatPrice(bean.getGoodsList().get(1).getCostMin(),DensityUtil.dpToPx(context,12)));
                    x.image().bind(shopGoodsLogo3,bean.getGoodsList().get(2).getGoodsLogo());
                    shopGoodsName3.setText(bean.getGoodsList().get(2).getGoodsName());
                    shopGoodsPrice3.setText(DensityUtil.formatPrice(bean.getGoodsList().get(2).getCostMin(),DensityUtil.dpToPx(context,12)));
                }

                RelativeLayout discountInfoView= (RelativeLayout) helper.getView(R.id.item3_discount_info_view);
                LinearLayout discountInfo1= (LinearLayout) helper.getView(R.id.item3_discount_info1);
                LinearLayout discountInfo2= (LinearLayout) helper.getView(R.id.item3_discount_info2);
                ShapeView discountInfoLogo1= (ShapeView) helper.getView(R.id.item3_discount_info1_logo);
                ShapeView discountInfoLogo2= (ShapeView) helper.getView(R.id.item3_discount_info2_logo);
                TextView discountInfoTip1= (TextView) helper.getView(R.id.item3_discount_info1_tip);
                TextView discountInfoTip2= (TextView) helper.getView(R.id.item3_discount_info2_tip);

                LinearLayout moreTipView= (LinearLayout) helper.getView(R.id.item3_hot_more_tip);
                ImageView btnArrow= (ImageView) helper.getView(R.id.item3_hot_more_view);
                // The extra offer container is cleared on every bind. Without this, a recycled row
                // would keep the rows inflated for an earlier shop and add more on top.
                moreTipView.removeAllViews();

                // Offers are shown by count. A null or empty list hides the block. One or two
                // entries fill the two fixed rows. Three or more also fill the extra list and show
                // the arrow.
                if (bean.getSellerActivityInfo() == null || bean.getSellerActivityInfo().size() == 0) {
                    discountInfoView.setVisibility(View.GONE);
                } else if (bean.getSellerActivityInfo().size() == 1) {
                    discountInfoView.setVisibility(View.VISIBLE);
                    discountInfo1.setVisibility(View.VISIBLE);
                    discountInfo2.setVisibility(View.GONE);
                    moreTipView.setVisibility(View.GONE);
                    btnArrow.setVisibility(View.GONE);
                    // Each offer's colour string must be one Color.parseColor accepts, such as
                    // #RRGGBB, or the call throws IllegalArgumentException during binding.
                    discountInfoLogo1.setTagColor(Color.parseColor(bean.getSellerActivityInfo().get(0).getColour()));
                    discountInfoLogo1.setText(bean.getSellerActivityInfo().get(0).getActivityLogo());
                    discountInfoTip1.setText(bean.getSellerActivityInfo().get(0).getActivityInfo());
                } else if (bean.getSellerActivityInfo().size() == 2) {
                    discountInfoView.setVisibility(View.VISIBLE);
                    discountInfo1.setVisibility(View.VISIBLE);
                    discountInfo2.setVisibility(View.VISIBLE);
                    moreTipView.setVisibility(View.GONE);
                    btnArrow.setVisibility(View.GONE);
                    discountInfoLogo1.setTagColor(Color.parseColor(bean.getSellerActivityInfo().get(0).getColour()));
                    discountInfoLogo1.setText(bean.getSellerActivityInfo().get(0).getActivityLogo());
                    discountInfoTip1.setText(bean.getSellerActivityInfo().get(0).getActivityInfo());
                    discountInfoLogo2.setTagColor(Color.parseColor(bean.getSellerActivityInfo().get(1).getColour()));
                    discountInfoLogo2.setText(bean.getSellerActivityInfo().get(1).getActivityLogo());
                    discountInfoTip2.setText(bean.getSellerActivityInfo().get(1).getActivityInfo());
                } else {
                    discountInfoView.setVisibility(View.VISIBLE);
                    discountInfo1.setVisibility(View.VISIBLE);
                    discountInfo2.setVisibility(View.VISIBLE);
                    moreTipView.setVisibility(View.VISIBLE);
                    btnArrow.setVisibility(View.VISIBLE);
                    discountInfoLogo1.setTagColor(Color.parseColor(bean.getSellerActivityInfo().get(0).getColour()));
                    discountInfoLogo1.setText(bean.getSellerActivityInfo().get(0).getActivityLogo());
                    discountInfoTip1.setText(bean.getSellerActivityInfo().get(0).getActivityInfo());
                    discountInfoLogo2.setTagColor(Color.parseColor(bean.getSellerActivityInfo().get(1).getColour()));
                    discountInfoLogo2.setText(bean.getSellerActivityInfo().get(1).getActivityLogo());
                    discountInfoTip2.setText(bean.getSellerActivityInfo().get(1).getActivityInfo());

                    // Starts at index 2 because the first two activities already fill the fixed
                    // rows.
                    for (int i=2;i<bean.getSellerActivityInfo().size();i++){
                        // The row is inflated with no parent, so the root's layout attributes are
                        // not applied until addView gives it default parameters.
                        View more=inflater.inflate(R.layout.item_seller_info_list_item,null);
                        TextView moreTipInfo= (TextView) more.findViewById(R.id.item3_discount_more_info_tip);
                        ShapeView moreTipLogo = (ShapeView) more.findViewById(R.id.item3_discount_more_info_logo);
                        moreTipLogo.setTagColor(Color.parseColor(bean.getSellerActivityInfo().get(i).getColour()));
                        moreTipLogo.setText(bean.getSellerActivityInfo().get(i).getActivityLogo());
                        moreTipInfo.setText(bean.getSellerActivityInfo().get(i).getActivityInfo());
                        moreTipView.addView(more);
                    }

                }
                //展开或收起更多优惠信息
                shopPosition=helper.getLayoutPosition();
                // At bind time the extra list follows expandedPosition, and false is passed to
                // ViewAnimUtils. The click handler passes true instead.
                if(shopPosition==expandedPosition){
                    ViewAnimUtils.show(helper,moreTipView,false);
                }else {
                    ViewAnimUtils.hide(helper,moreTipView,false);
                }

                btnArrow.setTag(shopPosition);
                // Clicking the arrow toggles which row is open. Clicking the open row closes it
                // and sets expandedPosition to -1. Clicking any other row makes it the open one.
                btnArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the layout position stored at bind time, boxed as an Integer
                        // and read back through toString and parseInt.
                        if(expandedPosition==Integer.parseInt(v.getTag().toString())){
                            expandedPosition=-1;
                            ViewAnimUtils.hide(helper,moreTipView,true);
                            ((ImageView) v).setImageResource(R.drawable.icon_withdraw);
                        }else{
                            // Only this row is animated open. Other rows read the new
                            // expandedPosition the next time they are bound.
                            expandedPosition= Integer.parseInt(v.getTag().toString());
                            ViewAnimUtils.show(helper,moreTipView,true);
                            ((ImageView) v).setImageResource(R.drawable.icon_expansion);
                        }
                    }
                });

                // The tag is set from shopPosition, but the click handler below reads the seller
                // id from the bean rather than the tag.
                TextView tvShop= (TextView) helper.getView(R.id.btn_goods);
                tvShop.setTag(shopPosition);
                helper.addOnClickListener(R.id.shop_layout);

                // Opens the seller's main page for this recommended shop.
                tvShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it=new Intent(mContext,SellerMainActivity.class);
                        it.putExtra("sellerId",bean.getSellerId());
                        mContext.startActivity(it);
                    }
                });

                // Replaces any click listener on the whole row with one that does nothing, so a
                // tap on the row outside the buttons leads nowhere.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                break;
            case 3:
                // Type 3 rows are collected goods, with an edit checkbox, swipe delete, a cart
                // icon and status handling.
                final CollectionGoodsBean.ResultInfoBean goodsInfo = (CollectionGoodsBean.ResultInfoBean) item.getObject();

                /*带编辑的商品详情*/
                /**收藏商品显示**/
                //logo
                ImageView imageView = helper.getView(R.id.good_logo);
                x.image().bind(imageView, goodsInfo.getGoodsLogo());
                //标题
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setText(goodsInfo.getGoodsName());
                //价格
                TextView tvPrice = helper.getView(R.id.tv_price);
                // The price is formatted with 11dp converted to pixels, the same as recommended
                // goods.
                tvPrice.setText(DensityUtil.formatPrice(goodsInfo.getCostMin(),DensityUtil.dpToPx(context,11)));
                // The first time this view is bound, its original name and price colours are
                // stored as tags. The default status branch restores them after a greyed-out
                // status used this recycled view.
                if(tvName.getTag()==null){
                    tvName.setTag(tvName.getTextColors());
                    tvPrice.setTag(tvPrice.getTextColors());
                }
                //店名
                TextView tvShopName = helper.getView(R.id.tv_shopname);
                tvShopName.setText(goodsInfo.getSellerName());

                CheckBox box= (CheckBox) helper.getView(R.id.check_browsing_history);

                // The checkbox shows only in edit mode. The check state and checkedIds below are
                // still updated outside edit mode.
                if(editMode){
                    box.setVisibility(View.VISIBLE);
                }else {
                    box.setVisibility(View.GONE);
                }

                // The bean's delflag is the source of truth. Binding copies it to the checkbox and
                // to checkedIds.
                if(goodsInfo.isDelflag()){
                    box.setChecked(true);
                    // The contains check keeps an id from being added twice when the same row
                    // binds again.
                    if(!checkedIds.contains(goodsInfo.getCollectionGoodsId())){
                        checkedIds.add(goodsInfo.getCollectionGoodsId());
                    }
                }else {
                    box.setChecked(false);
                    checkedIds.remove(goodsInfo.getCollectionGoodsId());
                }

                // A click flips the bean's delflag and then calls notifyDataSetChanged. The rebind
                // of every row then brings checkedIds in line with the new flag.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(goodsInfo.isDelflag()){
                            goodsInfo.setDelflag(false);
                            box.setChecked(false);
                            notifyDataSetChanged();
                        }else {
                            goodsInfo.setDelflag(true);
                            box.setChecked(true);
                            notifyDataSetChanged();
                        }
                    }
                });

                //可拼团商品不可加入购物车
                if ("1".equals(goodsInfo.getPlatformGroupGoodsFlag())) {
                    // Platform group goods get no cart action here: the icon's listener is cleared
                    // and it shows the btn_car_nor background.
                    helper.getView(R.id.item_type9_shopping_img).setOnClickListener(null);
                    helper.getView(R.id.item_type9_shopping_img).setBackgroundResource(R.drawable.btn_car_nor);
                } else {
                    // Other goods open the spec flow through getGoodsSpecUrl, the same way as the
                    // recommended goods cart icon.
                    helper.getView(R.id.item_type9_shopping_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String goodsId = goodsInfo.getGoodsId();
                            String sellerId = goodsInfo.getSellerId();
                            String addTimeActivityId = goodsInfo.getDistributionFlag();
                            String platformGroupGoodsFlag = goodsInfo.getPlatformGroupGoodsFlag();
                            HttpUtil.getGoodsSpecUrl(context, goodsId, sellerId, platformGroupGoodsFlag, addTimeActivityId);
                        }
                    });
                    helper.getView(R.id.item_type9_shopping_img).setBackgroundResource(R.drawable.btn_car_01);
                }
                // This second cart view gets the spec listener whatever the platform group flag
                // is.
                helper.getView(R.id.item_shopping_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String goodsId = goodsInfo.getGoodsId();
                        String sellerId = goodsInfo.getSellerId();
                        String addTimeActivityId = goodsInfo.getDistributionFlag();
                        String platformGroupGoodsFlag = goodsInfo.getPlatformGroupGoodsFlag();
                        HttpUtil.getGoodsSpecUrl(context, goodsId, sellerId, platformGroupGoodsFlag, addTimeActivityId);
                    }
                });

                // The swipe delete button cancels this goods collection. The list changes only
                // through the refresh callback after a success code.
                helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelGoodsCollection(goodsInfo.getGoodsId(),goodsInfo.getSellerId());
                    }
                });


                final RelativeLayout rl_shop_cart_onclick_view = (RelativeLayout) helper
                        .getView(R.id.item_shop_cart_type6_onclick_view);
                final RelativeLayout rl_shop_cart_hide_view = (RelativeLayout) helper
                        .getView(R.id.item_shop_cart_type6_hide_view);
                final SwipeMenuLayout swip= (SwipeMenuLayout) helper.getView(R.id.item_shop_cart_type6_main_view);
                // Swipe is turned on for every collected goods row, whatever the edit mode.
                swip.setSwipeEnable(true);

                // A long press shows the hidden view and sends the cancel request at once, with no
                // confirmation step in this class.
                rl_shop_cart_onclick_view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        swip.setSwipeEnable(true);
                        rl_shop_cart_hide_view.setVisibility(View.VISIBLE);
                        cancelGoodsCollection(goodsInfo.getGoodsId(),goodsInfo.getSellerId());
                        // Returning false means the long press is not reported as consumed.
                        return false;
                    }
                });

                //跳转到对应商家详情
                TextView textViewGood= (TextView) helper.getView(R.id.btn_goods_collection);
                Log.d("推荐商品显示数量","第"+ goodsPosition +"个");

                textViewGood.setTag(goodsPosition);
                helper.addOnClickListener(R.id.btn_goods_collection);
                TextView tvState= (TextView) helper.getView(R.id.tv_state);
                // getGoodsStatus() must be non-null, because switching on a null String throws
                // NullPointerException.
                switch(goodsInfo.getGoodsStatus()){
                    // Statuses 1501 to 1505 each show their own label. They all clear the
                    // seller-button and row listeners, grey the name and price, and hide the cart
                    // icon.
                    case "1501":
                        tvState.setVisibility(View.VISIBLE);
                        tvState.setText("暂时\n无法出售");
                        textViewGood.setOnClickListener(null);
                        helper.itemView.setOnClickListener(null);
                        tvName.setTextColor(Color.parseColor("#ACB3C7"));
                        tvPrice.setTextColor(Color.parseColor("#ACB3C7"));
                        helper.getView(R.id.item_type9_shopping_img).setVisibility(View.GONE);
                        break;
                    case "1502":
                        tvState.setVisibility(View.VISIBLE);
                        tvState.setText("已售完");
                        textViewGood.setOnClickListener(null);
                        helper.itemView.setOnClickListener(null);
                        tvName.setTextColor(Color.parseColor("#ACB3C7"));
                        tvPrice.setTextColor(Color.parseColor("#ACB3C7"));
                        helper.getView(R.id.item_type9_shopping_img).setVisibility(View.GONE);
                        break;
                    case "1503":
                        tvState.setVisibility(View.VISIBLE);
                        tvState.setText("已下架");
                        textViewGood.setOnClickListener(null);
                        helper.itemView.setOnClickListener(null);
                        tvName.setTextColor(Color.parseColor("#ACB3C7"));
                        tvPrice.setTextColor(Color.parseColor("#ACB3C7"));
                        helper.getView(R.id.item_type9_shopping_img).setVisibility(View.GONE);
                        break;
                    case "1504":
                        tvState.setVisibility(View.VISIBLE);
                        tvState.setText("已失效");
                        textViewGood.setOnClickListener(null);
                        helper.itemView.setOnClickListener(null);
                        tvName.setTextColor(Color.parseColor("#ACB3C7"));
                        tvPrice.setTextColor(Color.parseColor("#ACB3C7"));
                        helper.getView(R.id.item_type9_shopping_img).setVisibility(View.GONE);
                        break;
                    case "1505":
                        tvState.setVisibility(View.VISIBLE);
                        tvState.setText("强制下架");
                        textViewGood.setOnClickListener(null);
                        helper.itemView.setOnClickListener(null);
                        tvName.setTextColor(Color.parseColor("#ACB3C7"));
                        tvPrice.setTextColor(Color.parseColor("#ACB3C7"));
                        helper.getView(R.id.item_type9_shopping_img).setVisibility(View.GONE);
                        break;
                    // Any other status counts as sellable. It hides the label, shows the cart
                    // icon, restores the colours saved in the tags, and sets the tap targets.
                    default:
                        tvState.setVisibility(View.GONE);
                        helper.getView(R.id.item_type9_shopping_img).setVisibility(View.VISIBLE);
                        // These casts rely on the tags stored by the first bind of this view.
                        tvName.setTextColor((ColorStateList) tvName.getTag());
                        tvPrice.setTextColor((ColorStateList) tvPrice.getTag());
                        //---点击--去购买---
                        rl_shop_cart_onclick_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /*点击去商品页面*/

                                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                                intent.putExtra("goodsId", goodsInfo.getGoodsId());
                                intent.putExtra("sellerId", goodsInfo.getSellerId());
                                intent.putExtra("specId","");
                                context.startActivity(intent);
                            }
                        });
                        // The seller button opens the seller's page, and a tap on the row body
                        // opens the goods page.
                        textViewGood.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent it=new Intent(mContext,SellerMainActivity.class);
                                it.putExtra("sellerId",goodsInfo.getSellerId());
                                mContext.startActivity(it);
                            }
                        });
                        break;
                }

                break;
            case 4:
                // Type 4 rows are collected shops, with an edit checkbox, swipe and text cancel,
                // and opening status handling.
                final CollectionShopBean.ResultInfoBean shopInfo = (CollectionShopBean.ResultInfoBean) item.getObject();
                ImageView imgLogo = helper.getView(R.id.item_logo);
                x.image().bind(imgLogo, shopInfo.getPictureUrl());
                TextView txTitle = helper.getView(R.id.item3_hot_name);
                txTitle.setText(shopInfo.getSellerName());
                TextView txTotal = helper.getView(R.id.item3_type_distanceKm);
                txTotal.setText(shopInfo.getDistance());

                RelativeLayout layoutInfoView = (RelativeLayout) helper.getView(R.id.item3_discount_info_view);
                LinearLayout layoutInfo1 = (LinearLayout) helper.getView(R.id.item3_discount_info1);
                LinearLayout layoutInfo2 = (LinearLayout) helper.getView(R.id.item3_discount_info2);
                ShapeView shapeInfoView1 = (ShapeView) helper.getView(R.id.item3_discount_info1_logo);
                ShapeView shapeInfoView2 = (ShapeView) helper.getView(R.id.item3_discount_info2_logo);
                TextView txInfo1 = (TextView) helper.getView(R.id.item3_discount_info1_tip);
                TextView txInfo2 = (TextView) helper.getView(R.id.item3_discount_info2_tip);

                // Only the first two activities are shown for collected shops. A third or later
                // entry has no row here, unlike the recommended shop row.
                if (shopInfo.getSellerActivityInfo() == null || shopInfo.getSellerActivityInfo().size() == 0) {
                    layoutInfoView.setVisibility(View.GONE);
                } else if (shopInfo.getSellerActivityInfo().size() == 1) {
                    layoutInfoView.setVisibility(View.VISIBLE);
                    layoutInfo1.setVisibility(View.VISIBLE);
                    layoutInfo2.setVisibility(View.GONE);
                    shapeInfoView1.setTagColor(Color.parseColor(shopInfo.getSellerActivityInfo().get(0).getColour()));
                    shapeInfoView1.setText(shopInfo.getSellerActivityInfo().get(0).getActivityLogo());
                    txInfo1.setText(shopInfo.getSellerActivityInfo().get(0).getActivityInfo());
                } else {
                    layoutInfoView.setVisibility(View.VISIBLE);
                    layoutInfo1.setVisibility(View.VISIBLE);
                    layoutInfo2.setVisibility(View.VISIBLE);
                    shapeInfoView1.setTagColor(Color.parseColor(shopInfo.getSellerActivityInfo().get(0).getColour()));
                    shapeInfoView1.setText(shopInfo.getSellerActivityInfo().get(0).getActivityLogo());
                    txInfo1.setText(shopInfo.getSellerActivityInfo().get(0).getActivityInfo());
                    shapeInfoView2.setTagColor(Color.parseColor(shopInfo.getSellerActivityInfo().get(1).getColour()));
                    shapeInfoView2.setText(shopInfo.getSellerActivityInfo().get(1).getActivityLogo());
                    txInfo2.setText(shopInfo.getSellerActivityInfo().get(1).getActivityInfo());
                }

                /*带编辑的店铺详情*/
                /**收藏店铺显示**/
                CheckBox p = (CheckBox) helper.getView(R.id.check_browsing_history);

                if(editMode){
                    p.setVisibility(View.VISIBLE);
                }else {
                    p.setVisibility(View.GONE);
                }

                // Shop rows share checkedIds with goods rows, and they add the id from
                // getCollectionGoodsId().
                if(shopInfo.isDelflag()){
                    p.setChecked(true);
                    if(!checkedIds.contains(shopInfo.getCollectionGoodsId())){
                        checkedIds.add(shopInfo.getCollectionGoodsId());
                    }
                }else {
                    p.setChecked(false);
                    checkedIds.remove(shopInfo.getCollectionGoodsId());
                }


                // The toggle works the same as for goods: it flips the bean flag and rebinds all
                // rows so checkedIds follows.
                p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(shopInfo.isDelflag()){
                            shopInfo.setDelflag(false);
                            p.setChecked(false);
                            notifyDataSetChanged();
                        }else {
                            shopInfo.setDelflag(true);
                            p.setChecked(true);
                            notifyDataSetChanged();
                        }
                    }
                });

                final RelativeLayout rlShopOnClick = (RelativeLayout) helper.getView(R.id.item_shop_cart_onclick_view);
                final RelativeLayout rlShopCartHide = (RelativeLayout) helper.getView(R.id.item_shop_cart_hide_view);
                final SwipeMenuLayout swipeMenu = (SwipeMenuLayout) helper.getView(R.id.item_shop_cart_main_view);
                swipeMenu.setSwipeEnable(true);

                // Unlike the goods row, a long press here only shows the hidden view and sends no
                // request.
                rlShopOnClick.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        swipeMenu.setSwipeEnable(true);
                        rlShopCartHide.setVisibility(View.VISIBLE);
                        // Returning false means the long press is not reported as consumed.
                        return false;
                    }
                });

                TextView tvStop = (TextView) helper.getView(R.id.cancel_shop);

                // The cancel text and the swipe delete button both cancel by seller id through the
                // same request.
                tvStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSellerCollection(shopInfo.getSellerId());
                    }
                });

                helper.getView(R.id.btnDelete_shop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSellerCollection(shopInfo.getSellerId());
                    }
                });

                TextView tvShopHome = (TextView) helper.getView(R.id.btn_shop);
                // The tag holds shopPosition as the recommended-shop bind last left it. The click
                // handler reads the seller id from the bean.
                tvShopHome.setTag(shopPosition);
                helper.addOnClickListener(R.id.shop_home);

                TextView tvState1 = (TextView) helper.getView(R.id.tv_state_shop);
                // Opening status 1701 or 1702 shows a label and removes the shop button's
                // listener, so the seller page cannot be opened.
                if ("1701".equals(shopInfo.getOpeningStatus())) {
                    tvState1.setVisibility(View.VISIBLE);
                    tvState1.setText("临时停业");
                    tvShopHome.setOnClickListener(null);
                } else if ("1702".equals(shopInfo.getOpeningStatus())) {
                    tvState1.setVisibility(View.VISIBLE);
                    tvState1.setText("暂停营业");
                    tvShopHome.setOnClickListener(null);
                } else {
                    tvState1.setVisibility(View.GONE);
                    tvShopHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(mContext, SellerMainActivity.class);
                            it.putExtra("sellerId", shopInfo.getSellerId());
                            mContext.startActivity(it);
                        }
                    });
                }

                break;
            case 5:

                // Type 5 rows have nothing to bind. They only collapse in edit mode and come back
                // outside it.
                if(editMode){
                    setItemVisible(false,helper.itemView);
                }else {
                    setItemVisible(true,helper.itemView);
                }
                break;

            case 9:
                // A tap anywhere on this row sends the shut-down-seller delete request.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteShutDownSellers();
                    }
                });
                break;
            case 0:
                //显示暂无收藏
                TextView tvNoResult = helper.getView(R.id.item_no_result_list_txt);
                // The empty-state text comes from the item's content rather than from a bean.
                tvNoResult.setText(item.getContent());

                TextView tvHomePage= (TextView) helper.getView(R.id.btn_shop);
                // The button gets a listener with an empty body, so tapping it does nothing.
                tvHomePage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                ImageView imageHead= (ImageView) helper.getView(R.id.img_no_data);

                break;
        }
    }

    /**
     * Shows or collapses a row. true restores WRAP_CONTENT height and MATCH_PARENT width; false
     * sets GONE with zero width and height.
     */
    public void setItemVisible(boolean b, View itemView){
        // The cast needs itemView to carry RecyclerView.LayoutParams, which holds for rows the
        // RecyclerView has laid out.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();//取得布局参数
        if (b) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Zeroing the size as well as setting GONE makes the row take no space in the list,
            // not just hide its content.
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        // The changed parameters are set back on the view so the new size takes effect on the next
        // layout.
        itemView.setLayoutParams(param);
    }

    /**
     * Returns the live list, not a copy, so the caller sees later bind-time changes and anything
     * it changes affects the adapter.
     */
    public List<String> getCheckedIds() {
        return checkedIds;
    }

    /**
     * Replaces the list. The next binds add and remove ids in the new list based on each bean's
     * delflag.
     */
    public void setCheckedIds(List<String> checkBoxIDList) {
        this.checkedIds = checkBoxIDList;
    }


    /**
     * 设置为编辑模式
     * @param checkBtn
     */
    public void setEditMode(boolean checkBtn) {
        // Only stores the flag. Rows collapse, or show their checkboxes, only when they are next
        // bound, so the caller needs to notify the adapter afterwards.
        this.editMode = checkBtn;
    }

}
