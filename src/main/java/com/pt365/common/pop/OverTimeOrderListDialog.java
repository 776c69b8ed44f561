/*
 * Shows a dialog listing a user's unfinished orders and lets them cancel or re-dispatch the
 * selected ones. onCreate sets the layout, finds the list and binds the buttons. initData must
 * then supply the title and orders, and it creates the adapter that the click handlers and
 * refreshData rely on. Each cancel or recall posts the selected ids, shows a toast for the outcome
 * and calls refreshData. refreshData fetches the list again, replaces the adapter's orders in
 * place, or dismisses the dialog when nothing is left or the reply is unusable. A loading dialog
 * opened before each action is closed on error or at the end of the refresh.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.OverTimeOrderAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.bean.BaseBean;
import com.pt365.common.bean.OverTimeOrderListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.List;

public class OverTimeOrderListDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView list_overTimeOrder;
    private OverTimeOrderAdapter overTimeOrderListAdapter;

    /**
     * Back and outside touches do not close the dialog; it closes through the close button or
     * through refreshData's outcomes.
     */
    public OverTimeOrderListDialog(Context context) {
        super(context, R.style.askDialog);
        mContext = context;
        setCancelable(false);
    }

    /**
     * findViewById only works once the content view is set, which is why this is called from
     * onCreate.
     */
    private void bindListener() {
        findViewById(R.id.btn_overTimeOrder_cancel).setOnClickListener(this);
        findViewById(R.id.btn_overTimeOrder_reCall).setOnClickListener(this);
        findViewById(R.id.btn_overTimeOrder_close).setOnClickListener(this);
    }

    /**
     * 取消订单
     */
    private void cancelOrders(String selectedOrderIds) {
        // An empty id string sends nothing and opens no loading dialog.
        if (TextUtils.isEmpty(selectedOrderIds)) return;
        DialogUtils.showLoadingDialogCancelable((Activity) mContext, false);
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/cancelOrder.do");
        httpCommonParams.addBodyParameter("ordersId", selectedOrderIds);
        httpCommonParams.addBodyParameter("message", "一键取消");
        HttpUtil.doPost((Activity) mContext, httpCommonParams, new HttpCallback((Activity) mContext, httpCommonParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Skips handling when the base callback's canContinue flag is false.
                if (!canContinue) return;

                // The server's message is shown as is. The loading dialog stays up until
                // refreshData finishes or fails.
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean != null) {
                    ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), baseBean.message);
                } else {
                    ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), "请求失败，请重试");
                }

                refreshData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), "请求失败，请检查网络");
            }
        });
    }

    /**
     * 重新呼叫订单
     */
    private void reCallOrders(final String ordersId) {
        if (TextUtils.isEmpty(ordersId)) return;
        DialogUtils.showLoadingDialogCancelable((Activity) mContext, false);
        HttpCommonParams httpParamsReCallOrder = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/issueOrder.do");
        httpParamsReCallOrder.addBodyParameter("ordersId", ordersId);
        // isConfirm is always sent as "0" from this dialog.
        httpParamsReCallOrder.addBodyParameter("isConfirm", "0");
        HttpUtil.doPost((Activity) mContext, httpParamsReCallOrder, new HttpCallback((Activity) mContext, httpParamsReCallOrder) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                JSONObject json = JSON.parseObject(result);
                // errorcode 100 is the only case shown as a plain success toast. Otherwise the
                // "data" object decides which messages appear.
                if (100 == json.getInteger("errorcode")) {
                    DialogUtils.showToast(OverTimeOrderListDialog.this.getContext(), "呼叫成功！");
                } else if (json.getJSONObject("data") != null) {
                    // For result 3, each lmRst entry's "message" is joined with newlines and shown
                    // in one toast. For example, two entries "A" and "B" give "A\nB", with no
                    // trailing separator.
                    if (json.getJSONObject("data").getInteger("result") == 3) {
                        JSONArray lm = json.getJSONObject("data").getJSONArray("lmRst");
                        String mes = "";
                        for (int i = 0; i < lm.size(); i++) {
                            if (i == lm.size() - 1) {
                                mes = mes + lm.getJSONObject(i).getString("message");
                            } else {
                                mes = mes + lm.getJSONObject(i).getString("message") + "\n";
                            }
                        }
                        DialogUtils.showToast((Activity) mContext, "" + mes);
                    } else if (json.getJSONObject("data").getInteger("result") == 2) {
                        JSONArray lm = json.getJSONObject("data").getJSONArray("lmRst");
                        String mes = "";
                        for (int i = 0; i < lm.size(); i++) {
                            if (i == lm.size() - 1) {
                                mes = mes + lm.getJSONObject(i).getString("message");
                            } else {
                                mes = mes + lm.getJSONObject(i).getString("message") + "\n";
                            }
                        }
                        DialogUtils.showToast((Activity) mContext, "" + mes);
                    } else if (json.getJSONObject("data").getInteger("result") == 4) {
                        JSONArray lm = json.getJSONObject("data").getJSONArray("lmRst");
                        String mes = "";
                        for (int i = 0; i < lm.size(); i++) {
                            if (i == lm.size() - 1) {
                                mes = mes + lm.getJSONObject(i).getString("message");
                            } else {
                                mes = mes + lm.getJSONObject(i).getString("message") + " \n ";
                            }
                        }
                        DialogUtils.showToast((Activity) mContext, "" + mes);
                    } else {
                        DialogUtils.showToast((Activity) mContext, json.getString("message"));
                    }
                } else {
                    DialogUtils.showToast((Activity) mContext, json.getString("message"));
                }
                // Runs after every parsed reply, so the list reflects the server's state whatever
                // the outcome was.
                refreshData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), "请求失败，请检查网络");
            }
        });
    }

    /**
     * 重新刷新列表数据
     */
    private void refreshData() {
        // The list is always fetched for AppSession.USER_ID, independent of which ids were just
        // acted on.
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderNumByUser.do");
        httpCommonParams.addBodyParameter("user_id", AppSession.USER_ID);
        HttpUtil.doPost((Activity) mContext, httpCommonParams, new HttpCallback((Activity) mContext, httpCommonParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                final OverTimeOrderListBean overTimeOrderListBean = JSON.parseObject(result, OverTimeOrderListBean.class);
                if (overTimeOrderListBean != null) {
                    if (overTimeOrderListBean.data != null) {
                        if (overTimeOrderListBean.data.unfinishOrderList != null) {
                            // An empty list means nothing is left to handle, so the dialog closes
                            // itself.
                            if (overTimeOrderListBean.data.unfinishOrderList.size() == 0) {
                                DialogUtils.dismissLoadingDialog();
                                dismiss();
                                return;
                            }
                            // The adapter's own list is cleared and refilled, so initData must
                            // have created the adapter before any refresh.
                            overTimeOrderListAdapter.getOrders().clear();
                            overTimeOrderListAdapter.getOrders().addAll(overTimeOrderListBean.data.unfinishOrderList);
                            overTimeOrderListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), overTimeOrderListBean.message);
                            dismiss();
                        }
                    } else {
                        ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), overTimeOrderListBean.message);
                        dismiss();
                    }
                } else {
                    dismiss();
                    ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), "请求失败");
                }
                // Also reached after the in-place update, which ends the loading state started by
                // the action.
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showToast(OverTimeOrderListDialog.this.getContext(), "请求失败，请检查网络");
                // A network failure during refresh closes the dialog, even though the action
                // before it may have succeeded.
                dismiss();
            }
        });
    }

    /**
     * Must be called after the dialog is shown, because list_overTimeOrder and the title view only
     * exist once onCreate has set the content view.
     */
    public void initData(List<OverTimeOrderListBean.DataBean.UnfinishOrderListBean> list_adapter, String title) {
        ((TextView) findViewById(R.id.txt_overTimeOrder_content)).setText(title);
        // More than three orders fixes the list height at 225dp so it scrolls; for example, 4
        // orders get the 225dp cap. Three or fewer keep the layout's height. This check runs only
        // here, not on refresh.
        if (list_adapter.size() > 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) list_overTimeOrder.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225.0f, getContext().getResources().getDisplayMetrics());
            list_overTimeOrder.setLayoutParams(layoutParams);
        }
        overTimeOrderListAdapter = new OverTimeOrderAdapter(getContext(), list_adapter);
        list_overTimeOrder.setAdapter(overTimeOrderListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_overTimeOrder_cancel:
                // Both actions need at least one selected order; an empty selection only shows a
                // prompt.
                if (TextUtils.isEmpty(overTimeOrderListAdapter.getSelectedOrderIds())) {
                    ToastUtils.showToast(getContext(), "请选择需要操作的订单！");
                    return;
                }
                cancelOrders(overTimeOrderListAdapter.getSelectedOrderIds());
                break;
            case R.id.btn_overTimeOrder_reCall:
                if (TextUtils.isEmpty(overTimeOrderListAdapter.getSelectedOrderIds())) {
                    ToastUtils.showToast(getContext(), "请选择需要操作的订单！");
                    return;
                }
                reCallOrders(overTimeOrderListAdapter.getSelectedOrderIds());
                break;
            case R.id.btn_overTimeOrder_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_over_time_order);
        // Clearing the decor padding together with MATCH_PARENT width lets the dialog span the
        // full screen width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        list_overTimeOrder = (ListView) findViewById(R.id.list_overTimeOrder);
        bindListener();
    }
}
