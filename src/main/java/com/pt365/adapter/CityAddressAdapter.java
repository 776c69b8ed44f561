/*
 * Binds a list of CityInfoModel entries to rows that show each entry's city name as the title and
 * its address as the snippet. Recycled rows are reused through a holder kept in each row's tag.
 * The constructor keeps the caller's list itself, so the count and contents come from whatever
 * that list holds when the list view asks.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.CityInfoModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CityAddressAdapter extends BaseAdapter {
    private Context context;
    private List<CityInfoModel> items = new ArrayList<CityInfoModel>();
    public CityAddressAdapter(Context context, List<CityInfoModel> items) {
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
        // The id is just the row position, so it changes when an entry is inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder vHolder;
        // With no recycled row on offer, a new one is inflated and its two text views are cached
        // in a holder tag, so later reuse skips findViewById.
        if(convertView == null){
            convertView = ((LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_search_address_list_item, null);
            vHolder = new AddressViewHolder();
            vHolder.titleText = (TextView)convertView.findViewById(R.id.searchlist_item_title);
            vHolder.snippetText = (TextView)convertView.findViewById(R.id.searchlist_item_snippet);
            convertView.setTag(vHolder);
        }else{
            vHolder = (AddressViewHolder)convertView.getTag();
        }
        // Both labels are rewritten on every bind, so a recycled row never shows the previous
        // entry's text.
        vHolder.titleText.setText(items.get(position).getCityname());
        vHolder.snippetText.setText(items.get(position).getAddress());
        return convertView;
    }


    class AddressViewHolder{
        TextView titleText;
        TextView snippetText;
    }

    public interface OnAddressClickListener{
        void click(View v);
    }

}
