/*
 * Shows a list of cost lines from a fastjson array, one freshly inflated row per entry with a
 * description, an amount followed by its unit, and a text color taken from the entry. setItems
 * replaces the array and redraws. appendItems adds to the array that setItems stored, so setItems
 * has to run first.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;

/**
 * 费用明细列表
 */
public class CostAdapter extends BaseAdapter {

    private Context context;
    private JSONArray items;
    private LayoutInflater inflater;
    private String payway;

    public CostAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void appendItems(JSONArray data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItems(JSONArray data,String payway) {
        this.items = data;
        this.payway=payway;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Before setItems is called, items is null, so the list reports zero rows.
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.order_adapter_p2_8_8_2,parent,false);

        TextView text1 = view.findViewById(R.id.text1);//描述
        TextView text2 = view.findViewById(R.id.text2);
        TextView line = view.findViewById(R.id.line);

        // Each entry is read by position, so the entries must be JSON objects with the
        // cost_comment, cost_value, alue_unit and color keys.
        JSONObject jsonObject = items.getJSONObject(position);

        text1.setText(jsonObject.getString("cost_comment"));
        text2.setText(jsonObject.getString("cost_value")+jsonObject.getString("alue_unit"));

        // Both texts use the entry's color string, which Color.parseColor must be able to read,
        // for example a #RRGGBB value, or it throws.
        text1.setTextColor(Color.parseColor(jsonObject.getString("color")));
        text2.setTextColor(Color.parseColor(jsonObject.getString("color")));

        // Only the last row hides its divider; with three entries, only position 2 hides it.
        if(position==items.size()-1){
            line.setVisibility(View.GONE);
        }
        return view;
    }
}
