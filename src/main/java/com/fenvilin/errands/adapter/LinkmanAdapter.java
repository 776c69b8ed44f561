/*
 * Shows contacts (Address entries) in a list sorted by a letter key and draws a letter header
 * above the first contact of each group. getSectionForPosition returns the character code of an
 * entry's first sort letter, and getPositionForSection finds the first row whose uppercased first
 * letter has that code; together they decide where headers appear. The list must already be sorted
 * by the key for each group to be contiguous.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Address;

import java.util.List;

public class LinkmanAdapter extends BaseCommonAdapter implements SectionIndexer {
    private List<Address> list = null;

    private Context mContext;

    /*
    * 通讯录界面：地址管理点击事件 
    */
    private View.OnClickListener onclickListener;
    
    /**
     * The raw list is passed to BaseCommonAdapter and also kept here; updateListView later
     * replaces only this field.
     */
    public LinkmanAdapter(List list, Context mContext) {
        super(list, mContext);
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<Address> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Address getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * 设置点击事件监听器
     * @param onclickListener
     */
    public void setOnClickListener(View.OnClickListener onclickListener){
    	this.onclickListener=onclickListener;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        
    }

    public int getSectionForPosition(int position) {
        // For example, sort letters "B" give section 66; an empty sort string throws
        // StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }


    @Override
    public int getPositionForSection(int section) {
	    // A linear scan that returns the first matching row, or -1 when no row matches.
	    for (int i = 0; i < getCount(); i++) {
	      String sortStr = list.get(i).getSortLetters();
	      char firstChar = sortStr.toUpperCase().charAt(0);
	      if (firstChar == section) {
	        return i;
	      }
	    }
	    return -1;
    }

    private String getAlpha(String str) {
        // Takes the trimmed string's first character in upper case and returns it if it is A–Z, or
        // "#" otherwise; for example " zhang" gives "Z" and "3rd" gives "#". An empty or all-blank
        // string throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		  try {
	            Address bean = list.get(position);
	            // A new row is inflated on every call, and the passed-in view is not reused.
	            view = LayoutInflater.from(mContext).inflate(R.layout.linkman_item, null);
	            TextView tvLetter = (TextView) view.findViewById(R.id.catalog); 
	            // 根据position获取分类的首字母的ASCII值   
	            int section = getSectionForPosition(position);   
	            // 如果当前位置等于该分类首字母的Char的位置，则认为是列表的开头   
	            if (position == getPositionForSection(section)) {   
	                tvLetter.setVisibility(View.VISIBLE);   
	                tvLetter.setText(bean.getSortLetters());   
	            } else {//否则隐藏   
	                tvLetter.setVisibility(View.GONE);   
	            }   

	            Address address = list.get(position);
	            TextView name = (TextView)view.findViewById(android.R.id.text1);
	            TextView addresstv = (TextView)view.findViewById(android.R.id.text2);
	            // The name and phone are separated by four spaces, while the address and number
	            // are joined directly.
	            name.setText(address.getName() +"    "+ address.getPhone());
	            addresstv.setText(address.getAddress() + address.getNumber());
	        } catch (Exception e) {
	            // A failure is only printed, and the view is returned as far as it was built, or
	            // null if inflation failed.
	            e.printStackTrace();
	        }

	        return view;
	}

}
