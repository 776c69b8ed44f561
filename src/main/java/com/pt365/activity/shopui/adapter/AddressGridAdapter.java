/*
 * Feeds a grid of labels: each cell shows one LabelBean's label text, drawn orange with an orange
 * background when that bean reports checked and gray otherwise. The adapter keeps the caller's
 * list reference, so a caller can flip a bean's check state and call notifyDataSetChanged to
 * restyle the cells without building a new adapter.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.LabelBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    /**
     * The empty list is only a placeholder; the constructor replaces it with the caller's list,
     * and getCount assumes that list is non-null.
     */
    private List<LabelBean> addressList=new ArrayList<LabelBean>();
    private Context context;
    
	public AddressGridAdapter(Context context, List<LabelBean> addressList) {
		this.inflater = LayoutInflater.from(context);
		this.addressList=addressList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return addressList.size() ;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers that need a
		// cell's data must index the list they passed in.
		return  null;
	
	}

	@Override
	public long getItemId(int position) {
		return  0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder addressViewHolder = null;
		// A row is inflated and its two views cached in the tag only when no recycled view is
		// offered; recycled rows reuse the cached lookups.
		if (convertView == null) {
			addressViewHolder = new AddressViewHolder();
			convertView = inflater.inflate(R.layout.item_address_grid, null);
			addressViewHolder.textView = (TextView)convertView.findViewById(R.id.tv_type);
            addressViewHolder.layout = (LinearLayout)convertView.findViewById(R.id.ll_type);
			convertView.setTag(addressViewHolder);
		}else {
			addressViewHolder = (AddressViewHolder)convertView.getTag();
		}
		// Both branches set the text color and the background, because a recycled cell may still
		// carry the other state's styling.
		if (addressList.get(position).isCheck() == true) {
			addressViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.orangeFontColor));
			addressViewHolder.layout.setBackgroundResource(R.drawable.common_orange_btn_20);
		}else{
			addressViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.grayFontColor));
			addressViewHolder.layout.setBackgroundResource(R.drawable.common_gray_btn_20);
		}
		addressViewHolder.textView.setText(addressList.get(position).getLabel());
		return convertView;
	}
	public final class AddressViewHolder{
        public LinearLayout layout;
        public TextView textView;
	}
	
}
