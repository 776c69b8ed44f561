/*
 * Feeds a line of activity notices to AutoScrollListView; getView shows each AutoScrollBean's text
 * beside a colored ShapeView tag. Through the AutoScroll interface it reports that each row is
 * 20dp tall and that one row is visible at a time. Rows reuse a holder kept in the view tag, and
 * the inflater is created lazily from the parent's context.
 */
package com.pt365.adapter;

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
 * 滚动条
 *
 */

public class MarqueeAdapter extends BaseAdapter  implements AutoScrollListView.AutoScroll {

    private LayoutInflater inflater;
    private List<AutoScrollBean> items = new ArrayList<>();
    private Random random = new Random();
    private Context context;
    public MarqueeAdapter(List<AutoScrollBean> marqueeBeen, Context context){
        this.items=marqueeBeen;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoScrollBean data = items.get(position);
        MarqueeHolder wrap = null;
        if (convertView == null) {
            // The constructor creates no inflater, so the first new row builds one from the
            // parent's context and later rows reuse it.
            if(inflater==null){
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.item_type11_item_item, parent, false);

            wrap = new MarqueeHolder();
            wrap.tagView = (ShapeView) convertView.findViewById(R.id.item_activity_tip);
            wrap.activityView = (TextView) convertView.findViewById(R.id.item_activity_txt);
            convertView.setTag(wrap);
        } else {
            wrap = (MarqueeHolder) convertView.getTag();
        }
        // Text, tag label and tag color are set on every bind, so a recycled row always shows the
        // current bean.
        wrap.activityView.setText(data.getActivityInfo());
        wrap.tagView.setText(data.getActivityLogo());
        // The bean's colour string goes through Color.parseColor, which throws for text it cannot
        // read.
        wrap.tagView.setTagColor(Color.parseColor(data.getColour()));
        return convertView;
    }

    @Override
    public int getListItemHeight(Context context) {
        // Converts 20dp to pixels using the screen density; at a density of 3.0 that gives 60, and
        // the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getVisiableCount() {
        // Reports one visible row to the AutoScroll caller.
        return 1;
    }

    class MarqueeHolder{
        public TextView activityView;
        public ShapeView tagView;
    }
}
