/*
 * Binds each CommonBean to a row with a name and a check image, reading fields by key with
 * getValue, and reports taps with the row and its position to the given OnViewClickListener. The
 * row's views are found once and kept in a ViewHolder stored as the row's tag, so reused rows skip
 * the lookups.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.CommonBean;

import java.util.List;

/**
 * Rows of the distance filter: each CommonBean gives its "name"; the row whose "select" is "select" shows the
 * check mark. A tap reports the row to OnViewClickListener.
 */
public class TakeoutTypeDistanceAdapter extends BaseCommonAdapter {

	private OnViewClickListener onViewClickListener;

	public TakeoutTypeDistanceAdapter(List list, Context context, OnViewClickListener onViewClickListener) {
		super(list, context);
		this.onViewClickListener = onViewClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.takeout_type_price_item, parent, false);
			viewHolder.nameTV = (TextView) convertView.findViewById(android.R.id.text1);
			viewHolder.selectIV = (ImageView) convertView.findViewById(android.R.id.checkbox);
			// Later binds read this ViewHolder back from the tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommonBean bean = (CommonBean) list.get(position);
		// String.valueOf turns whatever the "name" key holds into text.
		viewHolder.nameTV.setText(String.valueOf(bean.getValue("name")));
		// Only a value equal to "select" shows the check; any other value, including null, hides
		// it. It is set on every bind, so a reused row never keeps an old check.
		viewHolder.selectIV.setVisibility("select".equals(bean.getValue("select")) ? View.VISIBLE : View.GONE);
		final View row = convertView;
		// Replaced on each bind, so the captured position matches the item now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClickListener.onClick(row, position);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's name text and check image, found once at inflation.
	 */
	public class ViewHolder {
		private TextView nameTV;
		private ImageView selectIV;
	}
}
