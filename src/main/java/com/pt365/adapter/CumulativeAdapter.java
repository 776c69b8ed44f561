/*
 * Lists OrderInvoicelistModel entries, each row showing the entry's date and start values, with
 * views recycled through a ViewHolder kept in the tag.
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

public class CumulativeAdapter  extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OrderInvoicelistModel> invoices = new ArrayList<OrderInvoicelistModel>();

	public CumulativeAdapter(Context context,List<OrderInvoicelistModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.invoices = list;
		}
	/**
	 * Appends into the list currently held, which is the caller's own list from the constructor or
	 * setInvoices. That list must accept additions, and the caller sees them too.
	 */
	public void addInvoices(List<OrderInvoicelistModel> mData){
		this.invoices.addAll(mData);
		notifyDataSetChanged();
	}
	public void setInvoices(List<OrderInvoicelistModel> mData){
		this.invoices = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
			return invoices.size();
		}

	@Override
	public Object getItem(int arg0) {
			// getItem and getItemId give null and 0 for every row, so callers index their own list
			// by position.
			return null;
		}

	@Override
	public long getItemId(int arg0) {
			return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_cumulative_child, null);
				// The date goes into the view with id tv_money and the start value into tv_num.
				holder.dateTv = (TextView) convertView.findViewById(R.id.tv_money);
				holder.startTv = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.dateTv.setText(invoices.get(position).getDate());
			holder.startTv.setText(invoices.get(position).getStart());
			return convertView;
		}

	public final class ViewHolder{
			public TextView dateTv;
			public TextView startTv;
		}
}
