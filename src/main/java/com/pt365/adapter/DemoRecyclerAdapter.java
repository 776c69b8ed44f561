/*
 * Fills a RecyclerView with a fixed 50 rows of placeholder text, each the literal prefix 测试
 * followed by its position, so position 7 reads "测试7"; no data list is used.
 */
package com.pt365.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class DemoRecyclerAdapter extends RecyclerView.Adapter<DemoRecyclerAdapter.DemoViewHolder> {
	private Context context;
	public DemoRecyclerAdapter(Context mContext){
		context=mContext;
	}
	@Override
	public void onBindViewHolder(DemoViewHolder holder, int position) {
		holder.titleText.setText("测试"+position);
	}

	@Override
	public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DemoViewHolder(View.inflate(context,R.layout.item_listview, null));
	}

	@Override
	public int getItemCount() {
		return 50;
	}

	class DemoViewHolder extends RecyclerView.ViewHolder{
		TextView titleText;

		public DemoViewHolder(View itemView) {
			super(itemView);
			// The TextView is looked up once per holder and reused on every bind.
			titleText= (TextView) itemView.findViewById(R.id.item_tv_2);
		}
	}
}
