/*
 * Lists AddressBean delivery addresses with receiver name, phone and full address, marking the one
 * whose id equals selectedAddressId. Each row's edit icon starts NewAddressActivity for result
 * with request code 100, passing option 2 and the address fields as extras, so the hosting
 * activity receives the edited result in onActivityResult. The context passed in must therefore be
 * an Activity.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.NewAddressActivity;
import com.pt365.activity.shopui.bean.AddressBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表适配器
 */
public class ShopAddressAdapter2 extends BaseAdapter {
    private List<AddressBean> addresses = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set only in the constructor and compared with each address id on bind. A null value would
     * make equals throw in getView, and changing the marked row needs a new adapter.
     */
    private String selectedAddressId = "";

    public ShopAddressAdapter2(Context context, List<AddressBean> addresses, String selectedAddressId) {
        this.inflater = LayoutInflater.from(context);
        this.addresses = addresses;
        this.context = context;
        this.selectedAddressId = selectedAddressId;
    }

    public int getCount() {
        // A null list gives zero rows, so getView never indexes it.
        if (addresses == null)
            return 0;
        return addresses.size();
    }

    public Object getItem(int position) {
        return addresses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressViewHolder addressViewHolder;
        if (convertView == null) {
            addressViewHolder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_select_address_list_item, null);
            addressViewHolder.selectView = (ImageView) convertView.findViewById(R.id.select_item);
            addressViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            addressViewHolder.phoneView = (TextView) convertView.findViewById(R.id.item_phone);
            addressViewHolder.addressView = (TextView) convertView.findViewById(R.id.item_address);
            addressViewHolder.editView = (ImageView) convertView.findViewById(R.id.item_edit);
            convertView.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) convertView.getTag();
        }

        // The selected id is the receiver of equals, so a null address id simply does not match.
        if (selectedAddressId.equals(addresses.get(position).getAddressId())) {
            addressViewHolder.selectView.setSelected(true);
        } else {
            addressViewHolder.selectView.setSelected(false);
        }
        addressViewHolder.nameView.setText(addresses.get(position).getReceiverName());
        addressViewHolder.phoneView.setText(addresses.get(position).getReceiverPhone());
        // Address and detail are joined with no separator between them.
        addressViewHolder.addressView.setText(addresses.get(position).getBuyerAddress() + addresses.get(position).getBuyerAddressDetail());
        // The row's position is stored in the icon's tag and read back on click, so the listener
        // uses the position from the icon's most recent bind.
        addressViewHolder.editView.setTag(position);
        addressViewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                // The launch below casts context to Activity; any other Context type throws
                // ClassCastException on click.
                Intent addressIntent;
                addressIntent = new Intent(context, NewAddressActivity.class);
                addressIntent.putExtra("option", 2);
                addressIntent.putExtra("defaultFlag", addresses.get(pos).getDefaultFlag());
                // Latitude and longitude are stored as strings. Double.parseDouble throws
                // NullPointerException on null and NumberFormatException on non-numeric text, so
                // both must hold numbers.
                addressIntent.putExtra("latitude", Double.parseDouble(addresses.get(pos).getAddressLat()));
                addressIntent.putExtra("longitude", Double.parseDouble(addresses.get(pos).getAddressLon()));
                addressIntent.putExtra("address", addresses.get(pos).getBuyerAddress());
                addressIntent.putExtra("addressDetail", addresses.get(pos).getBuyerAddressDetail());
                addressIntent.putExtra("name", addresses.get(pos).getReceiverName());
                addressIntent.putExtra("phone", addresses.get(pos).getReceiverPhone());
                addressIntent.putExtra("areaId", addresses.get(pos).getCityId());
                addressIntent.putExtra("addressId", addresses.get(pos).getAddressId());
                ((Activity) context).startActivityForResult(addressIntent, 100);
            }
        });
        return convertView;
    }

    public final class AddressViewHolder {
        public ImageView selectView;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public ImageView editView;
    }
}
