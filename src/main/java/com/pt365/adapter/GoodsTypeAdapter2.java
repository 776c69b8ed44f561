/*
 * Lists GoodsTypeBean categories by name, and each bean's isSelect chooses between a visible check
 * image on one background colour and no check on another. Selection lives in the beans, so the
 * owner changes it by editing them and refreshing. getItem returns the bean and getItemId the
 * position.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.bean.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter2 extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this initial list with the caller's list; no method here changes it
	 * afterwards.
	 */
	private List<GoodsTypeBean> goodsTypes = new ArrayList<GoodsTypeBean>();
	public GoodsTypeAdapter2(Context context, List<GoodsTypeBean> goodsTypes){
		this.context = context;
        this.goodsTypes = goodsTypes;
	}
	
	public int getCount() {
		return goodsTypes.size();
	}

	public Object getItem(int position) {
		return goodsTypes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsTypeViewHolder goodsTypeViewHolder;
		if(convertView == null) {
			// The inflater is fetched from the context's system service each time a new row is
			// built.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_class_listview_item, null);
			goodsTypeViewHolder = new GoodsTypeViewHolder();
			goodsTypeViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_class_listview_name);
			goodsTypeViewHolder.selectView = (ImageView) convertView.findViewById(R.id.item_class_listview_select);
			goodsTypeViewHolder.containerView = (RelativeLayout) convertView.findViewById(R.id.item_class_listview_view);
			convertView.setTag(goodsTypeViewHolder);
		} else {
			goodsTypeViewHolder = (GoodsTypeViewHolder) convertView.getTag();
		}

		GoodsTypeBean bean = goodsTypes.get(position);
		goodsTypeViewHolder.nameView.setText(bean.getTypeName());

		// Both branches set the check's visibility and the background, so a recycled row never
		// keeps the previous bean's look.
		if (bean.isSelect()) {
			goodsTypeViewHolder.selectView.setVisibility(View.VISIBLE);
			goodsTypeViewHolder.containerView.setBackgroundColor(Color.parseColor("#ffffffff"));
		} else {
			goodsTypeViewHolder.selectView.setVisibility(View.GONE);
			goodsTypeViewHolder.containerView.setBackgroundColor(Color.parseColor("#fff5f7fb"));
		}

		return convertView;
	}

    class GoodsTypeViewHolder {
		TextView nameView;
		ImageView selectView;
		RelativeLayout containerView;
	}
}
