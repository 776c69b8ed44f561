/*
 * Binds a list of convenience-shop beans to rows inflated from convenience_hotline_item, filling
 * the shop name, business time and URL text and loading the shop logo asynchronously through the
 * shared ImageLoader. The adapter keeps one list reference. addList appends to it and updateList
 * swaps it, and both call notifyDataSetChanged so the list view redraws.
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

public class TeachTypeHotLineConvenienceAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<ConvinienceShopFormBean> list = null;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String 教育;
	private ArrayList<View> views = new ArrayList<View>();

	public TeachTypeHotLineConvenienceAdapter(Context context, List<ConvinienceShopFormBean> list) {
		this.context = context;
		this.list = list;

		// If CommonUtils.isEmpty judges the given list empty, a new ArrayList takes its place, so
		// getCount and addList always work on a list the adapter can grow.
		if (CommonUtils.isEmpty(this.list))
			this.list = new ArrayList<ConvinienceShopFormBean>();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ConvinienceShopFormBean convinienceShopFormBean = list.get(position);
		// Recycled rows are reused as they come in. Only a missing row is inflated, with a null
		// parent, so the child lookups below run on every bind.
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
		if (convinienceShopFormBean != null) {
			shop_name.setText(convinienceShopFormBean.getShop_name());// 商家名称
			time.setText(convinienceShopFormBean.getBusiness_time());// 营业时间
			web.setText(convinienceShopFormBean.getURL());// 网址
			imageLoader = ImageLoader.getInstance();
			// The options are rebuilt on every bind. The stub, empty-URI and failure cases all
			// show main_default, and results are cached both in memory and on disc.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.main_default)
					.showImageForEmptyUri(R.drawable.main_default).showImageOnFail(R.drawable.main_default).cacheInMemory(true)
					.cacheOnDisc(true).build();
			// displayImage returns at once and fills shop_icon when the logo arrives, so a row
			// that has since been recycled is handled by the loader, not by this method.
			imageLoader.displayImage(convinienceShopFormBean.getShop_logo(), shop_icon, options, animateFirstListener);
		}
		return convertView;
	}

	public void addList(List<ConvinienceShopFormBean> list) {
		// Appends in place to the held list, which may be the very list passed to the constructor,
		// so the caller's list grows too.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	public void updateList(List<ConvinienceShopFormBean> list) {
		// Replaces the reference rather than copying. Later addList calls append into this new
		// list, and a null argument would make getCount throw.
		this.list = list;
		this.notifyDataSetChanged();
	}

}
