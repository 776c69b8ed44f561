/*
 * Shows a full-screen popup with the breakdown of a delivery fee. The constructor splits the given
 * fee rows by their color value and merges them into one list, which backs a PriceAdapter
 * ListView. It then inflates the layout and calls initViews, which fills in the total, the
 * distance and the weight. The close icon dismisses the popup, and the rule link opens a page
 * through HttpUtil.getUrlLink.
 */
package com.pt365.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.adapter.PriceAdapter;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//配送费明细弹窗
@Deprecated
public class DeliveryPricePopup extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private Context context;
    private TextView priceText;
    private TextView detailText;
    private ListView priceListView;
    private ImageView closeImage;
    private PriceAdapter priceAdapter;

    private TextView  distanceText;
    private TextView  weightText;
    private TextView  weightTextR;

    /**
     * defaultShipping holds rows whose color is exactly "#000000". colorShipping holds every other
     * row, including rows with no color, because equals on null is false. allShipping joins the
     * two and is the list the adapter shows.
     */
    private List<Map<String, String>> defaultShipping = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> colorShipping = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> allShipping = new ArrayList<Map<String, String>>();
    private Activity activity;
    private String costs = "";
    private String distance = "";
    private int weight = 0;
    private int indexWeight = 9;
    public DeliveryPricePopup(Context context,Activity activity,String costs,String distance,
                              int weight,int indexweight,List<Map<String,String>> list_shipping_costs){
        super(context);
        this.context = context;
        this.activity = activity;
        indexWeight = indexweight;
        // Example: rows with colors [#000000, #FF0000, #000000] give allShipping in the order row
        // 1, row 3, row 2. The "#000000" rows come first, and each group keeps its input order.
        for(int j = 0;j<list_shipping_costs.size();j++){
            if(!"#000000".equals(list_shipping_costs.get(j).get("color"))){
                colorShipping.add(list_shipping_costs.get(j));
            }else{
                defaultShipping.add(list_shipping_costs.get(j));
            }
        }
        allShipping.addAll(defaultShipping);
        if(colorShipping!=null)
            allShipping.addAll(colorShipping);
        this.costs = costs;
        this.distance = distance;
        this.weight = weight;
        LayoutInflater inflate = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflate.inflate(R.layout.order_popwindow_p1_3_4_price,null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogAnim);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // initViews must run after setContentView and after costs, distance and weight are
        // assigned, because it looks up every view in contentView and reads those fields.
        initViews();
    }
    private void initViews(){
        priceText = (TextView)contentView.findViewById(R.id.price_text);
        // costs must parse as a number, so an empty or non-numeric string makes Float.parseFloat
        // throw. The value is rounded half-up to two places before formatting, so "7.125" becomes
        // 7.13.
        BigDecimal b_price = new BigDecimal(Float.parseFloat(this.costs));
        priceText.setText(StringUtils.formatPrice(b_price.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()));
        priceListView = (ListView)contentView.findViewById(R.id.order_adapter_p1_3_4_popwindow_price_listview);
        priceAdapter = new PriceAdapter(context,allShipping);
        priceListView.setAdapter(priceAdapter);
        detailText = (TextView)contentView.findViewById(R.id.detail_text);
        closeImage = (ImageView)contentView.findViewById(R.id.close_img);
        closeImage.setOnClickListener(this);
        detailText.setOnClickListener(this);
        // 配送费的视图控制
        distanceText = (TextView)contentView.findViewById(R.id.distance_text);
        weightText = (TextView)contentView.findViewById(R.id.weight_text);
        weightTextR = (TextView)contentView.findViewById(R.id.weight_text_r);
        distanceText.setText(distance);
        // The int is shown as plain digits, so a weight of 5 shows as "5".
        weightText.setText(String.valueOf(weight));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_img:
                this.dismiss();
                break;
            case R.id.detail_text:
                // This cast needs the context passed to the constructor to be an Activity;
                // otherwise this click throws ClassCastException.
                HttpUtil.getUrlLink((Activity)context, "deliveryRule", "配送费规则");
                break;
        }
    }
}
