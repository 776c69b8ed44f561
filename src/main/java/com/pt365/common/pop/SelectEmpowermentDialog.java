/*
 * Lets the user grant authorisation on an order to its sender, its receiver or both. onCreate
 * binds the views and at once asks the server for each party's current authorisation state through
 * getState. Depending on the returned codes, that call enables checkboxes, hides them or blocks
 * taps. The confirm button checks those cached codes and the checkbox states, then calls submit
 * once per checked party, with type "1" for the sender or "2" for the receiver. A successful
 * submit closes this dialog and opens an EmpowermentSuccessDialog.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

public class SelectEmpowermentDialog extends Dialog {

    private TextView tv_ji;
    private TextView tv_shou;
    private TextView tv_ok;
    private CheckBox cb_ji;
    private CheckBox cb_shou;
    private Activity activity;
    private String orderId;
    /**
     * Holds the server's status string, which the switches use. Stays empty until getState
     * succeeds, and the confirm handler ignores taps while either code is still empty.
     */
    private String accreditSender = "";
    private String accreditReceiver = "";

    /**
     * context styles the dialog, activity is used for HTTP calls and toasts, and orderid
     * identifies the order in both requests.
     */
    public SelectEmpowermentDialog(Context context,Activity activity,String orderid) {
        super(context, R.style.askDialog);
        this.activity = activity;
        this.orderId = orderid;

    }

    /**
     * Posts the order id. On a response whose errorcode is 100 it caches both status codes and
     * adjusts the sender and receiver rows. Any other code, or an error, leaves both fields empty,
     * so confirm does nothing.
     */
    private void getState() {
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderAccreditInfo.do");
        httpCommonParams.addBodyParameter("orderId",orderId);
        HttpUtil.doPost(activity, httpCommonParams, new HttpCallback(activity, httpCommonParams) {


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // canContinue is inherited from HttpCallback; when it is false, nothing here runs.
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    accreditSender = obj.getJSONObject("data").getString("accreditSender");
                    accreditReceiver = obj.getJSONObject("data").getString("accreditReceiver");
                    //授权状态（1 未授权 2已授权 3本人）
                    switch (accreditSender){
                        case "1":
                            cb_ji.setClickable(true);
                            cb_ji.setBackgroundResource(R.drawable.empowerment_checkbox_style);
                            break;
                        case "2":
                            cb_ji.setVisibility(View.GONE);
                            tv_ji.setText("已授权寄件人");
                            break;
                        case "3":
                            tv_ji.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtils.showToast(activity,"不能授权给自己");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    // The receiver row gets the same handling as the sender row.
                    switch (accreditReceiver){
                        case "1":
                            cb_shou.setClickable(true);
                            cb_shou.setBackgroundResource(R.drawable.empowerment_checkbox_style);
                            break;
                        case "2":
                            cb_shou.setVisibility(View.GONE);
                            tv_shou.setText("已授权收件人");
                            break;
                        case "3":
                            tv_shou.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtils.showToast(activity,"不能授权给自己");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }

        });
    }



    /**
     * type "1" targets the sender and "2" the receiver, matching the checkbox that triggered the
     * call. When both boxes are checked, two separate requests run, and each success dismisses
     * this dialog and opens its own success dialog.
     */
    private void submit(final String type) {
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/orderAccredit.do");
        httpCommonParams.addBodyParameter("orderId",orderId);
        httpCommonParams.addBodyParameter("type",type);
        HttpUtil.doPost(activity, httpCommonParams, new HttpCallback(activity, httpCommonParams) {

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

                    SelectEmpowermentDialog.this.dismiss();
                    EmpowermentSuccessDialog dialog = new EmpowermentSuccessDialog(activity);
                    dialog.show();
                    TextView tv_text = dialog.getTv_text();
                    if (type.equals("1")){
                        tv_text.setText("被授权人可以通过app查看骑士位置");
                    }
                    if (type.equals("2")){
                        tv_text.setText("被授权人可以通过app查看骑士位置");
                    }


                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_empowerment);
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("请选择授权用户");

        tv_ji  = findViewById(R.id.tv_ji);
        tv_shou  = findViewById(R.id.tv_shou);
        tv_ok = findViewById(R.id.tv_ok);

        cb_ji = findViewById(R.id.cb_ji);
        cb_shou = findViewById(R.id.cb_shou);

        // getState runs only after the views are bound, because its callback writes to cb_ji,
        // cb_shou, tv_ji and tv_shou.
        getState();

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code means the state request has not yet succeeded.
                if (accreditSender.equals("") || accreditReceiver.equals("")){
                    return;
                }
                // Combinations where neither party can be authorised, because each is already
                // granted or is the current user, end with a toast that explains why. For example,
                // sender "2" with receiver "3" shows the "sender already authorised, receiver is
                // yourself" message. Mixed cases such as "1" and "2" fall through to the checkbox
                // checks.
                if (accreditSender.equals("2") && accreditReceiver.equals("2")){
                    ToastUtils.showToast(activity,"已授权寄件人和收件人");
                    return;
                }
                if (accreditSender.equals("3") && accreditReceiver.equals("3")){
                    ToastUtils.showToast(activity,"寄件人收件人都是自己，不能授权");
                    return;
                }
                if (accreditSender.equals("2") && accreditReceiver.equals("3")){
                    ToastUtils.showToast(activity,"寄件人已授权，收件人是自己不能授权");
                    return;
                }
                if (accreditSender.equals("3") && accreditReceiver.equals("2")){
                    ToastUtils.showToast(activity,"寄件人是自己不能授权，收件人已授权");
                    return;
                }

                // At least one checkbox must be ticked.
                if (!cb_ji.isChecked() && !cb_shou.isChecked()){
                    ToastUtils.showToast(activity,"请选择授权用户");
                    return;
                }

                // The two checks are independent, so ticking both boxes sends two requests.
                if (cb_ji.isChecked()){
                    submit("1");
                }
                if (cb_shou.isChecked()){
                    submit("2");
                }
            }
        });

    }
}
