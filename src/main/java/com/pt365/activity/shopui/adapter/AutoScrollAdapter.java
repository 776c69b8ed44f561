/*
 * Feeds a list of AutoScrollBean promotions to an AutoScrollListView, each row showing a coloured
 * ShapeView badge and a line of activity text. As the view's AutoScroll callback it also reports
 * how many rows stay visible at once and the pixel height of one row. Rows reuse an
 * AutoScrollHolder stored in the view tag.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.AutoScrollBean;
import com.pt365.common.view.AutoScrollListView;
import com.pt365.common.view.ShapeView;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 自动滚动列表的适配器
 */
public class AutoScrollAdapter extends BaseAdapter implements AutoScrollListView.AutoScroll{

    private LayoutInflater mInflater;
    /**
     * Replaced by the list passed to the constructor, which may be null.
     */
    private List<AutoScrollBean> items = new ArrayList<AutoScrollBean>();
    private Random random = new Random();
    private Context context;

    public AutoScrollAdapter(List<AutoScrollBean> marqueeBeen, Context context) {
        items = marqueeBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class AutoScrollHolder {
        public  ShapeView tipView;
        public  TextView textView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AutoScrollBean item = items.get(i);
        AutoScrollHolder holder = null;
        if (view == null){
            // The inflater is created once, from the parent's context, the first time a row is
            // built.
            if (mInflater == null){
                mInflater = LayoutInflater.from(viewGroup.getContext());
            }
            // Passing the parent with attachToRoot false applies the layout's params without
            // adding the row to the parent.
            view = mInflater.inflate(R.layout.item_cpmcessions_item, viewGroup, false);
            holder = new AutoScrollHolder();

            holder.tipView = (ShapeView) view.findViewById(R.id.item_activity_tip);
            holder.textView = (TextView) view.findViewById(R.id.item_activity_txt);

            view.setTag(holder);
        }else {
            holder = (AutoScrollHolder) view.getTag();
        }

        holder.textView.setText(item.getActivityInfo());
        holder.tipView.setText(item.getActivityLogo());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so getColour must hold a valid colour string.
        holder.tipView.setTagColor(Color.parseColor(item.getColour()));

        return view;
    }


    /**
     * Visible rows are capped at two: null gives 0, an empty or one-item list gives 1, and two or
     * more items give 2.
     */
    @Override
    public int getVisiableCount() {


        if (items == null)
            return 0;

        if (items.size() < 2)
            return 1;

        return 2;
    }

    @Override
    public int getListItemHeight(Context context) {
        // Converts 20dp to pixels with the screen density; at density 3.0 this gives 60.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
    }
}
