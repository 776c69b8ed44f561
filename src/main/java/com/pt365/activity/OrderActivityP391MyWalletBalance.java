/*
 * Shows the wallet balance and lets the user pick a withdrawal channel (Alipay, WeChat or
 * UnionPay) and start a withdrawal. onCreate sets up the title bar and calls initViews, which
 * binds the views and greys out every channel row. Each onResume calls loadWalletInfo, which
 * fetches the balance into runCoin and passes the withdrawal config to applyPayConfig; that method
 * enables or disables the rows and records each channel's status. Row clicks set selectedPayType,
 * and the withdraw button acts on it: UnionPay opens the bank withdrawal screen, WeChat runs UMeng
 * authorization first, and Alipay only shows a message. onActivityResult forwards results to
 * UMShareAPI so the WeChat authorization callbacks can fire.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.view.annotation.ContentView;

/***
 * @Describle 我的钱包-余额
 */
@ContentView(R.layout.order_activity_new_mywallet_balance)
public class OrderActivityP391MyWalletBalance extends BaseActivity implements View.OnClickListener {
    private RelativeLayout balanceLayout;
    private TextView moneyText;
    /**
     * Balance text taken from the pocketMoney field by loadWalletInfo, then sent as the runCoin
     * extra to the UnionPay withdrawal screen.
     */
    private String runCoin = "0";
    private TextView withdrawText;
    private LinearLayout zhifubaoLayout, weixinLayout, yinlianLayout;
    private ImageView zhifubaoCheckIcon, weixinCheckIcon, yinlianCheckIcon;
    private String defaultAmount = "0";
    /**
     * 0 means no channel is chosen. The withdraw branch of onClick returns early on 0, and
     * clearPaySelection puts the value back to 0 before a new choice.
     */
    private int selectedPayType = 0;//选择的提现方式 2 支付宝 3 微信 4 银联
    /**
     * The statuses start as "close", so until the config arrives, clicks on the rows select
     * nothing and the withdraw button gives no "choose a channel" toast.
     */
    private String weixinStatus = "close";//信息状态 open-开启 close-关闭
    private String aliStatus = "close";
    private String unionStatus = "close";
    private TextView titleRightText;

    private ImageView yiwangtongIcon, zhifubaoIcon, weixinIcon;
    private TextView weixinText, zhifubaoText, yiwangtongText;
    private TextView yiwangtongUseText,zhifubaoUseText,weixinUseText;
    /**
     * Stays null until loadWalletInfo succeeds. onClick reads the unionMsg and weixinMsg notices
     * from it when the withdraw button is pressed.
     */
    private JSONObject withdrawCashInfo;
    private ImageView weixinRecommendIcon,zhifubaoRecommendIcon,yinlianRecommendIcon;

