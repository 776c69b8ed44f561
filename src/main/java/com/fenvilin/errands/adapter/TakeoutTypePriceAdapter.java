/*
 * Lists per-person average price ranges as filter choices, each with a check mark when selected.
 * The entry whose average_id is empty is shown as "全部", and every other entry as "begin-end"; for
 * example, 20 and 50 give "20-50". Row taps go to the OnViewClickListener passed in, together with
 * the row view and its position.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.personAverage.PersonAverageFormBean;
import com.fenvilin.errands.R;
import com.util.CommonUtils;

import java.util.List;

/***************************************************************************
 * 描述: 分类adapter <br>
 * <br>
 ***************************************************************************/
public class TakeoutTypePriceAdapter extends BaseCommonAdapter{
	
	/**
	 * Receives every row tap; it is called without a null check.
	 */
	private OnViewClickListener onViewClickListener;//视图点击事件

	public TakeoutTypePriceAdapter(List list, Context context, OnViewClickListener onViewClickListener) {
		super(list, context);
		this.onViewClickListener = onViewClickListener;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            
            // Inflated against the parent without attaching, so the list adds the row itself.
            convertView = layoutInflater.inflate(R.layout.takeout_type_price_item, parent, false);
            
            viewHolder.nameTV = (TextView) convertView.findViewById(android.R.id.text1);
            
            viewHolder.selectIV = (ImageView) convertView.findViewById(android.R.id.checkbox);
            
            convertView.setTag(viewHolder);
        } else {
        	
            viewHolder = (ViewHolder) convertView.getTag();
            
        }
        
        // Each list element must be a PersonAverageFormBean, or this cast throws
        // ClassCastException.
        PersonAverageFormBean personAverageFormBean = (PersonAverageFormBean)list.get(position);
        // An empty average_id, as judged by CommonUtils.isEmpty, marks the catch-all entry.
        if (CommonUtils.isEmpty(personAverageFormBean.getAverage_id())) {
        	viewHolder.nameTV.setText("全部");
		}else {
			viewHolder.nameTV.setText(personAverageFormBean.getAverage_begin_money()+"-"+personAverageFormBean.getAverage_end_money());
		}
        
        // Hidden first so a recycled row drops the mark of its previous item, then shown only when
        // this range is selected.
        viewHolder.selectIV.setVisibility(View.GONE);
        if (personAverageFormBean.isSelected()) {
        	viewHolder.selectIV.setVisibility(View.VISIBLE);
		}
        
    	// Rebound on every call so the position matches the item now shown in a recycled view.
    	convertView.setOnClickListener(new OnAdapterViewClickListener(position, convertView));
		
		return convertView;
	}
	
	class OnAdapterViewClickListener implements android.view.View.OnClickListener{
		
		private int position;
		private View convertView;
		
		public OnAdapterViewClickListener(int position, View convertView){
			this.position = position;
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {
			onViewClickListener.onClick(convertView, position);
		}
		
	}
	
	/**
	 * Row views kept in the tag so a recycled row skips the findViewById calls.
	 */
	public class ViewHolder {
        
		private TextView nameTV;
		
		private ImageView selectIV;
		
    }

}
