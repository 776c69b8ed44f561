package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.DiscountBean;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * Rows of discount coupons (打折券): the discount, where it came from, its terms and validity. The
 * coupon whose id is the selected one carries the check mark; a tap on a row hands its id,
 * discount and cost to the screen, which decides (by its "from") what the tap does.
 */
public class DiscountAdapter extends BaseAdapter {

    public interface CouponClickListener {
        void onCouponClick(String discountId, String discountValue, String discountCost);
    }

    private final Context context;
    private List<DiscountBean.DataBean> coupons;
    private final int from;
    private String selectedCouponId;
    private CouponClickListener listener;

    public DiscountAdapter(Context context, List<DiscountBean.DataBean> coupons, int from, String selectedCouponId) {
        this.context = context;
        this.coupons = coupons;
        this.from = from;
        this.selectedCouponId = selectedCouponId;
    }

    public void setCoupons(List<DiscountBean.DataBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    public void setOnCouponClickListener(CouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discount, parent, false);
        }
        final DiscountBean.DataBean coupon = coupons.get(position);
        ((TextView) convertView.findViewById(R.id.discount_value_text)).setText(coupon.discountValue + "折");
        ((TextView) convertView.findViewById(R.id.discount_source_text)).setText(coupon.sourceDescription);
        ((TextView) convertView.findViewById(R.id.discount_desc_text)).setText(coupon.description1);
        ((TextView) convertView.findViewById(R.id.discount_date_text)).setText("有效日期：" + coupon.validDate);
        // The coupon list itself (from 0) and the inactive list (from 2) have no current choice.
        boolean selected = from != 0 && from != 2 && coupon.id != null && coupon.id.equals(selectedCouponId);
        convertView.findViewById(R.id.discount_check).setVisibility(selected ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponClick(coupon.id, coupon.discountValue, coupon.discountCost);
                }
            }
        });
        return convertView;
    }
}
