/*
 * Shows a list of AddressInfo entries as labels, each a name on a background that switches, along
 * with its text color, between a selected and a normal style by the entry's ischeck flag. The list
 * is held by reference, so setData swaps it and redraws, while a caller that changes the same list
 * in place must call notifyDataSetChanged itself.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.List;

/**
 *标签适配器
 */
public class AddressAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private int columnCount = 4;
	private List<AddressInfo> addressList;// 底部标签集合
	private int  spareIndex;
	private View spareView;

	public AddressAdapter2(Context context, List<AddressInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.addressList = list;
		this.context = context;
	}

	public void setData(List<AddressInfo> mData) {
		this.addressList = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled row already holds its ViewHolder in its tag, so the two view lookups run only
		// once per inflated row.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_common_address_title, null);
			holder.nameText = (TextView) view.findViewById(R.id.title);
			holder.layout=(LinearLayout) view.findViewById(R.id.new_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.nameText.setText(addressList.get(position).getName());


		// Both branches set background and color, since a recycled row may still carry the other
		// state.
		if(addressList.get(position).ischeck()){
			holder.layout.setBackgroundResource(R.drawable.bg_label_l_seltips);
			holder.nameText.setTextColor(Color.parseColor("#FF7C40"));
		}else{
			holder.layout.setBackgroundResource(R.drawable.bg_label_l_nortips);
			holder.nameText.setTextColor(Color.parseColor("#666666"));
		}

		return view;
	}

	public class ViewHolder {
		public TextView nameText;
		public LinearLayout layout;
	}
}
