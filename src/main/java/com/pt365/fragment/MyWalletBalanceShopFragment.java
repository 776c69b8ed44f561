/*
 * Shows the wallet balance and lets the user pick one of three withdrawal channels (weixin, ali,
 * union), then opens the matching withdrawal screen. onCreateView inflates the layout, starts the
 * wallet request and binds the views. initViews greys out all three options, and they stay that
 * way until loadWalletInfo's response reaches applyWithdrawConfig, which enables or disables each
 * one from the server's flags. Tapping an option records selectedPayType, and the withdraw button
 * acts on that value, sometimes showing a notice from the server first. The weixin path fetches
 * the user's profile through UMShareAPI and passes it, with the balance text, to
 * OrderActivityWithDrawWX; onActivityResult forwards results to UMShareAPI so that request can
 * complete.
 */
package com.pt365.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.OrderActivityWithDraw;
import com.pt365.activity.OrderActivityWithDrawWX;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.order_activity_mywallet_balance)
public class MyWalletBalanceShopFragment extends BaseFragment implements View.OnClickListener {

    private TextView moneyText;
    private RelativeLayout balanceLayout;
    /**
     * Sent as the "runCoin" extra on the union withdrawal path. It starts as "0" and nothing in
     * this class reassigns it.
     */
    private String runCoin = "0";//用户返回的跑币
    private String shopCoin = "0";

    private TextView withdrawButton;

    /**
     * Selection ticks for the three options. clearPaySelection resets all three and onClick ticks
     * one.
     */
    private static ImageView alipaySelectIcon;
    private static ImageView weixinSelectIcon;
    private static ImageView unionSelectIcon;

    private LinearLayout weixinLayout;
    private LinearLayout aliLayout;
    private LinearLayout unionLayout;

    private ImageView weixinIcon;
    private ImageView aliIcon;
    private ImageView unionIcon;
    private TextView weixinText;
    private TextView aliText;
    private TextView unionText;

    private TextView aliTip;
    private TextView weixinTip;
    private TextView unionTip;


    /**
     * Recommendation badges, made visible only when the matching ...RecommendFlag equals "1".
     */
    private ImageView aliRecommendIcon;
    private ImageView weixinRecommendIcon;
    private ImageView unionRecommendIcon;

    private int selectedPayType = 0;//2支付宝 3微信 4银联0未选择

    /**
     * Per-channel availability copied from withdrawCashInfo by applyWithdrawConfig. They start as
     * "close", matching the greyed-out state set by resetPayOptions, and onClick checks them for
     * the exact value "open".
     */
    private String weixinState = "close";
    private String aliState = "close";
    private String unionState = "close";

    /**
     * The withdrawCashInfo object from the last wallet response. onClick reads unionMsg and
     * weixinMsg from it, so it must be set before the withdraw button handles a union or weixin
     * choice.
     */
    private JSONObject withdrawInfo;

