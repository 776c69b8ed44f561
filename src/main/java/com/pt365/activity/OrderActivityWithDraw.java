/*
 * Withdrawal form with holder name, bank, card number and amount fields. The name and bank fields
 * accept only CJK characters and punctuation, and the amount keeps at most one decimal digit. Each
 * resume reloads the wallet so the balance label and the fill-max link show current data.
 * Submitting checks that all four fields are non-empty, then posts once under the submitting flag;
 * errorcode 100 opens the success page and closes this one.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearEditText;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

public class OrderActivityWithDraw extends BaseActivity implements View.OnClickListener {
	private ClearEditText nameEdit;
	private ClearEditText cardEdit;
	private ClearEditText bankEdit;
	private Button withdrawButton;

	private ClearEditText moneyEdit;
	private TextView balanceText;
	private TextView maxMoneyText;
	
	/**
	 * The data object from the last wallet reply with errorcode 100. Until it arrives, tapping the
	 * max-amount link does nothing.
	 */
	private JSONObject walletInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_p3_9_1_mywallet_withdrawals);

		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);

		initTitle("提现");
		initViews();
	}
	
	private void initViews() {
		nameEdit = (ClearEditText) findViewById(R.id.name);
		cardEdit = (ClearEditText) findViewById(R.id.card);
		bankEdit = (ClearEditText) findViewById(R.id.bank);
		// The card field gets no filter; only the name and bank fields are restricted.
		nameEdit.setFilters(new InputFilter[] { chineseOnlyFilter });
		bankEdit.setFilters(new InputFilter[] { chineseOnlyFilter });

		withdrawButton = (Button)findViewById(R.id.withdrawbutton);
		withdrawButton.setText("提现");
		withdrawButton.setOnClickListener(this);

		moneyEdit = (ClearEditText)findViewById(R.id.money_text);
		balanceText = (TextView)findViewById(R.id.text2);
		maxMoneyText = (TextView)findViewById(R.id.text3);

		maxMoneyText.setOnClickListener(this);

		moneyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Trims the amount to one decimal digit. For "12.34", posDot is 2 and 5 - 2 - 1 = 2,
			// so the character at index 4 is removed, giving "12.3" and a toast. Each edit calls
			// the watcher again, so a pasted "1.234" loses one digit per pass until "1.2" remains.
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int posDot = temp.indexOf(".");


				if (posDot < 0)
					return;
				if (temp.length() - posDot - 1 > 1) {
					s.delete(posDot + 2, posDot + 3);
					ToastUtils.showToast(OrderActivityWithDraw.this,"小数点后一位");
				}else if (posDot == 0){
					s.delete(posDot,posDot + 1);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loaded on every resume, so the balance is refreshed after returning from another screen.
		loadWallet();
	}
	
	/**
	 * True for CJK ideograph blocks (unified, compatibility, extension A), general and CJK
	 * punctuation, and halfwidth/fullwidth forms. ASCII letters, digits and spaces return false.
	 */
	public static boolean isChineseChar(char c) { 
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c); 
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS 
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                ||ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                ||ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                ||ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){ 
            return true; 
        } 
		return false; 
		} 

	
	/**
	 * If any character being inserted fails the check, the whole insertion is replaced by "", so
	 * pasting "张a" adds nothing. Returning null keeps the input as typed.
	 */
	InputFilter chineseOnlyFilter = new InputFilter(){
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			for(int i=start;i<end;i++){
				if(!isChineseChar(source.charAt(i))){
					return "";
				}
			}
			return null;
		}
		
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.withdrawbutton:
			checkInput();
			break;

		case R.id.text3:

			if (walletInfo == null) {
				break;
			}

			String text2 = String.valueOf(walletInfo.getString("pocketMoney"));
			moneyEdit.setText(text2);

			// The cursor goes after the text the watcher has left in place: with a dot it goes to
			// the end, without one it goes before the last character ("50" puts it at 1).
			if (text2.contains(".")){
				moneyEdit.setSelection(moneyEdit.getText().length());
			}else{
				moneyEdit.setSelection(text2.length()-1);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * True while a withdraw request is in flight, so repeated taps do not post twice. It is
	 * cleared on success or error.
	 */
	boolean submitting = false;

	private void submitWithdraw() {

		DialogUtils.showLoadingDialogCancelable(this, false);

		if (submitting)
			return;
		submitting = true;
		HttpCommonParams params=new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "withdrawCashInfoController/addWithdrawCashInfo.do");
		params.addBodyParameter("userRealName", nameEdit.getText().toString());
		params.addBodyParameter("bankName", bankEdit.getText().toString());
		params.addBodyParameter("bankAccountNumber", cardEdit.getText().toString());
		// The amount is sent as typed, already limited to one decimal digit by the watcher.
		params.addBodyParameter("withdrawAccount", moneyEdit.getText().toString());
		params.addBodyParameter("userId", AppSession.USER_ID);

		HttpUtil.doPost(this, params, new HttpCallback(this,params) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				//  errorcode 100 提现成功

				if (100 == obj.getInteger("errorcode")) {
					Intent intent = new Intent(OrderActivityWithDraw.this, OrderActivityWithDrawPage.class);
					startActivity(intent);
					finish();
				}

				// The server message is shown whether the withdrawal succeeded or not.
				DialogUtils.showToast(OrderActivityWithDraw.this,obj.getString("message"));

				submitting = false;
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.dismissLoadingDialog();
				submitting = false;
			}

		});

	}
	
	/**
	 * Checks name, bank, card and amount in that order and stops at the first empty one with a
	 * toast. The amount is not compared with the balance here.
	 */
	private void checkInput() {
		
		if(StringUtils.isEmpty(nameEdit.getText().toString())) {
			ToastUtils.showToast(this, "持卡人姓名不能为空");
			return;
		}
		if(StringUtils.isEmpty(bankEdit.getText().toString())) {
			ToastUtils.showToast(this, "开户银行不能为空");
			return;
		}
		if(StringUtils.isEmpty(cardEdit.getText().toString())) {
			ToastUtils.showToast(this, "银行卡不能为空");
			return;
		}
		if(StringUtils.isEmpty(moneyEdit.getText().toString())) {
			ToastUtils.showToast(this, "提现金额不能为空");
			return;
		}

		submitWithdraw();
	}

	/**
	 * Sends wallet=1 and, on errorcode 100, stores the data and shows pocketMoney as the available
	 * balance. Any other code shows the server message instead.
	 */
	private void loadWallet(){
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
		params.addBodyParameter("wallet", "1");

		HttpUtil.doPost(this, params, new HttpCallback(this,params) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)return;
				if(100 == obj.getInteger("errorcode")){
					walletInfo = obj.getJSONObject("data");
					if (walletInfo != null) {
						balanceText.setText("可用余额"+ walletInfo.getString("pocketMoney")+"元");
					}
				}else {
					DialogUtils.showToast(OrderActivityWithDraw.this,obj.getString("message"));
				}
			}
		});

	}
}
