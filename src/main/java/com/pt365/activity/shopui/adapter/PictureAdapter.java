/*
 * Shows group members' avatars as circular images, with a badge on the team leader's picture. Rows
 * reuse a PictureHolder from the view tag; setData replaces the list and redraws.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pt365.activity.shopui.bean.OrderDetail;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 类描述: 拼团成员头像的适配器
 */
public class PictureAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> items = new ArrayList<OrderDetail.GoodsItem.GoodsGroup.GroupMember>();

    public PictureAdapter(Context context, List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        this.context = context;
    }

    /**
     * Replaces the member list and redraws.
     */
    public void setData(List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> mData, boolean isVip) {
        items = mData;
        notifyDataSetChanged();
    }

    /**
     * 条目视图持有者
     */
    public final class PictureHolder {
        public ImageView image;
        public ImageView groupBadge;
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
        PictureHolder holder = null;
        if (convertView == null) {
            holder = new PictureHolder();
            convertView = inflater.inflate(R.layout.item_goods_detail_eva_pic, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.groupBadge = (ImageView) convertView.findViewById(R.id.iv_group);
            convertView.setTag(holder);
        } else {
            holder = (PictureHolder) convertView.getTag();
        }
        // The badge shows only for captain flag "1"; null or any other value hides it, which also
        // resets a recycled row.
        if ((items.get(position).getCaptainFlag() != null) && items.get(position).getCaptainFlag().equals("1")) {
            holder.groupBadge.setVisibility(View.VISIBLE);
        } else {
            holder.groupBadge.setVisibility(View.GONE);
        }
        // xUtils scales the image with FIT_XY, crops it to a circle, shows pic_head_more while
        // loading and head_bg if loading fails.
        x.image().bind(holder.image, items.get(position).getBuyerLogo(),
                new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.mipmap.head_bg)
                        .setLoadingDrawableId(R.mipmap.pic_head_more)
                        .setCircular(true)
                        .build());
        return convertView;
    }

}
