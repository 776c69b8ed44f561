/*
 * Shows the user's discount coupons in a list and picks the server query that fills it from the
 * integer "from" extra, which is read before the views are built. Modes 1 and 3 fetch coupons for
 * a given cost and area, and a tap selects or deselects one. The choice goes back to the caller as
 * payOffersID, payOffers and defCouDiscount through setResult. Mode 2 lists inactive coupons, and
 * any other value lists activated coupons with a tap-through to mode 2. All three loaders feed one
 * adapter, created over the empty inactiveList and later handed the fetched list. The back key and
 * the title back button both finish with the current selection in modes 1 and 3.
 */
package com.pt365.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.DiscountAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.DiscountBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打折券列表
 */
public class DiscountActivity extends BaseActivity implements OnClickListener {
    //view
    private TextView titleText, rightText;
    private ListView listView;              //显示打折列表
    private DiscountAdapter adapter;
    private LinearLayout inactiveCouponsLayout, noLayout;


    /**
     * Both lists start empty and are replaced, not filled, by the response's data list; the
     * adapter receives each replacement through setCoupons.
     */
    private List<DiscountBean.DataBean> inactiveList = new ArrayList<>();  //未激活打折列表
    private List<DiscountBean.DataBean> activeList = new ArrayList<>(); //已激活打折列表

