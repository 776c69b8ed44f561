/*
 * Shows an errand order's dispatch log as a list, one row per DispatchLogFormBean, with a title
 * and icon picked from the operate status, then the log text and time. Rows are built exactly as
 * in OrderLogAdapter, except that status "2" reads as item pickup rather than meal pickup.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.pt365_data_interface.portalDispatchLog.DispatchLogFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;

import java.util.List;

public class OrderLogPtAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<DispatchLogFormBean> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public OrderLogPtAdapter(List<DispatchLogFormBean> list, Context context) {
		super();
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				.showImageOnFail(R.drawable.collection_smiling_face)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DispatchLogFormBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an id stays tied to an entry only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DispatchLogFormBean order = list.get(position);
		View view = convertView;
		if (view == null) {
			// attachToRoot is false, so the layout keeps its own params and the list does the
			// attaching.
			view = layoutInflater.inflate(R.layout.order_log_item, parent, false);
		}
		ImageView item_left = (ImageView) view.findViewById(R.id.item_left);
		TextView description = (TextView) view.findViewById(R.id.description);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView date = (TextView) view.findViewById(R.id.date);
		// Statuses "0" to "4" map to placed by customer service, accepted, item pickup, delivering
		// and complete, and "0" and "1" share an icon. Other statuses set neither the title nor
		// the icon.
		if("0".equals(order.getOperate_status())){
			title.setText("客服已下单");
			item_left.setBackgroundResource(R.drawable.order);
		}else if("1".equals(order.getOperate_status())){
			title.setText("接单");
			item_left.setBackgroundResource(R.drawable.order);
		}else if("2".equals(order.getOperate_status())){
			title.setText("取件");
			item_left.setBackgroundResource(R.drawable.settle_the_order);
		}else if("3".equals(order.getOperate_status())){
			title.setText("配送");
			item_left.setBackgroundResource(R.drawable.distribution);
		}else if("4".equals(order.getOperate_status())){
			title.setText("完成");
			item_left.setBackgroundResource(R.drawable.complete);
		}
		// Log text and time are shown unchanged for every status.
		description.setText(order.getOperate_log());
		date.setText(order.getOperate_time());
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
