/*
 * Lets the user withdraw wallet balance to an account identified by an openID passed in the
 * launching Intent, whose nickname and avatar are shown on the page. The wallet balance is fetched
 * from the server on creation and on every resume, and is kept in walletInfo so the balance label
 * and the fill-all shortcut can read it. The amount field is trimmed as the user types. Tapping
 * the button posts the openid, the amount text and an emoji-filtered nickname, guarded by a flag
 * so only one request runs at a time.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearEditText;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderActivityWithDrawWX extends BaseActivity implements
        View.OnClickListener{

    /**
     * Holds the "data" object of the last successful wallet response; stays null until one
     * arrives, so the fill-all click does nothing before then.
     */
    private JSONObject walletInfo;
    private ImageView userIcon;
    private TextView userName;
    private TextView noteText;
    private TextView balanceText;
    private TextView allMoneyText;
    private TextView hintText;
    private TextView placeholderText;
    private Button withdrawButton;
    private ClearEditText moneyText;
    private TextView extraText;
    private String openId;
    private String nickName;
    private float withdrawAmount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_p3_9_1_mywallet_withdrawals_online);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
		initTitle("提现");
        initViews();

        Intent intent = getIntent();

        // The Intent must carry "openID", "nickName", "avatarUrl" and "withdraw" extras; a missing
        // avatar URL falls back to the error image in the Glide call below.
        openId = intent.getStringExtra("openID");
        withdrawAmount = DensityUtil.parseFloatSafe(intent.getStringExtra("withdraw"));
        userName.setText(intent.getStringExtra("nickName"));
        com.bumptech.glide.Glide.with(this).load(intent.getStringExtra("avatarUrl")).error(R.mipmap.wdqb_tx).centerCrop().into(userIcon);
        noteText.setText("2小时到账，试用期间免费使用");
        loadWalletInfo();
        initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadWalletInfo();
	}

	private void initViews() {
        userIcon = (ImageView) findViewById(R.id.usericon);
        userName = (TextView) findViewById(R.id.username);
        noteText = (TextView) findViewById(R.id.note);

        withdrawButton = (Button) findViewById(R.id.withdrawbutton);
        withdrawButton.setText("发起提现");
        withdrawButton.setOnClickListener(this);
        moneyText = (ClearEditText) findViewById(R.id.money_text);
        balanceText = (TextView) findViewById(R.id.text2);
        allMoneyText = (TextView) findViewById(R.id.text3);
        allMoneyText.setOnClickListener(this);

        moneyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any change to the amount marks the button selected, so its selected look follows
                // the first edit.
                withdrawButton.setSelected(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Allows at most one digit after the decimal point and no leading dot
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0)
                    return;
                // Removes the second digit after the dot; the edit re-runs this watcher, so
                // "1.234" becomes "1.24" and then "1.2".
                if (temp.length() - posDot - 1 > 1) {
                    s.delete(posDot + 2, posDot + 3);
                    ToastUtils.showToast(OrderActivityWithDrawWX.this, "小数点后一位");
                }else if (posDot == 0){
                    s.delete(posDot,posDot+1);
                }

            }
        });
    }

    /**
     * True while a withdraw request is in flight; both callbacks clear it so the button works
     * again.
     */
    boolean requesting = false;
    private void submitWithdraw(){
        DialogUtils.showLoading(this, false);

        if (requesting){
            return;
        }
        requesting = true;

        String nickName = userName.getText().toString();
        nickName = filterEmoji(nickName);
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"withdrawCashInfoController/weixinWithdrawCash.do");
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("amount", moneyText.getText().toString());
        params.addBodyParameter("nickName", nickName);
        HttpUtil.doPost(OrderActivityWithDrawWX.this, params, new HttpCallback(OrderActivityWithDrawWX.this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DialogUtils.dismissLoading();
                requesting = false;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Error code 100 means success here: the withdraw page opens and this screen
                // finishes, but the server message is still shown in either case.
                if(100==obj.getInteger("errorcode")) {
                    Intent intent = new Intent(OrderActivityWithDrawWX.this, OrderActivityWithDrawPage.class);
                    startActivity(intent);
                    finish();
                }
                DialogUtils.showMessage(OrderActivityWithDrawWX.this, obj.getString("message"));
                requesting = false;
            }
        });
    }
    // Replaces emoji and symbol characters with '*'
    public static String filterEmoji(String source) {
        if (source == null) {
            return source;
        }
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        // Each match, including a whole surrogate pair, becomes a single '*'; text with no match
        // comes back as the same reference.
        if (emojiMatcher.find()) {
            source = emojiMatcher.replaceAll("*");
            return source;
        }
        return source;
    }
    /**
     * Uses one decimal place, matching the one-digit limit on input, so 12.34f gives "12.3" and 5f
     * gives "5.0".
     */
    public static String formatMoney(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(f);
    }

	private void loadWalletInfo() {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"MyWallet/getMyWalletInfo.do");
		params.addBodyParameter("wallet", "1");
		HttpUtil.doPost(OrderActivityWithDrawWX.this, params, new HttpCallback(OrderActivityWithDrawWX.this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// canContinue comes from the HttpCallback base class and is checked before the
				// response object obj is read.
				if (!canContinue)
					return;

				if(100==obj.getInteger("errorcode")){

					walletInfo = obj.getJSONObject("data");
					if(walletInfo!=null){
                        // The label shows pocketMoney exactly as the server sent it, without going
                        // through formatMoney.
                        balanceText.setText("可用余额"+walletInfo.getString("pocketMoney")+"元");
					}

				}else{
					DialogUtils.showMessage(OrderActivityWithDrawWX.this, obj.getString("message"));
				}
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
            case R.id.withdrawbutton:
                // Only an empty field is rejected here; the amount text is otherwise posted as
                // typed, with no check against the balance.
                if (StringUtils.isEmpty(moneyText.getText().toString())){
                    ToastUtils.showToast(this, "请输入金额");
                    return;
                }
                submitWithdraw();
                break;
            case R.id.text3:
                if (walletInfo != null) {
                    // Filling the field runs the text watcher, so a balance of "12.50" is trimmed
                    // to "12.5" before any submit.
                    moneyText.setText(walletInfo.getString("pocketMoney"));
                }
                break;
        }
    }
}
