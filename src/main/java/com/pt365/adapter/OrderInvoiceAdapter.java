/*
 * Lists invoiceable orders with date, start and end text, an amount in yuan and a checkbox, and
 * reports each tick to a callback. The checkbox starts from the model's isCb flag on every bind.
 * Tapping the whole row or the checkbox itself ends in onCheckChanged, with the clicked view
 * tagged "position,index". index is the fixed value given to the constructor, which lets one
 * listener tell apart adapters that share it.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.model.OrderInvoicelistModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OrderInvoiceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderInvoicelistModel> items = new ArrayList<OrderInvoicelistModel>();
    private OnInvoiceItemCheckListener callback;
    /**
     * Fixed per adapter and used only as the second part of every click tag.
     */
    private int index;
    public OrderInvoiceAdapter(Context context, List<OrderInvoicelistModel> items , final OnInvoiceItemCheckListener callback , int index) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.callback = callback;
        this.index = index;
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
        final InvoiceViewHolder holder;
        if (convertView== null) {
            holder=new InvoiceViewHolder();
            convertView=inflater.inflate(R.layout.item_order_invoice_list, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.startText = (TextView) convertView.findViewById(R.id.tv_jijian);
            holder.endText = (TextView) convertView.findViewById(R.id.tv_shoujian);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_all);
            holder.mainLayout = (LinearLayout)convertView.findViewById(R.id.ll_main);
            convertView.setTag(holder);
        }  else  {
            holder =(InvoiceViewHolder)convertView.getTag();
        }
        //设置相应组件的数据...
        holder.dateText.setText(items.get(position).getDate());
        holder.startText.setText(items.get(position).getStart());
        holder.endText.setText(items.get(position).getEnd());
        // The yuan suffix is appended to the model value, so a money of 12.5 shows as "12.5元".
        holder.moneyText.setText(items.get(position).getMoney() + "元");
        // The checked state is reloaded from the model on every bind, so a recycled row never
        // carries over another row's tick.
        holder.checkBox.setChecked(items.get(position).isCb());

        // 点击时以 "位置,索引" 作为 tag 回调勾选状态
        final String positionTag = position + "";
        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the surrounding layout does not toggle the child checkbox, so the row
                // handler flips it by hand and then reports the new state.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                // Example: row 3 in an adapter built with index 1 produces the tag "3,1", which
                // the listener has to split on the comma.
                v.setTag(positionTag+","+index);
                callback.onCheckChanged(v, holder.checkBox.isChecked());
            }

        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled itself when its onClick runs, so this handler
                // only tags the view and reports isChecked.
                v.setTag(positionTag+","+index);
                callback.onCheckChanged(v, holder.checkBox.isChecked());
            }

        });


        return convertView;
    }

    public  final class InvoiceViewHolder{
        public TextView dateText;
        public TextView startText;
        public TextView endText;
        public TextView moneyText;
        public LinearLayout mainLayout;
        public CheckBox checkBox;
    }

    public interface OnInvoiceItemCheckListener {
        void onCheckChanged(View v, boolean isChecked);
    }
}
