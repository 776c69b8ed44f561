/*
 * Shows a full-screen price breakdown for an order that has one to three receivers. The
 * constructor keeps the caller's order model and per-receiver detail lists, and reorders the
 * subsidy rows so that black-coloured rows come first. It then sets the window properties and
 * calls initView once. initView formats the total, fills one section per receiver according to
 * getReceiverNum, shows an extra amount row when a coupon applies, and binds the reordered subsidy
 * rows. Tapping the close image dismisses the popup, and tapping the detail text opens a rule page
 * through HttpUtil.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.adapter.PriceDetailAdapter;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.lReceCostModel;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderMorePopwinPrice extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    /**
     * price_listview lists receiver 0's cost rows; order_popwindow_price_listview_more lists the
     * reordered subsidy rows for every receiver count.
     */
    private ListView price_listview,order_popwindow_price_listview_more;
    private ListView price_listview1;
    private ListView price_listview2;
    /**价格*/
    private TextView priceTv,tipping_cost;
    /**小费*/
    private LinearLayout tipping_view;
    /**详情*/
    private TextView detailTv,distance_text,weight_text,distance_text1,weight_text1,distance_text2,weight_text2;
    /**关闭*/
    private ImageView closeIv;

    /**
     * adapter binds DetailList0, adapter1 binds DetailList1, adapter2 binds DetailList2, and
     * adapterm binds the reordered lsubsidyDetail.
     */
    private PriceDetailAdapter adapter,adapter1,adapter2,adapterm;
    /**
     * Section containers for the second and third receivers; initView makes them visible only when
     * getReceiverNum is 2 or 3.
     */
    private LinearLayout order_popwindow_price_listview_v1,order_popwindow_price_listview_v2;
    /**
     * list1 receives subsidy rows whose "color" is exactly "#000000"; list2 receives every other
     * row. A row with no color also goes to list2, because null + "" gives "null".
     */
    private List<Map<String, String>> list1 = new ArrayList<>();
    private List<Map<String, String>>list2 = new ArrayList<>();
    private Activity activity;
    /**
     * Parsed as a float in initView, so it must hold a number or the constructor throws
     * NumberFormatException.
     */
    private String total_shipping_costs = "";
    private String distance = "";
    /**物品总重量**/
    private int weight = 0;
    /**
     * Header title and colour for each receiver; entry i goes with DetailList i.
     */
    private ArrayList<lReceCostModel> lReceCost = new ArrayList();
    //收件人费用明细
    private ArrayList<Map<String,String>> lReceCosts = new ArrayList<>();
    /**
     * Subsidy rows after reordering: all of list1, then all of list2, each in its input order.
     */
    private List<Map<String, String>> lsubsidyDetail = new ArrayList<>();
    private OrderInfoModel infoModel = new OrderInfoModel();
    /**配送费明细**/
    ArrayList<Map<String, String>> DetailList0 = new ArrayList<>();
    ArrayList<Map<String, String>> DetailList1 = new ArrayList<>() ;
    ArrayList<Map<String, String>> DetailList2 = new ArrayList<>();

    /**
     * lsubsidyDetail must not be null because it is iterated here; the receiver lists are stored
     * as given, not copied.
     */
    public OrderMorePopwinPrice(Context context, Activity activity,
                                String total_shipping_costs,
                                OrderInfoModel orderInfoModel,
                                List<Map<String, String>> lsubsidyDetail,
                                ArrayList<lReceCostModel> lReceCost,
                                ArrayList<Map<String, String>> Detaillist0,
                                ArrayList<Map<String, String>> Detaillist1,
                                ArrayList<Map<String, String>> Detaillist2) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.infoModel = orderInfoModel;
        this.lReceCost = lReceCost;
        this.DetailList0 = Detaillist0;
        this.DetailList1 = Detaillist1;
        this.DetailList2 = Detaillist2;
        // Example: rows colored red, "#000000" and missing become list1 = [row 2] and list2 = [row
        // 1, row 3], so the list shows row 2, row 1, row 3.
        for (int i = 0; i < lsubsidyDetail.size(); i++) {
            if (!"#000000".equals(lsubsidyDetail.get(i).get("color") + "")) {
                list2.add(lsubsidyDetail.get(i));
            } else {
                list1.add(lsubsidyDetail.get(i));
            }
        }
        this.lsubsidyDetail.addAll(list1);
        if(null != list2){
            this.lsubsidyDetail.addAll(list2);
        }

        this.total_shipping_costs = total_shipping_costs;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.order_more_popwindow_price, null);
        this.setContentView(view);
        // With clipping off, the full-size window may extend past the screen edges, for example
        // behind the status bar.
        this.setClippingEnabled(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setAnimationStyle(R.style.MyDialogAnim);// 设置弹出窗体动画效果
        // 0xb0000000 is ARGB black with alpha b0, a translucent dim behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));// 设置弹出窗体的背景
        initView();
    }

    //初始化控件
    private void initView() {
        priceTv = (TextView) view.findViewById(R.id.price_text);
        tipping_view = (LinearLayout) view.findViewById(R.id.tipping_view);
        tipping_cost = (TextView) view.findViewById(R.id.tipping_cost);

        // The value is rounded to two places with HALF_UP before it is handed to
        // StringUtils.formatFloat. For example, "8.456" becomes 8.46.
        BigDecimal b = new BigDecimal(Float.parseFloat(total_shipping_costs));
        priceTv.setText(StringUtils.formatFloat(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));

        // The receiver count selects how many sections are filled. Every case reads
        // lReceCost.get(0), so that list needs at least one entry, and each title colour must
        // parse with Color.parseColor or an IllegalArgumentException is thrown. A count outside 1
        // to 3 fills no section.
        switch (infoModel.getReceiverNum()) {
            case 1:
                distance_text = (TextView) view.findViewById(R.id.distance_text);
                weight_text = (TextView) view.findViewById(R.id.weight_text);
                distance_text.setText(lReceCost.get(0).getTitleL());
                weight_text.setText("总重量：" + infoModel.getGoodsWeight() + "公斤");
                distance_text.setTextColor(Color.parseColor(lReceCost.get(0).getTitleColor()));
                weight_text.setTextColor(Color.parseColor(lReceCost.get(0).getTitleColor()));
                price_listview = (ListView) view.findViewById(R.id.order_popwindow_price_listview);
                adapter = new PriceDetailAdapter(context, DetailList0);
                price_listview.setAdapter(adapter);
                break;
            case 2:
                distance_text = (TextView) view.findViewById(R.id.distance_text);
                weight_text = (TextView) view.findViewById(R.id.weight_text);
                distance_text.setText(lReceCost.get(0).getTitleL());
                weight_text.setText("总重量：" + infoModel.getGoodsWeight() + "公斤");
                distance_text.setTextColor(Color.parseColor(lReceCost.get(0).getTitleColor()));
                weight_text.setTextColor(Color.parseColor(lReceCost.get(0).getTitleColor()));
                price_listview = (ListView) view.findViewById(R.id.order_popwindow_price_listview);
                adapter = new PriceDetailAdapter(context, DetailList0);
                price_listview.setAdapter(adapter);
                // The second section's texts and list are filled only when a second lReceCost
                // entry exists, but container v1 is shown either way.
                if (lReceCost.size() > 1) {
                    distance_text1 = (TextView) view.findViewById(R.id.distance_text1);
                    weight_text1 = (TextView) view.findViewById(R.id.weight_text1);
                    distance_text1.setText(lReceCost.get(1).getTitleL());
                    weight_text1.setText("总重量：" + infoModel.getGoodsWeight1() + "公斤");
                    distance_text1.setTextColor(Color.parseColor(lReceCost.get(1).getTitleColor()));
                    weight_text1.setTextColor(Color.parseColor(lReceCost.get(1).getTitleColor()));
                    price_listview1 = (ListView) view.findViewById(R.id.order_popwindow_price_listview1);
                    adapter1 = new PriceDetailAdapter(context, DetailList1);
                    price_listview1.setAdapter(adapter1);
                }
                order_popwindow_price_listview_v1 = (LinearLayout) view.findViewById(R.id.order_popwindow_price_listview_v1);
                order_popwindow_price_listview_v1.setVisibility(View.VISIBLE);
                break;
            case 3:
                distance_text = (TextView) view.findViewById(R.id.distance_text);
                weight_text = (TextView) view.findViewById(R.id.weight_text);
                distance_text.setText(lReceCost.get(0).getTitleL());
                weight_text.setText("总重量：" + infoModel.getGoodsWeight() + "公斤");
                distance_text.setTextColor(Color.parseColor(lReceCost.get(0).getTitleColor()));
                weight_text.setTextColor(Color.parseColor(lReceCost.get(0).getTitleColor()));
                price_listview = (ListView) view.findViewById(R.id.order_popwindow_price_listview);
                adapter = new PriceDetailAdapter(context, DetailList0);
                price_listview.setAdapter(adapter);
                if (lReceCost.size() > 1) {
                    distance_text1 = (TextView) view.findViewById(R.id.distance_text1);
                    weight_text1 = (TextView) view.findViewById(R.id.weight_text1);
                    distance_text1.setText(lReceCost.get(1).getTitleL());
                    weight_text1.setText("总重量：" + infoModel.getGoodsWeight1() + "公斤");
                    distance_text1.setTextColor(Color.parseColor(lReceCost.get(1).getTitleColor()));
                    weight_text1.setTextColor(Color.parseColor(lReceCost.get(1).getTitleColor()));
                    price_listview1 = (ListView) view.findViewById(R.id.order_popwindow_price_listview1);
                    adapter1 = new PriceDetailAdapter(context, DetailList1);
                    price_listview1.setAdapter(adapter1);
                }
                // The third section is likewise filled only when lReceCost has a third entry,
                // while both containers are shown.
                if (lReceCost.size() > 2) {
                    distance_text2 = (TextView) view.findViewById(R.id.distance_text2);
                    weight_text2 = (TextView) view.findViewById(R.id.weight_text2);
                    distance_text2.setText(lReceCost.get(2).getTitleL());
                    weight_text2.setText("总重量：" + infoModel.getGoodsWeight2() + "公斤");
                    distance_text2.setTextColor(Color.parseColor(lReceCost.get(2).getTitleColor()));
                    weight_text2.setTextColor(Color.parseColor(lReceCost.get(2).getTitleColor()));
                    price_listview2 = (ListView) view.findViewById(R.id.order_popwindow_price_listview2);
                    adapter2 = new PriceDetailAdapter(context, DetailList2);
                    price_listview2.setAdapter(adapter2);
                }
                order_popwindow_price_listview_v1 = (LinearLayout) view.findViewById(R.id.order_popwindow_price_listview_v1);
                order_popwindow_price_listview_v1.setVisibility(View.VISIBLE);

                order_popwindow_price_listview_v2 = (LinearLayout) view.findViewById(R.id.order_popwindow_price_listview_v2);
                order_popwindow_price_listview_v2.setVisibility(View.VISIBLE);
                break;
        }
        // The extra row appears only when the coupon amount is above zero and the default coupon
        // type is "2"; otherwise it keeps its layout visibility.
        if (infoModel.getCouponAccount() > 0 && "2".equals(infoModel.getDefCouType())) {
            tipping_view.setVisibility(View.VISIBLE);
            tipping_cost.setText(infoModel.getCouponAccount() + "元");
        }
        order_popwindow_price_listview_more = (ListView) view.findViewById(R.id.order_popwindow_price_listview_more);
        adapterm = new PriceDetailAdapter(context, lsubsidyDetail);
        order_popwindow_price_listview_more.setAdapter(adapterm);

        detailTv = (TextView) view.findViewById(R.id.detail_text);
        closeIv = (ImageView) view.findViewById(R.id.close_img);
        closeIv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            case R.id.detail_text://配送费规则
                // This casts the constructor's context, not the activity field, so the popup must
                // be created with an Activity as context for this tap to work.
                HttpUtil.getUrlLink((Activity) context, "deliveryRule", "配送费规则");
                break;
        }
    }
}
