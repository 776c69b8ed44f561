/*
 * Lays out a row of labels for a list of ButFrontPageModel items plus one extra cell, and tells an
 * OnItemStateListener which kind of cell is being built each time getView runs. The count is the
 * item count plus one. Position 0 and the last position, equal to items.size(), become blank cells
 * with no margin and a hidden label. Each position in between shows the item at that same index
 * with selected or normal styling. callbackSuppressed, set through setCallbackSuppressed, silences
 * the listener while the cells still redraw.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.model.ButFrontPageModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Front page adapter.
 */
public class FrontPageAdapter extends BaseAdapter {
	/**
	 * Two parallel arrays of eight drawable ids; the same index gives the normal and the selected
	 * icon of one entry.
	 */
	public static final int[] normalIcons = {
		R.drawable.icon_help_nor1,
		R.drawable.icon_lineup_nor,
		R.drawable.icon_register_nor,
		R.drawable.icon_pay_nor,
		R.drawable.icon_pet_nor_01,
		R.drawable.icon_agency_nor,
		R.drawable.icon_carry_nor,
		R.drawable.icon_hourlywork_nor
	};

	public static final int[] selectedIcons = {
		R.drawable.icon_help_sel1,
		R.drawable.icon_lineup_sel,
		R.drawable.icon_register_sel,
		R.drawable.icon_pay_sel,
		R.drawable.icon_pet_sel_01,
		R.drawable.icon_agency_sel,
		R.drawable.icon_carry_sel,
		R.drawable.icon_hourlywork_sel
	};

	/**
	 * Notified while items are laid out: 0 for the first item, 1 for the last, -1 otherwise.
	 */
	public interface OnItemStateListener {
		void onStateChanged(int position);
	}

	private LayoutInflater inflater;
	private Context context;
	private OnItemStateListener listener;
	private List<ButFrontPageModel> items = new ArrayList<>();

	/**
	 * Whether we want to suppress any callbacks from {@link OnItemStateListener}.
	 */
	public boolean callbackSuppressed = false;

	public FrontPageAdapter(Context context, List<ButFrontPageModel> frontpageData, OnItemStateListener listener) {
		inflater = LayoutInflater.from(context);
		items = frontpageData;
		this.context = context;
		this.listener = listener;
		callbackSuppressed = false;
	}

	/**
	 * Redraws right away, so the getView calls that follow already see the new suppression
	 * setting.
	 */
	public void setCallbackSuppressed(boolean isFilter) {
		callbackSuppressed = isFilter;
		notifyDataSetChanged();
	}

	public void setItems(List<ButFrontPageModel> mData) {
		this.items = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the item count. Example: 5 items give 6 cells, positions 0 and 5 blank and
		// positions 1 to 4 showing items 1 to 4, so item 0 is never shown.
		return items.size() + 1;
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
			convertView = inflater.inflate(R.layout.item_buy_type_item, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_txt);
			holder.container = (LinearLayout) convertView.findViewById(R.id.lin_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Takes only width and height from the container's current params into new RelativeLayout
		// params, whose margins each branch below sets.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.container.getLayoutParams());
		if (position == 0) {
			// The listener fires on every layout of this cell, redraws included, not only when
			// something changes.
			if (listener != null && !callbackSuppressed) {
				listener.onStateChanged(0);
			}
			layoutParams.setMargins(0, 0, 0, 0);
			holder.container.setLayoutParams(layoutParams);
			holder.labelText.setVisibility(View.GONE);
		} else if (position == items.size()){
			if (listener != null && !callbackSuppressed) {
				listener.onStateChanged(1);
			}
			layoutParams.setMargins(0, 0, 0, 0);
			holder.container.setLayoutParams(layoutParams);
			holder.labelText.setVisibility(View.GONE);
		} else {
			if (listener != null && !callbackSuppressed) {
				listener.onStateChanged(-1);
			}

			// The first labeled cell gets only a 3dp right margin; every later one gets 3dp on
			// both sides.
			if (position == 1) {
				layoutParams.setMargins(0, 0, MainActivity.dpToPx(context, 3.0F), 0);
			} else {
				layoutParams.setMargins(MainActivity.dpToPx(context, 3.0F), 0, MainActivity.dpToPx(context, 3.0F), 0);
			}

			holder.container.setLayoutParams(layoutParams);
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText(items.get(position).getName());
            if (items.get(position).isSelect()) {
                holder.labelText.setBackgroundResource(R.drawable.bg_label_sel);
                holder.labelText.setTextColor(Color.parseColor("#FF7C40"));
            } else {
                holder.labelText.setBackgroundResource(R.drawable.bg_label_nor);
                holder.labelText.setTextColor(Color.parseColor("#666666"));
            }
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView labelText;
		public LinearLayout container;//容器
	}
}
