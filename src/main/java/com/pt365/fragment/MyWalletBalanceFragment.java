/*
 * Shows the wallet balance and lets the user choose a withdrawal channel (Alipay, WeChat or
 * UnionPay) and start a withdrawal. onCreateView starts the wallet-info request and binds the
 * views, which begin disabled and grey. The response fills in the balance and passes the channel
 * config to applyPayConfig, which sets each channel's enabled state, colours, hint text and
 * recommend badge. A tap on a channel row records selectedPayType, and the withdraw button
 * branches on it. UnionPay opens the withdraw screen with the balance, WeChat first fetches the
 * user's WeChat profile through UMShareAPI and then opens the WeChat withdraw screen, and Alipay
 * only shows a toast.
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

/**
 * Describe:我的钱包余额界面
 */
@ContentView(R.layout.order_activity_mywallet_balance)
public class MyWalletBalanceFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout balanceLayout;//余额一行
    private TextView moneyText, withdrawButton;//余额数字  提现按钮
    private LinearLayout alipayLayout, wechatLayout, unionLayout;//点击支付宝/微信/银联支付一行
    private static ImageView alipaySelectIcon, wechatSelectIcon, unionSelectIcon;//支付宝/微信/银联选择按钮
    private ImageView onenetIcon, alipayIcon, wechatIcon;//银联/支付宝/微信支付图标
    private TextView wechatText, alipayText, unionText;//微信/支付宝/银联支付文字
    private TextView wechatUseText, unionUseText, alipayUseText;//微信/银联/支付宝提示文字
    /**
     * The balance string from pocketMoney. It is shown in moneyText and passed as runCoin to the
     * UnionPay withdraw screen.
     */
    private String walletBalance = "0";
    private String lastAmount = "0";
    //0.未选择,3.微信支付 2.支付宝支付  4.银联支付
    private int selectedPayType = 0;
    //支付宝/微信/银联提现开关
    private String weixinSwitch = "close", aliSwitch = "close", unionSwitch = "close";
    //银联/微信支付/支付宝提现主推icon标志  0否1是
    private ImageView alipayRecommendIcon, unionRecommendIcon, wechatRecommendIcon;

    /**
     * Channel config from the wallet response. It is null until that response succeeds, and the
     * withdraw click reads it again for the unionMsg and weixinMsg texts.
     */
    private JSONObject withdrawCashInfo;

    /**
     * 先对微信授权再提现
     */
    private void authWechatAndWithdraw() {
        // A loading dialog is shown here, and each of onComplete, onError and onCancel dismisses
        // it.
        DialogUtils.showDefaultLoadingDialog(getActivity());
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        //获取微信用户信息
        mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The profile map is read by the keys openid, screen_name and iconurl, which are
                // passed as openID, nickName and avatarUrl.
                String openId = map.get("openid");//微信openId
                String nickName = map.get("screen_name");//微信昵称
                String iconUrl = map.get("iconurl");//微信icon
                //调起微信提现界面
                Intent intent = new Intent(getActivity(), OrderActivityWithDrawWX.class);
                // The amount passed is the text currently shown in moneyText, which loadWalletInfo
                // set from the same pocketMoney value as walletBalance.
                intent.putExtra("withdraw", moneyText.getText().toString());
                intent.putExtra("openID", openId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("avatarUrl", iconUrl);
                startActivity(intent);
                // The hosting activity is closed once the WeChat withdraw screen has started.
                getActivity().finish();
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                // Every error gets the same message, which asks the user to install the WeChat
                // client.
                Toast.makeText(
                        getActivity(), "请安装微信客户端"
                        , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), "授权取消");
            }
        });
    }

    /**
     * 加载钱包信息
     */
    private void loadWalletInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        // wallet=1 is sent as a body parameter. The reply's data object holds both the balance and
        // withdrawCashInfo.
        params.addBodyParameter("wallet", "1");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // errorcode 100 means success. For any other code, the server's message field is
                // shown as a toast.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        walletBalance = data.getString("pocketMoney");
                        moneyText.setText(walletBalance);
                        withdrawCashInfo = data.getJSONObject("withdrawCashInfo");
                        // This call turns the channel rows from their initial grey state into the
                        // state the server set.
                        applyPayConfig(withdrawCashInfo);
                    }
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });

    }

    /**
     * 初始化界面
     *
     * @param root
     */
    private void initViews(View root) {

        balanceLayout = (RelativeLayout) root.findViewById(R.id.balance);
        balanceLayout.setOnClickListener(this);
        moneyText = (TextView) root.findViewById(R.id.money_text);
        // A custom font is loaded from the app's assets for the balance digits.
        Typeface localTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCONDENSEDC.OTF");
        moneyText.setTypeface(localTypeface);

        withdrawButton = (TextView) root.findViewById(R.id.outmoney);
        alipayLayout = (LinearLayout) root.findViewById(R.id.check_zhifubao_ll);
        wechatLayout = (LinearLayout) root.findViewById(R.id.check_weixin_ll);
        unionLayout = (LinearLayout) root.findViewById(R.id.check_yinlian_ll);
        alipaySelectIcon = (ImageView) root.findViewById(R.id.payselect2);
        wechatSelectIcon = (ImageView) root.findViewById(R.id.payselect3);
        unionSelectIcon = (ImageView) root.findViewById(R.id.payselect4);

        withdrawButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);

        onenetIcon = (ImageView) root.findViewById(R.id.oneneticon);
        alipayIcon = (ImageView) root.findViewById(R.id.zhifubaoicon);
        wechatIcon = (ImageView) root.findViewById(R.id.wxicon);

        wechatText = (TextView) root.findViewById(R.id.wxtext);
        alipayText = (TextView) root.findViewById(R.id.zhifubaotext);
        unionText = (TextView) root.findViewById(R.id.onenettext);

        unionUseText = (TextView) root.findViewById(R.id.onenetforuse);
        alipayUseText = (TextView) root.findViewById(R.id.zhifubforuse);
        wechatUseText = (TextView) root.findViewById(R.id.wxforuse);

        wechatRecommendIcon = (ImageView) root.findViewById(R.id.wx_recommend);
        alipayRecommendIcon = (ImageView) root.findViewById(R.id.zhifubao_recommend);
        unionRecommendIcon = (ImageView) root.findViewById(R.id.yinlian_recommend);
        // Every channel starts disabled and grey until applyPayConfig runs with the server config.
        disablePayOptions();
    }

    //所有支付选项置为不可用
    private void disablePayOptions() {
        alipayLayout.setEnabled(false);
        alipayIcon.setImageResource(R.drawable.icon_zhifubao_nor);
        alipayText.setTextColor(getResources().getColor(R.color.grayFontColor));
        wechatLayout.setEnabled(false);
        wechatIcon.setImageResource(R.drawable.icon_wexin_nor);
        wechatText.setTextColor(getResources().getColor(R.color.grayFontColor));
        unionLayout.setEnabled(false);
        onenetIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
        unionText.setTextColor(getResources().getColor(R.color.grayFontColor));
    }

    /**
     * 对提现活动中的配置信息进行初始化
     */
    private void applyPayConfig(JSONObject object) {
        // Any value other than "close", including a missing key, enables the row here. onClick,
        // however, accepts an Alipay or UnionPay tap only when the switch is exactly "open".
        weixinSwitch = object.getString("weixin");
        aliSwitch = object.getString("ali");
        unionSwitch = object.getString("union");

        //是否允许微信支付
        if ("close".equals(weixinSwitch)) {
            wechatLayout.setEnabled(false);
            wechatIcon.setImageResource(R.drawable.icon_wexin_nor);
            wechatText.setTextColor(getResources().getColor(R.color.grayFontColor));
            // Both branches show the same message field; only the icon, the enabled state and the
            // text colour differ.
            wechatUseText.setText(object.getString("weixinCloseMsg"));
            wechatUseText.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            wechatLayout.setEnabled(true);
            wechatIcon.setImageResource(R.drawable.icon_wexin);
            wechatText.setTextColor(getResources().getColor(R.color.mainFontColor));
            wechatUseText.setText(object.getString("weixinCloseMsg"));
            wechatUseText.setTextColor(getResources().getColor(R.color.mainFontColor));
        }
        //是否允许支付宝支付
        if ("close".equals(aliSwitch)) {
            alipayLayout.setEnabled(false);
            alipayIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            alipayText.setTextColor(getResources().getColor(R.color.grayFontColor));
            alipayUseText.setText(object.getString("aliCloseMsg"));
            alipayUseText.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            alipayLayout.setEnabled(true);
            alipayIcon.setImageResource(R.drawable.icon_zhifubao);
            alipayText.setTextColor(getResources().getColor(R.color.mainFontColor));
            alipayUseText.setText(object.getString("aliCloseMsg"));
            alipayUseText.setTextColor(getResources().getColor(R.color.mainFontColor));
        }
        //是否允许银联支付
        if ("close".equals(unionSwitch)) {
            unionLayout.setEnabled(false);
            onenetIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            unionText.setTextColor(getResources().getColor(R.color.grayFontColor));
            unionUseText.setText(object.getString("unionCloseMsg"));
            unionUseText.setTextColor(getResources().getColor(R.color.grayFontColor));
        } else {
            unionLayout.setEnabled(true);
            onenetIcon.setImageResource(R.drawable.icon_yiwangtong);
            unionText.setTextColor(getResources().getColor(R.color.mainFontColor));
            unionUseText.setText(object.getString("unionCloseMsg"));
            unionUseText.setTextColor(getResources().getColor(R.color.mainFontColor));
        }
        //是否显示支付宝/银联/微信主推标志
        if ("1".equals(object.getString("aliRecommendFlag"))) {
            alipayRecommendIcon.setVisibility(View.VISIBLE);
        }
        if ("1".equals(object.getString("unionRecommendFlag"))) {
            unionRecommendIcon.setVisibility(View.VISIBLE);
        }
        if ("1".equals(object.getString("weixinRecommendFlag"))) {
            wechatRecommendIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置支付类型信息
     */
    private void resetPaySelection() {
        // Clears the current choice back to 0 and sets all three ticks to unselected; the onClick
        // branches then tick one row.
        selectedPayType = 0;
        alipaySelectIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
        wechatSelectIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
        unionSelectIcon.setImageResource(R.mipmap.zf_xuan_weixuan);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_activity_mywallet_balance, container, false);
        loadWalletInfo();
        initViews(root);
        return root;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the WeChat authorisation started in
        // authWechatAndWithdraw can deliver its callbacks.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_yinlian_ll:
                // A row takes effect only when its switch is "open". For example, if unionSwitch
                // is "close", a tap leaves selectedPayType and the ticks unchanged.
                if ("open".equals(unionSwitch)) {
                    resetPaySelection();
                    unionSelectIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                    selectedPayType = 4;
                }
                break;
            case R.id.check_zhifubao_ll:
                if ("open".equals(aliSwitch)) {
                    resetPaySelection();
                    alipaySelectIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                    selectedPayType = 2;
                }
                break;
            case R.id.check_weixin_ll:
                if ("open".equals(weixinSwitch)) {
                    // In this branch only the clearing of the other ticks depends on weixinSwitch.
                    // The WeChat tick and type 3 are set whatever the switch value is.
                    resetPaySelection();
                }
                wechatSelectIcon.setImageResource(R.mipmap.zf_xuan_xuanzhong);
                selectedPayType = 3;
                break;

            case R.id.outmoney:
                // With nothing selected, the prompt appears only when at least one switch is
                // "open"; otherwise the tap does nothing.
                if (selectedPayType == 0) {
                    if (weixinSwitch.equals("open") || aliSwitch.equals("open") || unionSwitch.equals("open")) {
                        DialogUtils.showToast(getActivity(), "请选择提现方式");
                    }
                    return;
                }
                // The type is compared as a string: "4" is UnionPay, "3" is WeChat and "2" is
                // Alipay, matching the values set in the row branches.
                if ("4".equals(selectedPayType + "")) {
                    // A non-empty unionMsg is first shown in a dialog that can't be dismissed by
                    // back or outside taps. Confirm opens the withdraw screen and Cancel just
                    // closes the dialog; with no message, the screen opens at once.
                    if (StringUtils.isNotEmpty(withdrawCashInfo.getString("unionMsg"))) {
                        final AskDialog askDialog = new AskDialog(getActivity());
                        askDialog.setCancelable(false);
                        askDialog.show();
                        // Top-start gravity and a scrolling movement method let a long server
                        // message scroll inside the dialog.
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
                                Intent intent = new Intent(getActivity(), OrderActivityWithDraw.class);
                                intent.putExtra("runCoin", walletBalance);
                                startActivity(intent);
                                askDialog.dismiss();
                            }
                        });
                    } else {
                        //跳转银联提现
                        Intent intent = new Intent(getActivity(), OrderActivityWithDraw.class);
                        intent.putExtra("runCoin", walletBalance);
                        startActivity(intent);
                    }
                } else if ("3".equals(selectedPayType + "")) {
                    // Works the same way as UnionPay, but the dialog also gets a title and black
                    // content text, and its confirm button starts the WeChat authorisation instead
                    // of opening a screen.
                    if (StringUtils.isNotEmpty(withdrawCashInfo.getString("weixinMsg"))) {
                        final AskDialog askDialog = new AskDialog(getActivity());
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
                                // The WeChat withdraw screen opens only after the profile callback
                                // in authWechatAndWithdraw completes.
                                authWechatAndWithdraw();
                                askDialog.dismiss();
                            }
                        });
                    } else {
                        authWechatAndWithdraw();
                    }
                } else if ("2".equals(selectedPayType + "")) {
                    // Choosing Alipay only shows a toast saying Alipay withdrawal isn't supported;
                    // no screen is opened.
                    ToastUtils.showToast(getActivity(), "暂不支持支付宝提现");
                }
        }
    }
}