    /**
     * Asks UMShareAPI for the user's weixin profile. The loading dialog stays up until onComplete,
     * onError or onCancel dismisses it.
     */
    private void fetchWeixinInfo() {
        DialogUtils.showDefaultLoadingDialog(getActivity());
        UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
        umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {

                // The openid, screen_name and iconurl keys are passed on as extras; a missing key
                // gives a null extra.
                String openId = map.get("openid");//openId;
                String nickName = map.get("screen_name");//昵称
                String avatarURL = map.get("iconurl");//头像地址

                Intent intent = new Intent(getActivity(), OrderActivityWithDrawWX.class);
                // The withdrawal amount is the displayed balance text, so it is whatever
                // loadWalletInfo last put into moneyText.
                intent.putExtra("withdraw", moneyText.getText().toString());
                intent.putExtra("openID", openId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("avatarUrl", avatarURL);

                MyWalletBalanceShopFragment.this.startActivity(intent);
                // The host activity is finished, so leaving the withdrawal screen does not return
                // to this balance page.
                MyWalletBalanceShopFragment.this.getActivity().finish();

                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                // Every error is reported with the same install-the-client toast, whatever the
                // throwable was.
                Toast.makeText(getActivity(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), "授权取消");
            }
        });
    }

    /**
     * Posts wallet=1 to getMyWalletInfo.do. On errorcode 100 it shows pocketMoney and applies
     * withdrawCashInfo; on any other code it toasts the server message.
     */
    private void loadWalletInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        params.addBodyParameter("wallet", "1");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // obj and canContinue are inherited from HttpCallback and are read only after
                // super.onSuccess has run.
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    // A null data object leaves the balance text and the options as they were.
                    if (data != null) {
                        moneyText.setText(data.getString("pocketMoney"));
                        withdrawInfo = data.getJSONObject("withdrawCashInfo");
                        applyWithdrawConfig(withdrawInfo);
                    }

                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * Binds the views and registers this fragment as click listener for the balance block, the
     * withdraw button and the three option rows. It ends by greying out all options.
     */
    private void initViews(View view) {
        balanceLayout = (RelativeLayout) view.findViewById(R.id.balance);
        balanceLayout.setOnClickListener(this);
        moneyText = (TextView) view.findViewById(R.id.money_text);
        // Loads the DIN font from assets for the balance number. Typeface.createFromAsset throws
        // if the file is missing.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCONDENSEDC.OTF");
        moneyText.setTypeface(typeFace);

        withdrawButton = (TextView) view.findViewById(R.id.outmoney);
        aliLayout = (LinearLayout) view.findViewById(R.id.check_zhifubao_ll);
        weixinLayout = (LinearLayout) view.findViewById(R.id.check_weixin_ll);
        unionLayout = (LinearLayout) view.findViewById(R.id.check_yinlian_ll);

        alipaySelectIcon = (ImageView) view.findViewById(R.id.payselect2);
        weixinSelectIcon = (ImageView) view.findViewById(R.id.payselect3);
        unionSelectIcon = (ImageView) view.findViewById(R.id.payselect4);

        withdrawButton.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);

        unionIcon = (ImageView) view.findViewById(R.id.oneneticon);
        aliIcon = (ImageView) view.findViewById(R.id.zhifubaoicon);
        weixinIcon = (ImageView) view.findViewById(R.id.wxicon);
        weixinText = (TextView) view.findViewById(R.id.wxtext);
        aliText = (TextView) view.findViewById(R.id.zhifubaotext);
        unionText = (TextView) view.findViewById(R.id.onenettext);
        unionTip = (TextView) view.findViewById(R.id.onenetforuse);
        aliTip = (TextView) view.findViewById(R.id.zhifubforuse);
        weixinTip = (TextView) view.findViewById(R.id.wxforuse);

        weixinRecommendIcon = (ImageView) view.findViewById(R.id.wx_recommend);
        aliRecommendIcon = (ImageView) view.findViewById(R.id.zhifubao_recommend);
        unionRecommendIcon = (ImageView) view.findViewById(R.id.yinlian_recommend);

        // Options start disabled, so none can be picked before the server config arrives.
        resetPayOptions();
    }

    /**
     * Disables the three rows and shows grey icons and text. The tips and selection ticks are left
     * as they are.
     */
    private void resetPayOptions() {
        aliLayout.setEnabled(false);
        aliIcon.setImageResource(R.drawable.icon_zhifubao_nor);
        aliText.setTextColor(getResources().getColor(R.color.grayFontColor));

        weixinLayout.setEnabled(false);
        weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
        weixinText.setTextColor(getResources().getColor(R.color.grayFontColor));

        unionLayout.setEnabled(false);
        unionIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
        unionText.setTextColor(getResources().getColor(R.color.grayFontColor));
    }

    /**
     * Each channel is compared with "close". Exactly that value disables and greys the row; any
     * other value, including null, enables it. Example: ali = null enables the ali row, but
     * onClick still ignores ali taps because it requires "open". Both branches show the
     * ...CloseMsg text as the tip; only its colour differs.
     */
    private void applyWithdrawConfig(JSONObject data) {
        weixinState = data.getString("weixin");
        aliState = data.getString("ali");
        unionState = data.getString("union");

        if ("close".equals(weixinState)) {
            weixinLayout.setEnabled(false);
            weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
            weixinText.setTextColor(getResources().getColor(R.color.grayFontColor));
            weixinTip.setText(data.getString("weixinCloseMsg"));
            weixinTip.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            weixinLayout.setEnabled(true);
            weixinIcon.setImageResource(R.drawable.icon_wexin);
            weixinText.setTextColor(getResources().getColor(R.color.mainFontColor));
            weixinTip.setText(data.getString("weixinCloseMsg"));
            weixinTip.setTextColor(getResources().getColor(R.color.mainFontColor));
        }

        if ("close".equals(aliState)) {
            aliLayout.setEnabled(false);
            aliIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            aliText.setTextColor(getResources().getColor(R.color.grayFontColor));
            aliTip.setText(data.getString("aliCloseMsg"));
            aliTip.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            aliLayout.setEnabled(true);
            aliIcon.setImageResource(R.drawable.icon_zhifubao);
            aliText.setTextColor(getResources().getColor(R.color.mainFontColor));
            aliTip.setText(data.getString("aliCloseMsg"));
            aliTip.setTextColor(getResources().getColor(R.color.mainFontColor));
        }

        if ("close".equals(unionState)) {
            unionLayout.setEnabled(false);
            unionIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            unionText.setTextColor(getResources().getColor(R.color.grayFontColor));
            unionTip.setText(data.getString("unionCloseMsg"));
            unionTip.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            unionLayout.setEnabled(true);
            unionIcon.setImageResource(R.drawable.icon_yiwangtong);
            unionText.setTextColor(getResources().getColor(R.color.mainFontColor));
            unionTip.setText(data.getString("unionCloseMsg"));
            unionTip.setTextColor(getResources().getColor(R.color.mainFontColor));
        }

        // Badges are only ever made visible here. A later response whose flag is not "1" leaves an
        // earlier badge showing.
        if ("1".equals(data.getString("aliRecommendFlag"))) {
            aliRecommendIcon.setVisibility(View.VISIBLE);
        }

        if ("1".equals(data.getString("unionRecommendFlag"))) {
            unionRecommendIcon.setVisibility(View.VISIBLE);
        }

        if ("1".equals(data.getString("weixinRecommendFlag"))) {
            weixinRecommendIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets selectedPayType back to 0 and unticks all three options. Callers tick one afterwards.
     */
    private void clearPaySelection() {
        selectedPayType = 0;
        alipaySelectIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
        weixinSelectIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
        unionSelectIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which the profile request in fetchWeixinInfo
        // needs in order to deliver its callback.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_weixin_ll:
                if ("open".equals(weixinState)) {
                    clearPaySelection();
                }
                weixinSelectIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                selectedPayType = 3;
                break;
            // The ali and union rows change nothing unless their state is exactly "open".
            case R.id.check_zhifubao_ll:
                if ("open".equals(aliState)) {
                    clearPaySelection();
                    alipaySelectIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                    selectedPayType = 2;
                }
                break;
            case R.id.check_yinlian_ll:
                if ("open".equals(unionState)) {
                    clearPaySelection();
                    unionSelectIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                    selectedPayType = 4;
                }
                break;
            case R.id.outmoney:
                // With nothing selected, the prompt appears only if at least one channel is open;
                // otherwise the tap is ignored.
                if (selectedPayType == 0) {
                    if (weixinState.equals("open") || aliState.equals("open") || unionState.equals("open"))
                        DialogUtils.showToast(getActivity(), "请选择提现方式");
                    return;
                }
                // selectedPayType is compared through its string form; for example 4 + "" gives
                // "4". The value 4 takes the union path, 3 weixin and 2 ali.
                if ("4".equals(selectedPayType + "")) {
                    // A non-empty unionMsg is shown in a dialog that cannot be cancelled, is
                    // aligned top-left and scrolls. Only its confirm button opens
                    // OrderActivityWithDraw; cancel just closes it. An empty message skips the
                    // dialog and opens the screen directly.
                    if (StringUtils.isNotEmpty(withdrawInfo.getString("unionMsg"))) {
                        final AskDialog dialog = new AskDialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                        dialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
                        dialog.setContent(withdrawInfo.getString("unionMsg"));
                        dialog.setConfirmText("确定");
                        dialog.getBtn_askDialog_cancel().setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getBtn_askDialog_confirm().setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                Intent intent = new Intent(getActivity(), OrderActivityWithDraw.class);
                                intent.putExtra("runCoin", runCoin);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Intent intent = new Intent(getActivity(), OrderActivityWithDraw.class);
                        intent.putExtra("runCoin", runCoin);
                        startActivity(intent);
                    }
                } else if ("3".equals(selectedPayType + "")) {
                    // Weixin follows the same pattern: confirming the weixinMsg dialog, or having
                    // an empty message, calls fetchWeixinInfo. On success that call finishes the
                    // host activity.
                    if (StringUtils.isNotEmpty(withdrawInfo.getString("weixinMsg"))) {
                        final AskDialog dialog = new AskDialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
                        dialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
                        dialog.setTitle("提示");
                        dialog.setContent(withdrawInfo.getString("weixinMsg"));
                        dialog.setConfirmText("确定");
                        dialog.setContent_Color_Black();
                        dialog.setConfirmText_Color();
                        dialog.getBtn_askDialog_cancel().setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getBtn_askDialog_confirm().setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View view) {
                                fetchWeixinInfo();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        fetchWeixinInfo();
                    }
                } else if ("2".equals(selectedPayType + "")) {
                    // Ali withdrawals are refused with a toast even when the ali channel is open.
                    ToastUtils.showToast(getActivity(), "暂不支持支付宝提现");
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_activity_mywallet_balance_shop, container, false);
        // loadWalletInfo is called before initViews, so its callback relies on the views being
        // bound by the time the response is handled.
        loadWalletInfo();
        initViews(view);
        return view;
    }
}
