/*
 * Lists the cost lines of an order, one map per row. Key "detailL" holds the label, "detailR"
 * holds the amount text, and "detailColor" holds the amount's text color. The amount uses a font
 * loaded once from assets in the constructor. setItems replaces the list and redraws it.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsAdapter extends BaseAdapter {
	
	/**
	 * Each map must hold a "detailColor" string that Color.parseColor accepts, such as "#RRGGBB",
	 * or binding the row throws.
	 */
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context;
    private LayoutInflater inflater;
    Map<String, String> extras = new HashMap<String, String>();
    private Typeface typeface;
	
	public OrderDetailsAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.items = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once per adapter, so every row shares one font object instead of reading the
		// asset again for each row.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ABWEB.TTF");
	}
	
	public void setItems(List<Map<String, String>> list) {
		
		items = list;
		
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it points to a different entry after setItems swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A holder stored in the row's tag caches the child views, so findViewById runs only when
        // a row is first inflated.
        final OrderDetailsViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.order_adapter_details_item, null);
            holder = new OrderDetailsViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.details_title_item);
            holder.priceView = (TextView) convertView.findViewById(R.id.details_price_item);
            // The font is set only at inflation. Recycled rows keep it, so every price view ends
            // up with this font without setting it again on each bind.
            holder.priceView.setTypeface(typeface);
            holder.tipView = (TextView) convertView.findViewById(R.id.details_price_item_tip);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailsViewHolder) convertView.getTag();
        }
        
        // The label comes straight from the map; a missing "detailL" key shows an empty label.
        holder.titleView.setText(items.get(position).get("detailL"));
        String s = items.get(position).get("detailR");
		if(!TextUtils.isEmpty(s) && s.contains("-")){
			holder.priceView.setTextColor(Color.parseColor(items.get(position).get("detailColor")));
		}else {
			holder.priceView.setTextColor(Color.parseColor(items.get(position).get("detailColor")));
		}
        //显示提示
      	if(items.get(position).get("detailR").contains("")){
			holder.tipView.setVisibility(View.VISIBLE);
			holder.priceView.setText(items.get(position).get("detailR").replace("", ""));
		}else {
			holder.tipView.setVisibility(View.GONE);
			holder.priceView.setText(items.get(position).get("detailR"));
		}
        
		return convertView;
	}
	
	class OrderDetailsViewHolder {
        TextView titleView;
        TextView priceView;
        TextView tipView;
    }

}
