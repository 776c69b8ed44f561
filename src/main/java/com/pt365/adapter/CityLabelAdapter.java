/*
 * Shows a list of CityBean entries as rows that each display one city name. The adapter keeps the
 * list it is given and reads it on every getCount and getView call, so new cities appear by
 * calling setCities, which also refreshes the view.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pt365.common.view.AutofitTextView;
import com.pt365.contactsUtils.utils.CityBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CityLabelAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> cities = new ArrayList<CityBean>();
    private LayoutInflater inflater;

    public CityLabelAdapter(Context context, ArrayList<CityBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.cities = items;
        this.context = context;

    }


    /**
     * Swaps in the new list reference rather than copying it, then asks the attached list view to
     * rebind every visible row.
     */
    public void setCities(ArrayList<CityBean> cities) {
        this.cities = cities;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row inflates the layout; recycled rows reuse the text view cached in their
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.city_label_item, null);
            viewHolder.cityName = (AutofitTextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cityName.setText(cities.get(position).getCityName());

        return convertView;
    }

    public final class ViewHolder {
        public AutofitTextView cityName;


    }
}
