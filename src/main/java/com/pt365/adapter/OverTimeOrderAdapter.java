/*
 * Shows unfinished orders in a list where several can be selected, and opens an order's detail
 * screen. Each row's check state lives in the order bean's isChecked field. Tapping the check
 * image flips that flag and refreshes, and getSelectedOrderIds later reads the flags into one
 * comma-separated id string. With a single order the check image is hidden, and that order counts
 * as selected without any flag set. Rows pick their receiver lines from the number of receiver
 * addresses and their icon from the order's orderFlag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.WaitingOrdersActivity;
import com.pt365.common.bean.OverTimeOrderListBean;
import com.fenvilin.errands.R;

import java.util.List;

public class OverTimeOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * getOrders returns this same list, so isChecked changes made by row clicks are visible to
     * whoever holds it.
     */
    private List<OverTimeOrderListBean.DataBean.UnfinishOrderListBean> orders;

    public OverTimeOrderAdapter(Context context, List<OverTimeOrderListBean.DataBean.UnfinishOrderListBean> list_adapter) {
        this.context = context;
        this.orders = list_adapter;
    }

    public List<OverTimeOrderListBean.DataBean.UnfinishOrderListBean> getOrders() {
        return orders;
    }

    /**
     * A single order returns its id whatever isChecked says. Otherwise checked ids are joined with
     * a leading comma, which is then removed: checked ids A and C build ",A,C" and return "A,C".
     * Nothing checked returns "".
     */
    public String getSelectedOrderIds() {

        if (orders.size() == 1)
            return orders.get(0).orderId;
        String ids = "";

        for (int i = 0; i < orders.size(); i++) {

            if (orders.get(i).isChecked) {
                ids = ids + "," + orders.get(i).orderId;
            }
        }
        return ids.replaceFirst(",", "");
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (orders == null) {

            return 0;
        }
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_over_time_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (getCount() == 1) {
            viewHolder.checkImage.setBackgroundResource(R.drawable.chechbox_sel);
        } else {
            viewHolder.checkImage.setBackgroundResource(R.drawable.chechbox_normal);
        }
        // The check drawable that stays on screen follows the bean's isChecked flag.
        if (orders.get(position).isChecked) {
            viewHolder.checkImage.setBackgroundResource(R.drawable.chechbox_sel);
        } else {
            viewHolder.checkImage.setBackgroundResource(R.drawable.chechbox_normal);

        }

        final OverTimeOrderListBean.DataBean.UnfinishOrderListBean bean = orders.get(position);
        // The layout's selected state mirrors isChecked; the check click reads it back to know
        // which value to flip.
        viewHolder.itemLayout.setSelected(bean.isChecked);
        viewHolder.senderAddress.setText(bean.senderAddr);

        viewHolder.bangMark.setText(bean.orderFlag);

        // Shows one, two or three receiver lines by hiding the extra layouts. Sizes outside 1 to 3
        // match no case and leave the row's earlier texts and visibilities in place.
        switch (bean.lReceiverAddr.size()) {
            case 1:
                viewHolder.receiverLayout1.setVisibility(View.GONE);
                viewHolder.receiverLayout2.setVisibility(View.GONE);
                viewHolder.receiverAddress.setText(bean.lReceiverAddr.get(0).receiverAddress);
                viewHolder.bangMark.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.receiverLayout1.setVisibility(View.VISIBLE);
                viewHolder.receiverLayout2.setVisibility(View.GONE);
                viewHolder.bangMark.setVisibility(View.GONE);
                viewHolder.receiverAddress.setText(bean.lReceiverAddr.get(0).receiverAddress);
                viewHolder.receiverAddress1.setText(bean.lReceiverAddr.get(1).receiverAddress);
                break;
            case 3:
                viewHolder.receiverLayout1.setVisibility(View.VISIBLE);
                viewHolder.receiverLayout2.setVisibility(View.VISIBLE);
                viewHolder.bangMark.setVisibility(View.GONE);
                viewHolder.receiverAddress.setText(bean.lReceiverAddr.get(0).receiverAddress);
                viewHolder.receiverAddress1.setText(bean.lReceiverAddr.get(1).receiverAddress);
                viewHolder.receiverAddress2.setText(bean.lReceiverAddr.get(2).receiverAddress);
                break;
        }

        // Runs after the switch, so its bangMark setting, GONE in every branch, is the one that
        // remains. "2902" shows icon_purchase with the receiver section, and "2903" shows
        // icon_bang and hides it. Any other flag shows icon_send_01 with the receiver section.
        if ("2902".equals(bean.orderFlag)) {
            viewHolder.sendIcon.setImageResource(R.drawable.icon_purchase);
            viewHolder.receiverLayout.setVisibility(View.VISIBLE);
            viewHolder.bangMark.setVisibility(View.GONE);
        } else if ("2903".equals(bean.orderFlag)) {
            viewHolder.sendIcon.setImageResource(R.drawable.icon_bang);
            viewHolder.receiverLayout.setVisibility(View.GONE);
            viewHolder.bangMark.setVisibility(View.GONE);
        } else {
            viewHolder.sendIcon.setImageResource(R.drawable.icon_send_01);
            viewHolder.receiverLayout.setVisibility(View.VISIBLE);
            viewHolder.bangMark.setVisibility(View.GONE);
        }

        // The check image appears only when there is more than one order, matching
        // getSelectedOrderIds, which ignores the flags for a single order.
        if (getCount() > 1) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
            viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the flag to the opposite of the row's selected state, then redraws so
                    // getView reads it again.
                    orders.get(position).isChecked = !viewHolder.itemLayout.isSelected();
                    notifyDataSetChanged();
                }
            });

        } else {
            viewHolder.checkImage.setVisibility(View.GONE);
        }

        // Opens the order's detail screen with its orderId and orderFlag, plus fixed transport and
        // TAG extras.
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WaitingOrdersActivity.class);
                intent.putExtra("orderId", bean.orderId);
                intent.putExtra("orderFlag", bean.orderFlag);
                intent.putExtra("transport", "1600");
                intent.putExtra("TAG", 3);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout itemLayout;
        TextView senderAddress;
        TextView receiverAddress;
        TextView receiverAddress1;
        TextView receiverAddress2;
        private RelativeLayout detailButton;
        private ImageView checkImage;
        private TextView bangMark;
        private ImageView sendIcon;
        private LinearLayout receiverLayout;
        private LinearLayout receiverLayout1;
        private LinearLayout receiverLayout2;

        /**
         * Looks up every row view once when the row is inflated; getView then only rebinds data.
         */
        public ViewHolder(View item_vie) {
            itemLayout = (RelativeLayout) item_vie.findViewById(R.id.layout_item_overTimeOrder);
            senderAddress = (TextView) item_vie.findViewById(R.id.txt_item_senderAddress);
            receiverAddress = (TextView) item_vie.findViewById(R.id.txt_item_receiverAddress);//收货人地址
            receiverAddress1 = (TextView)item_vie.findViewById(R.id.txt_item_receiverAddress1);//收货人地址1
            receiverAddress2 = (TextView)item_vie.findViewById(R.id.txt_item_receiverAddress2);//收货人地址2
            detailButton = (RelativeLayout) item_vie.findViewById(R.id.btn_item_detail);
            checkImage = (ImageView) item_vie.findViewById(R.id.img_item_check);
            bangMark = (TextView) item_vie.findViewById(R.id.tv_bang_mark);
            sendIcon = (ImageView) item_vie.findViewById(R.id.send_icon);
            receiverLayout = (LinearLayout) item_vie.findViewById(R.id.over_time_order_raddr);
            receiverLayout1 = (LinearLayout) item_vie.findViewById(R.id.over_time_order_raddr1);
            receiverLayout2 = (LinearLayout) item_vie.findViewById(R.id.over_time_order_raddr2);
        }
    }
}
