/*
 * Lists reward entries; each row shows a date, a start value and a nested list of detail models
 * drawn through a CumulativeAdapter. The row list comes from the constructor or setInvoices and
 * grows through addInvoices, each of which calls notifyDataSetChanged. On every getView, the row's
 * detail models are copied into a fresh list and handed to a new CumulativeAdapter set on the
 * row's inner ListView.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.model.OrderInvoicelistModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    描述：累计打赏列表数据
 */

public class RewardListAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	private Context context;
	private List<OrderInvoicelistModel> invoices = new ArrayList<OrderInvoicelistModel>();
	/**
	 * Both are overwritten on each getView, so they hold only the detail list and adapter of the
	 * row bound last.
	 */
	private List<OrderInvoicelistModel> details;
	private CumulativeAdapter detailAdapter;
	
	  
	public RewardListAdapter(Context context, List<OrderInvoicelistModel> list) {  
        this.inflater = LayoutInflater.from(context);  
        this.invoices = list;
        this.context = context;
    } 
	
	public void addInvoices(List<OrderInvoicelistModel> mData) {
		this.invoices.addAll(mData);
		this.notifyDataSetChanged();
	}
	
	public void setInvoices(List<OrderInvoicelistModel> mData) {
		this.invoices = mData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return invoices.size();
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
		
		RewardViewHolder holder = null;
		
		if (convertView == null) {  
      	  	
            holder = new RewardViewHolder();  
            convertView = inflater.inflate(R.layout.item_cumulative_reward, null);  
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
            // startText is looked up by the tv_phone id.
            holder.startText = (TextView)convertView.findViewById(R.id.tv_phone);
            holder.list = (ListView)convertView.findViewById(R.id.lv_list);
            
            convertView.setTag(holder);  
              
        } else {  
        	holder = (RewardViewHolder)convertView.getTag();  
        }  
		
		// The model's getList must not be null, since addAll reads it. The copy gives the inner
		// adapter its own list, separate from the model's.
		details = new ArrayList<OrderInvoicelistModel>();
		details.addAll(invoices.get(position).getList());

		detailAdapter = new CumulativeAdapter(context, details);
		
		holder.dateText.setText(invoices.get(position).getDate());
		holder.startText.setText(invoices.get(position).getStart());
		holder.list.setAdapter(detailAdapter);
		
		return convertView;
	}
	
	public final class RewardViewHolder {  
		public TextView dateText;  
		public TextView startText;
		public ListView list;
	} 
}
