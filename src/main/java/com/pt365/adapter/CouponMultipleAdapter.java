/*
 * Binds one flat list of ShopCartMultipleItem rows into three row kinds: type 0 is a row with a
 * home-page button, type 1 is a shop header with logo and name, and type 2 is a coupon card.
 * convert casts each item's getObject() to the bean class for its view type without checking, so
 * the payload must match the type the item reports. The tagFlag given at construction fixes the
 * look of every coupon card for the whole adapter. showChoice can be changed later through
 * setShowChoice to show or hide each card's checkbox. Shop headers and coupon cards both open
 * SellerMainActivity with their sellerId.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.common.bean.CouponBean;
import com.pt365.common.bean.ShopCartMultipleItem;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.List;

public class CouponMultipleAdapter extends BaseMultiItemQuickAdapter<ShopCartMultipleItem, BaseViewHolder> implements View
        .OnLongClickListener {
    /**
     * Read only in convert, where "2702" and "2703" pick the two greyed-out card styles. Any other
     * value, null included, gives the active style.
     */
    private String tagFlag;
    private Context context;
    /**
     * Checked on every bind of a coupon card, so changing it affects only rows that are bound
     * after the change.
     */
    private boolean showChoice = false;

    /**
     * Registers one layout per view type. The types 0, 1 and 2 must match the item types the data
     * reports, or convert's casts will not line up with the layouts.
     */
    public CouponMultipleAdapter(List<ShopCartMultipleItem> data, Context context, String tagFlag) {
        super(data);
        this.context = context;
        this.tagFlag = tagFlag;
        // 第一步，注册布局
        addItemType(0, R.layout.item_browsing_history);
        addItemType(1, R.layout.item_sell_coupon_package_title_item);
        addItemType(2, R.layout.item_sell_coupon_package_list_item);

    }

    /**
     * Dispatches on the view type, so one method fills all three layouts. Listeners are set again
     * on each bind so they capture the bean of the current position, not that of a recycled row.
     */
    @Override
    protected void convert(final BaseViewHolder helper, ShopCartMultipleItem item) {
        /**
         * 通过helper.getItemViewType()获取当前的item type，然后处理不同的业务逻辑
         */
        switch (helper.getItemViewType()) {
            case 2:
                //我的优惠劵详情
                final CouponBean.AllShopCouponsListBean.CouponsListBean couponBean =
                        (CouponBean.AllShopCouponsListBean.CouponsListBean) item.getObject();
                // cost and buyCostLimit are shown exactly as stored, with no formatting or
                // currency sign added here.
                TextView tvMoney = helper.getView(R.id.money_text);
                tvMoney.setText(couponBean.cost);

                TextView tvCondition = helper.getView(R.id.tv_condition);
                tvCondition.setText(couponBean.buyCostLimit);

                // tvType is an ImageView. Only its background is set, to the mutex or shared icon
                // chosen below.
                ImageView tvType = helper.getView(R.id.tv_type);

                TextView tvNote = helper.getView(R.id.tv_note);
                tvNote.setText(couponBean.useDescription);

                TextView tvTime = helper.getView(R.id.tv_time);
                // Only startTime is displayed; the card shows no end time.
                tvTime.setText(couponBean.startTime);


                final TextView btnUse = helper.getView(R.id.btn_use);
                ImageView imgType = helper.getView(R.id.img_type);
                TextView name = helper.getView(R.id.name);
                CheckBox checkBox = helper.getView(R.id.check_browsing_history);
                LinearLayout llCoupon = helper.getView(R.id.ll_coupon);


                // Both greyed branches hide btnUse and apply bg_coupons_dis and the same disabled
                // name colour. They differ only in the stamp drawable set on imgType.
                if ("2702".equals(tagFlag)) {
                    //已使用
                    imgType.setBackgroundResource(R.drawable.pic_used);
                    //设置背景
                    llCoupon.setBackgroundResource(R.drawable.bg_coupons_dis);
                    //设置按钮隐藏
                    btnUse.setVisibility(View.GONE);
                    //标签
                    name.setTextColor(Color.parseColor("#FFACB3C7"));
                    //设置图标
                    if ("1".equals(couponBean.mutualExclusionFlag)) {
                        // mutualExclusionFlag "1" selects the mutex icon. Any other value,
                        // including null, falls to the shared icon.
                        tvType.setBackgroundResource(R.drawable.icon_mutex_coupon_disable);
                    } else {
                        tvType.setBackgroundResource(R.drawable.icon_shared_coupon_disable);
                    }

                } else if ("2703".equals(tagFlag)) {
                    //已过期
                    imgType.setBackgroundResource(R.drawable.pic_failed);
                    llCoupon.setBackgroundResource(R.drawable.bg_coupons_dis);
                    btnUse.setVisibility(View.GONE);
                    name.setTextColor(Color.parseColor("#FFACB3C7"));

                    if ("1".equals(couponBean.mutualExclusionFlag)) {
                        tvType.setBackgroundResource(R.drawable.icon_mutex_coupon_disable);
                    } else {
                        tvType.setBackgroundResource(R.drawable.icon_shared_coupon_disable);
                    }
                } else {
                    //未使用 未过期
                    imgType.setVisibility(View.GONE);
                    // The active card shows btnUse and the bg_coupons_nor background, and hides
                    // the stamp image.
                    llCoupon.setBackgroundResource(R.drawable.bg_coupons_nor);
                    btnUse.setVisibility(View.VISIBLE);

                    if ("1".equals(couponBean.mutualExclusionFlag)) {
                        tvType.setBackgroundResource(R.drawable.icon_mutex_coupon);
                    } else {
                        tvType.setBackgroundResource(R.drawable.icon_shared_coupon);
                    }
                }

                // The checkbox is only shown or hidden here; its checked state is never set in
                // this method.
                if (showChoice) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                //去使用点击事件
                btnUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到店铺的首页
                        Intent intent = new Intent(mContext, SellerMainActivity.class);
                        // The extra key "sellerId" carries the coupon's seller to the shop home
                        // screen.
                        intent.putExtra("sellerId", couponBean.sellerId);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                // Type 1 rows carry the shop-level bean, the parent of the coupon beans shown in
                // type 2 rows.
                CouponBean.AllShopCouponsListBean shop = (CouponBean.AllShopCouponsListBean) item
                        .getObject();
                ImageView shopLogo = helper.getView(R.id.shop_logo);
                // The xUtils image manager binds the logo URL to the view; the loading is handled
                // by the library.
                x.image().bind(shopLogo, shop.shopLogo);
                TextView shopName = helper.getView(R.id.tv_shop_name);
                shopName.setText(shop.shopName);

                TextView btnShop = helper.getView(R.id.btn_shop);
                btnShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到店铺的首页
                        Intent intent = new Intent(mContext, SellerMainActivity.class);
                        intent.putExtra("sellerId", shop.sellerId);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 0:
                TextView btnHomePage = helper.getView(R.id.btn_homePage);
                btnHomePage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }

    /**
     * Takes effect only when rows are rebound, for example after the caller refreshes the adapter.
     */
    public void setShowChoice(boolean showChoice) {
        this.showChoice = showChoice;
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {

        view.getId();

        return false;
    }
}
