/*
 * Shows delivery-fee breakdown rows from OrderDetail.CostLog entries, each row with label, amount
 * in a server-given colour, and extra decoration picked by the entry's type. A "dispatchCost" row
 * also shows the total distance given to the constructor, and a "payCost" row is framed by
 * separator lines. Rows reuse a CostHolder kept in the view tag; setData swaps the list and
 * redraws.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.OrderDetail;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 配送费明细的适配器
 */
public class CostDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetail.CostLog> items = new ArrayList<OrderDetail.CostLog>();
    /**
     * Shown verbatim inside the distance text of the dispatchCost row.
     */
    private String distance;

    public CostDetailAdapter(Context context, List<OrderDetail.CostLog> list, String distance) {
        inflater = LayoutInflater.from(context);
        items = list;
        this.context = context;
        this.distance = distance;
    }

    public void setData(List<OrderDetail.CostLog> mData) {
        items = mData;
        notifyDataSetChanged();
    }

    /**
     * 条目视图持有者
     */
    public final class CostHolder {
        private TextView titleText;
        private TextView moneyText;
        private TextView distanceText;
        private View topLine;
        private View bottomLine;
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        CostHolder holder = null;
        if (convertView == null) {
            holder = new CostHolder();
            convertView = inflater.inflate(R.layout.item_order_cost, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_dis);
            holder.topLine = convertView.findViewById(R.id.v_line_top);
            holder.bottomLine = convertView.findViewById(R.id.v_line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (CostHolder) convertView.getTag();
        }
        holder.titleText.setText(items.get(position).getLabel());
        // getType must not be null, since equals is called on it.
        if (items.get(position).getType().equals("dispatchCost")) {
            holder.distanceText.setVisibility(View.VISIBLE);
            // With distance "3.2km" this shows "(总计3.2km)".
            holder.distanceText.setText("(总计" + distance + ")");
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }
        // A payCost row gets a top line, plus a bottom line unless it is the last item; with four
        // items, a payCost row at index 3 shows only the top line.
        if (items.get(position).getType().equals("payCost")) {
            holder.topLine.setVisibility(View.VISIBLE);
            if (position < items.size() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        // Cost, sign and unit are joined in that order with no separator.
        holder.moneyText.setText(items.get(position).getCost() + items.get(position).getSign() + items.get(position).getUnit());
        // getColor must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        holder.moneyText.setTextColor(Color.parseColor(items.get(position).getColor()));
        return convertView;
    }

}
