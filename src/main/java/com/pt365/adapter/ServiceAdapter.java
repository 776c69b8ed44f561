/*
 * Lists ZMNTypeBean service entries as numbered rows, each with a title and a tip. The list is
 * held by reference, and setData swaps it and redraws.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.ZMNTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	/**
	 * This empty list is replaced in the constructor, so the count comes from whatever list the
	 * caller passes.
	 */
	private List<ZMNTypeBean.ProductListBean.ListBean.ServiceListBean> serviceList = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
	public ServiceAdapter(Context context, List<ZMNTypeBean.ProductListBean.ListBean.ServiceListBean> serviceList) {
		inflater = LayoutInflater.from(context);
		this.serviceList = serviceList;
		this.context = context;
	}

	public void setData(List<ZMNTypeBean.ProductListBean.ListBean.ServiceListBean> serviceList) {
		this.serviceList = serviceList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}


	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is made and stored in the tag only for a new row; recycled rows reuse its
		// three lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_help_zmn_service__item, null);
			holder.numText= (TextView) convertView.findViewById(R.id.item_num);
			holder.titleText= (TextView) convertView.findViewById(R.id.item_title);
			holder.tipText= (TextView) convertView.findViewById(R.id.item_title_tip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbers are one-based with a literal leading zero, so position 0 shows "01" and position
		// 4 shows "05".
		holder.numText.setText("0"+(position+1));
		holder.titleText.setText(serviceList.get(position).getTitle());
		holder.tipText.setText(serviceList.get(position).getTip());
		return convertView;
	}

	public final class ViewHolder {
		public TextView numText;
		public TextView titleText;
		public TextView tipText;
	}
}
