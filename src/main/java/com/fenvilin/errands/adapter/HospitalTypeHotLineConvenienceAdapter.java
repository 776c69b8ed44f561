/*
 * Binds a list of convenience-shop entries to rows that show each shop's name, business hours, web
 * address and logo. When CommonUtils.isEmpty reports the given list empty, the constructor swaps
 * in a fresh ArrayList. addList appends to the current list in place, updateList replaces it with
 * the caller's list, and both redraw.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HospitalTypeHotLineConvenienceAdapter extends BaseAdapter {
	private Context context;

	private List<ConvinienceShopFormBean> list = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 程序中返回的监听器 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private LayoutInflater layoutInflater;
	private ArrayList<View> views = new ArrayList<View>();
	private String 医疗;

	public HospitalTypeHotLineConvenienceAdapter(Context context,List<ConvinienceShopFormBean> list) {
		this.context = context;
		this.list = list;
		// A non-empty list is kept by reference, so addList then also grows the caller's list; an
		// empty one is replaced, so later additions stay inside the adapter.
		if (CommonUtils.isEmpty(this.list)) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ConvinienceShopFormBean convinienceShopFormBean = list.get(position);

		// A row is inflated only when there is no recycled one, but its subviews are looked up
		// again on every call because no holder is kept.
		if (convertView == null) {
			layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.convenience_hotline_item, null);
		}
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.shop);
		TextView shop_name = (TextView) convertView.findViewById(R.id.name);
		ImageView view = (ImageView) convertView.findViewById(R.id.phone);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView web = (TextView) convertView.findViewById(R.id.web);
		ImageView shop_icon = (ImageView) convertView.findViewById(R.id.shop_icon);
		// A null entry leaves the recycled row showing whatever it showed before.
		if (convinienceShopFormBean != null) {
			shop_name.setText(convinienceShopFormBean.getShop_name());
			time.setText(convinienceShopFormBean.getBusiness_time());
			web.setText(convinienceShopFormBean.getURL());

			// The loader and options are rebuilt for every bound row, using the main_default
			// drawable for loading, an empty URI and failure.
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.main_default)
					.showImageForEmptyUri(R.drawable.main_default)
					.showImageOnFail(R.drawable.main_default).cacheInMemory(true)
					.cacheOnDisc(true).build();

			imageLoader.displayImage(convinienceShopFormBean.getShop_logo(), shop_icon, options,
					animateFirstListener);

		}

		return convertView;
	}

	public void addList(List<ConvinienceShopFormBean> list) {
		// Appends to whichever list is current and then redraws.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void updateList(List<ConvinienceShopFormBean> list) {
		// The new list is kept by reference with no empty check, so passing null makes the next
		// getCount throw.
		this.list = list;
		notifyDataSetChanged();
	}
}
