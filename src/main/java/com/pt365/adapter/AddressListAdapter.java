/*
 * Feeds a ListView with address rows that show a name, a phone number and one combined address
 * line, backed by a list the caller supplies. The constructor keeps that list, appendAddresses
 * adds to it in place and setAddresses swaps it out, and both then call notifyDataSetChanged so
 * the list redraws. getView reuses row views through a holder tagged on each row, so the three
 * findViewById lookups run only when a row is first inflated.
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

/**
 * 送货地址列表
 */
public class AddressListAdapter extends BaseAdapter {
	private List<AddressInfo>  addresses = new ArrayList<>();
	private LayoutInflater  inflater;
	private Context context;
	
	public  AddressListAdapter(Context context, List<AddressInfo> list){
		this.inflater = LayoutInflater.from(context);	
		// The list is kept by reference, not copied, so a later appendAddresses adds into the
		// caller's own list; passing null here makes getCount throw.
		this.addresses = list;
		this.context = context;
	}
	
	/**
	 * 追加新的数据。不覆盖原数据
	 * @param  mData 新的数据列表
	 */
	public void appendAddresses(List<AddressInfo> mData){
		// Adds to whichever list was set last, from the constructor or from setAddresses, so that
		// list must allow addAll.
		this.addresses.addAll(mData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置列表数据，直接覆盖原数据。
	 * @param  mData 新的数据列表
	 */
	public void setAddresses(List<AddressInfo> mData){
		this.addresses = mData;		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return addresses.size();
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
		OrderAddressViewHolder  holder;
		if(convertView == null){
			holder = new OrderAddressViewHolder();

			convertView = this.inflater.inflate(R.layout.item_orderlist_addresslist, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.textView);
			holder.phoneView = (TextView)convertView.findViewById(R.id.textView2);
			holder.addressView = (TextView)convertView.findViewById(R.id.textView3);
			
			convertView.setTag(holder);
		}else{
			holder = (OrderAddressViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(addresses.get(position).getName());
		holder.phoneView.setText(addresses.get(position).getPhone());
		// Address and detail are joined with a single space, so "Main St" and "Room 3" show as
		// "Main St Room 3"; a null part is shown as the text "null".
		holder.addressView.setText(addresses.get(position).getAddress() + " " + addresses.get(position).getAddressdetail());
	
		return convertView;
	}
	
	/**
	 * Holds the row's text views after the first lookup; it is stored as the row's tag and read
	 * back when the row is reused.
	 */
	public final  class OrderAddressViewHolder{
		public TextView  nameView;
		public TextView  phoneView;
		public TextView  addressView;
	}		
}
