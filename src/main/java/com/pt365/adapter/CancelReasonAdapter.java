/*
 * Shows a list of cancellation reasons, each row pairing a reason text with a check icon whose
 * selected state comes from a parallel Boolean list at the same index. Both lists are held by
 * reference and can be swapped through the setters, which trigger a redraw. Rows are reused
 * through a holder kept in the view tag, and checkStates must be at least as long as items because
 * the row count follows items alone.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items = new ArrayList();
    private List<Boolean> checkStates = new ArrayList();
    private Context context;

    public CancelReasonAdapter(Context context, List<String> data, List<Boolean> stateData) {
        this.inflater = LayoutInflater.from(context);
        this.items = data;
        this.context = context;
        this.checkStates = stateData;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up on the next redraw.
     */
    public void setItems(List<String> mData) {
        this.items = mData;
        notifyDataSetChanged();
    }
    
    public void setCheckStates(List<Boolean> stateData){
    	this.checkStates = stateData;
    	notifyDataSetChanged();
    }

    /**
     * The row count comes only from items, so each getView index must also exist in checkStates.
     */
    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A fresh row is inflated only when there is nothing to recycle; otherwise the holder
        // saved in the tag avoids repeated findViewById lookups.
        if (convertView == null) {
        	holder = new ViewHolder();  
            convertView = this.inflater.inflate(R.layout.item_cancelorder_dialog, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_cancelOrder_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); 
        }  
        
        holder.text.setText(this.items.get(position));
        // A selected icon marks the reason as checked. How it looks is up to the icon's state
        // drawable.
        holder.checkIcon.setSelected(checkStates.get(position));
        
        return convertView;
    }
    public final class ViewHolder {
		public TextView text;
		public ImageView checkIcon;
	}
}
