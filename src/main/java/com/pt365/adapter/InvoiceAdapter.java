/*
 * Lists OrderInvoiceInfo groups, one row each, as a month header over a nested ListView that gets
 * its own OrderInvoiceAdapter. All nested adapters share the one OnInvoiceItemCheckListener passed
 * in and also receive their row position. appendData adds to the list the adapter was given, so
 * the caller's list grows too, while setInvoiceList swaps in a new list.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.model.OrderInvoiceInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
	private List<OrderInvoiceInfo> invoiceList = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
	private OrderInvoiceAdapter.OnInvoiceItemCheckListener  callback;
	private OrderInvoiceAdapter innerAdapter;
	public InvoiceAdapter(Context context, List<OrderInvoiceInfo> invoiceList,OrderInvoiceAdapter.OnInvoiceItemCheckListener callback) {
		inflater = LayoutInflater.from(context);
		this.invoiceList = invoiceList;
		this.context = context;
		this.callback=callback;
	}

	public void appendData(List<OrderInvoiceInfo> mData) {
		this.invoiceList.addAll(mData);
		notifyDataSetChanged();
	}
	public void setInvoiceList(List<OrderInvoiceInfo> mData) {
		this.invoiceList =mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return invoiceList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_invoice, null);
			holder.monthText= (TextView) convertView.findViewById(R.id.tv_month);
			holder.explainText= (TextView) convertView.findViewById(R.id.tv_explain);
			holder.orderList= (ListView) convertView.findViewById(R.id.lv_orderlist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Compares the current year as text with the item's year string. Example: when they match
		// and the month is "3", the header reads "3月"; otherwise it reads the year, "年", then
		// "3月".
		String year=Calendar.getInstance().get(Calendar.YEAR) + "";
		if(year.equals(invoiceList.get(position).getYear())){
			holder.monthText.setText(invoiceList.get(position).getMonth()+"月");
		}else{
			holder.monthText.setText(invoiceList.get(position).getYear()+"年"+invoiceList.get(position).getMonth()+"月");
		}

		// Only the first row shows the explanation text; both branches set visibility because rows
		// are recycled.
		if(position!=0){
			holder.explainText.setVisibility(View.GONE);
		}else{
			holder.explainText.setVisibility(View.VISIBLE);
		}
		// A new inner adapter is built on every getView, and the innerAdapter field keeps only the
		// last one.
		innerAdapter=new OrderInvoiceAdapter(context, invoiceList.get(position).getmData(),callback,position);
		holder.orderList.setAdapter(innerAdapter);
		return convertView;
	}

	public final class ViewHolder {
		public TextView monthText;
		public TextView explainText;
		public ListView orderList;

	}
}
