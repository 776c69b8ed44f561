/*
 * Lists goods flagged by an order check, each row showing image, name, a message and a status
 * badge image chosen from the item's status code. The list may be null, in which case nothing is
 * shown. Rows reuse a GoodsCheckHolder from the view tag.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ResultDialogInfo;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class GoodsCheckAdapter extends BaseAdapter
{

    class GoodsCheckHolder
    {
        ImageView goodsImage;
        TextView  nameText;
        TextView  tipText;
        ImageView tipImage;
    }

    /**
     * Replaced by the constructor argument, which may be null.
     */
    private List<ResultDialogInfo.FailGoodsItem> items = new ArrayList<>();

    private Context context;

    public GoodsCheckAdapter(Context context, List<ResultDialogInfo.FailGoodsItem> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    /**
     * Unlike most adapters here, getItem returns the real item and getItemId its position.
     */
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        GoodsCheckHolder holder = null;

        if (convertView == null)
        {
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = factory.inflate(R.layout.item_shop_goods_check_item, null);

            holder = new GoodsCheckHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.goods_name);
            holder.tipText = (TextView) convertView.findViewById(R.id.goods_tip);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.tipImage = (ImageView) convertView.findViewById(R.id.goods_img_tip);

            convertView.setTag(holder);

        } else
        {
            holder = (GoodsCheckHolder) convertView.getTag();
        }

        // xUtils loads the logo URL into the ImageView asynchronously.
        x.image().bind(holder.goodsImage, items.get(position).getGoodsLogo());
        // The badge is made visible first because a recycled row may have been hidden by the last
        // branch below.
        holder.tipImage.setVisibility(View.VISIBLE);
        // With the constant on the left, a null status matches no code and falls through to hide
        // the badge.
        if ("1501".equals(items.get(position).getGoodsStatus()))
        { // 不可购买
            holder.tipImage.setImageResource(R.drawable.no_buy);
        } else if ("1502".equals(items.get(position).getGoodsStatus()))
        { // 沽清
            holder.tipImage.setImageResource(R.drawable.sold_out);
        } else if ("1503".equals(items.get(position).getGoodsStatus()))
        { // 下架
            holder.tipImage.setImageResource(R.drawable.off_shelf);
        } else if ("1504".equals(items.get(position).getGoodsStatus()))
        { //  无商品
            holder.tipImage.setImageResource(R.drawable.no_goods);
        } else
        { // 隐藏
            holder.tipImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(items.get(position).getGoodsName());
        holder.tipText.setText(items.get(position).getCommendMessage());

        return convertView;
    }
}
