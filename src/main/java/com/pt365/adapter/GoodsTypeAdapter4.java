/*
 * Shows a list of delivery-type beans as labels where at most one position is drawn highlighted.
 * The caller passes in the backing list. setSelected records which position is highlighted and
 * asks the list to redraw. getView then gives each row either the selected background with orange
 * text or the normal background with gray text.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.model.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter4 extends BaseAdapter {

	private Context context;
	private List<GoodsTypeBean.DeliveryTypeBean> items = new ArrayList<GoodsTypeBean.DeliveryTypeBean>();
	/**
	 * -1 matches no row, so nothing is highlighted until setSelected is called with a real
	 * position.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	public GoodsTypeAdapter4(Context context, List<GoodsTypeBean.DeliveryTypeBean> gridData) {
		inflater=LayoutInflater.from(context);
		items = gridData;
		this.context = context;
	}
	/**
	 * Any value that matches no row, such as -1, clears the highlight. notifyDataSetChanged makes
	 * the visible rows rebind with the new colors.
	 */
	public void setSelected(int arg){
		selectedPosition = arg;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsTypeHolder holder = null;
		// Each row is inflated once, and its views are cached in a holder on the view tag. Because
		// recycled rows keep their old colors, the selected and normal branches below must both
		// set the background and the text color.
		if (convertView == null) {
			holder = new GoodsTypeHolder();
			convertView = inflater.inflate(R.layout.item_goods_type_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_txt1);
			holder.bgView = (LinearLayout) convertView.findViewById(R.id.lin_view);
			convertView.setTag(holder);
		} else {
			holder = (GoodsTypeHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getGoodsName());

		//设置默认和选中选项的颜色
		if (position == selectedPosition) {
			holder.bgView.setBackgroundResource(R.drawable.bg_labe_l_g_sel);
			holder.nameView.setTextColor(Color.parseColor("#FF7C40"));
		} else {
			holder.bgView.setBackgroundResource(R.drawable.bg_labe_g_l_nor);
			holder.nameView.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	public final class GoodsTypeHolder {
		public TextView nameView;
		public LinearLayout bgView;
	}

}
