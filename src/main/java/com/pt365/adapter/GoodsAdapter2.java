/*
 * Supplies rows for a goods list: getView inflates item_goods or reuses a recycled row, and a
 * GoodsViewHolder kept in the row's tag holds the looked-up child views. The row count follows the
 * goods list, which appendGoods grows in place and setGoods replaces; both then call
 * notifyDataSetChanged so the list redraws.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.model.GoodsModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选购物品
 */
public class GoodsAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, because the constructor and setGoods assign the
     * reference; appendGoods therefore adds into the list the caller passed.
     */
    private List<GoodsModel> goods = new ArrayList<>();
    private Context context;

    public GoodsAdapter2(Context context, List<GoodsModel> goods) {
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.context = context;
    }

    public void appendGoods(List<GoodsModel> goods) {
        this.goods.addAll(goods);
        this.notifyDataSetChanged();
    }

    public void setGoods(List<GoodsModel> goods) {
        this.goods = goods;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, and getItemId returns 0, so the adapter exposes views
        // but not models.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        GoodsViewHolder holder;
        // A null view means there is nothing to recycle: the row is inflated once and its child
        // views are looked up and stored in the tag, so later reuses skip findViewById.
        if (null == view) {
            holder = new GoodsViewHolder();
            view = inflater.inflate(R.layout.item_goods, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.descriptionView = (TextView) view.findViewById(R.id.tv_description);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            holder.addView = (ImageView) view.findViewById(R.id.iv_add);

            view.setTag(holder);
        } else {
            holder = (GoodsViewHolder) view.getTag();
        }
        return view;
    }

    public final class GoodsViewHolder {//商品信息类别
        public ImageView imageView;
        public ImageView addView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView descriptionView;
        public TextView moneyView;
    }
}
