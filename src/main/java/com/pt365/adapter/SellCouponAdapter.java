/*
 * Backs a list of coupon package rows, each inflated from item_sell_coupon_package_list_item with
 * an inner ListView cached in a holder. getCount reports a fixed ten rows regardless of the held
 * items. getView returns the recycled or newly inflated row without putting any data into it.
 * addItems and setItems change the held strings and call notifyDataSetChanged.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    描述：卖折扣券列表数据
 */

public class SellCouponAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts as an empty list for the one-argument constructor. The two-argument constructor
	 * replaces it with the caller's list by reference, which addItems then appends into.
	 */
	private List<String> items = new ArrayList<String>();//折扣券数据
	private SellerCouponAdapter callback;
	
	public final class CouponViewHolder {  
		public ImageView icon;  
		public TextView title;  
		public TextView subtitle;
		public ListView list;
	}  
	
	public SellCouponAdapter(Context context) {  
        this.inflater = LayoutInflater.from(context);  
        this.context = context;
    } 
	
	public SellCouponAdapter(Context context, List<String> list) {  
        this.inflater = LayoutInflater.from(context);  
        this.items = list;
        this.context = context;
    } 
	
	public void addItems(List<String> mData) {
		this.items.addAll(mData);
		this.notifyDataSetChanged();
	}

	public void setItems(List<String> mData) {
		this.items = mData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return 10;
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
		
		CouponViewHolder holder = null;
		
		if (convertView == null) {  
      	  	
            holder = new CouponViewHolder();  
            convertView = inflater.inflate(R.layout.item_sell_coupon_package_list_item, null);
            // Only list is looked up; icon, title and subtitle in the holder stay null.
            holder.list = (ListView)convertView.findViewById(R.id.list);
            
            convertView.setTag(holder);  
              
        } else {  
        	holder = (CouponViewHolder)convertView.getTag();  
        }  
		
		return convertView;
	}
}
