/*
 * Backs a merchant's goods list with a List of GoodsModel that addGoods extends and setGoods
 * replaces, each followed by a redraw. getView inflates a row on first use and looks up its name,
 * subtitle, description, price, image and add views once into a GoodsHolder. When the list hands
 * back a recycled row, getView takes that holder from the view tag instead.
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
 * 商家商品列表
 */
public class GoodsAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so that list must not be null;
     * getCount reads its size directly.
     */
    private List<GoodsModel> goods = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    public GoodsAdapter(Context context,List<GoodsModel> mData){
        this.inflater = LayoutInflater.from(context);
        this.goods=mData;
        this.context=context;
    }

    /**
     * 添加数据
     */
    public void addGoods(List<GoodsModel> mData){
        // Appends to whatever list is currently held, which is the caller's own list object when
        // it came from the constructor or from setGoods.
        this.goods.addAll(mData);
        this.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setGoods(List<GoodsModel> mData){
        this.goods=mData;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return goods.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder=null;
        // The holder saves repeated findViewById calls: it is built once per inflated row, stored
        // as the tag, and fetched back for recycled rows.
        if(convertView==null){
            holder=new GoodsHolder();
            convertView=inflater.inflate(R.layout.item_businesses_item, null);
            holder.nameView=(TextView) convertView.findViewById(R.id.tv_name);
            holder.subtitleView=(TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.descriptionView=(TextView) convertView.findViewById(R.id.tv_description);
            holder.moneyView=(TextView) convertView.findViewById(R.id.tv_money);
            holder.imageView=(ImageView) convertView.findViewById(R.id.iv_image);
            holder.addView=(ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(holder);
        }else{
            holder=(GoodsHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row can be reached without searching its layout
     * again.
     */
    public final class GoodsHolder{
        public TextView moneyView;
        public TextView subtitleView;
        public TextView descriptionView;
        public TextView nameView;
        public ImageView addView;
        public ImageView imageView;
    }
}
