/*
 * Lists past invoice requests, each row showing date, amount, invoice type and a coloured state,
 * with views recycled through a ViewHolder kept in the tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.InvoiceHistoryInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryAdapter extends BaseAdapter {

				private Context context;
				private LayoutInflater inflater;
				private List<InvoiceHistoryInfo> invoiceHistory = new ArrayList<InvoiceHistoryInfo>();

				public InvoiceHistoryAdapter(Context context,List<InvoiceHistoryInfo> list) {
				this.inflater = LayoutInflater.from(context);
				this.invoiceHistory = list;
				this.context = context;
				}
				/**
				 * Appends into the list currently held, which is the caller's own list, so it must
				 * accept additions and the caller sees them as well.
				 */
				public void addInvoices(List<InvoiceHistoryInfo> mData){
				this.invoiceHistory.addAll(mData);
				notifyDataSetChanged();
				}
				public void setInvoices(List<InvoiceHistoryInfo> mData){
				this.invoiceHistory = mData;
				notifyDataSetChanged();
				}

				@Override
				public int getCount() {
				return invoiceHistory.size();
				}

				@Override
				public Object getItem(int arg0) {
				// getItem and getItemId give null and 0 for every row, so callers index their own
				// list by position.
				return null;
				}

				@Override
				public long getItemId(int arg0) {
				return 0;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup arg2) {
				ViewHolder holder ;
				if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_invoice_history, null);
				holder.dataTv = (TextView) convertView.findViewById(R.id.tv_data);
				holder.stateTv = (TextView) convertView.findViewById(R.id.tv_state);
				holder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
				holder.typeTv = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
				} else {
				holder = (ViewHolder) convertView.getTag();
				}

				holder.dataTv.setText(invoiceHistory.get(position).getData());
				holder.moneyTv.setText(invoiceHistory.get(position).getMoney());
				holder.typeTv.setText(invoiceHistory.get(position).getType());
				// Only the exact type text "电子发票" gets the type_invoice background. Any other type
				// gets type_specialinvoice, and a null type throws.
				if(invoiceHistory.get(position).getType().equals("电子发票")){
				holder.typeTv.setBackgroundResource(R.mipmap.type_invoice);
				}else{
				holder.typeTv.setBackgroundResource(R.mipmap.type_specialinvoice);
				}
				// getStateColor must return a string that Color.parseColor accepts, such as
				// "#RRGGBB" or "#AARRGGBB"; anything else throws IllegalArgumentException.
				holder.stateTv.setTextColor(Color.parseColor(invoiceHistory.get(position).getStateColor()));
				holder.stateTv.setText(invoiceHistory.get(position).getState());
				return convertView;
				}

				public final class ViewHolder{
				public TextView dataTv;
				public TextView stateTv;
				public TextView moneyTv;
				public TextView typeTv;
				}
				}
