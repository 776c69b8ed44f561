/*
 * RecyclerView adapter that shows each string of dataset in a row with a buy button. Tapping the
 * button shows a toast with the position the row was last bound at, read from the button's tag.
 * insertItem and removeItem change the shared list and report only that single change to the
 * RecyclerView.
 */
package com.pt365.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ItemViewHolder> {

    /**
     * Held by reference, so insertItem and removeItem change the caller's list.
     */
    protected List<String> dataset;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private Context context;

    public StringListAdapter(Context context, List<String> dataset) {
        this.context = context;
        this.dataset = dataset;
        inflater = LayoutInflater.from(context);
    }

    public void insertItem(int insert) {
        // Inserts the fixed text "Insert one". insert must lie in 0..size, or the list throws
        // IndexOutOfBoundsException.
        dataset.add(insert, "Insert one");
        notifyItemInserted(insert);
    }

    public void removeItem(int remove) {
        // remove must lie in 0..size-1. With a List<String>, this int overload removes by index,
        // not by value.
        dataset.remove(remove);
        notifyItemRemoved(remove);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }


    public static interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_nearly_more, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder viewHolder, final int i) {
        String string = dataset.get(i);
        viewHolder.nameView.setText(string);
        viewHolder.bindPosition(i);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView buyView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_nearly_more_name);
            buyView = (TextView) itemView.findViewById(R.id.item_nearly_more_buy);
            buyView.setOnClickListener(this);
        }

        public void bindPosition(int position) {
            // Writes the position into the tag at bind time; onClick reads it back for the toast.
            buyView.setTag(position);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_nearly_more_buy) {
                ToastUtils.showToast(context, "购买>>" + v.getTag());
            }
        }
    }
}
