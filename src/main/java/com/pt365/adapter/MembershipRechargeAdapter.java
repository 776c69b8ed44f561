/*
 * Shows recharge options as cards, one per MembershipRechargeInfo, and reuses rows through a
 * ViewHolder kept as the row tag. The checked option gets an orange stroked background and orange
 * text, and all others get white with the main font colour. Each card shows the cost in a font
 * loaded from assets, a remark, an optional tag badge and a level icon chosen by the vipLevel
 * code. setData swaps the list and redraws the whole grid.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.model.MembershipRechargeInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class MembershipRechargeAdapter extends BaseAdapter {

	private List<MembershipRechargeInfo> rechargeList = new ArrayList<>();
	private LayoutInflater inflater;

	private Context context;

	public MembershipRechargeAdapter(Context context, List<MembershipRechargeInfo> data) {
		inflater = LayoutInflater.from(context);
		this.rechargeList = data;
		this.context = context;
	}

	public void setData(List<MembershipRechargeInfo> mData) {
		rechargeList = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rechargeList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_membership_recharge, null);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);
			holder.costView = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_lv);
			holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_tag1);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.iconView = (TextView) convertView.findViewById(R.id.tv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the two text colours, so a recycled card never
		// keeps the highlight of a previously checked option.
		if (rechargeList.get(position).isIscheck()) {
			holder.rootLayout.setBackgroundResource(R.drawable.common_select_orange_stroke_6dp);
			holder.iconView.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
			holder.costView.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
		} else {
			holder.rootLayout.setBackgroundResource(R.drawable.common_white_btn);
			holder.iconView.setTextColor(context.getResources().getColor(R.color.mainFontColor));
			holder.costView.setTextColor(context.getResources().getColor(R.color.mainFontColor));
		}

		holder.costView.setText(rechargeList.get(position).getRechargeCost());
		// The typeface is loaded from assets again on every bind; the asset path must exist, or
		// createFromAsset fails at this point.
		Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/ABWEB.TTF");
		holder.costView.setTypeface(type);
		holder.contentView.setText(rechargeList.get(position).getRemark());
		// The icon is made visible before the switch so that only the "4500" case hides it. A
		// recycled card that was hidden for "4500" shows again for any other level.
		holder.levelIcon.setVisibility(View.VISIBLE);
		// The badge appears only when tag1 is neither null nor empty; otherwise the whole tag
		// layout is removed from the layout.
		if (rechargeList.get(position).getTag1() != null && !rechargeList.get(position).getTag1().equals("")) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.tagView.setText(rechargeList.get(position).getTag1());
		} else {
			holder.tagLayout.setVisibility(View.GONE);
		}
		// Codes "4501" to "4504" each pick one label image. For any code not listed, the icon
		// stays visible and keeps the image it already holds.
		switch (rechargeList.get(position).getVipLevel()) {
			case "4501":
				holder.levelIcon.setImageResource(R.mipmap.label_qt);
				break;
			case "4502":
				holder.levelIcon.setImageResource(R.mipmap.label_by);
				break;
			case "4503":
				holder.levelIcon.setImageResource(R.mipmap.label_hj);
				break;
			case "4504":
				holder.levelIcon.setImageResource(R.mipmap.label_zz);
				break;
			case "4500":
				holder.levelIcon.setVisibility(View.GONE);
				break;
		}
		return convertView;
	}


	public final class ViewHolder {

		/**
		 * These fields are private, but the enclosing adapter can still read and write them
		 * because ViewHolder is its inner class.
		 */
		private RelativeLayout rootLayout;
		private TextView costView;
		private TextView contentView;
		private ImageView levelIcon;
		private LinearLayout tagLayout;
		private TextView tagView;
		private TextView iconView;
	}
}
