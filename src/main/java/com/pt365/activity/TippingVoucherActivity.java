/*
 * Lists the user's tip vouchers and, when opened from a delivery order, lets the user pick one and
 * returns it to the caller. onCreate reads the previous selection and the "from" source before
 * initViews, because the adapter is built with both. With sourceType 1 it loads only vouchers
 * usable for the given cost and area; any other value loads all activated ones. Both loaders
 * replace vouchers and push it to the adapter. A pick, the title back button or the hardware back
 * key then return payOffersID, payOffers and defCouType "2" through setResult, depending on
 * sourceType.
 */
package com.pt365.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.TippingVoucherAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.TippingVoucherBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class TippingVoucherActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout noLayout;
    private TextView titleText;
    private TextView rightText;
    private ListView listView;
    private TippingVoucherAdapter voucherAdapter;
    /**
     * Replaced by each successful load; the item click reads positions from it, so it must be the
     * same list that was handed to the adapter.
     */
    private List<TippingVoucherBean> vouchers = new ArrayList<>();

    private LinearLayout bottomLayout;

    /**
     * A value of 1 enables selection and returns a result on either back action; 3 returns a
     * result only from the title back button; other values just close.
     */
    private int sourceType = 0;// 来源页面，取自 "from"
    /**
     * Comes in from the caller and goes back unchanged if the user leaves without tapping; empty
     * means no voucher is selected.
     */
    private String selectedId = "";
    private String selectedCost = "";
    private String cost;
    private String areaId;

    /**
     * dp数值转换为以像素为单位的数值，用于适配不同分辨率的屏幕
     */
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel for non-negative input;
        // for example, 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, returned as 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void loadCoupons() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "UserCoupon/getCouponList.do");
        // Sends no cost or area, so the list is not tied to any order.
        params.addBodyParameter("activate", "1");
        params.addBodyParameter("couponAccount", "");
        params.addBodyParameter("getFlag", "2");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    vouchers = JSON.parseArray(obj.getString("data"), TippingVoucherBean.class);
                    // updateListHeight measures adapter row 0, so it runs only in this non-empty
                    // branch.
                    if (vouchers != null && vouchers.size() > 0) {
                        voucherAdapter.setData(vouchers);
                        updateListHeight();
                        noLayout.setVisibility(View.GONE);
                    } else {
                        noLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an error code the server's message is shown, and the list and empty
                    // layout stay as they were.
                    DialogUtils.showToast(TippingVoucherActivity.this, obj.getString("message"));
                }
            }
        });
    }

    private void loadAvailableCoupons() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "UserCoupon/getAvailableCouponList.do");
        params.addBodyParameter("couponCost", "");
        params.addBodyParameter("getFlag", "2");
        params.addBodyParameter("orderFlag", "2901");
        // cost and areaId are read from the intent in onCreate before this method is called; no
        // other code sets them.
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("cost", cost);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    vouchers = JSON.parseArray(obj.getString("data"), TippingVoucherBean.class);
                    if (vouchers != null && vouchers.size() > 0) {
                        voucherAdapter.setData(vouchers);
                        updateListHeight();
                        noLayout.setVisibility(View.GONE);
                    } else {
                        noLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtils.showToast(TippingVoucherActivity.this, obj.getString("message"));
                }
            }
        });
    }


    private void initViews() {
        findViewById(R.id.title_back).setOnClickListener(this);
        noLayout = (LinearLayout) findViewById(R.id.no_layout);
        titleText = (TextView) findViewById(R.id.title_main_text);
        rightText = (TextView) findViewById(R.id.title_right);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page through HttpUtil.getUrlLink with the key "rewardRule" and
                // the title meaning "tip voucher usage rules".
                HttpUtil.getUrlLink(TippingVoucherActivity.this, "rewardRule", "小费券使用规则");

            }
        });

        listView = (ListView) findViewById(R.id.listview);
        // Receives sourceType and selectedId, which onCreate sets before calling initViews, so the
        // adapter can mark the incoming selection.
        voucherAdapter = new TippingVoucherAdapter(this, vouchers, sourceType, selectedId);
        listView.setAdapter(voucherAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing unless the screen was opened for selection with sourceType 1.
                if (sourceType == 1) {
                    if (StringUtils.isNotEmpty(selectedId)) {// 之前选择过，取消
                        // Tapping the voucher that is already selected deselects it and stays on
                        // the screen; the cleared id goes to the adapter so its mark disappears.
                        if (selectedId.equals(vouchers.get(position).getId())) {
                            selectedId = "";
                            selectedCost = "";
                            voucherAdapter.setCouponId(selectedId);
                            voucherAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            selectedId = vouchers.get(position).getId();
                            selectedCost = vouchers.get(position).getTicketCost();
                        }
                    } else {
                        selectedId = vouchers.get(position).getId();
                        selectedCost = vouchers.get(position).getTicketCost();
                    }


                    // The class named in this Intent is not started; setResult only carries the
                    // extras back, and -1 equals RESULT_OK.
                    Intent intent = new Intent(TippingVoucherActivity.this, DeliveryMainActivity.class);
                    intent.putExtra("payOffersID", selectedId);
                    intent.putExtra("payOffers", selectedCost);
                    intent.putExtra("defCouType", "2");
                    setResult(-1, intent);
                    finish();

                    return;
                }
            }
        });

        voucherAdapter.setOnCouponClickListener(new TippingVoucherAdapter.OnCouponClickListener() {

            @Override
            public void onCouponClick(String id, String discountValue) {

            }
        });
    }

    private void updateListHeight() {
        // Estimates how many rows fit on screen as window height in dp divided by the first row's
        // height in dp; for example, 1920px at density 3 is 640dp, a 240px row is 80dp, giving 8.
        // The count is only printed.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int windowHeight = outMetrics.heightPixels;
        View v = listView.getAdapter().getView(0, null, listView);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the row reports its natural
        // size.
        v.measure(0, 0);
        System.out.println(v.getMeasuredHeight() + "");
        int count = pxToDp(this, windowHeight) / pxToDp(this, v.getMeasuredHeight());
        System.out.println(count + "count");
    }

    public static int pxToDp(Context context, float px) {
        // The inverse of dpToPx with the same rounding; for example, 1920px at density 3.0 gives
        // 640 + 0.5, returned as 640.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            // From a delivery order (1) or a buy order (3), the back button returns the current
            // selection, which may be the unchanged incoming one; other sources close without a
            // result.
            if (sourceType == 1) {
                Intent intent = new Intent(this, DeliveryMainActivity.class);
                intent.putExtra("payOffersID", selectedId);
                intent.putExtra("payOffers", selectedCost);
                intent.putExtra("defCouType", "2");
                setResult(-1, intent);
                finish();

            } else if (sourceType == 3) {
                Intent intent = new Intent(this, BuyOrderMainActivity.class);
                intent.putExtra("payOffersID", selectedId);
                intent.putExtra("payOffers", selectedCost);
                intent.putExtra("defCouType", "2");
                setResult(-1, intent);
                finish();

            } else {
                finish();
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipping_voucher);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        Intent intent = getIntent();
        // Either extra may be missing, which leaves null here; the values are passed straight back
        // on exit.
        selectedId = intent.getStringExtra("payOffersID");
        selectedCost = intent.getStringExtra("payOffers");
        sourceType = intent.getIntExtra("from", 0);
        initViews();
        titleText.setText("我的小费券");

        // Only the delivery source reads cost and areaId, which loadAvailableCoupons sends.
        if (sourceType == 1) {
            cost = intent.getStringExtra("cost");
            areaId = intent.getStringExtra("areaId");
            loadAvailableCoupons();
        } else {
            loadCoupons();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Unlike the title back button, source 3 gets no result here; only source 1 returns
            // the selection. Returning true consumes the key, so the default back handling does
            // not run.
            if (sourceType == 1) {
                Intent intent = new Intent(this, DeliveryMainActivity.class);
                intent.putExtra("payOffersID", selectedId);
                intent.putExtra("payOffers", selectedCost);
                intent.putExtra("defCouType", "2");
                setResult(-1, intent);
                finish();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int pxToSp(float pxValue, float fontScale) {
        // Divides by the caller's fontScale and rounds half up for non-negative values; for
        // example, 42px with fontScale 3.0 gives 14 + 0.5, returned as 14.
        return (int) (pxValue / fontScale + 0.5f);
    }
    public static int spToPx(float spValue, float fontScale) {
        // The inverse of pxToSp; for example, 14sp with fontScale 3.0 gives 42 + 0.5, returned as
        // 42.
        return (int) (spValue * fontScale + 0.5f);
    }
}
