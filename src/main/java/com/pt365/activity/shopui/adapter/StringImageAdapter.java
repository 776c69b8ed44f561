/*
 * Shows a list of image URL strings, one picture per row, reusing a StringImageHolder kept in the
 * view tag; setData replaces the list and redraws.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 图片列表的适配器
 */
public class StringImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; getCount calls size on it directly.
     */
    private List<String> items = new ArrayList<String>();

    public StringImageAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        this.context = context;
    }

    /**
     * Replaces the URL list and redraws.
     */
    public void setData(List<String> mData, boolean isVip) {
        items = mData;
        notifyDataSetChanged();
    }

    /**
     * 条目视图持有者
     */
    public final class StringImageHolder {
        public ImageView image;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        StringImageHolder holder = null;
        if (convertView == null) {
            holder = new StringImageHolder();
            convertView = inflater.inflate(R.layout.item_goods_detail_eva_pic, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (StringImageHolder) convertView.getTag();
        }
        // Each bind loads the URL at this position into the reused ImageView.
        DensityUtil.loadImage(context,holder.image,items.get(position),0);
        return convertView;
    }

}
