/*
 * Shows complaint reasons as rows of text, each with a check icon whose selected state comes from
 * a parallel Boolean list indexed like the reasons. setData replaces the reasons and
 * setCheckStates replaces the states, and each triggers a redraw. Because getView reads
 * checkStates at every position below items.size(), the state list must be at least as long as the
 * reason list.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.common.bean.ComplaintInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ComplaintReasonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ComplaintInfo> items = new ArrayList<ComplaintInfo>();
    /**
     * Parallel to items: entry i drives the selected state of row i's icon.
     */
    private List<Boolean> checkStates = new ArrayList<Boolean>();
    private Context context;
    private String category;


    /**
     * category must be non-null, because getView calls equals on it for every row.
     */
    public ComplaintReasonAdapter(Context context, List<ComplaintInfo> items, List<Boolean> checkStates
            ,String category) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.checkStates = checkStates;
        this.category = category;
     }

    public void setData(List<ComplaintInfo> mData) {
        this.items = mData;
        notifyDataSetChanged();
    }

    public void setCheckStates(List<Boolean> checkStates){
        this.checkStates = checkStates;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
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
        final ReasonViewHolder holder;
        if (convertView== null) {
            holder=new ReasonViewHolder();
            convertView=inflater.inflate(R.layout.item_cancelorder_dialog, null);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_cancelOrder_reason);
            convertView.setTag(holder);
        }  else  {
            holder =(ReasonViewHolder)convertView.getTag();
        }

        // category is fixed for the adapter's lifetime, so every row gets the same icon style;
        // only "shop" swaps in the complaint selector drawable.
        if(category.equals("shop")){
            holder.checkIcon.setImageResource(R.drawable.selector_check_complaint_order);
        }
        //设置相应组件的数据...
        holder.labelText.setText(items.get(position).getContent());
        // setSelected lets the selector drawable show its selected variant. The Boolean at this
        // position must be non-null, or unboxing throws.
        holder.checkIcon.setSelected(checkStates.get(position));

        return convertView;
    }

    public  final class ReasonViewHolder{
        public TextView labelText;
        public ImageView checkIcon;
    }




}
