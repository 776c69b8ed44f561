/*
 * Fills a list where each row shows the name of one ConvinienceShopTypeFormBean from the given
 * list. When the host is a ConvenienceMoreType, the row's nineimgLayout is handed to that
 * activity's showNineLayout together with the type's child beans, so the activity builds the grid
 * inside the row.
 */
package com.fenvilin.errands.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.convenience.ConvenienceMoreType;

import java.util.List;

public class ConvinienceMoreTypeAdapter extends BaseAdapter {
	private Activity activity;
	private Context context;
	private List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans;
	private LayoutInflater inflater;
	public ConvinienceMoreTypeAdapter(Context context,List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans){
		this.context = context;
		this.convinienceShopTypeFormBeans = convinienceShopTypeFormBeans ;
		inflater = LayoutInflater.from(context);
		// The context must be an Activity, or this cast throws.
		activity = (Activity)context;
	}
	@Override
	public int getCount() {
		return convinienceShopTypeFormBeans.size();
	}


	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; the row count comes from the list size alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row is reused and fully rebound below, since the name and grid are set on
			// every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.convenience_search_more_type_item, null);
			}
		final	LinearLayout nineimgLayout=	((LinearLayout) convertView.findViewById(R.id.nineimgLayout));
		final	TextView nineimgtext =  	((TextView) convertView.findViewById(R.id.nineimgtext));
		nineimgtext.setText(convinienceShopTypeFormBeans.get(position).getType_name());
		LinearLayout rowLayout = null;
		if(activity instanceof ConvenienceMoreType){
			ConvenienceMoreType _activity =(ConvenienceMoreType)activity;
			// rowLayout is always passed as null here.
			_activity.showNineLayout(convinienceShopTypeFormBeans.get(position).getConvinienceShopTypeFormBeans(),nineimgLayout,rowLayout);
		}
		
		
		
		return convertView;
	}

}
