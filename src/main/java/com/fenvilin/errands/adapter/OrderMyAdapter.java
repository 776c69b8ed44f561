/*
 * Backs the pinned-section order list, where each OrderLocalItemBean becomes a header row, an
 * errand row or a shop order row. Rows of type 1 inflate the header layout with the status name
 * and order number. Because getItemViewType returns that type and isItemViewTypePinned accepts 1,
 * PinnedSectionListView keeps these rows pinned. Other rows split on type_flag: "3" shows the
 * sender and receiver addresses with a state icon, and any other value shows the shop logo, name,
 * date and totals. updateList appends pages of data and refreshes the list.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.custom.view.pinnedheaderlistview.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class OrderMyAdapter extends BaseAdapter implements SectionIndexer,
        PinnedSectionListView.PinnedSectionListAdapter {
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<OrderLocalItemBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public OrderMyAdapter(List<OrderLocalItemBean> list, Context context) {
        super();
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        // A stub image shows while a logo loads, and the same order_default drawable covers empty
        // URIs and failures.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.order_default)
                .showImageForEmptyUri(R.drawable.order_default)
                .showImageOnFail(R.drawable.order_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderLocalItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderLocalItemBean order = list.get(position);
        // convertView is not used: each call inflates one of three layouts chosen below.
        View view = null;
        // Type 1 marks a header row, and getItemViewType returns the same value, so these are the
        // rows that get pinned.
        if (order.getType() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.order_item_head, null);
            TextView order_state = (TextView) view.findViewById(R.id.order_state);
            TextView order_id = (TextView) view.findViewById(R.id.order_id);
            order_state.setText(order.getOrder_status_name());
            order_id.setText("订单号：" + order.getOrder_id());
        } else if ("3".equals(order.getType_flag())) {
            view = layoutInflater.inflate(R.layout.order_pt_item, parent, false);
            TextView DMName = (TextView) view.findViewById(R.id.dm_name);
            TextView mailing_address = (TextView) view.findViewById(R.id.mailing_address);
            TextView addressee_addresst = (TextView) view.findViewById(R.id.addressee_addresst);
            ImageView order_state = (ImageView) view.findViewById(R.id.order_state);
            TextView order_date = (TextView) view.findViewById(R.id.order_date);
            mailing_address.setText(order.getSender_address());
            addressee_addresst.setText(order.getReceiver_address());
            order_date.setText(order.getOrder_date());
            if ("0".equals(order.getOrderState())) {
                order_state.setImageResource(R.drawable.icon_state_ddjd);
            } else if ("1".equals(order.getOrderState())) {
                order_state.setImageResource(R.drawable.icon_state_psz);
            } else if ("2".equals(order.getOrderState())) {
                order_state.setImageResource(R.drawable.icon_seal);
            } else if ("3".equals(order.getOrderState())) {
                order_state.setImageResource(R.drawable.icon_state_cancle);
            }
        } else {
            // This ViewHolder is filled and used only within this call and is never stored as the
            // view's tag.
            ViewHolder viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.order_item, parent, false);
            viewHolder.iconIV = (ImageView) view.findViewById(R.id.item_image);
            viewHolder.shop_name = (TextView) view.findViewById(R.id.shop_name);
            viewHolder.order_date = (TextView) view.findViewById(R.id.order_date);
            viewHolder.total = (TextView) view.findViewById(R.id.total);
            viewHolder.order_state = (ImageView) view.findViewById(R.id.order_state);
            viewHolder.shop_img = (ImageView) view.findViewById(R.id.shop_img);
            // Prefixing "" turns a null logo into the string "null" instead of passing null to the
            // loader.
            imageLoader.displayImage("" + order.getShop_log(), viewHolder.iconIV, options,
                    animateFirstListener);
            viewHolder.shop_name.setText(order.getShop_name());
            viewHolder.order_date.setText("下单时间：" + order.getOrder_date());
            // Fills the order_shop_total resource with the total price and the shipping cost
            // prefixed by ¥, e.g. 25 and 5 fill it with "25" and "¥5".
            viewHolder.total.setText(context.getString(R.string.order_shop_total, order.getTotal_price(), "¥" + order.getShipping_costs()));
            viewHolder.total.setVisibility(View.VISIBLE);

            // type_flag "1" and "2" pick different shop badges, and other values keep the layout's
            // badge.
            if ("1".equals(order.getType_flag())) {
                viewHolder.shop_img.setBackgroundResource(R.drawable.icon_takeout);
            } else if ("2".equals(order.getType_flag())) {
                viewHolder.shop_img.setBackgroundResource(R.drawable.icon_sup);
            }
            // The state badge shows only for order state "2".
            if (("2".equals(order.getOrderState()))) {
                viewHolder.order_state.setVisibility(View.VISIBLE);
            } else {
                viewHolder.order_state.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * getItemViewType returns getType, so every row's type must be 0 or 1 to fit these two view
     * types.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    private class ViewHolder {
        private TextView shop_name;
        private TextView order_date;
        private ImageView order_state;
        private ImageView iconIV;
        private ImageView shop_img;
        private TextView total;
    }

    /**
     * Sections and positions map one to one, so section n starts at position n, and getSections
     * returns null, which gives no section labels.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Appends to the current list, which is the constructor's list unless it was null, then
     * redraws. A null argument makes addAll throw.
     */
    public void updateList(List<OrderLocalItemBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<OrderLocalItemBean>();
        }
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the view reflects it only after the next
     * notifyDataSetChanged, such as the one in updateList.
     */
    public void clearList() {
        if (list == null) {
            list = new ArrayList<OrderLocalItemBean>();
        } else {
            list.clear();
        }
    }

    /**
     * Reads the row's type straight from the bean, the same value getView tests to pick the header
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }
}
