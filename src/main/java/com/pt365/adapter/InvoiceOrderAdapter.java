/*
 * List adapter for invoice orders in which each row shows the date, start, end and amount of one
 * OrderInvoicelistModel. setData replaces the backing list, and appendData adds to whichever list
 * is currently held; both then refresh the view. Rows are recycled through a view holder kept in
 * the row tag.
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
 *  开发票订单适配器
 */
public class InvoiceOrderAdapter extends BaseAdapter {
    private List<OrderInvoicelistModel> invoices = new ArrayList<>();
    private LayoutInflater inflater;

    public InvoiceOrderAdapter(Context context, List<OrderInvoicelistModel> invoices) {
        this.inflater =  LayoutInflater.from(context);
        this.invoices = invoices;
    }

    public void appendData(List<OrderInvoicelistModel> mData) {
        // The list is extended in place, so the list passed to the constructor or to the last
        // setData call is modified too; it must accept additions.
        invoices.addAll(mData);
        notifyDataSetChanged();
    }

    public void setData(List<OrderInvoicelistModel> mData) {
        this.invoices = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId returns row data (they give null and 0), so a click
        // handler has to use the position to reach the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder holder=null;
        if (convertView == null) {
            holder = new InvoiceViewHolder();
            convertView = inflater.inflate(R.layout.item_invoice_orders, null);
            holder.date = convertView.findViewById(R.id.tv_date);
            holder.start = convertView.findViewById(R.id.tv_jijian);
            holder.end = convertView.findViewById(R.id.tv_shoujian);
            holder.money =  convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }else {
            holder = (InvoiceViewHolder)convertView.getTag();
        }

        holder.date.setText(invoices.get(position).getDate());
        holder.start.setText(invoices.get(position).getStart());
        holder.end.setText(invoices.get(position).getEnd());
        holder.money.setText(invoices.get(position).getMoney());

        return convertView;
    }

    public final class InvoiceViewHolder {
        public TextView date;
        public TextView start;
        public TextView end;
        public TextView money;
    }
}
