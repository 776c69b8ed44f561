/*
 * Lists order cancellation reasons, each row showing the reason text and a check image whose
 * selected state comes from a parallel list of Boolean flags. Reasons and flags are matched by
 * index, so the flag list must have at least as many entries as the reason list. The adapter only
 * reads the flags; either list can be swapped through its setter, which redraws the list.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.CancelTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：取消订单原因的适配器
 */
public class CancelReasonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CancelTypeBean.CancelTypeItem> cancelTypes = new ArrayList<>();
    private Context context;
    private List<Boolean> selectedFlags = new ArrayList<>();

    public CancelReasonAdapter(Context context, List<CancelTypeBean.CancelTypeItem> cancelTypeList,List<Boolean> boolData) {
        inflater = LayoutInflater.from(context);
        cancelTypes = cancelTypeList;
        this.context = context;
        selectedFlags = boolData;
    }

    /**
     * Replaces the reasons and triggers a redraw.
     */
    public void setCancelTypes(List<CancelTypeBean.CancelTypeItem> mData) {
        cancelTypes = mData;
        notifyDataSetChanged();
    }
    /**
     * Replaces the selection flags and triggers a redraw.
     */
    public void setSelectedFlags(List<Boolean> boolData) {
        selectedFlags = boolData;
        notifyDataSetChanged();
    }

    public final class CancelReasonHolder {
        public TextView text;
        public ImageView checkBox;
    }

    @Override
    public int getCount() {
        // The count comes from the reasons alone; the flags list is not consulted here.
        return cancelTypes.size();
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
        CancelReasonHolder holder = null;
        if (convertView == null) {
            holder = new CancelReasonHolder();
            convertView = inflater.inflate(R.layout.item_cancelorder_dialog, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_cancelOrder_reason);
            convertView.setTag(holder);
        } else {
            holder = (CancelReasonHolder) convertView.getTag();
        }
        holder.text.setText(cancelTypes.get(position).getCancelNote());
        // Sets the image's selected state; unboxing a null entry throws NullPointerException.
        holder.checkBox.setSelected(selectedFlags.get(position));

        return convertView;
    }
}
