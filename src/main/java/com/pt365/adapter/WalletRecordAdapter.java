/*
 * Shows transaction records from a fastjson array as rows with time, type and amount, inflating a
 * new row for each position. The type and amount texts take their colour from each record's
 * "color" string, and parseColorOrDefault falls back to the grey resource when that string cannot
 * be parsed. setData replaces the array and appendData extends it; both redraw the list.
 */
package com.pt365.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.OrderActivityP394MyWallet;
import com.fenvilin.errands.R;

import java.text.SimpleDateFormat;

//消费记录Adapter
public class WalletRecordAdapter  extends BaseAdapter {

    private JSONArray data;
    private OrderActivityP394MyWallet activity;

    public WalletRecordAdapter(OrderActivityP394MyWallet activity) {
        this.activity = activity;
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" or "#80FF0000"; null or unparsable text
     * throws, and the catch turns that into the grey colour.
     */
    private int parseColorOrDefault(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(activity, R.color.grayFontColor);
        }
    }

    /**
     * Appends into the array already held, so setData must have been called first.
     */
    public void appendData(JSONArray data) {
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setData(JSONArray data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Returns the record as a JSONObject, unlike CouponAdapter, whose getItem returns null.
     */
    @Override
    public Object getItem(int position) {
        return data.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and binds a new row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_adatper_p3_9_4_mywallet, null);
        TextView textView61=(TextView)view.findViewById(R.id.textView61);//类型
        TextView textView62=(TextView)view.findViewById(R.id.textView62);//日期
        TextView textView50=(TextView)view.findViewById(R.id.textView50);//金额
        JSONObject x = data.getJSONObject(position);
        SimpleDateFormat simple=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The time string is shown exactly as the server sent it.
        textView62.setText(x.getString("transactionTime"));
        textView61.setText(x.getString("transactionType"));
        textView50.setText(x.getString("transactionAccount"));
        textView61.setTextColor(parseColorOrDefault(x.getString("color")));
        textView50.setTextColor(parseColorOrDefault(x.getString("color")));

        return view;
    }
}
