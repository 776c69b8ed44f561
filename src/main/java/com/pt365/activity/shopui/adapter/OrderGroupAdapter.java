/*
 * Shows each GroupProceedItem as one single-line TextView built in code, with the buyer name and
 * the difference text joined by a space. No layout is inflated; the holder's view is the TextView
 * itself. The list is public and held by reference, so the owner can change it and then notify the
 * adapter.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.GroupActivityBean;

import java.util.List;

/**
 * The open groups of an order row, one line each: who started the group and what it still needs.
 * The order list scrolls it to the selected group.
 */
public class OrderGroupAdapter extends RecyclerView.Adapter<OrderGroupAdapter.GroupHolder> {

    private Context context;
    public List<GroupActivityBean.GroupProceedBean.GroupProceedItem> list;

    public OrderGroupAdapter(Context context, List<GroupActivityBean.GroupProceedBean.GroupProceedItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Single line with match-parent width, so each group takes exactly one row and longer text
        // does not wrap onto a second line.
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupHolder(textView);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        GroupActivityBean.GroupProceedBean.GroupProceedItem item = list.get(position);
        // For example, buyer "A" with diff text "needs 1 more" shows "A needs 1 more"; a null part
        // prints as "null" by Java string concatenation.
        holder.text.setText(item.getBuyerName() + " " + item.getDiffText());
    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return list.size();
    }

    public static class GroupHolder extends RecyclerView.ViewHolder {
        private TextView text;

        GroupHolder(TextView itemView) {
            super(itemView);
            // The root view is the TextView, so no findViewById lookup is needed.
            text = itemView;
        }
    }
}
