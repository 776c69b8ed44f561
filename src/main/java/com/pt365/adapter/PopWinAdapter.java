/*
 * Lists PopWinBean titles, colouring the selected entries orange and the rest in the main font
 * colour, and reuses rows through a holder in each view's tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.PopWinBean;
import com.fenvilin.errands.R;

import java.util.List;

public class PopWinAdapter extends BaseAdapter {
    private List<PopWinBean> items;
    private Context context;
    /**
     * items must not be null, since getCount calls size() on it without a check.
     */
    public PopWinAdapter(Context context, List<PopWinBean> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PopWinViewHolder popWinViewHolder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popwin, null);
            popWinViewHolder = new PopWinViewHolder();
            // The tag is set before titleView is filled, which still works because the tag holds
            // the same holder object.
            convertView.setTag(popWinViewHolder);
            popWinViewHolder.titleView = (TextView)convertView.findViewById(R.id.groupItem);
        } else {
            popWinViewHolder = (PopWinViewHolder)convertView.getTag();
        }
        popWinViewHolder.titleView.setText(items.get(position).getTitle());
        // The colour is set in both branches because a recycled row would otherwise keep the
        // previous row's colour.
        if (items.get(position).isSelect()) {
            popWinViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
        } else {
            popWinViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.mainFontColor));
        }
        return convertView;
    }

    static class PopWinViewHolder {
        TextView titleView;
    }
}
