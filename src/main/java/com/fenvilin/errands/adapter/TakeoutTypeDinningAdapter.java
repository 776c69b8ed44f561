/*
 * Shows a list of shop types, each with its name, its type id and a check mark when selected. Rows
 * come from the list held by BaseCommonAdapter and are inflated with its layoutInflater; recycled
 * views keep their ViewHolder in the tag. Tapping a row passes the row view and its position to
 * the OnViewClickListener given to the constructor, and that listener decides what selection
 * means.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.shopType.ShopTypeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;

import java.util.List;

/***************************************************************************
 * 描述: 分类adapter <br>
 * <br>
 ***************************************************************************/
public class TakeoutTypeDinningAdapter extends BaseCommonAdapter{
	
	/**
	 * Receives every row tap; onClick calls it without a null check, so it must be set before rows
	 * are tapped.
	 */
	private OnViewClickListener onViewClickListener;//视图点击事件
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TakeoutTypeDinningAdapter(List list, Context context, OnViewClickListener onViewClickListener) {
		super(list, context);
		this.onViewClickListener = onViewClickListener;
		imageLoader = ImageLoader.getInstance();
		// Placeholder for an empty URI and on failure, memory and disk caching, and ARGB_8888
		// decoding.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.collection_smiling_face)
		.showImageOnFail(R.drawable.collection_smiling_face)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
	    .build();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            
            // Inflated against the parent without attaching, so the layout's params match the
            // parent while the list adds the row itself.
            convertView = layoutInflater.inflate(R.layout.takeout_type_dinning_item, parent, false);
            
            viewHolder.nameTV = (TextView) convertView.findViewById(android.R.id.text1);
            
            viewHolder.numTV = (TextView) convertView.findViewById(android.R.id.text2);
            
            viewHolder.selectIV = (ImageView) convertView.findViewById(android.R.id.checkbox);
            
            convertView.setTag(viewHolder);
        } else {
        	
            viewHolder = (ViewHolder) convertView.getTag();
            
        }
        
        // Each list element must be a ShopTypeFormBean, or this cast throws ClassCastException.
        ShopTypeFormBean shopTypeFormBean = (ShopTypeFormBean)list.get(position);
        viewHolder.nameTV.setText(shopTypeFormBean.getShop_type_name());
        viewHolder.numTV.setText(shopTypeFormBean.getShop_type_id());
        // The mark is hidden first and then shown only for a selected type, so a recycled row
        // never keeps the mark of the item it showed before.
        viewHolder.selectIV.setVisibility(View.GONE);
        if (shopTypeFormBean.isSelected()) {
        	viewHolder.selectIV.setVisibility(View.VISIBLE);
		}
        
    	// A new listener on every bind keeps the reported position in step with the item now shown
    	// in this recycled view.
    	convertView.setOnClickListener(new OnAdapterViewClickListener(position, convertView));
		
		return convertView;
	}

	/**
	 * Forwards a tap on the whole row, using the view and position captured at bind time.
	 */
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
		
		private TextView numTV;
		
		private ImageView selectIV;
		
    }

}
