/*
 * Lets the user configure a pickup code: one toggle switches the code requirement, and a second
 * toggle turns a four-character sender password on or off. updateView reads saved values from
 * SpUtil into the views. Every toggle change or dialog entry calls submitUserInfo, which posts the
 * current switch state and password text to the server. The same values are written back to SpUtil
 * only when the server answers errorcode "100", so the stored copy follows the last accepted
 * submission.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.P111Dialog;
import com.pt365.common.view.P71121Dialog;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_activity_p7_12_1_code)
public class OrderActivityP71121Code extends BaseActivity {
    /**
     * Password toggle: while checked, the password row (line22, layout2) may be shown; unchecking
     * it clears the password text.
     */
    @ViewInject(R.id.netGpsToggleBtn1)
    private ToggleButton switchButton1;
    /**
     * Main toggle: checked is sent and stored as codeFlag "0" and hides both option rows;
     * unchecked is sent as "1" and reveals them.
     */
    @ViewInject(R.id.netGpsToggleBtn)
    private ToggleButton switchButton;
    @ViewInject(R.id.code1)
    private RelativeLayout layout3;
    @ViewInject(R.id.line2)
    private TextView line2;
    @ViewInject(R.id.line22)
    private TextView line22;
    @ViewInject(R.id.password_layout)
    private RelativeLayout layout2;
    @ViewInject(R.id.password)
    private TextView passwordTxt;

    private boolean first = true;
    private boolean codeFlag = true;
    private String senderCode;
    public P71121Dialog passwordDialog;

    // 最近一次更改的设置项
    private int chageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("取件密码");
        // Restores state before the listeners below are attached, so the setChecked calls inside
        // updateView find no listener and post nothing to the server.
        updateView();
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records which control changed last: 0 for this toggle, 1 for the password
                // toggle, 2 for a code entered in the dialog.
                chageNumber = 0;
                if (isChecked) {
                    codeFlag = true;
                    line2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);

                    line22.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                } else {
                    codeFlag = false;
                    line2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.VISIBLE);

                    // The password row also needs the password toggle to be on, the same rule
                    // updateView applies.
                    if (switchButton1.isChecked()) {
                        line22.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        line22.setVisibility(View.GONE);
                        layout2.setVisibility(View.GONE);
                    }
                }
                // Posts on every change without checkInput, so the new toggle state is sent at
                // once.
                submitUserInfo();
            }
        });

        switchButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chageNumber = 1;
                if (isChecked) {
                    first = true;
                    line22.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);

                } else {
                    // The text is cleared before it is read back, so senderCode and the value
                    // submitUserInfo sends are both empty.
                    passwordTxt.setText("");
                    senderCode = passwordTxt.getText().toString();
                    first = false;
                    line22.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                }
                submitUserInfo();
            }
        });
    }


    /**
     * Accepts an empty password or one of exactly four characters: "12" fails with a toast, while
     * "1234" and "" pass. It also refreshes senderCode from the text view.
     */
    private boolean checkInput() {
        senderCode = passwordTxt.getText().toString();
        if (!StringUtils.isNotEmpty(senderCode) || senderCode.length() == 4)
            return true;
        else {
            DialogUtils.showToast(this, "请输入四位取件密码");
            return false;
        }
    }

    private void updateView() {
        senderCode = SpUtil.getString(this, "senderCode");
        passwordTxt.setText(senderCode);
        if (StringUtils.isEmpty(senderCode)) {
            switchButton1.setChecked(false);
            line22.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        } else {
            switchButton1.setChecked(true);
            line22.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
        }
        // A stored codeFlag of "1" means the main toggle is off; any other value, including none
        // stored, leaves it on and hides both rows.
        if ("1".equals(SpUtil.getString(OrderActivityP71121Code.this, "codeFlag"))) {
            switchButton.setChecked(false);

            line2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);

            if (switchButton1.isChecked()) {
                line22.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            } else {
                line22.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
            }
        } else {
            switchButton.setChecked(true);

            line2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);

            line22.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
    }

    @Event(value = R.id.order_p711_submit)
    private void submit(View view) {
        // Only this explicit submit button runs checkInput; the toggles and the dialog post
        // without it.
        if (checkInput()) {
            submitUserInfo();
        }
    }

    @Event(R.id.order_p711_passwordsubmit)
    private void passwordsubmit(View view) {
        // The dialog starts with the current senderCode. Its confirm callback takes the entered
        // code, shows it, dismisses the dialog and posts the code.
        passwordDialog = new P71121Dialog(this, senderCode);
        passwordDialog.setOnClickRightListener(new P111Dialog.OnClickRightListener() {
            @Override
            public void onClickRight() {
                chageNumber = 2;
                senderCode = passwordDialog.getcode();
                passwordTxt.setText(senderCode);
                passwordDialog.dismiss();
                submitUserInfo();
            }
        });
    }

    private void submitUserInfo() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/setUserInfo.do");
        DialogUtils.showDefaultLoadingDialog(this);
        params.addBodyParameter("userId", AppSession.USER_ID);
        params.addBodyParameter("userPhone", AppSession.USER_NAME);
        // Both values are read from the views at send time, so the request reflects whatever state
        // the caller has just set.
        if (switchButton.isChecked()) {
            params.addBodyParameter("codeFlag", "0");
        } else {
            params.addBodyParameter("codeFlag", "1");
        }
        params.addBodyParameter("senderCode", passwordTxt.getText().toString());

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // On success, the values that were sent are persisted so that updateView restores
                // them on the next visit. For any other code the server message is toasted and
                // nothing is stored.
                if ("100".equals(obj.getString("errorcode"))) {

                    if (switchButton.isChecked()) {
                        SpUtil.putString(OrderActivityP71121Code.this, "codeFlag", "0");
                    } else {
                        SpUtil.putString(OrderActivityP71121Code.this, "codeFlag", "1");
                    }
                    SpUtil.putString(OrderActivityP71121Code.this, "senderCode", passwordTxt.getText().toString());
                } else {
                    DialogUtils.showToast(OrderActivityP71121Code.this, obj.getString("message"));
                }
            }
        });
    }
}
