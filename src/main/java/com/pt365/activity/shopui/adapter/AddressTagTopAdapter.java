/*
 * Shows a plain list of label texts, one SelectableLabel per row, with no selection styling or
 * click handling. It holds the caller's list and treats a null list as empty.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.SelectableLabel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressTagTopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    List<SelectableLabel> tagList=new ArrayList<SelectableLabel>();
    private Context context;
    
	public AddressTagTopAdapter(Context context, List<SelectableLabel> tagList) {
		this.inflater = LayoutInflater.from(context);
		this.tagList=tagList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return tagList == null ? 0 : tagList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; getItem is always null and getItemId always 0, so callers
		// reach a label through their own list.
		return  null;
	
	}

	@Override
	public long getItemId(int position) {
		return  0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TagTopViewHolder tagTopViewHolder = null;
		// The row is inflated once and its TextView cached in the view tag; a recycled row only
		// has its text replaced.
		if (convertView == null) {
			tagTopViewHolder = new TagTopViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_addr_tag_top_item, null);
			tagTopViewHolder.tagText = (TextView)convertView.findViewById(R.id.item_tag);
			convertView.setTag(tagTopViewHolder);
		}else {
			tagTopViewHolder = (TagTopViewHolder)convertView.getTag();
		}

		tagTopViewHolder.tagText.setText(tagList.get(position).getLabel());

		return convertView;
	}
	
	public final class TagTopViewHolder{
        public TextView tagText;
	}

}
