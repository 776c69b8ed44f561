/*
 * Lists shop contact entries: each row shows one ShopInfo's shop name as the title and its seller
 * phone below. getItem returns the entry itself, getItemId returns the position, and a null list
 * counts as empty.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopPhoneBean.ShopInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneListAdapter extends BaseAdapter {

	class PhoneViewHolder {
        TextView titleText;
        TextView phoneText;
    }

	private Context context;
	/**
	 * The empty list is replaced by the constructor argument; getCount guards against that
	 * argument being null.
	 */
	private List<ShopInfo> phoneList = new ArrayList<ShopInfo>();

	public PhoneListAdapter(Context context, List<ShopInfo> resultInfoList) {
		this.context = context;
		this.phoneList = resultInfoList;
	}

	@Override
	public int getCount() {
		return phoneList == null ? 0 : phoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    PhoneViewHolder viewHolder;
		if (convertView == null) {
		    // The inflater is fetched from the context's system service only when a new row has to
		    // be created. Recycled rows reuse the two TextViews cached in the tag and just get new
		    // text.
		    convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_shop_phone_item, null);
		    viewHolder = new PhoneViewHolder();
		    viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
		    viewHolder.phoneText = (TextView) convertView.findViewById(R.id.phone);
		    convertView.setTag(viewHolder);
		} else {
		    viewHolder = (PhoneViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(phoneList.get(position).getShopName());
		viewHolder.phoneText.setText(phoneList.get(position).getSellerPhone());
		return convertView;
	}
}
