/*
 * Shows tip options as labeled cells. The cell at selectedPosition gets a highlighted background
 * and orange text, and every other cell is gray. updateData swaps the list and the selection
 * together in one call and then redraws. A selectedPosition of -1, or any value outside the list,
 * leaves every cell unhighlighted.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

import java.util.ArrayList;

public class TipsTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> tips = new ArrayList<String>();
    private Context context;
    /**
     * -1 matches no row; the constructor and updateData always overwrite it.
     */
    private int selectedPosition = -1;
    public TipsTypeAdapter(Context context, ArrayList<String> items ,int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.tips = items;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void updateData(ArrayList<String> items ,int selectedPosition) {
        this.tips = items;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tips.size();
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
        final TipsViewHolder holder;
        if (convertView== null) {
            holder=new TipsViewHolder();
            convertView=inflater.inflate(R.layout.item_tips_type_item, null);
            holder.primaryText = (TextView) convertView.findViewById(R.id.tv_txt1);
            // The secondary label gets no text in this adapter, only the same color as the primary
            // one.
            holder.secondaryText = (TextView) convertView.findViewById(R.id.tv_txt2);
            holder.layoutContainer = (LinearLayout) convertView.findViewById(R.id.lin_view);
            convertView.setTag(holder);
        }  else  {
            holder =(TipsViewHolder)convertView.getTag();
        }
        //设置相应组件的数据...
        holder.primaryText.setText(tips.get(position));
        // Both branches set background and both colors, so a recycled cell never keeps another
        // row's highlight. Example: with selectedPosition 2, only the third cell turns orange.
        if(position == selectedPosition){
            holder.layoutContainer.setBackgroundResource(R.drawable.bg_label_l_seltips);
            holder.primaryText.setTextColor(Color.parseColor("#FF7C40"));
            holder.secondaryText.setTextColor(Color.parseColor("#FF7C40"));
        }else{
            holder.layoutContainer.setBackgroundResource(R.drawable.bg_label_l_nortips);
            holder.primaryText.setTextColor(Color.parseColor("#666666"));
            holder.secondaryText.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    public  final class TipsViewHolder{
        public TextView primaryText;
        public TextView secondaryText;
        public LinearLayout layoutContainer;
    }




}
