/*
 * Binds each GoodsInfo of the given list to one item_type9 cell, setting its name, price and logo.
 * It also makes the whole cell start GoodsPageInfoActivity, passing that goods' goodsId and
 * sellerId as extras. The adapter keeps the list it was handed, so the owner changes that list and
 * then notifies the adapter.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.bean.ShopHomepageBean.ShopHomepageInfo.GoodsData.GoodsWrapper.GoodsInfo;
import com.pt365.activity.shopui.utils.ImageLoader3;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * The goods grid of one seller activity row. A tap opens the goods page.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; the item count and every bind read it live, so it must not be
     * null.
     */
    private List<GoodsInfo> goodsList;

    public GoodsAdapter(Context context, List<GoodsInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the cell gets the parent's layout params while
        // RecyclerView does the attaching itself.
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type9, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        // Final so the anonymous listener below can capture this row's goods; every bind sets a
        // fresh listener, so a recycled cell opens the goods last bound to it.
        final GoodsInfo goods = goodsList.get(position);
        holder.nameText.setText(goods.goodsName);
        holder.priceText.setText(goods.goodsPrice);
        // Passes ic_shop_icon_default as the placeholder resource together with the logo URL.
        ImageLoader3.loadImageWithPlaceholder(context, goods.goodsLogo, R.drawable.ic_shop_icon_default, holder.goodsImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                // Same extra keys as GoodsListAdapter2, which also adds an empty specId; here only
                // these two are sent.
                intent.putExtra("goodsId", goods.goodsId);
                intent.putExtra("sellerId", goods.sellerId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView nameText;
        TextView priceText;

        /**
         * Looks the three views up once per created cell, so each bind only sets their content.
         */
        GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.item_type9_img);
            nameText = (TextView) itemView.findViewById(R.id.item_type9_name);
            priceText = (TextView) itemView.findViewById(R.id.item_type9_price);
        }
    }
}
