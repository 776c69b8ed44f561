/*
 * Feeds a ListView with address rows that show a name, a phone number, a combined address, an
 * address-type label and a divider. The backing list comes from the caller: appendAddresses grows
 * it in place, setAddresses replaces it, and both refresh the list. getView reuses rows through a
 * tagged holder. It hides the name or type view when that field is empty, and it hides the divider
 * on the last row only.
 */
package com.pt365.adapter;

import android.content.Context;
import android.text.TextUtils;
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
public class AddressSelectAdapter extends BaseAdapter {
	private List<AddressInfo>  addresses = new ArrayList<>();
	private List<AddressInfo>  selectedAddresses = new ArrayList<>();
	private LayoutInflater  inflater;
	private Context context;
	
	public  AddressSelectAdapter(Context context, List<AddressInfo> list){
		this.inflater = LayoutInflater.from(context);	
		// Kept by reference, not copied; a null list makes getCount throw, and appendAddresses
		// then adds into the caller's list.
		this.addresses = list;
		this.context = context;
	}
	
	/**
	 * 追加新的数据。不覆盖原数据
	 * @param  mData 新的数据列表
	 */
	public void appendAddresses(List<AddressInfo> mData){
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
	
	public void setSelectedAddresses(List<AddressInfo> gvData){
		selectedAddresses = gvData;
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
		AddressViewHolder  holder;
		if(convertView == null){
			holder = new AddressViewHolder();

			convertView = this.inflater.inflate(R.layout.item_address_list_use, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
			holder.typeView = (TextView) convertView.findViewById(R.id.iv_mark_view);
			holder.lineView = convertView.findViewById(R.id.line);
			
			convertView.setTag(holder);
		}else{
			holder = (AddressViewHolder)convertView.getTag();
		}


		// Visibility is set in both branches because a reused row keeps the state of its previous
		// position; without the VISIBLE branch, a row that was hidden once would stay hidden for
		// later addresses that do have a name.
		if(TextUtils.isEmpty(addresses.get(position).getName())){
			holder.nameView.setVisibility(View.GONE);
		}else {
			holder.nameView.setVisibility(View.VISIBLE);
		}

		holder.nameView.setText(addresses.get(position).getName());
		holder.phoneView.setText(addresses.get(position).getPhone());
		// Joins address and detail with one space; a null part appears as the text "null".
		holder.addressView.setText(addresses.get(position).getAddress() + " " + addresses.get(position).getAddressdetail());
		// The type text is set before its visibility is checked, so an empty type also clears any
		// label left over from a reused row.
		holder.typeView.setText(addresses.get(position).getType());

		if(TextUtils.isEmpty(addresses.get(position).getType())){
			holder.typeView.setVisibility(View.GONE);
		}else {
			holder.typeView.setVisibility(View.VISIBLE);
		}

		// Only the last position loses its divider. With 3 addresses, rows 0 and 1 show the line
		// and row 2 hides it. After appendAddresses and notifyDataSetChanged, the hidden divider
		// moves to the new last row.
		if(position == addresses.size() - 1){
			holder.lineView.setVisibility(View.GONE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		

		String addressId = addresses.get(position).getAddressId();
		String address = addresses.get(position).getAddress();
		String addressLat = addresses.get(position).getAddresslat();
		String addressLon = addresses.get(position).getAddresslon();
		String addressDetail = addresses.get(position).getAddressdetail();
		String name = addresses.get(position).getName();
		String phone = addresses.get(position).getPhone();
	
		return convertView;
	}
	
	/**
	 * typeView and lineView are private, yet getView can set them because an inner class's private
	 * members are visible to the enclosing class.
	 */
	public final  class AddressViewHolder{
		public TextView  nameView;
		public TextView  phoneView;
		public TextView  addressView;
		private TextView typeView;
		private View lineView;
	}		
}