    /**
     * 0, which is also the value when the extra is absent, lists activated coupons; 1 and 3 allow
     * selection and return a result; 2 lists inactive coupons.
     */
    private int from = 0;
    /**
     * The three selection fields hold the chosen coupon's id, value and cost; deselecting resets
     * them to "", "" and "0". initData overwrites these defaults with intent extras, which
     * getStringExtra returns as null when absent.
     */
    private String payOffersId = "";
    private String defaultDiscount = "";
    private String payOffers = "0";
    /**
     * cost and areaId are read from the intent only in modes 1 and 3 and are sent as body
     * parameters of the available-coupon query.
     */
    private String cost;
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        //初始化view
        initData();
        // initViews must follow initData because the adapter and the tap handler capture from and
        // payOffersId. It must also precede the loaders, whose callbacks write to adapter and
        // noLayout.
        initViews();
        titleText.setText("我的打折券");
        // Modes 1 and 3 load the same way; they differ only in the activity class named on the
        // result intent when a coupon is chosen.
        if (from == 1) {
            cost = getIntent().getStringExtra("cost");
            areaId = getIntent().getStringExtra("areaId");
            //按订单费用获取可用打折券
            loadAvailableCoupons();
            //隐藏底层未激活布局
            inactiveCouponsLayout.setVisibility(View.GONE);
        } else if (from == 2) {
            //获取未激活打折券
            titleText.setText("未激活打折券");
            loadInactiveCoupons();
            //隐藏底层未激活布局
            inactiveCouponsLayout.setVisibility(View.GONE);
        } else if (from == 3) {
            cost = getIntent().getStringExtra("cost");
            areaId = getIntent().getStringExtra("areaId");
            //按订单费用获取可用打折券
            loadAvailableCoupons();
            //隐藏底层未激活布局
            inactiveCouponsLayout.setVisibility(View.GONE);
        } else {
            //获取打折券信息
            loadCouponList();
        }
    }

    /**
     * 打折券信息
     */
    private void loadCouponList() {
        // Posts with activate 1 and an empty couponAccount. On errorcode 100, a non-empty data
        // list replaces activeList and is shown, and an empty or null list shows noLayout instead.
        // A null parse result or any other errorcode leaves the screen unchanged.
        String loadUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "UserCoupon/getCouponList.do";
        HttpCommonParams params = new HttpCommonParams(loadUrl);
        //activate：是否激活，1(激活)，0(未激活)
        params.addBodyParameter("activate", "1");
        params.addBodyParameter("couponAccount", "");
        params.addBodyParameter("getFlag", "1");

        HttpUtil.doPost(this, params, new HttpCallback(this, params){

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue belongs to the HttpCallback base class and is checked after its
                // onSuccess has run; when it is false the body is not parsed.
                if (!canContinue) {
                    return;
                }
                // fastjson maps the JSON body onto DiscountBean, whose errorcode and data are then
                // read directly as fields.
                DiscountBean responseBean = JSON.parseObject(result, DiscountBean.class);
                if (responseBean != null && responseBean.errorcode == 100) {
                    activeList = responseBean.data;
                    if (activeList != null && activeList.size() > 0) {
                        adapter.setCoupons(activeList);
                        // printVisibleCount runs only after the adapter holds at least one coupon,
                        // because it builds the row at position 0.
                        printVisibleCount();
                        noLayout.setVisibility(View.GONE);
                    } else {
                        noLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 按费用查询订单可用打折券
     */
    private void loadAvailableCoupons() {
        // The response is handled exactly as in loadCouponList, but the request adds areaId and
        // cost from onCreate and sends couponCost empty. Either value is null if the caller left
        // that extra out.
        String loadUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "UserCoupon/getAvailableCouponList.do";
        HttpCommonParams params = new HttpCommonParams(loadUrl);
        params.addBodyParameter("couponCost", "");
        params.addBodyParameter("getFlag", "1");

        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("cost", cost);

        HttpUtil.doPost(this, params, new HttpCallback(this, params){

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
                DiscountBean responseBean = JSON.parseObject(result, DiscountBean.class);
                if (responseBean != null && responseBean.errorcode == 100) {
                    activeList = responseBean.data;
                    if (activeList != null && activeList.size() > 0) {
                        adapter.setCoupons(activeList);
                        printVisibleCount();
                        noLayout.setVisibility(View.GONE);
                    } else {
                        noLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取未激活打折券
     */
    private void loadInactiveCoupons() {
        // Differs from loadCouponList only in sending activate 0, storing the result in
        // inactiveList and not calling printVisibleCount.
        String loadUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "UserCoupon/getCouponList.do";
        HttpCommonParams params = new HttpCommonParams(loadUrl);
        //activate：是否激活，1(激活)，0(未激活)
        params.addBodyParameter("activate", "0");
        params.addBodyParameter("couponAccount", "");
        params.addBodyParameter("getFlag", "1");

        HttpUtil.doPost(this, params, new HttpCallback(this, params){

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
                DiscountBean responseBean = JSON.parseObject(result, DiscountBean.class);
                if (responseBean != null && responseBean.errorcode == 100) {
                    inactiveList = responseBean.data;
                    if (inactiveList != null && inactiveList.size() > 0) {
                        adapter.setCoupons(inactiveList);
                        noLayout.setVisibility(View.GONE);
                    } else {
                        noLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取传过来的数据
     */
    private void initData() {
        Intent mIntent = this.getIntent();
        payOffersId = mIntent.getStringExtra("payOffersID");
        payOffers = mIntent.getStringExtra("payOffers");
        defaultDiscount = mIntent.getStringExtra("defCouDiscount");
        // A missing "from" extra yields 0, the full activated-list mode.
        from = mIntent.getIntExtra("from", 0);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        findViewById(R.id.title_back).setOnClickListener(this);
        noLayout = (LinearLayout) findViewById(R.id.no_layout);
        titleText = (TextView) findViewById(R.id.title_main_text);
        rightText = (TextView) findViewById(R.id.title_right);
        // The title's right text opens the "discountRule" link page through HttpUtil.getUrlLink
        // with the usage-rules heading.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(DiscountActivity.this,
                        "discountRule", "打折券使用规则");
            }
        });
        listView = (ListView) findViewById(R.id.listview); //显示打折券列表
        // The adapter gets from and the incoming payOffersId once, at construction; later
        // selection changes reach it through setSelectedCouponId.
        adapter = new DiscountAdapter(this, inactiveList, from, payOffersId);
        listView.setAdapter(adapter);

        inactiveCouponsLayout = (LinearLayout) findViewById(R.id.Inactive_coupons); //未激活打折券布局
        // Starts a second instance of this activity in mode 2; this screen is not finished, so it
        // stays beneath on the back stack.
        inactiveCouponsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscountActivity.this, DiscountActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });

        // 打折劵列表回调接口
        adapter.setOnCouponClickListener(new DiscountAdapter.CouponClickListener() {

            @Override
            public void onCouponClick(String discountId, String discountValue, String discountCost) {
                Intent data = null;
                //代送
                if (from == 1) {
                    // When no coupon is currently selected, the tap always becomes a new selection
                    // without comparing ids.
                    if (StringUtils.isNotEmpty(payOffersId)) {
                        if (payOffersId.equals(discountId)) {
                            //再次点击已选中的打折券时取消选择
                            payOffersId = "";
                            defaultDiscount = "";
                            payOffers = "0";
                            adapter.setSelectedCouponId(payOffersId);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            payOffersId = discountId;
                            defaultDiscount = discountValue;
                            payOffers = discountCost;
                        }
                    } else {
                        payOffersId = discountId;
                        defaultDiscount = discountValue;
                        payOffers = discountCost;
                    }

                    // The result uses the same three keys that initData reads, so returned values
                    // can be passed back in unchanged on the next launch.
                    data = new Intent(DiscountActivity.this, DeliveryMainActivity.class);
                    data.putExtra("payOffersID", payOffersId);
                    data.putExtra("payOffers", payOffers);
                    data.putExtra("defCouDiscount", defaultDiscount);
                    setResult(RESULT_OK, data);
                    finish();
                }
                //代购
                else if (from == 3) {
                    // Same logic as the mode 1 branch; only the class named on the result intent
                    // differs.
                    if (StringUtils.isNotEmpty(payOffersId)) {
                        if (payOffersId.equals(discountId)) {
                            payOffersId = "";
                            defaultDiscount = "";
                            payOffers = "0";
                            adapter.setSelectedCouponId(payOffersId);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            payOffersId = discountId;
                            defaultDiscount = discountValue;
                            payOffers = discountCost;
                        }
                    } else {
                        payOffersId = discountId;
                        defaultDiscount = discountValue;
                        payOffers = discountCost;
                    }

                    data = new Intent(DiscountActivity.this, BuyOrderMainActivity.class);
                    data.putExtra("payOffersID", payOffersId);
                    data.putExtra("payOffers", payOffers);
                    data.putExtra("defCouDiscount", defaultDiscount);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * 计算一屏可见的打折券个数
     */
    private void printVisibleCount() {
        // Estimates how many coupon rows fit in the full screen height. It builds row 0 through
        // the adapter, measures its natural height, converts both heights to dp and divides with
        // integer truncation. For example, 1920 px at density 3 is 640 dp, and a 300 px row is 100
        // dp, giving 6. The count is only printed to standard output.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        //可见的高度
        int visibleHeight = outMetrics.heightPixels;
        //一个打折券item的高度
        View itemView = listView.getAdapter().getView(0, null, listView);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so the row reports the
        // height its content asks for.
        itemView.measure(0, 0);
        System.out.println("" + itemView.getMeasuredHeight());
        //item的高度
        int itemHeight = itemView.getMeasuredHeight();
        //可见Item的项目数
        int itemCount = pxToDp(this, visibleHeight) / pxToDp(this, itemHeight);
        System.out.println(itemCount + "count");
    }

    /**
     * 根据屏幕的分辨率,从px(像素)的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        // Divides by the display density and adds 0.5 before the int cast, rounding non-negative
        // results to nearest: 45 px at density 2.0 gives 22.5 + 0.5, cast to 23 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据屏幕的分辨率,将dp  =======>px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        // Inverse of pxToDp with the same round-half-up: 10 dp at density 1.5 gives 15 + 0.5,
        // truncated to 15 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据字体的分辨率,将sp  =======>px(像素)
     *
     * @param spValue
     * @param fontScale
     * @return
     */
    public static int spToPx(float spValue, float fontScale) {
        // The caller supplies the font scale instead of a Context: 14 sp at scale 1.5 gives 21 +
        // 0.5, truncated to 21 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据屏幕的分辨率,从px(像素)的单位 转成为sp
     */
    public static int pxToSp(float pxValue, float fontScale) {
        // Same rounding as pxToDp but with a caller-supplied scale: 30 px at scale 2.0 gives 15
        // sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every mode by returning true. In modes 1 and 3 the current
        // selection, even a cleared one, is returned as RESULT_OK, so a deselection made on this
        // screen reaches the caller.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent data;
            if (from == 1) {
                data = new Intent(DiscountActivity.this, DeliveryMainActivity.class);
                data.putExtra("payOffersID", payOffersId);
                data.putExtra("payOffers", payOffers);
                data.putExtra("defCouDiscount", defaultDiscount);
                setResult(RESULT_OK, data);
                finish();
            } else if (from == 3) {
                data = new Intent(DiscountActivity.this, BuyOrderMainActivity.class);
                data.putExtra("payOffersID", payOffersId);
                data.putExtra("payOffers", payOffers);
                data.putExtra("defCouDiscount", defaultDiscount);
                setResult(RESULT_OK, data);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件
     *
     */
    @Override
    public void onClick(View v) {
        // Only the title back view is registered with this listener in initViews; its outcome
        // matches the back key.
        int id = v.getId();
        Intent data;
        if (id == R.id.title_back) {
            //代送
            if (from == 1) {
                data = new Intent(DiscountActivity.this, DeliveryMainActivity.class);
                data.putExtra("payOffersID", payOffersId);
                data.putExtra("payOffers", payOffers);
                data.putExtra("defCouDiscount", defaultDiscount);
                setResult(RESULT_OK, data);
                finish();
            }
            //代购
            else if (from == 3) {
                data = new Intent(DiscountActivity.this, BuyOrderMainActivity.class);
                data.putExtra("payOffersID", payOffersId);
                data.putExtra("payOffers", payOffers);
                data.putExtra("defCouDiscount", defaultDiscount);
                setResult(RESULT_OK, data);
                finish();
            } else {
                finish();
            }
        }
    }

}
