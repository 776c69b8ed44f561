/*
 * Binds a fastjson JSONArray of saved delivery addresses to list rows, each showing receiver name,
 * phone, a one-line address and an optional label. The adapter keeps the array it was given and
 * reads it again on every getView call, so rows show whatever the array holds when the list
 * redraws. An AddressHolder is stored as each row's tag, so the four TextViews are looked up only
 * when a row is first inflated.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;

/**
 * 类描述：历史地址列表适配器
 */
public class AddressHistoryAdapter extends BaseAdapter {
    private Context context;

    /**
     * Stays null when the constructor gets null; getCount then reports an empty list.
     */
    private JSONArray addresses = null;

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class AddressHolder {
        TextView nameText;
        TextView phoneText;
        TextView addrText;
        TextView tagText;
    }

    public AddressHistoryAdapter(Context context, JSONArray addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddressHolder holder = null;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the tag set here is read back.
        if (convertView == null) {

            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = factory.inflate(R.layout.history_address_list_item, null);

            holder = new AddressHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.history_item_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.history_item_phone);
            holder.addrText = (TextView) convertView.findViewById(R.id.history_item_addr);
            holder.tagText = (TextView) convertView.findViewById(R.id.history_item_biaoqian);

            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }

        JSONObject jsonObject = addresses.getJSONObject(position);
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier item with no name.
        if (TextUtils.isEmpty(jsonObject.getString("receiverName"))) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(jsonObject.getString("receiverName"));
        holder.phoneText.setText(jsonObject.getString("receiverPhone"));
        // Area and detail address are joined by one space into a single line.
        holder.addrText.setText(jsonObject.getString("buyerAddress") + " " + jsonObject.getString("buyerAddressDetail"));
        // A missing or empty label hides the tag; its text is only replaced when shown, so a
        // hidden row's old text is never visible.
        if (TextUtils.isEmpty(jsonObject.getString("label"))) {
            holder.tagText.setVisibility(View.GONE);
        } else {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(jsonObject.getString("label"));
        }

        return convertView;
    }
}
