/*
 * Shows a full-screen, semi-transparent popup with the total delivery cost rounded to two decimals
 * and a list of price-detail rows. The constructor reorders the rows so those colored #000000 come
 * first, each group kept in its original order. initView binds the rows to PriceDetailAdapter. The
 * detail link asks HttpUtil for the delivery-rule page, and the close icon dismisses the popup.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

public class OrderHelpPopwinPrice extends PopupWindow implements View.OnClickListener {
    private ImageView closeIv;
    private TextView priceTv;
    private ListView order_popwindow_price_listview_more;
    private PriceDetailAdapter adapter;
    private Context context;
    private View view;
    private TextView detailTv;
    private List<Map<String, String>> list1 = new ArrayList<>();
    private List<Map<String, String>> list2 = new ArrayList<>();
    private String total_shipping_costs = "";
    private List<Map<String, String>> lsubsidyDetail = new ArrayList<>();

    public OrderHelpPopwinPrice(Context mContext, String costs, List<Map<String, String>> lList) {
        super(mContext);
        context = mContext;
        // Rows whose color is anything but #000000, including rows with no color key, go to list2:
        // colors red, black, blue, black become black, black, red, blue.
        for (int i = 0; i < lList.size(); i++) {
            if (!"#000000".equals(lList.get(i).get("color"))) {
                list2.add(lList.get(i));
            }else{
                list1.add(lList.get(i));
            }
        }
        lsubsidyDetail.addAll(list1);
        if(list2!=null){
            lsubsidyDetail.addAll(list2);
        }
        total_shipping_costs = costs;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.order_help_popwindow_price, null);
        // 设置弹出窗体的View
        this.setContentView(view);
        // Lets the popup extend past the screen bounds so the dim background can cover the whole
        // display.
        this.setClippingEnabled(false);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.MyDialogAnim);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initView();
    }

    /**
     *初始化View
     */
    private void initView() {
        priceTv = (TextView) view.findViewById(R.id.price_text);
        // costs must parse as a float, or parseFloat throws and construction fails. The float is
        // widened to BigDecimal, rounded half up to two places and narrowed back, so 3.456 becomes
        // 3.46 before StringUtils formats it.
        BigDecimal b = new BigDecimal(Float.parseFloat(total_shipping_costs));
        float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        priceTv.setText(StringUtils.formatNumber(f));
        order_popwindow_price_listview_more = (ListView) view.findViewById(R.id.order_popwindow_price_listview_more);
        adapter=new PriceDetailAdapter(context,lsubsidyDetail);
        order_popwindow_price_listview_more.setAdapter(adapter);
        detailTv = (TextView) view.findViewById(R.id.detail_text);
        closeIv = (ImageView) view.findViewById(R.id.close_img);
        closeIv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_text:
                // Casts context to Activity, so the popup must be built with an Activity for this
                // link to work.
                HttpUtil.getUrlLink((Activity) context, "deliveryRule", "配送费规则");
                break;
            case R.id.close_img:
                dismiss();
                break;
            default:
                break;
        }

    }

}
