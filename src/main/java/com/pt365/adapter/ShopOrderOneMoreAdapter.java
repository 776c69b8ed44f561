/*
 * Shows a list of FailGoodsInfo items, each row with the goods name, its commend message and its
 * logo. The adapter holds the list it is given and reads it on every bind. setData swaps in a new
 * list and refreshes the visible rows.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopGoodsListBean;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderOneMoreAdapter extends BaseAdapter {
    private Context context;
    private List<ShopGoodsListBean.FailGoodsInfo> items = new ArrayList<ShopGoodsListBean.FailGoodsInfo>();
    private LayoutInflater inflater;


    public ShopOrderOneMoreAdapter(Context context, List<ShopGoodsListBean.FailGoodsInfo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it, then rebinds every visible row; a null list
     * makes the next getCount throw.
     */
    public void setData(List<ShopGoodsListBean.FailGoodsInfo> mData) {
        this.items = mData;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list must not be null.
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shoporder_onemore_list, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.subText = (TextView) convertView.findViewById(R.id.tv_text2);
            viewHolder.goodsLogo = (ImageView) convertView.findViewById(R.id.iv_goodsLogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(items.get(position).getGoodsName());
        viewHolder.subText.setText(items.get(position).getCommendMessage());
        // The logo is loaded on every bind, so a recycled row gets the current item's image.
        DensityUtil.loadImage(context, viewHolder.goodsLogo, items.get(position).getGoodsLogo(), 0);
        return convertView;
    }

    public final class ViewHolder {
        public TextView nameText;

        public TextView subText;


        public ImageView goodsLogo;


    }


}
