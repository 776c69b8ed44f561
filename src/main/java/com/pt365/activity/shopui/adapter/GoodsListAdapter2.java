/*
 * Binds each RecommendBean.SGoodsListBean to an item_type9 cell with name, recommend message,
 * lowest spec cost, shop name and logo, plus a group price line when the goods has a group text. A
 * tap starts GoodsPageInfoActivity with goodsId, sellerId and an empty specId. The goods list is
 * public and held by reference, so the owning page can fill or swap it and then notify; a null
 * list counts as empty.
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
import com.pt365.common.bean.RecommendBean;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * The goods grid of a seller's page: the RecyclerView form of GoodsListAdapter's rows. A tap opens
 * the goods page.
 */
public class GoodsListAdapter2 extends RecyclerView.Adapter<GoodsListAdapter2.GoodsViewHolder> {

    private Context context;
    /**
     * Public so the owning page can replace or append goods; getItemCount treats null as zero
     * items, so binds only run on a non-null list.
     */
    public List<RecommendBean.SGoodsListBean> goodsList;

    public GoodsListAdapter2(Context context, List<RecommendBean.SGoodsListBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type9, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        final RecommendBean.SGoodsListBean goods = goodsList.get(position);
        // The group line appears only when the person-count text is present: a text of "2 people"
        // and a groupCostMin of "9.9" give "2 people￥9.9". Otherwise the line is cleared, which a
        // recycled cell needs so an earlier row's group price does not linger.
        if (goods.getPlatformGroupPersonCountText() != null) {
            holder.groupText.setText(goods.getPlatformGroupPersonCountText() + "￥" + goods.getGroupCostMin());
        } else {
            holder.groupText.setText("");
        }
        holder.nameText.setText(goods.getGoodsName());
        holder.nameTipText.setText(goods.getCommendMessage());
        // The lowest spec cost is shown as the bean gives it; no currency sign is added here,
        // unlike the group line.
        holder.priceText.setText(goods.getSpecCostMin());
        holder.shopNameText.setText(goods.getShopName());
        DensityUtil.loadImage(context, holder.goodsImage, goods.getGoodsLogo(), 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", goods.getGoodsId());
                intent.putExtra("sellerId", goods.getSellerId());
                // An empty specId is sent rather than none, so the key is always present in the
                // intent.
                intent.putExtra("specId", "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, unlike GoodsAdapter, because the public list may be unset before the first
        // page arrives.
        return goodsList == null ? 0 : goodsList.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView nameText;
        TextView nameTipText;
        TextView priceText;
        TextView shopNameText;
        TextView groupText;

        /**
         * Finds all six views once per created cell; binds only fill them.
         */
        GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.item_type9_img);
            nameText = (TextView) itemView.findViewById(R.id.item_type9_name);
            nameTipText = (TextView) itemView.findViewById(R.id.item_type9_name_tip);
            priceText = (TextView) itemView.findViewById(R.id.item_type9_price);
            shopNameText = (TextView) itemView.findViewById(R.id.item_type9_shopName);
            groupText = (TextView) itemView.findViewById(R.id.item_type9_group_txt);
        }
    }
}
