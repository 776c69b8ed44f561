/*
 * Adapter for goods-type labels that reports one more row than the list holds and hides the label
 * in the first and last rows. Labels therefore show only for indices 1 through size-1. Each
 * visible label takes a selected or normal background and text colour from its item's isSelect
 * flag, and 3dp margins, converted through MainActivity.dpToPx, separate them. setData swaps in a
 * new list and refreshes the view.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.model.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物品标签选择适配器
 */
public class DeliveryTypeAdapter3 extends BaseAdapter {
    private List<GoodsTypeBean.DeliveryTypeBean> deliveryTypes = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public DeliveryTypeAdapter3(Context context, List<GoodsTypeBean.DeliveryTypeBean> deliveryTypes) {
        this.inflater =  LayoutInflater.from(context);
        this.deliveryTypes = deliveryTypes;
        this.context = context;
    }

    public void setData(List<GoodsTypeBean.DeliveryTypeBean> mData) {
        this.deliveryTypes = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 4 types there are 5 rows: rows 0 and 4 are blank, and rows 1 to 3 show types 1 to
        // 3, so the item at index 0 is never displayed.
        return deliveryTypes.size() + 1;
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
       DeliveryViewHolder holder = null;
       if (convertView == null) {
           holder=new DeliveryViewHolder();
           convertView = inflater.inflate(R.layout.item_delivery_type_item, null);
           holder.label =  convertView.findViewById(R.id.tv_txt);
           holder.layout = convertView.findViewById(R.id.lin_view);
           convertView.setTag(holder);
       }else {
           holder = (DeliveryViewHolder)convertView.getTag();
       }

        // Every branch sets all four margins explicitly, so a recycled row never keeps the margins
        // of the position it showed before.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
        if(position == 0){
            params.setMargins(0,0,0,0);
            holder.layout.setLayoutParams(params);
            holder.label.setVisibility(View.GONE);
        }else if(position == deliveryTypes.size()){
            params.setMargins(0,0,0,0);
            holder.layout.setLayoutParams(params);
            holder.label.setVisibility(View.GONE);
        }else{
            if(position == 0){
                params.setMargins(0,0,0,0);
            }else if(position == 1){
                // The first visible label (position 1) gets only a 3dp right margin; later labels
                // get 3dp on both sides.
                params.setMargins(0,0,MainActivity.dpToPx(context, 3.0f),0);
            }else{
                params.setMargins(MainActivity.dpToPx(context, 3.0f),0, MainActivity.dpToPx(context, 3.0f),0);
            }
            holder.layout.setLayoutParams(params);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(deliveryTypes.get(position).getGoodsName());
            if(deliveryTypes.get(position).isSelect()){
                holder.label.setBackgroundResource(R.drawable.bg_label_sel);
                holder.label.setTextColor(Color.parseColor("#FF7C40"));
            }else{
                holder.label.setBackgroundResource(R.drawable.bg_label_nor);
                holder.label.setTextColor(Color.parseColor("#666666"));
            }
        }


        return convertView;
    }

    public final class DeliveryViewHolder {
        public TextView label;
        public LinearLayout layout;
    }
}
