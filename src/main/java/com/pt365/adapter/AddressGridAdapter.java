/*
 * Shows address names in a grid and styles each cell from its item's check flag. The adapter keeps
 * the caller's list by reference: appendAddresses adds into that same list, while setAddresses
 * swaps in a new one, and both redraw through notifyDataSetChanged. getView reuses recycled cells
 * through an AddressHolder stored as the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressGridAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<AddressInfo> addressList = new ArrayList<AddressInfo>();
	private Context context;

	public AddressGridAdapter(Context context, List<AddressInfo> addressList) {
		this.inflater = LayoutInflater.from(context);
		this.addressList = addressList;
		this.context = context;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void appendAddresses(List<AddressInfo> mData) {
		// This adds into the list given to the constructor or to setAddresses, so the caller's
		// list grows as well.
		addressList.addAll(mData);
		this.notifyDataSetChanged();
	}

	public void setAddresses(List<AddressInfo> mData) {
		addressList = mData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		return addressList.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		AddressHolder addressHolder = null;
		// A null convertView means there is no recycled cell, so one is inflated and its two child
		// views are cached in the tag, letting later binds skip findViewById.
		if (convertView == null) {
			addressHolder = new AddressHolder();
			convertView = inflater.inflate(R.layout.item_address_grid, null);
			addressHolder.nameView = (TextView) convertView.findViewById(R.id.tv_type);
			addressHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_type);
			convertView.setTag(addressHolder);
		} else {
			addressHolder = (AddressHolder) convertView.getTag();
		}

		// Both branches set the text colour and background because a recycled cell still carries
		// the style of the row it last showed.
		if(addressList.get(position).ischeck()){
			addressHolder.nameView.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
			addressHolder.layout.setBackgroundResource(R.drawable.common_orange_btn_20);
		}else{
			addressHolder.nameView.setTextColor(context.getResources().getColor(R.color.grayFontColor));
			addressHolder.layout.setBackgroundResource(R.drawable.common_gray_btn_20);
		}

		addressHolder.nameView.setText(addressList.get(position).getName());

		return convertView;
	}

	public final class AddressHolder
	{
		public TextView nameView;
		public LinearLayout layout;
	}
}
