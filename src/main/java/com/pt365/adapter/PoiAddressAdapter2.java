/*
 * Lists AMap PoiItem search results with title and snippet, plus a collect icon that can be hidden
 * for the whole list and whose image follows a per-row state array. Taps on the icon go to the
 * callback, with the row position in the icon's tag.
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

public class PoiAddressAdapter2 extends BaseAdapter{

	private Context context;
	private List<PoiItem> poiItems = new ArrayList<>();
	ItemButtonClickCallback callback;
	/**
	 * One entry per row, all 0 at construction. A value of 1 means collected and draws icon_sc_s;
	 * any other value draws icon_sc_n. The array must be at least as long as the item list, or
	 * getView throws.
	 */
	private int[] collectStates;
	private boolean showCollect = true;//是否显示收藏按钮

	public PoiAddressAdapter2(Context context,List<PoiItem> list,
			ItemButtonClickCallback callClick,boolean isShow) {
		this.context = context;
		this.poiItems = list;
		collectStates = new int[list.size()];
		this.callback = callClick;
		this.showCollect = isShow;
	}

	/**
	 * Replaces the array without redrawing, so the caller must call notifyDataSetChanged to show
	 * the new states.
	 */
	public void setCollectStates(int[] issc) {
		this.collectStates = issc;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_activity_p1_2_1_1_address_list_item,null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.searchlist_item_title);
            holder.snippetTv = (TextView) convertView.findViewById(R.id.searchlist_item_snippet);
            holder.collectBtn = (ImageView) convertView.findViewById(R.id.shoucang_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(poiItems.get(position).getTitle());
		holder.snippetTv.setText(poiItems.get(position).getSnippet());
		// The callback reads this tag to know which row's icon was tapped. It is re-set on each
		// bind because views are recycled.
		holder.collectBtn.setTag(position);
		holder.collectBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				callback.click(v);
			}
		});
		if(showCollect){
			holder.collectBtn.setVisibility(View.VISIBLE);
		}else{
			holder.collectBtn.setVisibility(View.GONE);
		}
		if(collectStates[position] == 1){
			holder.collectBtn.setImageResource(R.mipmap.icon_sc_s);
		}else{
			holder.collectBtn.setImageResource(R.mipmap.icon_sc_n);
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
		TextView snippetTv;
		ImageView collectBtn;
	}


	public interface ItemButtonClickCallback{
		void click(View view);
	}
}
