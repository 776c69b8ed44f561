/*
 * Renders a row of tag labels, giving the first, last and middle items different margins and tip
 * visibility. Each getView call also reports through TagSelectListener which kind of position it
 * drew: 0 for the first, 1 for the last and -1 otherwise. These reports are skipped while
 * suppressCallback is set.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.model.TagModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TagModel> tags = new ArrayList<>();
    private Context context;
    private TagSelectListener listener;
    /**
     * When true, getView draws rows without calling the listener. setSuppressCallback redraws at
     * once, so the new setting applies to the very next pass.
     */
    public boolean suppressCallback = false;

    public TagAdapter(Context context, List<TagModel> group, TagSelectListener linster) {
        inflater = LayoutInflater.from(context);
        this.tags = group;
        this.context = context;
        this.listener = linster;
        this.suppressCallback = false;
    }

    public void setSuppressCallback(boolean suppressCallback) {
        this.suppressCallback = suppressCallback;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * 组装数据用，优化加载
     */
    public final class TagViewHolder {
        public TextView labelView;      //标签
        private RelativeLayout labelButton;
        private LinearLayout tipView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TagViewHolder holder;
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.goods_label_item, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.address_label_item_txt);
            holder.labelButton = (RelativeLayout) convertView.findViewById(R.id.address_label_item_btn);
            holder.tipView = (LinearLayout) convertView.findViewById(R.id.address_label_item_btn_tip);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // Builds new params from the button's current ones. Every branch below sets all four
        // margins, so no margin carries over from the row this view showed last.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holder.labelButton.getLayoutParams());
        // The first check wins, so a one-item list reports 0 and not 1. With four tags, position 0
        // reports 0, positions 1 and 2 report -1, and position 3 reports 1.
        if (position == 0) {
            if (listener != null && !suppressCallback)
                listener.onLabelPosition(0);
            params.setMargins(MainActivity.dip2px(context, 2.0F), 0, 0, 0);
            holder.labelButton.setLayoutParams(params);
            holder.tipView.setVisibility(View.GONE);
        } else if (position == tags.size() - 1) {
            if (listener != null && !suppressCallback)
                listener.onLabelPosition(1);
            params.setMargins(MainActivity.dip2px(context, 2.0F), 0, 0, 0);
            holder.labelButton.setLayoutParams(params);
            holder.tipView.setVisibility(View.GONE);
            holder.labelView.setText(tags.get(position).getTabName());
        } else {
            if (listener != null && !suppressCallback)
                listener.onLabelPosition(-1);
            // Position 1 gets 2 on the left and 6 on the right, and later middle items get 6 on
            // both sides, each passed through MainActivity.dip2px.
            if (position == 1) {
                params.setMargins(MainActivity.dip2px(context, 2.0F), 0, MainActivity.dip2px(context, 6.0F), 0);
            } else {
                params.setMargins(MainActivity.dip2px(context, 6.0F), 0, MainActivity.dip2px(context, 6.0F), 0);
            }
            holder.labelButton.setLayoutParams(params);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.labelView.setText(tags.get(position).getTabName());
        }

        return convertView;
    }


    /**
     * May be called several times for the same position, since getView runs again on every redraw
     * of a row.
     */
    public interface TagSelectListener {
        void onLabelPosition(int position);
    }
}
