/*
 * Binds a fastjson array of coupon objects to list rows, inflating a fresh row on every getView
 * call rather than reusing convertView. Each object's "id" picks the layout: the value "list"
 * shows the grouped block (show_all) with a count, any other value shows a single coupon
 * (show_one) with its source text and validity date. The "activate" flag picks the background and
 * text colours, with "0" giving the inactive look. The from mode given to the constructor decides
 * whether the check mark can appear at all; in mode 1 it is matched against payOffersID and
 * payOffers, which setPayOffersID can change before the next redraw.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.text.SimpleDateFormat;

public class CouponAdapter  extends BaseAdapter {
    private JSONArray data;
    private Context context;
    private String payOffersID="";//支付时优惠券的id
    private String payOffers="";//总的优惠券金额

    /**
     * data stays null until setData is called, so getCount reports 0 rows until then.
     */
    public CouponAdapter(Context context,int from,String payOffersID,String payOffers){
        this.context = context;
        this.from = from;
        this.payOffersID = payOffersID;
        this.payOffers = payOffers;
    }

    /**
     * Adds into the array already held, so setData must have supplied one first; data is null
     * before that.
     */
    public void appendData(JSONArray data) {
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's array by reference, so later changes made through that reference show on
     * the next redraw.
     */
    public void setData(JSONArray data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
    private int from = 0;//0:优惠券管理  1:结算页面优惠券


    /**
     * Does not call notifyDataSetChanged; rows already on screen keep their old check mark until
     * the list is redrawn or setData runs.
     */
    public void setPayOffersID(String payOffersID) {
        this.payOffersID = payOffersID;
    }

    @Override
    public int getCount() {
        if (null != data) {
            return data.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position and convertView is ignored, so each row starts
        // from the layout's default colours and visibilities and no earlier state carries over.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_adatper_p3_9_5_mywallet, null);

        TextView moneyText = view.findViewById(R.id.money_text);
        TextView timeText = view.findViewById(R.id.time_text);
        TextView checkBox = view.findViewById(R.id.checkBox);

        TextView ct1 = view.findViewById(R.id.ct1);
        TextView type = view.findViewById(R.id.type);
        LinearLayout couponlayout = view.findViewById(R.id.couponlayout);
        TextView description1 = view.findViewById(R.id.description1);
        TextView tvcolor1 = view.findViewById(R.id.tvcolor1);
        TextView tvcolor = view.findViewById(R.id.tvcolor);

        RelativeLayout show_all = view.findViewById(R.id.show_all);
        RelativeLayout show_one = view.findViewById(R.id.show_one);
        TextView type2 = view.findViewById(R.id.type2);
        TextView description2 = view.findViewById(R.id.description2);

//id==list为叠加券
        JSONObject x = data.getJSONObject(position);

        // Every object needs an "id"; if it is missing, getString returns null and this equals
        // call throws.
        if (x.getString("id").equals("list")) {
            type2.setText("共" + x.getString("couponNumber") + "张");
            type2.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
            show_all.setVisibility(View.VISIBLE);
            show_one.setVisibility(View.GONE);
            // Only the exact string "0" gives the greyed background; any other value, including a
            // missing flag, gives the active look.
            if("0".equals(x.getString("activate"))){
                couponlayout.setBackgroundResource(R.mipmap.superposition_sel_bg);
                tvcolor.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                moneyText.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                description2.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                ct1.setTextColor(context.getResources().getColor(R.color.grayFontColor));


            }else {
                couponlayout.setBackgroundResource(R.mipmap.superposition_bg);
                tvcolor.setTextColor(context.getResources().getColor(R.color.white));
                moneyText.setTextColor(context.getResources().getColor(R.color.white));
                description2.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                ct1.setTextColor(context.getResources().getColor(R.color.grayFontColor));




            }


        } else {
            type.setText(x.getString("sourceDescription"));
            type.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
            String time = x.getString("validDate");
            // Drops the last 8 characters of the date; a validDate shorter than 8 characters makes
            // substring throw, even though the full value is what gets displayed.
            String time1 = time.substring(0, time.length() - 8);
            timeText.setText("有效日期：" + time);

            show_all.setVisibility(View.GONE);
            show_one.setVisibility(View.VISIBLE);
            if("0".equals(x.getString("activate"))){
                couponlayout.setBackgroundResource(R.mipmap.not_activated);
                type.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                tvcolor.setTextColor(context.getResources().getColor(R.color.white));
                moneyText.setTextColor(context.getResources().getColor(R.color.white));
                description1.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                ct1.setTextColor(context.getResources().getColor(R.color.grayFontColor));



            }else {

                couponlayout.setBackgroundResource(R.mipmap.ticket_bg);
                type.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                tvcolor.setTextColor(context.getResources().getColor(R.color.white));
                moneyText.setTextColor(context.getResources().getColor(R.color.white));
                description1.setTextColor(context.getResources().getColor(R.color.grayFontColor));
                ct1.setTextColor(context.getResources().getColor(R.color.grayFontColor));



            }
        }

        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        // These texts are set for both layouts; ct1 takes "description2", and both description
        // views take "description1".
        moneyText.setText(x.getString("couponAccount"));
        ct1.setText(x.getString("description2"));
        description1.setText(x.getString("description1"));
        description2.setText(x.getString("description1"));

        // Mode 0 never shows the check mark; only mode 1 reaches the matching below.
        if (from == 0) {
            checkBox.setVisibility(View.GONE);
        } else {
            if (x.getString("id").equals("list")) {
                // With an empty payOffersID no row is marked. Otherwise a grouped row is marked
                // when its id contains payOffersID or when payOffers equals its couponAccount,
                // e.g. payOffers "15" and couponAccount "15" mark the row.
                if(StringUtils.isNotEmpty(payOffersID)){
                    if (x.getString("id").contains(payOffersID) || payOffers.equals(x.getString("couponAccount"))) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                }else{
                    checkBox.setVisibility(View.GONE);
                }

            } else {
                 // A single coupon is matched by substring: payOffersID "12" marks a row whose id
                 // is "123" as well as one whose id is "12".
                 if(StringUtils.isNotEmpty(payOffersID)){
                    if (x.getString("id").contains(payOffersID)) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                }else{
                     checkBox.setVisibility(View.GONE);
                 }



            }

        }


        return view;
    }
}
