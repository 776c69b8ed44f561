/*
 * List adapter for AMap place-search results that shows each PoiItem's title and snippet in a row.
 * The caller's list is held by reference, and rows are recycled through a holder stored in the row
 * tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 地点搜索结果适配器
 * */
public class PoiSearchAdapter2 extends BaseAdapter {
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private Context context;
	public PoiSearchAdapter2(Context context, List<PoiItem> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}
	
	@Override
	public int getCount() {
		return poiItems.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the PoiItem itself, with its position as the id, so a click listener can get the
		// chosen place straight from the adapter.
		return poiItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder;
		// Inflation and findViewById run only for new rows; a recycled view reuses the holder from
		// its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_activity_p1_2_1_address_searchlist_item, null);
			
			holder = new PoiViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.searchlist_item_title);
			holder.snippet = (TextView) convertView.findViewById(R.id.searchlist_item_snippet);
			
			convertView.setTag(holder);
		}else{
			holder = (PoiViewHolder) convertView.getTag();
		}
		
		holder.title.setText(poiItems.get(position).getTitle());
		holder.snippet.setText(poiItems.get(position).getSnippet());
		
		return convertView;
	}
	
	class PoiViewHolder{
		TextView title;
		TextView snippet;
	}
	
}
