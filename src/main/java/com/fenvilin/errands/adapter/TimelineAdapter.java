/*
 * Binds each DispatchLogFormBean in the inherited list to a timeline row, showing its operate log
 * as the content and its operate time.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.green.pt365_data_interface.portalDispatchLog.DispatchLogFormBean;

import java.util.List;

/**
 * The errand's flow chart: one dispatch log entry a row, its text and time.
 */
public class TimelineAdapter extends BaseCommonAdapter {

	public TimelineAdapter(Context context, List<DispatchLogFormBean> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when none can be reused; both texts are set on every bind, so
			// a reused row never keeps an older entry.
			convertView = layoutInflater.inflate(R.layout.timeline_item, parent, false);
		}
		DispatchLogFormBean bean = (DispatchLogFormBean) list.get(position);
		((TextView) convertView.findViewById(R.id.content)).setText(bean.getOperate_log());
		((TextView) convertView.findViewById(R.id.time)).setText(bean.getOperate_time());
		return convertView;
	}
}
