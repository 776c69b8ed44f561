/*
 * Feeds an ExpandableListView from a list of ware types: each list entry is a group, and the
 * nested list from getMarketWareTypeFormBeans supplies that group's children. Groups and children
 * both use the same row layout, whose root is cast to a TextView that shows the type name. Ids are
 * plain positions and are declared unstable.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvilin.errands.R;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;

import java.util.List;

/**
 * The market's second-level ware types as groups, each with its third-level types as children.
 */
public class MarketWareTypeSecondAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater layoutInflater;
	private final List<MarketWareTypeFormBean> list;

	public MarketWareTypeSecondAdapter(Context context, List<MarketWareTypeFormBean> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * May return null, which getChildrenCount reports as zero children.
	 */
	private List<MarketWareTypeFormBean> getChildren(int groupPosition) {
		return list.get(groupPosition).getMarketWareTypeFormBeans();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<MarketWareTypeFormBean> children = getChildren(groupPosition);
		// A group with a null child list is shown with no children rather than failing.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads the nested list directly, so it relies on being asked only for children within
		// getChildrenCount.
		return getChildren(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, so children of different groups share
		// ids; hasStableIds returning false tells the list not to rely on them across data
		// changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The layout's root must itself be a TextView, because the group text is set through a
		// direct cast.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.market_ware_type_second_item, parent, false);
		}
		((TextView) convertView).setText(list.get(groupPosition).getWare_type_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Uses the same layout and cast as the groups, so child rows look like group rows.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.market_ware_type_second_item, parent, false);
		}
		((TextView) convertView).setText(getChildren(groupPosition).get(childPosition).getWare_type_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be tapped, so a child click listener on the list receives them.
		return true;
	}
}
