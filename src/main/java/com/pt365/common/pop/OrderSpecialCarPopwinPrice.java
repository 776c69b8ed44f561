/*
 * Shows a full-screen popup with a delivery-fee total and its breakdown. The constructor splits
 * the breakdown rows by their "color" entry and puts them back in a set order. It inflates the
 * layout, then initView fills the price text, the list adapter and the optional minimum-cost note.
 * Clicks on the close icon dismiss the popup, and clicks on the detail text open a rule page
 * through HttpUtil.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.adapter.PriceDetailAdapter;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//运费说明
public class OrderSpecialCarPopwinPrice extends PopupWindow implements View.OnClickListener {
    private TextView priceTv,tip;
    private ImageView closeIv;
    private TextView detailTv;
    private View view;
    private Context context;

    private PriceDetailAdapter adapter;
    private ListView order_popwindow_price_listview_more;
    private List<Map<String,String>> list1=new ArrayList<>();
    private List<Map<String,String>> list2=new ArrayList<>();


    private String total_shipping_costs="";
    private String minCostRemark ="";
    private List<Map<String,String>> lsubsidyDetail=new ArrayList<>();

    public OrderSpecialCarPopwinPrice(Context context,String costs,List<Map<String,String>> subsidyDetail,String minCostRemark) {
        super(context);
        this.context=context;

        // Rows whose "color" is exactly "#000000" go to list1 and all other rows go to list2, each
        // group keeping its input order. For example, colors red, #000000, blue end up as #000000,
        // red, blue in lsubsidyDetail. A row with no "color" key counts as non-black.
        for (int i=0;i<subsidyDetail.size();i++){
            if(!"#000000".equals(subsidyDetail.get(i).get("color"))){
                list2.add(subsidyDetail.get(i));
            }else{
                list1.add(subsidyDetail.get(i));
            }
        }
        lsubsidyDetail.addAll(list1);
        if(list2!=null){
            lsubsidyDetail.addAll(list2);
        }

        this.total_shipping_costs = costs;
        this.minCostRemark = minCostRemark;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.order_special_car_popwindow_price, null);
        setContentView(view);
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        setAnimationStyle(R.style.MyDialogAnim);
        // The popup fills the screen, so this mostly opaque black drawable acts as the dimmed
        // backdrop behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);


        initView();
    }

    private void initView() {
        priceTv = (TextView) view.findViewById(R.id.price_text);
        tip = (TextView) view.findViewById(R.id.tip);
        // total_shipping_costs must parse as a float; an empty or non-numeric string makes
        // Float.parseFloat throw inside the constructor. The value is rounded half-up to two
        // decimals before formatting, so "8.5" is shown from 8.50.
        BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(total_shipping_costs));
        priceTv.setText(StringUtils.formatPrice(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));

        order_popwindow_price_listview_more = (ListView)view.findViewById(R.id.order_popwindow_price_listview_more);
        adapter = new PriceDetailAdapter(context,lsubsidyDetail);
        order_popwindow_price_listview_more.setAdapter(adapter);
        detailTv = (TextView) view.findViewById(R.id.detail_text);
        closeIv = (ImageView) view.findViewById(R.id.close_img);
        closeIv.setOnClickListener(this);
        detailTv.setOnClickListener(this);

        // An empty or null remark hides the note. The setText below still runs, and a null remark
        // would produce the text "null", but only on a view that is already gone.
        if(TextUtils.isEmpty(minCostRemark)){
            tip.setVisibility(View.GONE);
        }
        tip.setText(""+ minCostRemark);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            case R.id.detail_text:
                // The cast requires the popup to have been built with an Activity context; any
                // other Context throws ClassCastException here.
                HttpUtil.getUrlLink((Activity) context,"deliveryRule","配送费规则");
                break;
        }
    }

}
