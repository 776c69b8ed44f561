/*
 * Lists wallet transaction records held in a JSONArray, one row per record. Each row shows a logo,
 * the time, a label built from the transaction code and shop name, and a signed amount. Because
 * data starts as null, setData has to run before addData, which appends to that array. Tapping a
 * row opens a detail activity with the record's type, note, cost and time passed as intent extras.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.shopui.utils.ImageLoader3;
import com.fenvilin.errands.R;

import java.text.SimpleDateFormat;

public class IncomeOrPayAdapter extends BaseAdapter {
    private Context context;
    private JSONArray data;
    private Activity activity = null;
    public IncomeOrPayAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Safely parse color.
     *
     * @param colorStr The color str.
     * @return The color.
     */
    private int parseColorSafe(String colorStr) {
        // If Color.parseColor throws for the given string, the gray font color resource is
        // returned instead.
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.grayFontColor);
        }
    }

    /**
     * Appends the incoming elements, in order, to the array passed to setData, then redraws.
     */
    public void addData(JSONArray items) {
        data.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Keeps the caller's array itself, so later changes the caller makes show up after the next
     * redraw.
     */
    public void setData(JSONArray items) {
        data = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // data is null until setData runs, and that case counts as zero rows.
        if (data!=null){
            return data.size();
        }
        return 0;
    }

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
        // Each call inflates a new row and ignores convertView, so no text or listener carries
        // over from another record.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mywallet_income_or_pay, null);
        final TextView tv_Type = (TextView) view.findViewById(R.id.textView61); //类型
        final TextView tv_Time = (TextView) view.findViewById(R.id.textView62); //时间
        final TextView tv_Pric = (TextView) view.findViewById(R.id.textView50); //金额
        ImageView icon = (ImageView)view.findViewById(R.id.img_icon); //Logo
        RelativeLayout mainLayout = (RelativeLayout)view.findViewById(R.id.mainLayout);
        final JSONObject item = data.getJSONObject(position);
        ImageLoader3.loadImageWithPlaceholder(context,item.getString("logo"),R.drawable.pic_userphoto_default,icon);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tv_Time.setText(item.getString("operateTime"));
        // The transaction code picks both the label and the sign. "1980" is an order payment shown
        // with a minus; "1981" cashback and "1982" refund are shown with a plus. For example, code
        // "1981", shop "A" and cost "5.00" give "用户订单返现-A" and "+￥5.00". Any other code leaves the
        // type and amount views as inflated.
        if ("1980".equals(item.getString("transactionType"))){
            tv_Type.setText("用户订单支付-"+item.getString("shopName"));
            tv_Pric.setText("-￥"+item.getString("cost"));
        }else if ("1981".equals(item.getString("transactionType"))){
            tv_Type.setText("用户订单返现-"+ item.getString("shopName"));
            tv_Pric.setText("+￥"+item.getString("cost"));
        }else if ("1982".equals(item.getString("transactionType"))){
            tv_Type.setText("用户订单退款-"+ item.getString("shopName"));
            tv_Pric.setText("+￥"+item.getString("cost"));
        }
        // The listener captures this row's item, so the extras always match the tapped record. It
        // starts the activity from the Activity given to the constructor, not from the context.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, com.pt365.activity.IncomeOrPayDetailsMyWalletActivity.class);
                intent.putExtra("transactionType",item.getString("transactionType"));
                intent.putExtra("note",item.getString("note"));
                intent.putExtra("cost",item.getString("cost"));
                intent.putExtra("operateTime",item.getString("operateTime"));
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
