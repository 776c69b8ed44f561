/*
 * Lays out delivery goods types with one extra cell, since getCount is the list size plus one.
 * Position 0 and the last position, which equals the list size, are collapsed cells with zero
 * margins and a hidden label. Positions 1 to size-1 show the goods name at the same index, styled
 * by its select flag. While enabled is false, each bind reports the cell's place to the
 * OnTypeStateListener. setEnabled and setTypes both redraw through notifyDataSetChanged.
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

public class DeliveryTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<GoodsTypeBean.DeliveryTypeBean> types = new ArrayList<GoodsTypeBean.DeliveryTypeBean>();

    private Context context;
    private OnTypeStateListener listener;
    /**
     * This is public and is also set by setEnabled; the listener hears about cells only while it
     * is false.
     */
    public boolean enabled = true;

    public DeliveryTypeAdapter(Context context, List<GoodsTypeBean.DeliveryTypeBean> types,
                               OnTypeStateListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.types = types;
        this.context = context;
        this.listener = listener;
        this.enabled = true;
    }

    /**
     * The redraw re-runs getView for the visible cells, so passing false makes each rebound cell
     * report its place to the listener.
     */
    public void setEnabled(boolean isNot){
        enabled = isNot;
        notifyDataSetChanged();
    }

    public void setTypes(List<GoodsTypeBean.DeliveryTypeBean> mData) {
        types = mData;
        this.notifyDataSetChanged();
    }

    /**
     * Entry i of NORMAL_ICONS pairs with entry i of SELECTED_ICONS, and each array holds six
     * drawables.
     */
    public static final int[] NORMAL_ICONS =
            {R.drawable.other_nor, R.drawable.file_nor,
                    R.drawable.documents_nor, R.drawable.jewelry_nor,
                    R.drawable.seal_nor, R.drawable.electronic_nor};
    public static final int[] SELECTED_ICONS =
            {R.drawable.other_sel, R.drawable.file_sel,
                    R.drawable.documents_sel, R.drawable.jewelry_sel,
                    R.drawable.seal_sel, R.drawable.electronic_sel};

    @Override
    public int getCount() {
        // With three types the count is 4: positions 0 and 3 are collapsed ends, and positions 1
        // and 2 show types 1 and 2.
        return types.size()+1;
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

        DeliveryTypeHolder deliveryTypeHolder = null;
        if (convertView == null) {
            deliveryTypeHolder = new DeliveryTypeHolder();
            convertView = inflater.inflate(R.layout.item_delivery_type_item, null);
            deliveryTypeHolder.label = (TextView) convertView.findViewById(R.id.tv_txt);
            deliveryTypeHolder.container = (LinearLayout) convertView.findViewById(R.id.lin_view);
            convertView.setTag(deliveryTypeHolder);
        } else {
            deliveryTypeHolder = (DeliveryTypeHolder) convertView.getTag();
        }

        // The params are built from the container's current params, so width and height carry over
        // while the margins below are replaced. Without this, a recycled cell would keep the
        // margins of its previous position.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                deliveryTypeHolder.container.getLayoutParams());
        if (position == 0) {
            if (listener != null && ! enabled) {
                listener.onStateChanged(0);
            }
            param.setMargins(0, 0, 0, 0);
            deliveryTypeHolder.container.setLayoutParams(param);
            deliveryTypeHolder.label.setVisibility(View.GONE);
        } else if(position == types.size()){
            if (listener != null && ! enabled) {
                listener.onStateChanged(2);
            }
            param.setMargins(0, 0, 0, 0);
            deliveryTypeHolder.container.setLayoutParams(param);
            deliveryTypeHolder.label.setVisibility(View.GONE);
        }else {
            if (listener != null && ! enabled) {
                listener.onStateChanged(1);
            }
            if(position == 0){
                param.setMargins(0, 0, MainActivity.dip2px(context,0f), 0);
            }else if(position == 1){
                param.setMargins(0,0, MainActivity.dip2px(context,3f), 0);
            }else{
                param.setMargins(MainActivity.dip2px(context,3f), 0, MainActivity.dip2px(context,3f), 0);
            }
            deliveryTypeHolder.container.setLayoutParams(param);
            deliveryTypeHolder.label.setVisibility(View.VISIBLE);
            deliveryTypeHolder.label.setText(types.get(position).getGoodsName());

            // Both branches set background and colour so a recycled label does not keep the
            // previous cell's selection look. Selected text is #FF7C40 and the rest is #666666.
            if(types.get(position).isSelect()){
                deliveryTypeHolder.label.setBackgroundResource(R.drawable.bg_label_sel);
                deliveryTypeHolder.label.setTextColor(Color.parseColor("#FF7C40"));
            }else{
                deliveryTypeHolder.label.setBackgroundResource(R.drawable.bg_label_nor);
                deliveryTypeHolder.label.setTextColor(Color.parseColor("#666666"));
            }
        }


        return convertView;
    }

    public final class DeliveryTypeHolder {
        public TextView label;
        public LinearLayout container;

    }

    /** 列表项位置状态回调：0 首项，1 中间项，2 末项 */
    public interface OnTypeStateListener {
        void onStateChanged(int state);
    }
}
