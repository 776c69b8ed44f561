/*
 * Plain BaseAdapter over ConvinienceShopFormBean entries, each drawn as a convenience_hotline_item
 * row with shop name, business hours, URL and a logo loaded by Universal Image Loader. The list
 * starts as a new empty list when the input is null or empty. addList appends to the held list and
 * updateList replaces it, and both redraw the view.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AllTypeHotLineConvenienceAdapter extends BaseAdapter {
	private List<ConvinienceShopFormBean> list = null;
	private Context context;
	private LayoutInflater layoutInflater;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * One listener instance is shared by every row's image load.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<View> views = new ArrayList<View>();
	public AllTypeHotLineConvenienceAdapter(Context context,
			List<ConvinienceShopFormBean> list) {
		this.context = context;
		this.list = list;
		// Null or empty input is swapped for a new ArrayList so getCount and addList have a list
		// to work on; a non-empty list is kept by reference.
		if (CommonUtils.isEmpty(this.list))
			this.list = new ArrayList<ConvinienceShopFormBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConvinienceShopFormBean item = this.list.get(position);
		if (null == convertView) {
			// The inflater is taken from the parent's context the first time a row has to be
			// inflated.
			layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = this.layoutInflater.inflate(
					R.layout.convenience_hotline_item, null);
		}
		// No holder is stored, so all five views are looked up again on every bind.
		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView phone = (ImageView) convertView.findViewById(R.id.phone);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView web = (TextView) convertView.findViewById(R.id.web);
		ImageView icon = (ImageView) convertView.findViewById(R.id.shop_icon);
		// A null entry skips binding, leaving the row's views with whatever they last held.
		if (null != item) {
			name.setText(item.getShop_name());
			time.setText(item.getBusiness_time());
			web.setText(item.getURL());
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader
					.getInstance();
			// Options are rebuilt on each bind: main_default is shown while loading, for an empty
			// URI and on failure, with memory and disk caching on.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.main_default)
					.showImageForEmptyUri(R.drawable.main_default)
					.showImageOnFail(R.drawable.main_default).cacheInMemory(true)
					.cacheOnDisc(true).build();
			imageLoader.displayImage(item.getShop_logo(), icon,
					options, animateFirstListener);
		}
		return convertView;
	}

	public void addList(List<ConvinienceShopFormBean> list) {
		// Elements are appended to the held list object, which after updateList is the caller's
		// own list.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void updateList(List<ConvinienceShopFormBean> list) {
		// Unlike the constructor, no empty check is made; the given reference is kept as is.
		this.list = list;
		this.notifyDataSetChanged();
	}
}
