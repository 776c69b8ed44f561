/*
 * Binds each SearchKeyWord in the inherited list to a recycled or newly inflated row and shows its
 * keyword.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.SearchKeyWord;

import java.util.List;

/**
 * Rows of the search history: one stored SearchKeyWord a row, showing its keyword.
 */
public class SearchHistoryAdapter extends BaseCommonAdapter {

	public SearchHistoryAdapter(List list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.convenience_history_item, parent, false);
		}
		// The keyword is set on every bind, so a reused row shows the current entry.
		TextView keyWordTV = (TextView) convertView.findViewById(R.id.key_word);
		keyWordTV.setText(((SearchKeyWord) list.get(position)).getKeyword());
		return convertView;
	}
}
