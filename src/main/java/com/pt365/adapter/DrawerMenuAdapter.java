/*
 * Binds a list of DrawerMenuBean entries to drawer rows, one row per entry, and reuses inflated
 * rows through a ViewHolder kept as each row's tag. Each row shows the entry's name and message,
 * takes its icon from the entry's flag code, and chooses between a pending badge, a "NEW" tag and
 * a totals view. pendingCount is one value shared by all rows, but only the row with flag "4801"
 * can show it. setPendingCount does not redraw, so a new count appears only after setData or some
 * other refresh of the list.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.model.DrawerMenuBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {


	/**
	 * Holds the caller's list itself, since both the constructor and setData assign the reference
	 * they are given.
	 */
	private List<DrawerMenuBean> drawerMenus = new ArrayList<>();
	private LayoutInflater inflater;

	/**
	 * Number of pending orders shown on the "4801" row's badge; zero or below keeps that badge
	 * hidden.
	 */
	private int pendingCount;
	private Context context;

	public DrawerMenuAdapter(Context context, List<DrawerMenuBean> data) {
		inflater = LayoutInflater.from(context);
		this.drawerMenus = data;
		this.context = context;
	}

	public void setData(List<DrawerMenuBean> mData) {
		drawerMenus = mData;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the value; call setData or notifyDataSetChanged afterwards so that visible rows
	 * show the new count.
	 */
	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	@Override
	public int getCount() {
		return drawerMenus.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are read straight from drawerMenus by position, so getItem and getItemId are not
		// used to bind them.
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
			// findViewById runs only here, when a row is first inflated; recycled rows reuse the
			// views cached in the holder.
			convertView = inflater.inflate(R.layout.item_drawer_menu, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
			holder.pendingView = (TextView) convertView.findViewById(R.id.tv_iconRight);
			// 报表专用的总数显示
			holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.newTagView = (TextView) convertView.findViewById(R.id.tv_iconRight_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every visibility below is set in both branches, because a recycled row may still carry
		// the state of the entry it last showed.
		holder.titleView.setText(drawerMenus.get(position).getName());

		//显示待完成
		if(drawerMenus.get(position).getFlag().equals("4801") && pendingCount > 0){
			holder.pendingView.setVisibility(View.VISIBLE);
		}else{
			holder.pendingView.setVisibility(View.GONE);
		}
		// 显示订单报表的总数统计
		if(drawerMenus.get(position).getName().equals("订单报表")){
			holder.numView.setVisibility(View.VISIBLE);
		}else {
			holder.numView.setVisibility(View.GONE);
		}

		holder.messageView.setText(drawerMenus.get(position).getMessage());

		// The badge text is set on every row, even where the badge stays hidden.
		holder.pendingView.setText(pendingCount + "单待完成");

		// This block decides the final state of the badge. A "NEW" marker wins over it: with flag
		// "4801", pendingCount 3 and iconRight "NEW", the new tag shows and the badge is hidden.
		if (!"".equals(drawerMenus.get(position).getIconRight()) && "NEW".equals(drawerMenus.get(position).getIconRight())) {
			holder.newTagView.setVisibility(View.VISIBLE);
			holder.pendingView.setVisibility(View.GONE);
		} else {
			holder.newTagView.setVisibility(View.GONE);

			//显示待完成
			if(drawerMenus.get(position).getFlag().equals("4801") && pendingCount > 0){
				holder.pendingView.setVisibility(View.VISIBLE);
			}else{
				holder.pendingView.setVisibility(View.GONE);
			}
		}

		// Flags that are not listed, including ones not yet defined, get the default icon.
		switch (drawerMenus.get(position).getFlag()) {
			case "4803":
				holder.iconView.setImageResource(R.mipmap.icon_huiyuan);
				break;
			case "4805":
				holder.iconView.setImageResource(R.mipmap.icon_qishi);
				break;
			case "4807":
				holder.iconView.setImageResource(R.mipmap.icon_mima);
				break;
			case "4801":
				holder.iconView.setImageResource(R.mipmap.icon_dingdan);
				break;
			case "4806":
				holder.iconView.setImageResource(R.mipmap.icon_guize);
				break;
			case "4809":
				holder.iconView.setImageResource(R.mipmap.icon_waimaipeisong);
				break;
			case "4811":
				holder.iconView.setImageResource(R.mipmap.icon_dizhi);
				break;
			case "4812":
				holder.iconView.setImageResource(R.mipmap.icon_baobiao);
				break;
			case "4813":
				holder.iconView.setImageResource(R.drawable.icon_send_more);
				break;
			default:
				holder.iconView.setImageResource(R.mipmap.icon_huodong);
				break;
		}
		return convertView;
	}


	public final class ViewHolder {
		public TextView titleView;
		public TextView messageView;
		public TextView pendingView;
		public TextView numView; //订单报表总数专用
		public TextView newTagView;
		public ImageView iconView;
	}
}
