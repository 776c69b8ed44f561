/*
 * Shows a list of AddressInfo items as rows with a title line (the address) and a content line
 * (the address detail). The adapter holds the list by reference: appendAddresses adds into the
 * list it holds now, setAddresses swaps in another list, and both call notifyDataSetChanged so the
 * list view asks getCount and getView again. getView reuses recycled row views through a holder
 * stored in each view's tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial list with the caller's list, so changes the caller
	 * makes to that list show up after the next refresh.
	 */
	private List<AddressInfo> addresses = new ArrayList<AddressInfo>();
    private LayoutInflater inflater;
    private Context context;

    public AddressAdapter(Context context, List<AddressInfo> addresses) {
    	this.inflater = LayoutInflater.from(context);
        this.addresses = addresses;
        this.context = context;
    }

    /**
     * Adds into whichever list is held at the moment, which may be the caller's own list passed to
     * the constructor or to setAddresses.
     */
    public void appendAddresses(List<AddressInfo> mData) {
        addresses.addAll(mData);
        notifyDataSetChanged();
    }

    public void setAddresses(List<AddressInfo> mData) {
        addresses = mData;
        notifyDataSetChanged();
    }

    public int getCount() {
        return addresses.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressViewHolder addressViewHolder;

        // A null convertView means there is no recycled row, so the row is inflated once and its
        // two text views are found and kept in the tag; later reuse of that view skips
        // findViewById.
        if (convertView == null) {
        	addressViewHolder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.item_collage_introduction, null);
            addressViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            addressViewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(addressViewHolder);
        } else {
        	addressViewHolder = (AddressViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows the text of the
        // item it last displayed.
        addressViewHolder.titleView.setText(addresses.get(position).getAddress());
        addressViewHolder.contentView.setText(addresses.get(position).getAddressdetail());
        return convertView;
    }

    public final class AddressViewHolder {
        public TextView titleView;
        public TextView contentView;
    }
}
