/*
 * Supplies the grid cells for one group's child classifies, each cell a text view showing the
 * child's name, with views recycled through a ViewHolder kept in the tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopClassifyBean.Data.ShopClassifyGroup;
import com.fenvilin.errands.R;

import java.util.List;

public class ClassifyGridAdapter extends BaseAdapter {
	private Context context;
	private List<ShopClassifyGroup.ShopClassifyChild> items;

	public ClassifyGridAdapter(Context context,List<ShopClassifyGroup.ShopClassifyChild> child_text_array){
		this.context = context;
		items = child_text_array;
	}
	@Override
	public int getCount() {
		// The list passed in must be non-null; a null children list throws here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_seller_classify_gridview_txt, null);
			holder = new ViewHolder();
			holder.goodsTypeTv = (TextView) convertView
					.findViewById(R.id.tv_item_goods_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs the whole list's string form on every cell bind, not just the bound item.
		Log.i("-=======-", items.toString());

		holder.goodsTypeTv.setText(items.get(position).name);
		return convertView;
	}

	private class ViewHolder {
		private TextView goodsTypeTv;
	}

}
