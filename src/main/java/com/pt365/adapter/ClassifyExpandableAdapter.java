/*
 * Backs an expandable list of a seller's classify groups. Each group row shows the group name, an
 * arrow icon and a tip. Each group has one child row holding a grid of that group's child
 * classifies. The grid gets a fresh ClassifyGridAdapter on every bind, and tapping a cell starts
 * SearchInShopActivity with the seller id given at construction and that cell's classifyId. Group
 * rows cache their views in a GroupHolder kept in the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.SearchInShopActivity;
import com.pt365.activity.shopui.bean.ShopClassifyBean.Data.ShopClassifyGroup;
import com.pt365.common.view.GrideViewScroll;
import com.fenvilin.errands.R;

import java.util.List;

public class ClassifyExpandableAdapter extends BaseExpandableListAdapter{
    /**
     * May be null, which getGroupCount turns into zero groups. Every other method indexes it
     * without a check, so it must hold each position the list asks for.
     */
    public List<ShopClassifyGroup> groups;
	private Context context;
	private String sellerId;
	
	public ClassifyExpandableAdapter(Context context,String sellerId,List<ShopClassifyGroup> list_adapter){
		this.context = context;
		this.sellerId = sellerId;
		groups = list_adapter;
	}
	
    //获取组包含的孩子数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, because that single child row shows all of group.children in its
        // grid. A group with an empty children list still gets a child row, with an empty grid.
        return 1;
    }


    //获取指定组中的指定子元素数据。
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, only childPosition 0 is valid, so this returns the first
        // child's name. It throws if that group's children list is empty.
        return groups.get(groupPosition).children.get(childPosition).name;
    }
	
    //获取组
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).name;
    }


    //获取组数量。
    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }


    //获取指定组中的子元素ID。
    @Override
    public long getChildId(int groupPosition, int childPosition) {
    	return childPosition;
    }
	
    //获取制定组的ID，这个组ID必须是唯一的。
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    //组和子元素是否持有稳定的ID,也就是底层数据的改变会不会影响到它们。
    @Override
    public boolean hasStableIds() {
        return true;
    }

    //获取显示指定组的视图对象
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
    	final  ShopClassifyGroup group = groups.get(groupPosition);
    	GroupHolder groupHolder;
		if (convertView == null) {
			convertView =  LinearLayout.inflate(context, R.layout.item_seller_classify_item, null);
			groupHolder = new GroupHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// An expanded group shows the expansion icon and a blank tip unless its childCount field
		// is 0. In that case it keeps the collapsed look, a right arrow and "查看全部". childCount is
		// read apart from the children list size.
		if (isExpanded) {//ture is Expanded or false is not isExpanded
			groupHolder.arrowImg.setImageResource(R.drawable.icon_expansion);
			groupHolder.tipTv.setText("");
			if (group.childCount == 0) {
				groupHolder.arrowImg.setImageResource(R.drawable.icon_rightwards_01);
				groupHolder.tipTv.setText("查看全部");
			}
		} else {
			groupHolder.arrowImg.setImageResource(R.drawable.icon_rightwards_01);
			groupHolder.tipTv.setText("查看全部");
		}
		groupHolder.titleTv.setText(group.name);

    	return convertView;
    }

    //获取一个视图对象，显示指定组中的指定子元素数据。
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
    	final ShopClassifyGroup group = groups.get(groupPosition);
        if(convertView == null){
            convertView = RelativeLayout.inflate(context, R.layout.item_seller_classify_child_item, null);
        }
        
        // Looked up and given a new adapter on each call rather than cached, so a recycled child
        // view always shows the current group's children.
        GrideViewScroll gridview = (GrideViewScroll) convertView.findViewById(R.id.gridview);
        ClassifyGridAdapter adapter = new ClassifyGridAdapter(context,group.children);
        gridview.setAdapter(adapter);
        // The listener captures this group, so the clicked position indexes the same children list
        // the grid adapter was built from.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(context,SearchInShopActivity.class);
                intent.putExtra("sellerId", sellerId);
                intent.putExtra("classifyId", group.children.get(position).classifyId);
                context.startActivity(intent);
            }
		});
        
        return convertView;
    }


    //子元素是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	private class GroupHolder {
		private TextView titleTv;
		private TextView tipTv;
		private ImageView arrowImg;

		GroupHolder(View itemView) {
			titleTv = (TextView) itemView.findViewById(R.id.group_title);
			tipTv = (TextView) itemView.findViewById(R.id.group_title_tip);
			arrowImg = (ImageView) itemView.findViewById(R.id.group_title_img);
		}

	}
}
