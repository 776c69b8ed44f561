package com.pt365.activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.route.RouteSearch;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener,
        RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {
    /**
     * This is static and mutable, so a change is seen by every instance of this activity.
     */
    public static int minWeight = 1;
    @ViewInject(R.id.delivery_main_youhui_view)
    private RelativeLayout youhuiView;        //优惠布局
    @ViewInject(R.id.delivery_main_youhui_txt)
    private TextView youhuiText;         //优惠文本相应的
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsView;        //物品信息布局
    @ViewInject(R.id.delivery_main_tipping_view)
    private RelativeLayout tippingView;        //小费布局
    @ViewInject(R.id.delivery_main_tipping_txt)
    private TextView tippingText;         //小费文本相应的
    @ViewInject(R.id.delivery_main_dazhe_view)
    private RelativeLayout dazheLayout;
    @ViewInject(R.id.delivery_main_dazhe_txt)
    private TextView dazheText;
    private OrderInfoModel orderInfo = new OrderInfoModel();         //下单对象

    private String couponState;      //优惠券获取标记
    AskDialog askDialog;
    private int couponFlag;
    private String oneNetMessage;
    private String availableDiscountNum; //可用打折券数量
    private String availableCouponNum; //可用优惠券数量
    private String availableTipTicketNum;//可用小费券数量


    //获取默认优惠券
    private void loadDefaultCoupon(String acc) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "UserCoupon/getDefaultCoupon.do");
        params.addBodyParameter("cost", acc);
        params.addBodyParameter("orderFlag", "2901");
        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
        HttpUtil.doPost(DeliveryMoreMainActivity.this, params, new HttpCallback(DeliveryMoreMainActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Nothing below runs unless canContinue is still true after the base callback has
                // handled the result.
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // When errorcode is 100 but data is null, nothing is changed and no
                    // recalculation happens.
                    if (jsonObject != null) {
                        oneNetMessage = jsonObject.getString("oneNetMsg");
                        availableDiscountNum = jsonObject.getString("availableDiscountNum");
                        availableCouponNum = jsonObject.getString("availableCouponNum");
                        availableTipTicketNum = jsonObject.getString("availableTipTicketNum");

                        //判断小费券是否可用
                        if ("1".equals(couponState)) {
                            // Only emptiness is checked, so a non-numeric count still makes
                            // Integer.parseInt throw NumberFormatException.
                            if (!TextUtils.isEmpty(availableTipTicketNum) && Integer.parseInt(availableTipTicketNum) > 0) {
                                youhuiView.setClickable(true);
                                tippingView.setClickable(true);
                                orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                tippingText.setText(availableTipTicketNum + "张可用");
                                tippingText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                            } else {
                                // The coupon fields are reset so the price calculation below does
                                // not apply a tip ticket that is no longer available.
                                orderInfo.setCouponAccount(0.0f);
                                orderInfo.setCouponId("");
                                orderInfo.setDefCouType("");
                                orderInfo.setDefCouDiscount("");
                                youhuiView.setClickable(false);
                                tippingView.setClickable(false);
                                tippingText.setText("暂无可用小费券");
                                tippingText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            }
                            calculateTotalPrice();
                        } else {
                            // Only defCouType "0" is treated as a plain coupon; any other
                            // non-empty value takes the discount-ticket path. An empty or missing
                            // type clears the default.
                            if (!TextUtils.isEmpty(jsonObject.getString("defCouType"))) {
                                if ("0".equals(jsonObject.getString("defCouType")))   //优惠券
                                {
                                    youhuiView.setClickable(true);
                                    orderInfo.setCouponId(jsonObject.getString("defCouId"));
                                    orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
                                    orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                    orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                                    // new BigDecimal(float) keeps the float's binary error. The
                                    // two-place HALF_UP rounding is what turns a cost like 5.0
                                    // into a clean 5.00 for display.
                                    BigDecimal amount = new BigDecimal(jsonObject.getFloat("defCouCost"));
                                    youhuiText.setText(StringUtils.formatNumber(amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "元优惠券");
                                    youhuiText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    // Only one default ticket is applied. The other ticket kind
                                    // just shows its available count so the user can still choose
                                    // it.
                                    if (!TextUtils.isEmpty(jsonObject.getString("availableDiscountNum")) && jsonObject.getInteger("availableDiscountNum") > 0) {
                                        dazheLayout.setClickable(true);
                                        dazheText.setText(jsonObject.getString("availableDiscountNum") + "张可用");
                                        dazheText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    } else {
                                        dazheLayout.setClickable(false);
                                        dazheText.setText("暂无可用打折券");
                                        dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                                    }
                                } else {
                                    dazheLayout.setClickable(true);
                                    orderInfo.setCouponId(jsonObject.getString("defCouId"));
                                    orderInfo.setCouponAccount(jsonObject.getFloat("defCouCost"));
                                    orderInfo.setDefCouType(jsonObject.getString("defCouType"));
                                    orderInfo.setDefCouDiscount(jsonObject.getString("defCouDiscount"));
                                    // defCouDiscount is divided by 10 for display, so a value of
                                    // 85 becomes 8.5 and is rounded to 8.50 before formatting and
                                    // the "折打折券" suffix.
                                    BigDecimal amount = new BigDecimal(jsonObject.getFloat("defCouDiscount") / 10);
                                    dazheText.setText(StringUtils.formatNumber(amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "折打折券");
                                    dazheText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    if (!TextUtils.isEmpty(jsonObject.getString("availableCouponNum")) && jsonObject.getInteger("availableCouponNum") > 0) {
                                        youhuiView.setClickable(true);
                                        youhuiText.setText(jsonObject.getString("availableCouponNum") + "张可用");
                                        youhuiText.setTextColor(getResources().getColor(R.color.orangeFontColor));
                                    } else {
                                        youhuiView.setClickable(false);
                                        youhuiText.setText("暂无可用优惠券");
                                        youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                                    }
                                }
                            } else {     //空
                                // This covers the case where no default ticket came back. Coupon
                                // amount, id, type and discount are all reset together so that the
                                // total is computed with no discount.
                                orderInfo.setCouponAccount(0.0f);
                                orderInfo.setCouponId("");
                                orderInfo.setDefCouType("");
                                orderInfo.setDefCouDiscount("");
                                youhuiView.setClickable(false);
                                youhuiText.setText("暂无可用优惠券");
                                youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                                dazheLayout.setClickable(false);
                                dazheText.setText("暂无可用打折券");
                                dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                            }
                            // The total is recalculated only after orderInfo holds the chosen
                            // default, because the price depends on those coupon fields.
                            calculateTotalPrice();
                        }
                    }
                } else {
                    // A non-100 errorcode disables all three ticket rows and clears the coupon
                    // fields, but calculateTotalPrice is not called here. The displayed total may
                    // still include the previous discount.
                    orderInfo.setCouponAccount(0.0f);
                    orderInfo.setCouponId("");
                    orderInfo.setDefCouType("");
                    orderInfo.setDefCouDiscount("");
                    youhuiView.setClickable(false);
                    youhuiText.setText("暂无可用优惠券");
                    youhuiText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    dazheLayout.setClickable(false);
                    dazheText.setText("暂无可用打折券");
                    dazheText.setTextColor(getResources().getColor(R.color.grayFontColor));
                    tippingView.setClickable(false);
                    tippingText.setText("暂无可用小费券");
                    tippingText.setTextColor(getResources().getColor(R.color.grayFontColor));
                }
            }
        });
    }

}
