/*
 * Lists tipping vouchers with price, count, description and expiry date, and can mark one voucher
 * as chosen. The mark shows only when from is 1 and the voucher's id equals couponId. setData
 * swaps the list and redraws, while a couponId changed through setCouponId shows after the next
 * redraw.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.TippingVoucherBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物小费使用优惠券适配器
 */
public class TippingVoucherAdapter extends BaseAdapter {
	private List<TippingVoucherBean> vouchers = new ArrayList<>();
	private Context context;
    private OnCouponClickListener listener;
    private int from = 0;
    private String couponId;
    public TippingVoucherAdapter(Context context, List<TippingVoucherBean> dataBeen,int from, String CouponId) {
		this.context = context;
		this.vouchers = dataBeen;
        this.from = from;
        couponId = CouponId;
	}

    /**
     * Drops the decimal part only for whole numbers: 5.0 gives "5" and 5.5 gives "5.5", because
     * Math.round(5.5) - 5.5 is 0.5, not 0.
     */
    public static String formatNumber(double number) {
        if (Math.round(number) - number == 0) {
            return String.valueOf((long) number);
        }
        return String.valueOf(number);
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setData(List<TippingVoucherBean> dataBeen) {
		this.vouchers = dataBeen;
		notifyDataSetChanged();
	}

    public void setOnCouponClickListener(OnCouponClickListener onClickCouponId) {
        this.listener = onClickCouponId;
    }

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        VoucherViewHolder viewHolder = new VoucherViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_tipping_voucher, null);
        viewHolder.priceText = (TextView)convertView.findViewById(R.id.item_price);
        viewHolder.countText = (TextView)convertView.findViewById(R.id.item_count);
        viewHolder.tipText = (TextView)convertView.findViewById(R.id.item_tip);
        viewHolder.dateText = (TextView)convertView.findViewById(R.id.item_datatime);
        viewHolder.checkText = (TextView)convertView.findViewById(R.id.item_check);
        convertView.setTag(viewHolder);
        viewHolder.priceText.setText(vouchers.get(position).getTicketCost());
        viewHolder.countText.setText(vouchers.get(position).getCouponNumber());
        viewHolder.tipText.setText(vouchers.get(position).getDescription1());
        viewHolder.dateText.setText("有效期至："+vouchers.get(position).getValidDate());
        if(from == 1){
            // The voucher id is the receiver of equals, so a null couponId leaves the mark hidden
            // on every row.
            if(vouchers.get(position).getId().equals(couponId)){
                viewHolder.checkText.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE, unlike GONE, keeps the mark's space in the layout.
                viewHolder.checkText.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.checkText.setVisibility(View.INVISIBLE);
        }
        return convertView;
	}

    public final class VoucherViewHolder {
        private TextView priceText;
        private TextView countText;
        private TextView tipText;
        private TextView dateText;
        private TextView checkText;
    }

    public interface OnCouponClickListener {
        /**
         * Receives a voucher id and a number, both as strings.
         */
        void onCouponClick(String id , String num);
    }
}
