/*
 * Fills a grid with child menu entries, each showing a name and a picture. Each inflated cell
 * keeps a holder in its tag, so reused cells skip the view lookups and only have their text and
 * image rebound for the new position.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.common.bean.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryAdapter extends BaseAdapter {

    private List<GoodsTypeBean.ChildMenuListBean> childMenus = new ArrayList<>();
    private Context context;

    class CategoryViewHolder {
        TextView nameView;
        ImageView imageView;
    }


    /**
     * Keeps the caller's list by reference in place of the empty default; passing null makes
     * getCount throw.
     */
    public GoodsCategoryAdapter(Context context, List<GoodsTypeBean.ChildMenuListBean> childMenus) {
        this.context = context;
        this.childMenus = childMenus;
    }

    @Override
    public int getCount() {
        return childMenus.size();
    }

    @Override
    public Object getItem(int position) {
        return childMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsCategoryAdapter.CategoryViewHolder categoryViewHolder;

        // Lookups run only when a new cell is inflated; a recycled cell's holder is read back from
        // its tag.
        if (convertView == null) {
            LayoutInflater infalter = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalter.inflate(R.layout.item_class_gridview_item, null);
            categoryViewHolder = new GoodsCategoryAdapter.CategoryViewHolder();
            categoryViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_class_gridview_name);
            categoryViewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_class_gridview_img);
            convertView.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (GoodsCategoryAdapter.CategoryViewHolder) convertView.getTag();
        }
        GoodsTypeBean.ChildMenuListBean bean = childMenus.get(position);
        categoryViewHolder.nameView.setText(bean.getChildTypeName());
        // Hands the picture URL to the xUtils image loader, which fills the ImageView itself, so
        // the row is returned before the image has loaded.
        org.xutils.x.image().bind(categoryViewHolder.imageView, bean.getChildPictureUrl());
        return convertView;
    }
}
