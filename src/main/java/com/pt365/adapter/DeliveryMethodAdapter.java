/*
 * Lists DispatchInfo delivery options. Each row shows a name, an arrival-time message, an optional
 * distance note in parentheses, a price, a selection mark and an optional logo. Selection and logo
 * follow string flags on each item that count only when equal to "1", so the owning screen changes
 * the selection by editing the items and refreshing. getCount treats a null list as empty, so no
 * rows are drawn for it.
 */
package com.pt365.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.DispatchInfo;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送方式列表适配器
 */
public class DeliveryMethodAdapter extends BaseAdapter {
    private List<DispatchInfo> deliveryMethods = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public DeliveryMethodAdapter(Context context, List<DispatchInfo> deliveryMethods) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.deliveryMethods = deliveryMethods;
    }

    public int getCount() {
        // Returning 0 for a null list means getView, which indexes the list, is not called while
        // the list is null.
        if (deliveryMethods == null)
            return 0;
        return deliveryMethods.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final DeliveryViewHolder deliveryViewHolder;
        if (convertView == null) {
            deliveryViewHolder = new DeliveryViewHolder();
            convertView = inflater.inflate(R.layout.item_delivery_method_dialog, null);
            deliveryViewHolder.selectView = (ImageView) convertView.findViewById(R.id.select_item);
            deliveryViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            deliveryViewHolder.otherItemView = (TextView) convertView.findViewById(R.id.other_item);
            deliveryViewHolder.deliveryItemView = (LinearLayout) convertView.findViewById(R.id.delivery_item);
            deliveryViewHolder.arriveTimeView = (TextView) convertView.findViewById(R.id.item_arriveTimeMsg);
            deliveryViewHolder.deliveryTxtView = (TextView) convertView.findViewById(R.id.delivery_item_txt);
            deliveryViewHolder.priceView = (TextView) convertView.findViewById(R.id.item_price);
            deliveryViewHolder.logoView = (ImageView) convertView.findViewById(R.id.order_shop_type_logo);
            convertView.setTag(deliveryViewHolder);
        } else {
            deliveryViewHolder = (DeliveryViewHolder) convertView.getTag();
        }

        deliveryViewHolder.nameView.setText(deliveryMethods.get(position).getPostMsg());
        // Only the exact string "1" marks the row as selected; null, "0" or any other value clears
        // the mark, which also resets a recycled row.
        if ("1".equals(deliveryMethods.get(position).getIsSelsect())) {
            deliveryViewHolder.selectView.setSelected(true);
        } else {
            deliveryViewHolder.selectView.setSelected(false);
        }
        deliveryViewHolder.arriveTimeView.setText(deliveryMethods.get(position).getArriveTimeMsg());
        // A non-empty distance is wrapped in parentheses, so "1.2km" shows as "(1.2km)". An empty
        // or null value is set as it is, which clears any text left in a recycled row.
        if (!TextUtils.isEmpty(deliveryMethods.get(position).getDistanceInfo()))
            deliveryViewHolder.deliveryTxtView.setText("(" + deliveryMethods.get(position).getDistanceInfo() + ")");
        else
            deliveryViewHolder.deliveryTxtView.setText(deliveryMethods.get(position).getDistanceInfo());
        // The logo shows only when the flag equals "1"; in every other case it is set to GONE, so
        // a recycled row never keeps the previous item's logo.
        if ("1".equals(deliveryMethods.get(position).getDisplayPaotuiFlag())) {
            deliveryViewHolder.logoView.setVisibility(View.VISIBLE);
        } else {
            deliveryViewHolder.logoView.setVisibility(View.GONE);
        }
        deliveryViewHolder.priceView.setText(DensityUtil.getPriceText(deliveryMethods.get(position).getDispatchCost(), DensityUtil.dip2px(context, 10.0F)));
        return convertView;
    }

    public final class DeliveryViewHolder {
        public ImageView selectView;
        public ImageView logoView;
        public TextView otherItemView;
        public TextView nameView;
        public TextView arriveTimeView;
        public TextView deliveryTxtView;
        public TextView priceView;
        public LinearLayout deliveryItemView;
    }
}
