/*
 * Supplies grid cells for a list of ButFrontPageModel options, each showing a name and an icon
 * background. The background is picked from one of AppSession's two drawable tables by the
 * option's numeric type and its selected state. Cells are reused through a ViewHolder stored as
 * the view's tag, and setData swaps the list and redraws.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.common.AppSession;
import com.pt365.model.ButFrontPageModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class FrontPageGridAdapter extends BaseAdapter{
    private List<ButFrontPageModel> items = new ArrayList<>();//存放选项条目列表
    private LayoutInflater inflater;//布局填充器
    private Context context;//上下文
    /**
     * Keeps the looked-up child views, so a recycled cell needs no further findViewById calls.
     */
    public final class ViewHolder{//容器类
        public TextView title;//选项文字
        public ImageView icon;//选项图标
        public LinearLayout container;//选项所在的容器
    }

    public FrontPageGridAdapter(Context context,List<ButFrontPageModel> mData){
        this.inflater = LayoutInflater.from(context);
        this.items = mData;
        this.context = context;
    }

    /**
     * Swaps in the given list object without copying it, then refreshes; getCount reads the new
     * list's size.
     */
    public void setData(List<ButFrontPageModel> mData){//更新数据并刷新
        this.items = mData;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no cell to reuse, so a new one is inflated and its
        // holder attached as the tag that the else branch reads back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_buypage_gridview, null);
            holder.title = convertView.findViewById(R.id.buypage_item_tv);//选项文字
            holder.icon = convertView.findViewById(R.id.iv_icon);//选项图标ID
            holder.container = convertView.findViewById(R.id.ll_item);//选项所在的容器ID
            convertView.setTag(holder);// 将Holder储存到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();// 从coverView中获取Holder
        }

        // The type is a 1-based index string: type "3" selects index 2 of resids when selected, or
        // of resid otherwise. A non-numeric type throws NumberFormatException, and "0" gives index
        // -1, which is out of bounds.
        if (!(items.get(position).getType().equals(""))) {//判断选项是否有所属类型，（有类型才执行进行）
            if (items.get(position).isSelect()) {//判断当前选项是否被选中
                holder.icon.setBackgroundResource(AppSession.resids[Integer//获取选中后的图标
                        .parseInt(items.get(position).getType()) - 1]);
            } else {
                holder.icon.setBackgroundResource(AppSession.resid[//获取未选中的图标
                        Integer.parseInt(items.get(position).getType()) - 1]);
            }
        } else {
            holder.icon.setBackgroundResource(0);//无类型时清除背景
        }
        // The name is set on every bind, so a reused cell never keeps a previous option's text.
        holder.title.setText(items.get(position).getName());//设置选项的文字
        return convertView;
    }
}
