/*
 * Draws an order's tracking timeline from a fastjson array, one freshly inflated row per step
 * showing its message and time. Each row has top and bottom connector lines and a dot icon. A
 * cancelled step shows the cancel icon; the first row gets the highlighted dot, an orange title
 * and no top line; the last row drops its bottom line. setOrders replaces the steps and redraws.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.errands.R;

/**
 * 订单追踪
 */
public class OrderTrackAdapter extends BaseAdapter {

    private Context context;
    private JSONArray orders;
    private LayoutInflater inflater;
    private String password;

    public OrderTrackAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Scales dp by the screen density and adds 0.5 before truncating, which rounds positive
     * values; 7dp at a density of 1.5 gives 10.5, plus 0.5 is 11.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOrders(JSONArray data,String password) {
        this.orders = data;
        this.password=password;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setOrders runs, orders is null and the timeline is empty.
        if(orders!=null){
            return orders.size();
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
        View view = inflater.inflate(R.layout.order_adapter_p2_8_8,parent,false);

        TextView top_line3 = view.findViewById(R.id.top_line3);
        TextView bottom_line3 = view.findViewById(R.id.bottom_line3);

        ImageView iv_qxyy1 = view.findViewById(R.id.center_circle6);

        TextView title1 = view.findViewById(R.id.title1);
        TextView title2 = view.findViewById(R.id.title2);
        TextView time = view.findViewById(R.id.time);//时间

        JSONObject jsonObject = orders.getJSONObject(position);

        // The title is set only when the step has a message; otherwise the layout's own text
        // stays.
        if (jsonObject.getString("message") != null) {
            title1.setText(jsonObject.getString("message"));
        }

        if (jsonObject.getString("message") != null&&(!jsonObject.getString("message").equals("订单已完成"))) {
            if(jsonObject.getString("message").equals("配送已完成")){

            }else {
            }
        }

        // This check runs before the first-row styling, so that styling can replace the cancel
        // icon on the first row.
        if(jsonObject.getString("message") != null && jsonObject.getString("message").equals("订单已取消")){
            iv_qxyy1.setImageResource(R.mipmap.icon_qx);
        }

        for (int i = 0; i <orders.size() ; i++) {
            String message = orders.getJSONObject(i).getString("message");
            if(message!=null &&message.equals("订单已完成")){
            }
        }
        time.setText(jsonObject.getString("time"));
        //最后一条去掉线
        if(position==orders.size()-1){
            bottom_line3.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        else if(position==0){
            iv_qxyy1.setImageResource(R.mipmap.icon_dian);
            title1.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
            top_line3.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        return view;
    }
}
