/*
 * Shows feedback categories from a string array as a grid of pills in which only the entry at
 * selectedPosition is drawn blue and the rest white. The selection comes from the constructor or
 * from setSelectedPosition. Each call to getView inflates a fresh cell.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * 适配器---意见反馈
 *
 */
public class FeedbackGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] items;
    /**
     * Index of the highlighted cell; a value outside 0..length-1 leaves every cell white.
     */
    int selectedPosition = 0;

    public FeedbackGridAdapter(Context context, int mposition) {
        this.context = context;
        this.selectedPosition = mposition;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(String[] data) {
        this.items = data;
        this.notifyDataSetChanged();
    }
    /**
     * Only stores the index; the grid shows the change after the next notifyDataSetChanged or
     * redraw.
     */
    public void setSelectedPosition(int mposition){
        this.selectedPosition=mposition;
    }
    @Override
    public int getCount() {

        if(items != null){
            return items.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.order_adapter_feedback_grid,parent,false);
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        TextView textView46 = (TextView) view.findViewById(R.id.textView46);
        textView46.setText(items[position]);
        // The comparison with the position picks the blue background and text for one cell; with
        // selectedPosition 2, only the third cell is blue.
        if (selectedPosition == position){
            mainLayout.setBackgroundResource(R.drawable.bg_btn_fillet_blue);
            textView46.setTextColor(context.getResources().getColor(R.color.blueFontColorfeedback));

        }else{
            mainLayout.setBackgroundResource(R.drawable.bg_btn_fillet_white);
            textView46.setTextColor(context.getResources().getColor(R.color.mainFontColor));
        }
        return view;
    }
}
