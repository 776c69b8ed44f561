/*
 * Lists map POI search results from the AMap services SDK, showing each point's title and snippet.
 * Only the first row is marked with a tip icon. The list passed in is kept by reference, so the
 * count follows its current size. Rows are recycled through a holder that caches the two text
 * views and the icon.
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

public class SearchAddressAdapter extends BaseAdapter{
	private Context context = null;
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();

	public SearchAddressAdapter(Context c, List<PoiItem> tip){
		context = c;
		poiItems = tip;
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
		SearchAddressHolder holder = null;
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_select_address_list_item, null);
			holder = new SearchAddressHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.searchlist_item_title);
			holder.snippetView = (TextView)convertView.findViewById(R.id.searchlist_item_snippet);
			holder.tipView = (ImageView) convertView.findViewById(R.id.showTip);
			convertView.setTag(holder);
		}else{
			holder = (SearchAddressHolder)convertView.getTag();
		}
		// Title and snippet are both rebound on every call, so recycled rows always match the
		// PoiItem at this position.
		holder.titleView.setText(poiItems.get(position).getTitle());
		holder.snippetView.setText(poiItems.get(position).getSnippet());
		// Only position 0 shows the tip icon. The else branch hides it again on recycled rows that
		// once sat at position 0.
		if (position == 0) {
			holder.tipView.setVisibility(View.VISIBLE);
		}else{
			holder.tipView.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class SearchAddressHolder{
		TextView titleView = null;
		TextView snippetView = null;
		ImageView tipView = null;
	}
	/**
	 * Callback type that receives the view that was clicked.
	 */
	public interface ItemClickListener {
		public abstract void click(View v);
	}
}
