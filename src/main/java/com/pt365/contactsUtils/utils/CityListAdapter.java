/*
 * The row count and each row's name come from whatever list is held at bind time. setData only
 * swaps the reference and sends no notification, so a refresh of the RecyclerView has to follow
 * it.
 */
package com.pt365.contactsUtils.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.List;

/**
 * The rows of the city list, one city name each; a tap reports the city's position in the list.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityViewHolder> {

    public interface OnCityClickListener {
        void selectCity(int position);
    }

    private final Context context;
    private List<CityBean> cities;
    private final OnCityClickListener listener;

    public CityListAdapter(Context context, List<CityBean> cities, OnCityClickListener listener) {
        this.context = context;
        this.cities = cities;
        this.listener = listener;
    }

    public CityListAdapter setData(List<CityBean> cities) {
        this.cities = cities;
        return this;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // The position is captured when the row is bound. If rows move without a rebind, the
        // reported position is the old one. Inside HeaderRecyclerAdapter this is the position
        // after the headers, so it indexes cities directly.
        final int cityPosition = position;
        ((TextView) holder.getView(R.id.tv_city)).setText(cities.get(position).getCityName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (listener != null) {
                    listener.selectCity(cityPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so onBindViewHolder is never reached with it.
        return cities == null ? 0 : cities.size();
    }
}
