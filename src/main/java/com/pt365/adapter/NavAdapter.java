/*
 * Shows navigation entries as an icon and a name, with each icon loaded from its NavModel's URL
 * through the xUtils image loader. The list is held by reference and has no setter here, so
 * changes the caller makes in place appear only after notifyDataSetChanged.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.model.NavModel;
import com.fenvilin.errands.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NavAdapter extends BaseAdapter  {
	private LayoutInflater inflater;
	private Context context;
	private ImageOptions imageOptions;
	private List<NavModel> navList;

	public NavAdapter(Context context, List<NavModel> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		navList = data;
		// One options object is built once and reused for every icon, cropping the image to fill
		// the ImageView.
		imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
	}

	@Override
	public int getCount() {
		return navList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_nav, null);
			viewHolder = new ViewHolder();
			viewHolder.icon= (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.name= (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(navList.get(position).getName());
		// Runs on every getView, so a recycled row's ImageView is pointed at the current item's
		// URL.
		x.image().bind(viewHolder.icon,navList.get(position).getUrlIcon(),imageOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
