/*
 * Positions below the header count are headers, in the order of each layout's first setHeaderView.
 * Later positions are shifted down by that count and passed to the inner adapter. Changes made on
 * the inner adapter are not forwarded by this wrapper, since it registers no observer on it, so it
 * has to be notified itself.
 */
package com.pt365.contactsUtils.utils;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts header rows (one layout each, with a data object) above its rows.
 * A header's view type is its layout id; the subclass fills a header in onBindHeaderHolder.
 */
public abstract class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter innerAdapter;
    private final List<Integer> headerLayouts = new ArrayList<>();
    private final SparseArray<Object> headerData = new SparseArray<>();

    public HeaderRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public HeaderRecyclerAdapter setHeaderView(int layoutId, Object data) {
        // A repeated layout id keeps its place and only its data is replaced, so each layout
        // appears at most once.
        if (!headerLayouts.contains(layoutId)) {
            headerLayouts.add(layoutId);
        }
        headerData.put(layoutId, data);
        notifyDataSetChanged();
        return this;
    }

    /**
     * This is the count the index bar needs as its headerViewCount.
     */
    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    protected abstract void onBindHeaderHolder(CityViewHolder holder, int headerPos, int layoutId, Object o);

    private boolean isHeader(int position) {
        return position < headerLayouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerLayouts.get(position);
        }
        // Example: with 2 headers, position 5 is the inner adapter's row 3.
        return innerAdapter.getItemViewType(position - headerLayouts.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header's view type is its layout id, so an inner view type equal to a header layout id
        // would be inflated as that header.
        if (headerLayouts.contains(viewType)) {
            // Headers are always built as CityViewHolder, which is what makes the cast in
            // onBindViewHolder hold.
            return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            int layoutId = headerLayouts.get(position);
            onBindHeaderHolder((CityViewHolder) holder, position, layoutId, headerData.get(layoutId));
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerLayouts.size());
    }

    @Override
    public int getItemCount() {
        return headerLayouts.size() + innerAdapter.getItemCount();
    }
}
