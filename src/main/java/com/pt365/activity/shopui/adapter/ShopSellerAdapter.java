/*
 * Each seller row is a plain RecyclerView made in code with a vertical LinearLayoutManager.
 * Binding sets a new ShopCartGoodsAdapter over that seller's supList on it. getSellerList hands
 * back the live list, so the cart can read or change the sellers this adapter shows and then
 * notify it.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean;

import java.util.List;

/**
 * The sellers of one cart shop row; each seller row lists its goods through ShopCartGoodsAdapter.
 */
public class ShopSellerAdapter extends RecyclerView.Adapter<ShopSellerAdapter.SellerViewHolder> {

    private Context context;
    private List<ShopSellerInfoListBean> sellerList;

    public ShopSellerAdapter(Context context, List<ShopSellerInfoListBean> sellerList) {
        this.context = context;
        this.sellerList = sellerList;
    }

    /** The list this adapter shows, not a copy. */
    public List<ShopSellerInfoListBean> getSellerList() {
        return sellerList;
    }

    @Override
    public SellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inner goods list itself is the row view, so the holder needs no layout file or
        // lookups.
        RecyclerView goodsList = new RecyclerView(context);
        goodsList.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodsList.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the inner list does not take scroll gestures and the outer
        // cart list scrolls as a whole.
        goodsList.setNestedScrollingEnabled(false);
        return new SellerViewHolder(goodsList);
    }

    @Override
    public void onBindViewHolder(SellerViewHolder holder, int position) {
        // A new goods adapter on every bind makes a recycled row show the current seller's goods
        // rather than those of the seller bound before.
        holder.goodsList.setAdapter(new ShopCartGoodsAdapter(context, sellerList.get(position).supList));
    }

    @Override
    public int getItemCount() {
        // The seller list must not be null; its size is read directly.
        return sellerList.size();
    }

    public static class SellerViewHolder extends RecyclerView.ViewHolder {
        RecyclerView goodsList;

        SellerViewHolder(RecyclerView itemView) {
            super(itemView);
            goodsList = itemView;
        }
    }
}
