/*
 * Label adapter that always reports ten rows, inflating the same row layout for each and binding
 * no data. getItem and getItemId return null and 0.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 选择标签适配器
 */
public class SellerLabelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    public SellerLabelAdapter(Context context) {
        this.inflater =  LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed, so the list shows exactly ten identical rows whatever the context
        // holds.
        return 10;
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
       LabelViewHolder holder = null;
       // New rows get an empty holder in their tag and recycled rows fetch it back, but nothing in
       // it is read here.
       if (convertView == null) {
           holder=new LabelViewHolder();
           convertView = inflater.inflate(R.layout.item_seller_goods_label_listview_item, null);
           convertView.setTag(holder);
       }else {
           holder = (LabelViewHolder)convertView.getTag();
       }

        return convertView;
    }

    public final class LabelViewHolder {
        public TextView label;
    }
}
