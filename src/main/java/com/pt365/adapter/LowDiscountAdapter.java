/*
 * Fills rows for discounted goods from one bean's goods list. Each row shows image, name, price,
 * shop and distance, a label chosen from two flags, and a scrolling list of the seller's activity
 * entries. getView reuses rows through a holder in the view tag and builds a fresh MarqueeAdapter
 * for the scrolling list on each bind.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.common.bean.AutoScrollBean;
import com.pt365.common.bean.LowDiscountBean;
import com.pt365.common.view.AutoScrollListView;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class LowDiscountAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Every row reads from this bean's goods list; getView relies on it being present whenever
     * getCount returned more than zero.
     */
    private LowDiscountBean data;

    public LowDiscountAdapter(Context context, LowDiscountBean bean) {
        inflater = LayoutInflater.from(context);
        this.data = bean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows when the bean, its list, or the list contents are missing.
        if (data != null && data.getSGoodsList() != null && data.getSGoodsList().size() > 0) {
            return data.getSGoodsList().size();
        }
        return 0;
    }

    /**
     * No item or id lookup is supported: callers get null and 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LowDiscountViewHolder holder;
        if (convertView == null) {
            holder = new LowDiscountViewHolder();
            convertView = inflater.inflate(R.layout.item_type11_item, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.item_img);
            holder.goodsName = (TextView) convertView.findViewById(R.id.item_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_price);
            holder.shopName = (TextView) convertView.findViewById(R.id.item_tip);
            holder.distance = (TextView) convertView.findViewById(R.id.item_type11_distance);
            holder.labelImage = (ImageView) convertView.findViewById(R.id.item11_bg);
            holder.labelText = (TextView) convertView.findViewById(R.id.item11_txt);
            holder.autoScrollList = (AutoScrollListView) convertView.findViewById(R.id.list_view);
            convertView.setTag(holder);
        } else {
            holder = (LowDiscountViewHolder) convertView.getTag();
        }

        x.image().bind(holder.goodsImage, data.getSGoodsList().get(position).getGoodsLogo());
        holder.goodsName.setText(data.getSGoodsList().get(position).getGoodsName());
        holder.price.setText(data.getSGoodsList().get(position).getCostMin());
        holder.shopName.setText(data.getSGoodsList().get(position).getShopName());
        holder.distance.setText(data.getSGoodsList().get(position).getDistance());

        // Both group and cashback flags at "1" give the preferential label; the group flag alone
        // gives the group-buy label; any other case, including cashback alone, falls to the
        // cashback label.
        if ("1".equals(data.getSGoodsList().get(position).getGroupFlag()) && "1".equals(data.getSGoodsList().get(position).getCashbackFlag())){
            holder.labelImage.setImageResource(R.drawable.label_preferential);//享优惠
            holder.labelText.setText("享优惠");
            holder.labelText.setTextColor(Color.parseColor("#FB3B3D"));
        }else if ("1".equals(data.getSGoodsList().get(position).getGroupFlag())){
            holder.labelImage.setImageResource(R.drawable.label_purchase);//拼团购
            holder.labelText.setText("拼团购");
            holder.labelText.setTextColor(Color.parseColor("#FF4757"));
        }else{
            holder.labelImage.setImageResource(R.drawable.label_reappearance);//拼返现
            holder.labelText.setText("拼返现");
            holder.labelText.setTextColor(Color.parseColor("#6A75FB"));
        }

        //循环标签进行轮播
        List<AutoScrollBean> beans = new ArrayList<>();
        // Copies activity info, logo, colour and type from each seller activity into a marquee
        // bean; the activity list is dereferenced directly, so it must not be null.
        for (int i = 0; i < data.getSGoodsList().get(position).getSellerActivityInfo().size(); i ++){
            AutoScrollBean bean = new AutoScrollBean();
            bean.setActivityInfo(data.getSGoodsList().get(position).getSellerActivityInfo().get(i).getActivityInfo());
            bean.setActivityLogo(data.getSGoodsList().get(position).getSellerActivityInfo().get(i).getActivityLogo());
            bean.setColour(data.getSGoodsList().get(position).getSellerActivityInfo().get(i).getColour());
            bean.setActivityType(data.getSGoodsList().get(position).getSellerActivityInfo().get(i).getActivityType());
            beans.add(bean);
        }

        // A new MarqueeAdapter is set on every bind. With no entries an empty adapter replaces the
        // one on a recycled view and scrolling stops.
        if (beans.size() > 0){
            holder.autoScrollList.setAdapter(new MarqueeAdapter(beans, context));
        }else {
            holder.autoScrollList.setAdapter(new MarqueeAdapter(beans, context));
            holder.autoScrollList.stopAutoScroll();
        }


        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip the lookups; the fields are private but
     * reachable from the enclosing adapter.
     */
    public final class LowDiscountViewHolder{
        private ImageView goodsImage, labelImage;
        private TextView goodsName, price, shopName, distance, labelText;
        private AutoScrollListView autoScrollList;
    }
}
