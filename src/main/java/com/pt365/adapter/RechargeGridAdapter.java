/*
 * Fills a grid of recharge amounts from a fastjson JSONArray. Each cell shows an entry's
 * rechargeAccount with a yuan suffix and turns orange when its position equals selectedPosition.
 * data starts null, so getCount reports zero until setData supplies an array and triggers a
 * redraw. setPosition only stores the new selection, and the cells change on the grid's next
 * redraw. updateSelection and clearSelection restyle the given cell views directly and remember
 * the last highlighted set, so the next call can turn it back to gray.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenvilin.errands.R;

public class RechargeGridAdapter extends BaseAdapter {
    private JSONArray data;
    /**
     * The constructor overwrites this default, so -1 applies only when the caller passes it, and
     * no position ever equals -1.
     */
    int selectedPosition = -1;// 没有选中时的状态
    private Context context;
    private LayoutInflater inflater;
    public RechargeGridAdapter(Context context,int mposition) {
        this.context = context;
        this.selectedPosition = mposition;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Views of the cell last highlighted by updateSelection. All four are null before the first
     * call and after clearSelection.
     */
    private RelativeLayout selectedLayout;
    private ImageView selectedIcon;
    private TextView selectedText1;
    private TextView selectedText2;
    private void updateSelection(final RelativeLayout layout, final ImageView icon
            , final TextView text1, final TextView text2) {
        // The previous cell is reset to gray with tag "0" only when all four remembered views
        // exist, so the first call just highlights.
        if (selectedLayout != null && selectedIcon != null && selectedText1 != null && selectedText2 != null) {
            selectedLayout.setBackgroundResource(R.drawable.common_select_gray_stroke);
            selectedLayout.setTag("0");
            selectedIcon.setVisibility(View.GONE);
            selectedText1.setTextColor(context.getResources().getColor(R.color.grayFontColor));
            selectedText2.setTextColor(context.getResources().getColor(R.color.grayFontColor));
        }
        layout.setBackgroundResource(R.drawable.common_select_orange_stroke);
        // Tag "1" marks the highlighted cell and "0" a plain one, so code holding a layout can
        // read its state back.
        layout.setTag("1");
        icon.setVisibility(View.GONE);
        text1.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
        text2.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
        selectedLayout = layout;
        selectedIcon = icon;
        selectedText1 = text1;
        selectedText2 = text2;
    }
    private void clearSelection(final RelativeLayout layout, final ImageView icon
            , final TextView text1, final TextView text2) {
        layout.setBackgroundResource(R.drawable.common_select_gray_stroke);
        layout.setTag("0");
        icon.setVisibility(View.GONE);
        text1.setTextColor(context.getResources().getColor(R.color.grayFontColor));
        text2.setTextColor(context.getResources().getColor(R.color.grayFontColor));
        // Forgetting the remembered views leaves the next updateSelection with nothing to reset.
        selectedLayout = null;
        selectedIcon = null;
        selectedText1 = null;
        selectedText2 = null;
    }

    public void setData(JSONArray items) {
        this.data = items;
        notifyDataSetChanged();
    }


    public void setPosition(int mposition) {
        this.selectedPosition = mposition;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Calling this before setData fails, because data is still null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on each call. Passing parent with attachToRoot false lets the
        // grid's layout params apply without adding the view to the parent here.
        View view = inflater.inflate(R.layout.order_adapter_p3_9_2_grid, parent, false);
        final RelativeLayout mainLayout = (RelativeLayout)view.findViewById(R.id.mainLayout);
        final TextView money = (TextView)view.findViewById(R.id.textView46);
        // Example: an entry {"rechargeAccount":"50"} displays as "50元".
        money.setText(data.getJSONObject(position).getString("rechargeAccount") +"元");
        //这里是default Item设置
        if (selectedPosition == position) {
            mainLayout.setBackgroundResource(R.drawable.common_orange_btn);
            money.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            mainLayout.setBackgroundResource(R.drawable.common_orange_white_10);
            money.setTextColor(context.getResources().getColor(R.color.orangeFontColor1));
        }

        return view;
    }

}
