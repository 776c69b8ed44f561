/*
 * Binds a list of seller coupons to a RecyclerView, one inflated row per coupon showing its value,
 * threshold and type. The adapter keeps the reference it is given, so the caller's later changes
 * show once the adapter is notified.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.SellerCouponBean.Data.SellerCoupon;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * The coupon grid of one seller activity row: value, threshold and type of each coupon.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    private List<SellerCoupon> couponList;

    public CouponAdapter(Context context, List<SellerCoupon> couponList) {
        this.context = context;
        this.couponList = couponList;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_seller_coupon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        SellerCoupon coupon = couponList.get(position);
        // The value is prefixed with a yen sign and a space, so a price of 10 shows as "¥ 10".
        holder.valueText.setText("\u00A5 " + coupon.price);
        holder.limitText.setText(coupon.limit);
        holder.typeText.setText(coupon.typeName);
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    /**
     * Looks up the three text views once per row view, so binding only sets their text.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        TextView limitText;
        TextView typeText;

        CouponViewHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.txt_sellerCoupon_value);
            limitText = (TextView) itemView.findViewById(R.id.txt_sellerCoupon_limit);
            typeText = (TextView) itemView.findViewById(R.id.txt_sellerCoupon_type);
        }
    }
}
