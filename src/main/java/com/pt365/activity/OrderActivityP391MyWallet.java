/*
 * Shows the wallet overview. Counts and amounts for run coins, coupons, discounts, tip vouchers
 * and small change are fetched from the server on every onResume and written into the views, and
 * each row opens its own detail screen. initViews, called once from onCreate, registers the row
 * clicks, applies a bundled font to the run coin figure and shows the tip voucher row only when a
 * stored flag allows it. The last fetched run coin value is kept in a field and passed on to the
 * recharge and balance screens.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包
 */
@ContentView(R.layout.order_activity_new_mywallet)
public class OrderActivityP391MyWallet extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.mypaobi)
    private LinearLayout runCoinLayout;

    @ViewInject(R.id.paywey)
    private RelativeLayout payWayLayout;

    @ViewInject(R.id.coupon)
    private RelativeLayout couponLayout;

    @ViewInject(R.id.balance)
    private RelativeLayout balanceLayout;

    @ViewInject(R.id.smallchange)
    private TextView smallChangeText;

    @ViewInject(R.id.discount)
    private RelativeLayout discountLayout;

    @ViewInject(R.id.tip_discount)
    private RelativeLayout tipDiscountLayout;

    @ViewInject(R.id.line)
    private View tipLine;


    @ViewInject(R.id.run_coin_text)
    private TextView runCoinText;

    @ViewInject(R.id.coupon_num_text)
    private TextView couponNumText;

    @ViewInject(R.id.discount_num_text)
    private TextView discountNumText;

    @ViewInject(R.id.tip_num_text)
    private TextView tipNumText;
    @ViewInject(R.id.paobiinfo)
    private TextView runCoinInfoText;

    /**
     * The recharge and balance screens receive these "0" defaults if they are opened before the
     * first successful fetch. couponNum and discountNum are stored but only used for display.
     */
    private String runCoin = "0";
    private String couponNum = "0";
    private String discountNum = "0";


    /**
     * Posts with wallet set to "1". With errorcode 100 the data object fills the views; otherwise
     * the server's message is shown as a toast. A null data object leaves every view as it was.
     */
    private void loadWalletInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        params.addBodyParameter("wallet", "1");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue) {
                    if (100 == obj.getInteger("errorcode")) {
                        JSONObject mData = obj.getJSONObject("data");
                        if (mData != null) {
                            // runCoin is kept for the click handlers as well as displayed.
                            runCoin = mData.getString("runCoin");
                            runCoinText.setText(mData.getString("runCoin"));
                            couponNum = mData.getString("couponNum");
                            discountNum = mData.getString("discountNum");
                            couponNumText.setText(couponNum);
                            smallChangeText.setText(mData.getString("pocketMoney"));
                            discountNumText.setText(discountNum);
                            // An empty tip voucher count leaves the previous text in place rather
                            // than clearing it.
                            String t = mData.getString("tipTicketNum");
                            if (!TextUtils.isEmpty(t)) {
                                tipNumText.setText(t);
                            }

                            // The info line is only ever made visible here, never hidden, so once
                            // shown it stays shown for the life of the activity.
                            if (StringUtils.isNotEmpty(mData.getString("runCoinInfo"))){
                                runCoinInfoText.setVisibility(View.VISIBLE);
                                runCoinInfoText.setText(mData.getString("runCoinInfo"));
                            }
                        }

                    } else {
                        DialogUtils.showToast(OrderActivityP391MyWallet.this, obj.getString("message"));
                    }
                }
            }
        });
    }


    private void initViews()	{
        runCoinLayout.setOnClickListener(this);
        payWayLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        tipDiscountLayout.setOnClickListener(this);

        // Loads the font from the app assets each time initViews runs.
        Typeface typeFacefont = Typeface.createFromAsset(getAssets(),"fonts/DINCONDENSEDC.OTF");
        runCoinText.setTypeface(typeFacefont);

        // The tip voucher row and its divider line are toggled together; any stored value other
        // than "1" hides both.
        if ("1".equals(SpUtil.getString(this, "tipTicketFlag"))) {
            tipDiscountLayout.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);
        } else {
            tipDiscountLayout.setVisibility(View.GONE);
            tipLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.mypaobi:

                // Recharge requires AppSession.isGetAreaId; otherwise a toast is shown and nothing
                // opens.
                if (AppSession.isGetAreaId) {
                    intent = new Intent(OrderActivityP391MyWallet.this,
                            OrderActivityP392MyWallet.class);
                    intent.putExtra("runCoin", runCoin);
                    startActivity(intent);

                }else {
                    ToastUtils.showToast(OrderActivityP391MyWallet.this, "当前城市未开通业务， 不能充值");
                }
                break;
            case R.id.coupon:
                intent = new Intent(OrderActivityP391MyWallet.this,
                        OrderActivityP395MyWallet.class);
                startActivity(intent);
                break;
            case R.id.balance:
                intent = new Intent(OrderActivityP391MyWallet.this,
                        OrderActivityP391MyWalletBalance.class);
                intent.putExtra("runCoin", runCoin);
                startActivity(intent);
                break;

            case R.id.discount:
                intent = new Intent(OrderActivityP391MyWallet.this,
                        DiscountActivity.class);
                startActivity(intent);

                break;
            case R.id.tip_discount:
                intent = new Intent(OrderActivityP391MyWallet.this,
                        TippingVoucherActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0.0f);

        // Click handlers are wired once here, while the data load is left to onResume so it
        // repeats each time the screen returns to the foreground.
        initViews();

        initTitle("我的钱包");
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate refreshes the figures each time the user comes
        // back from a detail screen.
        loadWalletInfo();
    }
}
