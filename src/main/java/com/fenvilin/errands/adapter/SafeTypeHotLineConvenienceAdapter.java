/*
 * Shows convenience shops as hotline rows, each with the shop name, business hours, URL text and a
 * logo. Each row is inflated from convenience_hotline_item using the parent's inflater when no
 * recycled view is passed in. The logo loads asynchronously through the shared ImageLoader.
 * addList and updateList change the backing list and then refresh the list view.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeTypeHotLineConvenienceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<ConvinienceShopFormBean> list = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * getView checks here by position first, and a view found here is returned without binding
	 * again.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ArrayList<View> views = new ArrayList<View>();
	
	private List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBean;
	private String 保险;
	
	public SafeTypeHotLineConvenienceAdapter(Context context,List<ConvinienceShopFormBean> list) {
		this.context = context;
		this.list = list;
		views = new ArrayList<View>();
		// A null or empty list becomes a new ArrayList, so getCount is zero and addList can append
		// to it.
		if(CommonUtils.isEmpty(this.list)){
			this.list = new ArrayList<ConvinienceShopFormBean>();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConvinienceShopFormBean convinienceShopFormBean = list.get(position);
		View _view = map.get(position);
		if(_view==null){
			if(convertView == null){
				// The inflater is taken from the parent's context on each inflation, because the
				// constructor never sets it.
				layoutInflater = LayoutInflater.from(parent.getContext());
				convertView = layoutInflater.inflate(R.layout.convenience_hotline_item, null);
			}
			LinearLayout shop = (LinearLayout)convertView.findViewById(R.id.shop);
			TextView shop_name = (TextView)convertView.findViewById(R.id.name);
			ImageView phone = (ImageView)convertView.findViewById(R.id.phone);
			TextView time = (TextView)convertView.findViewById(R.id.time);
			TextView web = (TextView)convertView.findViewById(R.id.web);
			ImageView shop_logo = (ImageView)convertView.findViewById(R.id.shop_icon);
			// For a null bean the view is returned with whatever text and image it already held,
			// which for a recycled view belongs to an earlier row.
			if(convinienceShopFormBean!=null){
				shop_name.setText(convinienceShopFormBean.getShop_name());
				time.setText(convinienceShopFormBean.getBusiness_time());
				web.setText(convinienceShopFormBean.getURL());
				imageLoader = ImageLoader.getInstance();
				// Shows main_default while loading, for an empty URI and on failure, and caches in
				// memory and on disk. These options are rebuilt on every bind.
				options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.main_default)
				.showImageForEmptyUri(R.drawable.main_default)
				.showImageOnFail(R.drawable.main_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
				imageLoader.displayImage(convinienceShopFormBean.getShop_logo(), shop_logo, options, animateFirstListener);
			}
			_view = convertView;
		}
		return _view;
	}
	
	/**
	 * Appends to the held list, which is the caller's own list when the constructor kept it.
	 */
	public void addList(List<ConvinienceShopFormBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps the list reference with no null or empty check, unlike the constructor.
	 */
	public void updateList(List<ConvinienceShopFormBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
}
