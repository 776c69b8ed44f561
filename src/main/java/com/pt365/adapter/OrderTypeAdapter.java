/*
 * Shows order-type choices in a grid of square cells, each with a name and an icon picked from its
 * icon flag and selection state. The cell size is computed from the screen width when a cell is
 * first inflated, and setData swaps in a new list and redraws. Selection is stored on the model
 * objects; this adapter only reads it.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.model.ButFrontPageModel;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.List;

public class OrderTypeAdapter extends BaseAdapter {
	private List<ButFrontPageModel> list;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The context must be an Activity, since getView casts it to read the display metrics.
	 */
	public OrderTypeAdapter(Context context, List<ButFrontPageModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	/**
	 * Replaces the list reference and asks the attached view to rebind every cell.
	 */
	public void setData(List<ButFrontPageModel> mData){
		this.list = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; getItem and getItemId return null and 0 for every position.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderTypeViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ordertype_dialog, null);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int margin = DensityUtil.dp2px(context, 48);
			// Four cells share the width left after 48dp: if 48dp is 144px on a 1080px-wide
			// screen, each cell is (1080 - 144) / 4 = 234px square. Computed only for newly
			// inflated cells, so recycled ones keep their first size.
			int itemLayoutWidth = (widthPixels - margin) / 4;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemLayoutWidth, itemLayoutWidth);
			convertView.setLayoutParams(params);

			viewHolder = new OrderTypeViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_text);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.new_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderTypeViewHolder) convertView.getTag();
		}
		viewHolder.nameText.setText(list.get(position).getGoodsName());
		// Selected items show orange text, the others dark grey.
		if (list.get(position).isSelect()) {
			viewHolder.nameText.setTextColor(Color.parseColor("#FF7C40"));
		} else {
			viewHolder.nameText.setTextColor(Color.parseColor("#333333"));
		}
		// Hidden on every bind so a recycled cell does not keep the badge; only flag "8" shows it
		// again.
		viewHolder.newIcon.setVisibility(View.GONE);

		// Flags "1" to "8" each map to a selected and a normal icon; any other flag leaves the
		// icon from the cell's previous bind, and a null flag throws in the string switch.
		switch (list.get(position).getIconFlag()) {
		case "1":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_help_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_help_nor);
			}
			break;
		case "2":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_lineup_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_lineup_nor);
			}
			break;
		case "3":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_pay_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_pay_nor);
			}
			break;
		case "4":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_pet_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_pet_nor);
			}
			break;
		case "5":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_agency_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_agency_nor);
			}
			break;
		case "6":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_carry_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_carry_nor);
			}
			break;
			case "7":
				if (list.get(position).isSelect()) {
					viewHolder.iconImage.setImageResource(R.mipmap.icon_hospitiallineup_sel);
				} else {
					viewHolder.iconImage.setImageResource(R.mipmap.icon_hospitiallineup_nor);
				}
				break;
		case "8":
			if (list.get(position).isSelect()) {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_repairclean_sel);
			} else {
				viewHolder.iconImage.setImageResource(R.mipmap.icon_repairclean_nor);
			}
			viewHolder.newIcon.setVisibility(View.VISIBLE);
			break;
		}
		// 返回convertView本身
		return convertView;
	}

	public final class OrderTypeViewHolder {
		public ImageView iconImage;
		public TextView nameText;
		public ImageView newIcon;
	}
}
