/*
 * Lists monthly invoice entries, each with its month and state on one line, a cost figure and a
 * checkbox. Each entry's ischeck flag is kept in step with its checkbox. A checkbox click writes
 * the new state into the model first and then passes the view, tagged with its Integer position,
 * to the callback. appendData adds a page of entries to the held list and setData replaces the
 * list, and both trigger a redraw.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pt365.model.OrderInvoiceNewInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OrderInvoiceNewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderInvoiceNewInfo> items = new ArrayList<OrderInvoiceNewInfo>();
    private Context context;
    public OrderInvoiceNewAdapter(Context context, List<OrderInvoiceNewInfo> items , OnInvoiceNewCheckListener callback) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.callback = callback;
    }
    private OnInvoiceNewCheckListener callback;

    public void appendData(List<OrderInvoiceNewInfo> mData) {
        // addAll changes the list currently held, which is the caller's own list after
        // construction or setData. That list must support addAll, and its owner sees the appended
        // entries too.
        this.items.addAll(mData);
        notifyDataSetChanged();
    }

    public void setData(List<OrderInvoiceNewInfo> mData) {
        this.items = mData;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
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
        final InvoiceNewViewHolder holder;
        if (convertView== null) {
            holder=new InvoiceNewViewHolder();
            convertView=inflater.inflate(R.layout.item_order_invoice_new, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_jine);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        }  else  {
            holder =(InvoiceNewViewHolder)convertView.getTag();
        }
        //设置相应组件的数据...
        holder.titleText.setText(items.get(position).getMonth()+"  "+items.get(position).getState());
        holder.amountText.setText(items.get(position).getCosts());
        // The checkbox is reset from the model on every bind, so a recycled row shows this entry's
        // state instead of the one it last displayed.
        if(items.get(position).ischeck()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        // 点击时记录勾选状态并以位置作为 tag 回调
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the boxed Integer position, unlike the "position,index" string that
                // OrderInvoiceAdapter uses.
                v.setTag(position);
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state. It is saved to the model before the callback, so the listener reads an
                // up-to-date entry.
                if (holder.checkBox.isChecked()) {
                    items.get(position).setIscheck(true);
                } else {
                    items.get(position).setIscheck(false);
                }
                callback.onCheckChanged(v, holder.checkBox.isChecked());
            }

        });

        return convertView;
    }

    public  final class InvoiceNewViewHolder{
        public TextView titleText;
        public TextView amountText;
        public CheckBox checkBox;

    }
    public interface OnInvoiceNewCheckListener{
        void onCheckChanged(View v, boolean isChecked);
    }




}
