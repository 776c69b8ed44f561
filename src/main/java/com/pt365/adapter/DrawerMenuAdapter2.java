/*
 * Builds the rows of a slide-out drawer menu from DrawerMenuBean items: a name, a description, an
 * icon and an optional bottom divider. setMenus replaces the backing list and refreshes the view.
 * getView reuses rows through a tagged holder, sets the divider from each item's own flag and
 * chooses the icon by exact match on the item's flag string.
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

//滑出菜单适配器
public class DrawerMenuAdapter2 extends BaseAdapter {
	private LayoutInflater  inflater;
	private List<DrawerMenuBean> menus = new ArrayList<>();
	private Context context;
	private int mode;

	public DrawerMenuAdapter2(Context context, List<DrawerMenuBean> list){
		this.inflater = LayoutInflater.from(context);	
		// Kept by reference; a null list makes getCount throw.
		this.menus = list;
		this.context = context;
	}

	/**
	 * Replaces the data instead of appending, and the adapter stops referring to the previous
	 * list.
	 */
	public void setMenus(List<DrawerMenuBean> mData){
		this.menus = mData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	public void setMode(int mode) {
		this.mode = mode;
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
		DrawerMenuViewHolder  holder;
		if(convertView == null){
			holder = new DrawerMenuViewHolder();

			convertView = this.inflater.inflate(R.layout.item_drawer_menu_new, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_text);
			holder.descView = (TextView)convertView.findViewById(R.id.tv_description);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iv_top);
			holder.lineView = convertView.findViewById(R.id.bottom_line);
			
			convertView.setTag(holder);
		}else{
			holder = (DrawerMenuViewHolder)convertView.getTag();
		}

		// The divider follows each item's isShowLine value, not its position. Both branches set
		// the visibility so a reused row does not carry over the last item's divider.
		boolean hasLine = menus.get(position).isShowLine();
		if (hasLine) {
			holder.lineView.setVisibility(View.VISIBLE);

		}else {
			holder.lineView.setVisibility(View.GONE);
		}

		holder.nameView.setText(menus.get(position).getName());
		// Name and description are set on every call, so a reused row never shows text left from
		// another item.
		holder.descView.setText(menus.get(position).getMessage());
		
		// pick the menu icon by the item's flag code
		switch (menus.get(position).getFlag()) {
			// Flags are compared as exact strings, so "4803" matches but "04803" or " 4803" fall
			// through to the default icon.
			case "4803":
				holder.iconView.setImageResource(R.mipmap.member);
				break;
			case "4805":
				holder.iconView.setImageResource(R.mipmap.knight);
				break;
			case "4806":
				holder.iconView.setImageResource(R.mipmap.delivery_rules);
				break;
			case "4807":
				holder.iconView.setImageResource(R.mipmap.password);
				break;
			case "4809":
				holder.iconView.setImageResource(R.mipmap.delivery);
				break;
			case "4811":
				holder.iconView.setImageResource(R.mipmap.address_management);
				break;
			case "4812":
				holder.iconView.setImageResource(R.mipmap.report_form);
				break;
			case "4813":
				holder.iconView.setImageResource(R.mipmap.collect);
				break;
			case "4814":
				holder.iconView.setImageResource(R.mipmap.problem);
				break;
			case "4815":
				holder.iconView.setImageResource(R.mipmap.feedback);
				break;
			case "4816":
				holder.iconView.setImageResource(R.mipmap.collection);
				break;
			case "4817":
				holder.iconView.setImageResource(R.mipmap.shop);
				break;
			case "4818":
				holder.iconView.setImageResource(R.mipmap.record);
				break;
			case "4820":
				holder.iconView.setImageResource(R.mipmap.icon_idsafe);
				break;
			// Any flag not listed above gets the generic more icon; a null flag throws before any
			// case is tried, because switching on a null String raises NullPointerException.
			default:
				holder.iconView.setImageResource(R.mipmap.more);
				break;

		}

		return convertView;
	}

	/**
	 * Holds the row's views after the first lookup, stored as the row's tag for reuse.
	 */
	public final  class DrawerMenuViewHolder{
		public TextView  nameView;
		public TextView  descView;
		public ImageView iconView;
		public View lineView;
	}		
}
