/*
 * Builds the category strip of the goods picker: the adapter reports one more position than its
 * list holds, hides the label at the first and last positions, and draws a text label with
 * selected or default styling for every position between. On each getView it reports the kind of
 * position being drawn to an OnTypeStateListener unless callbackDisabled is set.
 * setCallbackDisabled changes that flag and redraws, and setDataList replaces the list and
 * redraws.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.model.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选购物品，物品分类
 */
public class GoodsTypeAdapter extends BaseAdapter {
    /**
     * Parallel to selectedIconIds: the same index gives the normal and the selected drawable of
     * one category, with twelve entries in each.
     */
    public static final int[] normalIconIds = {R.drawable.icon_random_nor, R.drawable.icon_drink_nor, R.drawable.icon_smoke_nor, R.drawable.icon_daily_nor, R.drawable.icon_breakfast_nor
            , R.drawable.icon_fresh_nor, R.drawable.icon_buy_nor, R.drawable.icon_drug_nor, R.drawable.icon_electronics_nor, R.drawable.icon_stationery_nor
            , R.drawable.icon_cosmetics_nor, R.drawable.icon_pet_nor};
    public static final int[] selectedIconIds = {R.drawable.icon_random_sel, R.drawable.icon_drink_sel, R.drawable.icon_smoke_sel, R.drawable.icon_daily_sel, R.drawable.icon_breakfast_sel
            , R.drawable.icon_fresh_sel, R.drawable.icon_buy_sel, R.drawable.icon_drug_sel, R.drawable.icon_electronics_sel, R.drawable.icon_stationery_sel
            , R.drawable.icon_cosmetics_sel, R.drawable.icon_pet_sel};
    private LayoutInflater inflater;
    private List<GoodsTypeBean.BuyTypeBean> dataList = new ArrayList<>();
    private Context context;

    private OnTypeStateListener listener;
    /**
     * When true, getView draws rows without calling the listener; the field is public, so it can
     * also be set directly without a redraw.
     */
    public boolean callbackDisabled;

    public interface OnTypeStateListener {
        /**
         * The states sent are 0 while drawing the first position, 1 for the position equal to the
         * list size, and -1 for every position between.
         */
        void onTypeState(int state);
    }

    public void setCallbackDisabled(boolean isNot) {
        callbackDisabled = isNot;
        this.notifyDataSetChanged();
    }

    public GoodsTypeAdapter(Context context, List<GoodsTypeBean.BuyTypeBean> dataList, OnTypeStateListener listener) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
        this.listener = listener;
        this.callbackDisabled = false;
    }

    public void setDataList(List<GoodsTypeBean.BuyTypeBean> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra position: with four items the count is 5, positions 0 and 4 are drawn without
        // a label, and positions 1 to 3 show items 1 to 3, so item 0 is never labelled. With an
        // empty list the count is 1, and position 0 takes the first branch.
        return dataList.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsTypeViewHolder holder;
        if (convertView == null) {
            holder = new GoodsTypeViewHolder();
            convertView = inflater.inflate(R.layout.item_buy_type_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_txt);
            holder.container = (LinearLayout) convertView.findViewById(R.id.lin_view);
            convertView.setTag(holder);
        } else {
            holder = (GoodsTypeViewHolder) convertView.getTag();
        }

        // Params are rebuilt from the container's current ones on every call, and each branch sets
        // all four margins, so a recycled row never keeps the margins of the position it showed
        // before.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.container.getLayoutParams());
        if (position == 0) {
            if (listener != null && !callbackDisabled)
                listener.onTypeState(0);
            layoutParams.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(layoutParams);
            holder.label.setVisibility(View.GONE);
        } else if (position == dataList.size()) {
            if (listener != null && !callbackDisabled)
                listener.onTypeState(1);
            layoutParams.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(layoutParams);
            holder.label.setVisibility(View.GONE);
        } else {
            if (listener != null && !callbackDisabled)
                listener.onTypeState(-1);
            // The first labelled position gets only a right margin of 3 dp; later ones get 3 dp on
            // both sides.
            if (position == 1) {
                layoutParams.setMargins(0, 0, MainActivity.dpToPx(context, 3.0F), 0);
            } else {
                layoutParams.setMargins(MainActivity.dpToPx(context, 3.0F), 0, MainActivity.dpToPx(context, 3.0F), 0);
            }
            holder.container.setLayoutParams(layoutParams);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(dataList.get(position).getGoodsName());

            // Both branches set the background and the text colour, so a recycled row cannot keep
            // the selection style of another item.
            if (dataList.get(position).isSelect()) {
                holder.label.setBackgroundResource(R.drawable.bg_label_sel);
                holder.label.setTextColor(Color.parseColor("#FF7C40"));
            } else {
                holder.label.setBackgroundResource(R.drawable.bg_label_nor);
                holder.label.setTextColor(Color.parseColor("#666666"));
            }
        }
        return convertView;
    }

    public final class GoodsTypeViewHolder {//商品信息类别
        public TextView label;
        public LinearLayout container;
    }
}