    /***
     * 加载我的钱包数据
     */
    private void loadBuyerWallet() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerInfoController/queryBuyerMyWallet");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("platformType", "1000");
        // obj and canContinue are inherited from HttpCallback and are read only after
        // super.onSuccess has run. On errorcode 100 the data.account value replaces the balance
        // text; any other code shows the server's message instead.
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue) {
                    if (100 == obj.getInteger("errorcode")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        if (null != jsonObject) {
                            moneyText.setText(jsonObject.getString("account"));
                        }
                    } else {
                        DialogUtils.showToast(OrderActivityP391MyWalletBalance.this, obj.getString("message"));
                    }
                }
            }
        });
    }

    /***
     * 加载我的钱包信息
     */
    private void loadWalletInfo() {
        // Posts wallet=1 to the wallet-info endpoint. The reply's data object carries both the
        // balance (pocketMoney) and the withdrawal channel config (withdrawCashInfo).
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        params.addBodyParameter("wallet", "1");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (canContinue) {
                    if (100 == obj.getInteger("errorcode")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        if (null != jsonObject) {
                            // Stored before applyPayConfig runs so that later withdraw clicks can
                            // read the per-channel notice texts from the same response.
                            withdrawCashInfo = jsonObject.getJSONObject("withdrawCashInfo");

                            runCoin = jsonObject.getString("pocketMoney");
                            // runCoin and the displayed text are set from the same value, so the
                            // WeChat flow (which reads moneyText) and the UnionPay flow (which
                            // reads runCoin) forward the same amount.
                            moneyText.setText(runCoin);
                            applyPayConfig(withdrawCashInfo);
                        }
                    } else {
                        DialogUtils.showToast(OrderActivityP391MyWalletBalance.this, obj.getString("message"));
                    }
                }
            }
        });
    }

    /***
     * 初始化
     */
    private void initViews() {
        balanceLayout = (RelativeLayout) findViewById(R.id.balance);
        balanceLayout.setOnClickListener(this);
        moneyText = (TextView) findViewById(R.id.money_text);
        // The condensed font is loaded from assets and applied only to the balance number.
        Typeface fontFace = Typeface.createFromAsset(getAssets(),"fonts/DINCONDENSEDC.OTF");
        moneyText.setTypeface(fontFace);
        withdrawText = (TextView) findViewById(R.id.outmoney);
        zhifubaoLayout = (LinearLayout) findViewById(R.id.check_zhifubao_ll);
        weixinLayout = (LinearLayout) findViewById(R.id.check_weixin_ll);
        yinlianLayout = (LinearLayout) findViewById(R.id.check_yinlian_ll);
        zhifubaoCheckIcon = (ImageView) findViewById(R.id.payselect2);
        weixinCheckIcon = (ImageView) findViewById(R.id.payselect3);
        yinlianCheckIcon = (ImageView) findViewById(R.id.payselect4);

        withdrawText.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);

        yiwangtongIcon = (ImageView) findViewById(R.id.oneneticon);
        zhifubaoIcon = (ImageView) findViewById(R.id.zhifubaoicon);
        weixinIcon = (ImageView) findViewById(R.id.wxicon);
        weixinText = (TextView) findViewById(R.id.wxtext);
        zhifubaoText = (TextView) findViewById(R.id.zhifubaotext);
        yiwangtongText = (TextView) findViewById(R.id.onenettext);
        yiwangtongUseText = (TextView) findViewById(R.id.onenetforuse);
        zhifubaoUseText = (TextView) findViewById(R.id.zhifubforuse);
        weixinUseText = (TextView) findViewById(R.id.wxforuse);

        weixinRecommendIcon = (ImageView) findViewById(R.id.wx_recommend);//微信推荐
        zhifubaoRecommendIcon = (ImageView) findViewById(R.id.zhifubao_recommend);//支付宝推荐
        yinlianRecommendIcon = (ImageView) findViewById(R.id.yinlian_recommend);//银联推荐

        // Every channel row starts disabled and grey. applyPayConfig later enables rows according
        // to the server config.
        resetPayOptions();
    }

    /**
     * 重置支付方式选项
     */
    private void resetPayOptions() {
        // Only the rows' enabled state, icons and label colours are reset here. The "for use"
        // texts and the recommend badges are left as they are.
        zhifubaoLayout.setEnabled(false);
        zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
        zhifubaoText.setTextColor(getResources().getColor(R.color.grayFontColor));
        weixinLayout.setEnabled(false);
        weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
        weixinText.setTextColor(getResources().getColor(R.color.grayFontColor));
        yinlianLayout.setEnabled(false);
        yiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
        yiwangtongText.setTextColor(getResources().getColor(R.color.grayFontColor));
    }

    //根据提现配置更新各提现方式的可用状态
    private void applyPayConfig(JSONObject json) {

        weixinStatus = json.getString("weixin");
        aliStatus = json.getString("ali");
        unionStatus = json.getString("union");
        
        // A row is enabled for any status except exactly "close", including a missing key (null).
        // onClick, by contrast, selects a channel only when its status is exactly "open".
        if ("close".equals(weixinStatus)) {
            weixinLayout.setEnabled(false);
            weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
            weixinText.setTextColor(getResources().getColor(R.color.grayFontColor));
            // The same *CloseMsg text is shown whether the channel is open or closed; only its
            // colour changes (grey when closed, main font colour when open).
            weixinUseText.setText(json.getString("weixinCloseMsg"));
            weixinUseText.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            weixinLayout.setEnabled(true);
            weixinIcon.setImageResource(R.drawable.icon_wexin);
            weixinText.setTextColor(getResources().getColor(R.color.mainFontColor));
            weixinUseText.setText(json.getString("weixinCloseMsg"));
            weixinUseText.setTextColor(getResources().getColor(R.color.mainFontColor));

        }
        if ("close".equals(aliStatus)) {
            zhifubaoLayout.setEnabled(false);
            zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            zhifubaoText.setTextColor(getResources().getColor(R.color.grayFontColor));
            zhifubaoUseText.setText(json.getString("aliCloseMsg"));
            zhifubaoUseText.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            zhifubaoLayout.setEnabled(true);
            zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao);
            zhifubaoText.setTextColor(getResources().getColor(R.color.mainFontColor));
            zhifubaoUseText.setText(json.getString("aliCloseMsg"));
            zhifubaoUseText.setTextColor(getResources().getColor(R.color.mainFontColor));
        }
        if ("close".equals(unionStatus)) {
            yinlianLayout.setEnabled(false);
            yiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            yiwangtongText.setTextColor(getResources().getColor(R.color.grayFontColor));
            yiwangtongUseText.setText(json.getString("unionCloseMsg"));
            yiwangtongUseText.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            yinlianLayout.setEnabled(true);
            yiwangtongIcon.setImageResource(R.drawable.icon_yiwangtong);
            yiwangtongText.setTextColor(getResources().getColor(R.color.mainFontColor));
            yiwangtongUseText.setText(json.getString("unionCloseMsg"));
            yiwangtongUseText.setTextColor(getResources().getColor(R.color.mainFontColor));
        }
        // A recommend badge is shown only when its flag is the string "1". This method only turns
        // badges on, so a badge shown by one response stays visible after a later refresh that
        // reports "0".
        if ("1".equals(json.getString("aliRecommendFlag")))
            zhifubaoRecommendIcon.setVisibility(View.VISIBLE);
        if ("1".equals(json.getString("unionRecommendFlag")))
            yinlianRecommendIcon.setVisibility(View.VISIBLE);
        if ("1".equals(json.getString("weixinRecommendFlag")))
            weixinRecommendIcon.setVisibility(View.VISIBLE);

    }

    /***
     * 清空选择项
     */
    private void clearPaySelection() {
        // Unchecks all three rows before the caller checks one, so at most one check icon is lit
        // at a time.
        selectedPayType = 0;
        zhifubaoCheckIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
        weixinCheckIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
        yinlianCheckIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
    }

    /***
     * 微信提现
     */
    private void withdrawByWeixin() {
        // The loading dialog stays up while WeChat authorization runs. The completion, error and
        // cancel callbacks each dismiss it.
        DialogUtils.showDefaultLoadingDialog(this);
        // Asks UMeng for the WeChat user's info. The result arrives through the onActivityResult
        // forwarding below and then reaches the listener.
        UMShareAPI.get(OrderActivityP391MyWalletBalance.this).getPlatformInfo(OrderActivityP391MyWalletBalance.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Reads the openid, screen_name and iconurl keys from the UMeng result map and
                // passes them on as the openID, nickName and avatarUrl extras.
                String openId = map.get("openid");
                String nickName = map.get("screen_name");
                String avatarUrl = map.get("iconurl");
                Intent intent = new Intent(OrderActivityP391MyWalletBalance.this, OrderActivityWithDrawWX.class);
                // The amount sent is the balance text currently displayed, not the runCoin field.
                intent.putExtra("withdraw", moneyText.getText().toString());
                intent.putExtra("openID", openId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("avatarUrl", avatarUrl);
                startActivity(intent);
                // This screen is closed once the WeChat withdrawal screen is launched, so backing
                // out of that screen skips the balance page.
                finish();
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                // Every authorization error is reported to the user as "please install the WeChat
                // client", whatever the cause.
                Toast.makeText(OrderActivityP391MyWalletBalance.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(OrderActivityP391MyWalletBalance.this, "授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, UMShareAPI never receives the WeChat authorization result, so
        // the UMAuthListener in withdrawByWeixin would never be called.
        UMShareAPI.get(OrderActivityP391MyWalletBalance.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.outmoney:
                // With nothing selected, a toast prompts the user to choose only if at least one
                // channel is "open". When all channels are closed, the click does nothing.
                if (selectedPayType == 0) {//未选择提现账户
                    if (weixinStatus.equals("open") || aliStatus.equals("open") || unionStatus.equals("open")) {
                        DialogUtils.showToast(this, "请选择提现方式");
                    }
                    return;
                }

                // The int is compared as a string, so selectedPayType 4 becomes "4" and matches
                // here. The same pattern picks out 3 (WeChat) and 2 (Alipay) below.
                if (("" + selectedPayType).equals("4")) {
                    // A non-empty unionMsg must be confirmed in a dialog before the withdrawal
                    // screen opens. An empty or missing notice goes straight to that screen.
                    if (StringUtils.isNotEmpty(withdrawCashInfo.getString("unionMsg"))) {
                        final AskDialog askDialog = new AskDialog(this);
                        // The dialog cannot be dismissed by back or an outside tap, so the user
                        // has to press cancel or confirm.
                        askDialog.setCancelable(false);
                        askDialog.show();
                        // The notice is aligned top-start and made scrollable, so long notice text
                        // can be read inside the fixed-size dialog.
                        askDialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
                        askDialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
                        askDialog.setContent(withdrawCashInfo.getString("unionMsg"));
                        askDialog.setConfirmText("确定");
                        askDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askDialog.dismiss();
                            }
                        });
                        askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // Confirm opens the bank withdrawal screen and keeps this page in
                               // the back stack, unlike the WeChat flow, which calls finish.
                               Intent intent = new Intent(OrderActivityP391MyWalletBalance.this,OrderActivityWithDraw.class);
                                intent.putExtra("runCoin", runCoin);
                                startActivity(intent);
                                askDialog.dismiss();
                            }
                        });
                    } else {
                        Intent intent = new Intent(this, OrderActivityWithDraw.class);
                        intent.putExtra("runCoin", runCoin);
                        startActivity(intent);
                    }

                } else if (("" + selectedPayType).equals("3")) {
                    // The WeChat notice dialog works the same way as the UnionPay one, but also
                    // sets a title and black content colours. Confirm starts the authorization
                    // flow instead of opening a screen directly.
                    if (StringUtils.isNotEmpty(withdrawCashInfo.getString("weixinMsg"))) {
                        final AskDialog askDialog = new AskDialog(this);
                        askDialog.setCancelable(false);
                        askDialog.show();
                        askDialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
                        askDialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
                        askDialog.setTitle("提示");
                        askDialog.setContent(withdrawCashInfo.getString("weixinMsg"));
                        askDialog.setConfirmText("确定");
                        askDialog.setContent_Color_Black();
                        askDialog.setConfirmText_Color();
                        askDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askDialog.dismiss();
                            }
                        });
                        askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                withdrawByWeixin();
                                askDialog.dismiss();
                            }
                        });
                    } else {
                        withdrawByWeixin();
                    }

                } else if (("" + selectedPayType).equals("2")) {
                    // Choosing Alipay only shows a "not supported yet" toast; no withdrawal screen
                    // is opened.
                    ToastUtils.showToast(this, "暂不支持支付宝提现");
                }
                break;
            case R.id.check_zhifubao_ll:
                // The Alipay row can be selected only when its status is exactly "open". Otherwise
                // the current selection is left unchanged.
                if ("open".equals(aliStatus)) {
                    clearPaySelection();
                    zhifubaoCheckIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                    selectedPayType = 2;
                }
                break;
            case R.id.check_weixin_ll:
                if ("open".equals(weixinStatus)) {//微信
                    clearPaySelection();
                }
                weixinCheckIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                selectedPayType = 3;
                break;

            case R.id.check_yinlian_ll://选择银联
                // The UnionPay row follows the same rule: it is selected only when unionStatus is
                // exactly "open".
                if ("open".equals(unionStatus)) {
                    clearPaySelection();
                    yinlianCheckIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                    selectedPayType = 4;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar with zero alpha and switches the status bar icons to dark mode
        // so they stay visible on the light bar.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        // The right-hand title action opens the income and expense records screen, passing from=2.
        initTitleRight("我的余额", "收支记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivityP391MyWalletBalance.this, OrderActivityP394MyWallet.class);
                intent.putExtra("from", "2");
                startActivity(intent);
            }
        });
        // Views are bound here, but the wallet data is loaded in onResume, which also runs right
        // after onCreate.
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance and channel config every time the page comes back to the foreground,
        // for example after the UnionPay withdrawal screen closes.
        loadWalletInfo();
    }
}
