/*
 * Supplies the grid cells for a list of recharge options held in a JSON array, each cell showing
 * the option's rechargeAccount value followed by 元. The cell whose index equals selectedPosition
 * gets the filled orange stroke and white text, and every other cell gets the plain orange stroke
 * and orange text. The index comes from the constructor or setSelectedPosition. The select and
 * deselect helpers track one highlighted cell through four remembered view fields.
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
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;

public class RechargeAmountAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private JSONArray data;
    private RelativeLayout selectedLayout;
    private ImageView selectedIcon;
    private TextView selectedText1;
    private TextView selectedText2;
    /**
     * -1 matches no position, so no cell is highlighted until a real index is set.
     */
    int selectedPosition = -1;// 没有选中时的状态

    /**
     * mposition becomes the initial highlighted index; data stays null, so getCount reports 0
     * until setData is called.
     */
    public RechargeAmountAdapter(Context context,int mposition) {
        this.context = context;
        this.selectedPosition = mposition;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the previously remembered highlight (gray stroke, tag "0", gray text) only when all
     * four remembered views are set, then styles the given views orange with tag "1" and remembers
     * them, so at most one set is highlighted at a time.
     */
    private void select(RelativeLayout rl, ImageView iv,
                        TextView tv1, TextView tv2) {
        if (selectedLayout != null && selectedIcon != null && selectedText1 != null && selectedText2 != null) {
            selectedLayout.setBackgroundResource(R.drawable.common_select_gray_stroke);
            selectedLayout.setTag("0");
            selectedIcon.setVisibility(View.GONE);
            selectedText1.setTextColor(context.getResources().getColor(R.color.grayFontColor));
            selectedText2.setTextColor(context.getResources().getColor(R.color.grayFontColor));
        }

        rl.setBackgroundResource(R.drawable.common_select_orange_stroke);
        rl.setTag("1");
        iv.setVisibility(View.GONE);
        tv1.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
        tv2.setTextColor(context.getResources().getColor(R.color.orangeFontColor));

        selectedLayout = rl;
        selectedIcon = iv;
        selectedText1 = tv1;
        selectedText2 = tv2;
    }

    /**
     * Restores the gray style and tag "0", then forgets the remembered views so a following select
     * has nothing to clear.
     */
    private void deselect(RelativeLayout rl, ImageView iv,
                          TextView tv1, TextView tv2) {
        rl.setBackgroundResource(R.drawable.common_select_gray_stroke);
        rl.setTag("0");
        iv.setVisibility(View.GONE);
        tv1.setTextColor(context.getResources().getColor(R.color.grayFontColor));
        tv2.setTextColor(context.getResources().getColor(R.color.grayFontColor));

        selectedLayout = null;
        selectedIcon = null;
        selectedText1 = null;
        selectedText2 = null;
    }

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the index without calling notifyDataSetChanged, so cells already on screen keep their
     * old look until the adapter is refreshed.
     */
    public void setSelectedPosition(int mposition){
        this.selectedPosition = mposition;
    }
    @Override
    public int getCount() {
        // A null array counts as empty, so the adapter can be attached to its grid before setData.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Only valid while data is set and position is below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.order_adapter_p3_9_2_grid, parent, false);
        RelativeLayout mParent = (RelativeLayout) view.findViewById(R.id.mainLayout);
        TextView tv_rechargeAccount = (TextView) view.findViewById(R.id.textView46);

        // Each element must be a JSON object; a rechargeAccount of "50" shows as "50元".
        final JSONObject jsonObject = data.getJSONObject(position);
        String balanceReward = jsonObject.getString("balanceReward");

        if ("0".equals(balanceReward)) {
            tv_rechargeAccount.setText(jsonObject.getString("rechargeAccount") + "元");
        } else {
            tv_rechargeAccount.setText(jsonObject.getString("rechargeAccount") + "元");
        }

        // With selectedPosition 2, only the third cell gets the filled background and white text.
        if (selectedPosition == position) {
            mParent.setBackgroundResource(R.drawable.common_select_orange_new_stroke);
            tv_rechargeAccount.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mParent.setBackgroundResource(R.drawable.common_select_orange_stroke);
            tv_rechargeAccount.setTextColor(context.getResources().getColor(R.color.orangeFontColor1));
        }


        return view;
    }

}
