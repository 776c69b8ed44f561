/*
 * Lists AMap PoiItem search results, each row showing the item's title and snippet plus a favorite
 * icon. The icon's image comes from favoriteStates at the same index, and its visibility comes
 * from showFavorite. A click on the icon is passed to FavoriteClickListener, with the row position
 * stored in the clicked view's tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAddressAdapter extends BaseAdapter {

    private List<PoiItem> poiItems = new ArrayList<>();
    private Context context;
    private boolean showFavorite = true;
    /**
     * Runs parallel to poiItems by index: 1 draws the selected icon and any other value draws the
     * unselected one. setFavoriteStates replaces the array, which needs at least getCount entries
     * or getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] favoriteStates;

    public void setFavoriteStates(int[] favoriteStates) {
        this.favoriteStates = favoriteStates;
    }

    FavoriteClickListener clickListener;

    public PoiAddressAdapter(Context context, List<PoiItem> poiItems, FavoriteClickListener clickListener, boolean showFavorite) {
        this.context = context;
        this.poiItems = poiItems;
        // Starts as all zeros sized to the initial list, so every item begins unselected.
        this.favoriteStates = new int[poiItems.size()];
        this.clickListener = clickListener;
        this.showFavorite = showFavorite;
    }


    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_activity_search_address_list_item, null);
            viewHolder = new PoiViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.searchlist_item_title);
            viewHolder.snippetView = (TextView) convertView.findViewById(R.id.searchlist_item_snippet);
            viewHolder.favoriteView = convertView.findViewById(R.id.shoucang_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoiViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(poiItems.get(position).getTitle());
        viewHolder.snippetView.setText(poiItems.get(position).getSnippet());

        // The tag and click handler are reset on each bind, because a recycled row would otherwise
        // carry an earlier item's position. The listener can read the row index back from the
        // view's tag.
        viewHolder.favoriteView.setTag(position);
        viewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener must be non-null by the time an icon is clicked, since it is
                // called without a check.
                clickListener.click(v);
            }
        });


        if (showFavorite)
            viewHolder.favoriteView.setVisibility(View.VISIBLE);
        else
            viewHolder.favoriteView.setVisibility(View.GONE);

        if (favoriteStates[position] == 1)
            viewHolder.favoriteView.setImageResource(R.mipmap.icon_sc_s);
        else viewHolder.favoriteView.setImageResource(R.mipmap.icon_sc_n);

        return convertView;
    }

    class PoiViewHolder {
        TextView titleView;
        TextView snippetView;
        ImageView favoriteView;
    }

    public interface FavoriteClickListener {
        void click(View view);
    }


}
