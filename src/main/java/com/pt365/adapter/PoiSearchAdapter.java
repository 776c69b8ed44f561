/*
 * Lists map search results (AMap PoiItem), showing each result's title and snippet. A row's title
 * turns orange when it exactly matches highlightTitle; otherwise it uses the default font color.
 * highlightTitle comes from the constructor or from setHighlightTitle.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

	private Context context;
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private String highlightTitle;

	public PoiSearchAdapter(Context context, List<PoiItem> list, String highlightTitle) {
		this.context = context;
		this.poiItems = list;
		this.highlightTitle = highlightTitle;
	}

	/**
	 * Does not call notifyDataSetChanged, so the new highlight appears only when rows are next
	 * bound. Call it yourself if you need an immediate refresh.
	 */
	public void setHighlightTitle(String highlightTitle) {
		this.highlightTitle = highlightTitle;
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder;
		if (convertView == null) {
			// The inflater is looked up from the context only when a new row must be created, not
			// for each recycled row.
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.nearly_address_list_item, null);

			holder = new PoiViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.searchlist_item_title);
			holder.snippetView = (TextView) convertView.findViewById(R.id.searchlist_item_snippet);
			convertView.setTag(holder);  
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		

		// The match is exact and case-sensitive, and an empty or null highlight colors no row.
		// Both branches set a color, so a recycled row loses any earlier highlight.
		if (!TextUtils.isEmpty(highlightTitle) && highlightTitle.equals(poiItems.get(position).getTitle())) {
			holder.titleView.setTextColor(Color.parseColor("#FF7C40"));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.mainFontColor));
		}

		holder.titleView.setText(poiItems.get(position).getTitle());
		holder.snippetView.setText(poiItems.get(position).getSnippet());
		return convertView;
	}  

	class PoiViewHolder {  
		TextView titleView;
		TextView snippetView;
	}
}
