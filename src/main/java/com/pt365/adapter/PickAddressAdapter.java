/*
 * Shows selectable addresses, each with a check image that follows the item's own check flag,
 * beside the address joined with its detail. setAddresses replaces the list, and appendAddresses
 * adds to the end of it. Both redraw.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class PickAddressAdapter extends BaseAdapter {

    private List<AddressInfo> addresses = new ArrayList<AddressInfo>();
    private LayoutInflater inflater;
    private Context context;

    public PickAddressAdapter(Context context, List<AddressInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.addresses = list;
        this.context = context;
    }

    public void appendAddresses(List<AddressInfo> mData) {
        // Adds to the list object held since the constructor or the last setAddresses, so the
        // caller's list grows too. That list must be mutable, or addAll throws
        // UnsupportedOperationException.
        this.addresses.addAll(mData);
        notifyDataSetChanged();
    }

    public void setAddresses(List<AddressInfo> mData) {
        this.addresses = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // No item is exposed here, so click handlers must look up the entry in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PickAddressViewHolder holder;
        if (convertView == null) {
            holder = new PickAddressViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_pagerinfo_address, null);
            holder.addressView =  (TextView) convertView.findViewById(R.id.tv_address);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (PickAddressViewHolder) convertView.getTag();
        }

        // Both branches set an image, so a recycled row never keeps the previous row's check
        // state.
        if (addresses.get(position).ischeck()) {
            holder.checkView.setImageResource(R.drawable.icon_select_sel);
        } else {
        	holder.checkView.setImageResource(R.drawable.icon_select_nor);
        }

        // The two parts are joined with no separator: "Main St" and "No. 5" show as "Main StNo.
        // 5". A null part shows as "null".
        holder.addressView.setText(addresses.get(position).getAddress() + addresses.get(position).getAddressdetail());

        return convertView;
    }

    public final class PickAddressViewHolder {
        public TextView addressView;
        public ImageView checkView;
    }

}
