/*
 * Feeds a list view with rows of three text fields (date, phone and end) taken from
 * OrderInvoicelistModel entries. The constructor or setInvites hands in a list, and addInvites
 * appends to whichever list is current. Both call notifyDataSetChanged, so the view asks getCount
 * and getView again. getView reuses row views through a holder stored in the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.OrderInvoicelistModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    描述：好友邀请列表数据适配器
 */

public class InvitingFriendsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Replaced by the constructor's list, which is kept by reference, so addInvites appends into
	 * the caller's own list.
	 */
	private List<OrderInvoicelistModel> invites = new ArrayList<OrderInvoicelistModel>();
	
	public final class InvitingViewHolder {  
		public TextView dateText;  
		public TextView phoneText;
		public TextView endText;
	} 
	
	public InvitingFriendsAdapter(Context context, List<OrderInvoicelistModel> list) {  
        this.inflater = LayoutInflater.from(context);  
        this.invites = list;
    } 
	
	public void addInvites(List<OrderInvoicelistModel> mData) {
		this.invites.addAll(mData);
		this.notifyDataSetChanged();
	}
	
	public void setInvites(List<OrderInvoicelistModel> mData) {
		this.invites = mData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return invites.size();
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
		
		InvitingViewHolder holder = null;
		
		if (convertView == null) {  
      	  	
            holder = new InvitingViewHolder();  
            convertView = inflater.inflate(R.layout.item_inviting_friends, null);  
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
            holder.phoneText = (TextView)convertView.findViewById(R.id.tv_phone);
            holder.endText = (TextView)convertView.findViewById(R.id.tv_end);
            
            convertView.setTag(holder);  
              
        } else {  
        	holder = (InvitingViewHolder)convertView.getTag();  
        }  

		holder.dateText.setText(invites.get(position).getDate());
		// The phone column shows the model's start value.
		holder.phoneText.setText(invites.get(position).getStart());
		holder.endText.setText(invites.get(position).getEnd());
		
		return convertView;
	}
}
