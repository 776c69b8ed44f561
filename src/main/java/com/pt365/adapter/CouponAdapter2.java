/*
 * Lists shop coupons and lets the user claim one. getView fills in price, name in a colour given
 * by the coupon, spending condition and time range, then styles the row by the coupon's flag: "0"
 * shows the claim button on the row's own background, while "2" and "3" hide the button and show
 * the received image on a greyed background. Tapping the button posts a claim request for that
 * coupon. On success, the flag returned by the server restyles the row, is written back into the
 * coupon so later redraws match, and the server's message is shown as a toast.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.common.bean.GoodsDetailBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {
    /**
     * The constructor's list replaces this initial one; appendCoupons adds into the list held now
     * and setCoupons swaps the reference, and each is followed by a refresh.
     */
    private List<GoodsDetailBean.PromotionListBean.ShopCouponListBean> coupons = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;

    public CouponAdapter2(Activity context, List<GoodsDetailBean.PromotionListBean.ShopCouponListBean> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
        this.activity = context;
    }

    public void appendCoupons(List<GoodsDetailBean.PromotionListBean.ShopCouponListBean> mData) {
        coupons.addAll(mData);
        notifyDataSetChanged();
    }

    public void setCoupons(List<GoodsDetailBean.PromotionListBean.ShopCouponListBean> mData) {
        coupons = mData;
        notifyDataSetChanged();
    }

    public int getCount() {
        return coupons.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * position is final because the click listener and the HTTP callback read it later to find the
     * coupon to claim and to store its new flag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CouponViewHolder couponViewHolder;

        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            convertView = inflater.inflate(R.layout.item_promotionalinformation_dialog, null);
            couponViewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            couponViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            couponViewHolder.couponButton = (TextView) convertView.findViewById(R.id.tv_ljlq);
            couponViewHolder.conditionView = (TextView) convertView.findViewById(R.id.tv_tiaojian);
            couponViewHolder.timeAreaView = (TextView) convertView.findViewById(R.id.tv_coupontime);
            couponViewHolder.receivedImage = (ImageView) convertView.findViewById(R.id.iv_alreadyreceived);
            couponViewHolder.stateView = (LinearLayout) convertView.findViewById(R.id.item_coupon_state_view);
            // The background from the inflated layout is saved once per row, so flag "0" can
            // restore it on a recycled row that had been given the grey background for a "2" or
            // "3" coupon.
            couponViewHolder.defaultBackground = couponViewHolder.stateView.getBackground();
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }

        couponViewHolder.moneyView.setText(DensityUtil.getPriceText(coupons.get(position).getCost(), 15));
        couponViewHolder.nameView.setText(coupons.get(position).getMutualExclusion());
        // Color.parseColor throws IllegalArgumentException unless the text colour is in a form
        // such as "#RRGGBB" or "#AARRGGBB".
        couponViewHolder.nameView.setTextColor(Color.parseColor(coupons.get(position).getTextColor()));
        couponViewHolder.conditionView.setText(coupons.get(position).getBuyCostLimit());
        couponViewHolder.timeAreaView.setText(coupons.get(position).getTimeArea());
        // A null flag makes this string switch throw NullPointerException. A value other than "0",
        // "2" or "3" matches no case, and the row keeps the visibility and background its recycled
        // view last had. Only "2" sets the received image's resource, while "3" shows whatever
        // image the view already holds.
        switch (coupons.get(position).getFlag()) {
            case "0":
                couponViewHolder.stateView.setBackgroundDrawable(couponViewHolder.defaultBackground);
                couponViewHolder.receivedImage.setVisibility(View.GONE);
                couponViewHolder.couponButton.setVisibility(View.VISIBLE);
                break;
            case "2":
                couponViewHolder.receivedImage.setVisibility(View.VISIBLE);
                couponViewHolder.receivedImage.setImageResource(R.mipmap.pic_get_through);
                couponViewHolder.stateView.setBackgroundResource(R.drawable.bg_recievedcoupon_dis);
                couponViewHolder.couponButton.setVisibility(View.GONE);
                break;
            case "3":
                couponViewHolder.stateView.setBackgroundResource(R.drawable.bg_recievedcoupon_dis);
                couponViewHolder.receivedImage.setVisibility(View.VISIBLE);
                couponViewHolder.couponButton.setVisibility(View.GONE);
                break;
        }
        // The success callback restyles the row through this holder, while the new flag is stored
        // against position.
        final CouponViewHolder holder = couponViewHolder;
        // A new listener is set on every bind and replaces the one left from the row's previous
        // item, so a tap claims the coupon the row currently shows.
        couponViewHolder.couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All calls go to one shop endpoint, and the body field interfaceName names the
                // operation; couponId selects the coupon to claim.
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "ShopBuyerController/toShopBuyer.do");
                params.addBodyParameter("interfaceName", "couponController/insertCoupon");
                params.addBodyParameter("couponId", coupons.get(position).getCouponId());

                HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // canContinue and obj are not declared in this class and are read only
                        // after super.onSuccess has run; when canContinue is false, the reply is
                        // left unhandled.
                        if (!canContinue) return;
                        // The server's reply decides the new state, and the same "0"/"2"/"3"
                        // styling as in getView is applied to the row.
                        String flag = obj.getJSONObject("data").getString("flag");
                        switch (flag) {
                            case "0":
                                holder.receivedImage.setVisibility(View.GONE);
                                holder.couponButton.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                holder.receivedImage.setVisibility(View.VISIBLE);
                                holder.receivedImage.setImageResource(R.mipmap.pic_get_through);
                                holder.stateView.setBackgroundResource(R.drawable.bg_recievedcoupon_dis);
                                holder.couponButton.setVisibility(View.GONE);
                                break;
                            case "3":
                                holder.stateView.setBackgroundResource(R.drawable.bg_recievedcoupon_dis);
                                holder.receivedImage.setVisibility(View.VISIBLE);
                                holder.couponButton.setVisibility(View.GONE);
                                break;
                        }
                        // Writing the flag back keeps the model in step with the row, so a later
                        // getView of this coupon draws the claimed state instead of the old one.
                        coupons.get(position).setFlag(flag);
                        DialogUtils.showToast(activity, obj.getString("message"));
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, plus that row's original background for
     * restoring flag "0".
     */
    public final class CouponViewHolder {
        private TextView moneyView;
        private TextView nameView;
        private TextView couponButton;
        private TextView conditionView;
        private TextView timeAreaView;
        private ImageView receivedImage;
        private LinearLayout stateView;
        private Drawable defaultBackground;
    }
}
