/*
 * Shows a full-screen popup with the itemized price of a buy order. The constructor merges the
 * goods costs, the detail rows of the first lReceCostModel and the shipping costs into one list
 * for a PriceAdapter ListView. It then fills in the total and the distance, and uses distance_type
 * to pick which distance and weight rows are visible. The close icon dismisses the popup, and the
 * rule link opens a page through HttpUtil.getUrlLink.
 */
package com.pt365.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.adapter.PriceAdapter;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.lReceCostModel;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//代买具体价格明细
public class PriceDetailPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    private TextView priceText;
    private TextView detailText;
    private ListView priceListView;
    private ImageView closeImage;
    private PriceAdapter priceAdapter;
    private LinearLayout distanceView;
    private LinearLayout weightView;
    private LinearLayout weightView2;
    private TextView distanceText;
    private TextView weightText;
    private TextView weightText2;
    private List<Map<String, String>> shippingCosts = new ArrayList<Map<String, String>>();//配送费列表
    private List<Map<String, String>> goodsCosts = new ArrayList<Map<String, String>>();//所有费用的列表

    private Handler handler;
    private String costs = "";
    private ArrayList<lReceCostModel> lReceCosts = new ArrayList<lReceCostModel>();

    public PriceDetailPopup(Context context, String costs, List<Map<String, String>> list_shipping_costs,
                            List<Map<String, String>> list_goods_costs, String distance_type,
                            double distance, ArrayList<lReceCostModel> lReceCosts) {
        super(context);
        this.context = context;
        // The caller's list reference is stored as is; its rows are also added to goodsCosts
        // below.
        this.shippingCosts = list_shipping_costs;
        this.costs = costs;
        this.lReceCosts = lReceCosts;
        // Rows go in this order: goods rows, then the detail rows of the first lReceCosts entry,
        // then shipping rows. For example, 2 goods, 1 detail and 3 shipping rows give 6 rows in
        // that order. lReceCosts must hold at least one element, or get(0) throws.
        goodsCosts.addAll(list_goods_costs);
        goodsCosts.addAll(lReceCosts.get(0).getDetailList());
        goodsCosts.addAll(list_shipping_costs);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflate.inflate(R.layout.order_buy_popwindow_p1_3_4_price, null);
        setContentView(contentView);
        // Turning clipping off lets the popup window extend beyond the screen bounds.
        setClippingEnabled(false);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogAnim);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // initViews must run before the lines below, because they write to views that it looks up.
        initViews();
        // The double is appended to an empty string, so 3.0 shows as "3.0".
        distanceText.setText("" + distance);
        // costs must parse as a float, so an empty string throws. The total is rounded half-up to
        // two places, so "7.125" shows as 7.13.
        BigDecimal b_price = new BigDecimal(Float.parseFloat(this.costs));
        priceText.setText(StringUtils.formatPrice(b_price.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()));
        //根据按距离还是按重量来确定视图显示
        if ("00".equals(distance_type)) {
            distanceView.setVisibility(View.GONE);
            weightView.setVisibility(View.GONE);
            weightView2.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            weightView2.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
	private void initViews() {
        priceText = (TextView) contentView.findViewById(R.id.price_text);
        priceListView = (ListView) contentView.findViewById(R.id.order_buy_adapter_p1_3_4_popwindow_price_listview);
        priceAdapter = new PriceAdapter(context, goodsCosts);
        priceListView.setAdapter(priceAdapter);
        detailText = (TextView) contentView.findViewById(R.id.detail_text_buy);
        closeImage = (ImageView) contentView.findViewById(R.id.close_img_buy);
        distanceView = (LinearLayout) contentView.findViewById(R.id.distance_view);
        weightView2 = (LinearLayout) contentView.findViewById(R.id.weight_view2);
        weightView = (LinearLayout) contentView.findViewById(R.id.weight_view);
        distanceText = (TextView) contentView.findViewById(R.id.distance_text);
        weightText2 = (TextView) contentView.findViewById(R.id.weight_text2);
        weightText = (TextView) contentView.findViewById(R.id.weight_text);
        closeImage.setOnClickListener(this);
        detailText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img_buy:
                this.dismiss();
                break;
            case R.id.detail_text_buy:
                // The context given to the constructor must be an Activity for this cast to
                // succeed.
                HttpUtil.getUrlLink((Activity) context, "buyRule", "代买规则");
                break;
        }
    }


}
