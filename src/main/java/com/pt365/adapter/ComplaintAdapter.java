/*
 * Lists complaint entries, each row showing the entry's content and a number taken from its row
 * position, with views recycled through a ViewHolder kept in the tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.ComplaintInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ComplaintAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ComplaintInfo> complaints = new ArrayList<ComplaintInfo>();

	public ComplaintAdapter(Context context,List<ComplaintInfo> list) {
					this.inflater = LayoutInflater.from(context);
					this.complaints = list;
					this.context = context;
				}

	/**
	 * Swaps in the caller's list reference and redraws, so later changes to that list show on the
	 * next redraw.
	 */
	public void setComplaints(List<ComplaintInfo> mData){
        this.complaints = mData;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
					return complaints.size();
				}

	@Override
	public Object getItem(int arg0) {
					// Rows are not exposed through the adapter: getItem gives null and getItemId
					// gives 0 for every row, so click handlers must index their own list by
					// position.
					return null;
				}

	@Override
	public long getItemId(int arg0) {
					return 0;
				}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
					ViewHolder holder ;
					if (convertView == null) {
						holder = new ViewHolder();
						convertView = inflater.inflate(R.layout.item_invoicedescription_dialog, null);
						holder.contentTv = (TextView) convertView.findViewById(R.id.tv_text);
						holder.numTv = (TextView) convertView.findViewById(R.id.tv_num);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					holder.contentTv.setText(complaints.get(position).getContent());
					// The number is the zero-based position, so the first row shows "0" and the
					// third shows "2".
					holder.numTv.setText(String.valueOf(position));
					return convertView;
				}

	public final class ViewHolder{
					public TextView contentTv;
					public TextView numTv;
				}
}
