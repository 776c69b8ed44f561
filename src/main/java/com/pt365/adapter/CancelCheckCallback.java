/*
 * Receives the server's answer to the cancel cost check and decides how the cancel continues. With
 * errorcode "100" and data.flag "1", it closes the reason dialog and asks for confirmation using
 * the server's fee message; with errorcode "100" and any other flag, it cancels at once. It keeps
 * the reason and other-reason texts for the eventual cancelOrder call and reaches the adapter
 * through the click listener chain.
 */
package com.pt365.adapter;

import android.app.Activity;

import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.pop.AskDialogNew;

class CancelCheckCallback extends HttpCallback {
    final CancelConfirmCallback confirmCallback;
    final String message;
    final String content;

    CancelCheckCallback(final CancelConfirmCallback confirmCallback, Activity context, HttpCommonParams params, final String message, final String content) {
        super(context, params);
        this.confirmCallback = confirmCallback;
        this.message = message;
        this.content = content;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        if (!canContinue) return;
        // Any other errorcode does nothing here, so the reason dialog stays open.
        if ("100".equals(obj.getString("errorcode"))) {
            if ("1".equals(obj.getJSONObject("data").getString("flag"))) {
                confirmCallback.clickListener.adapter.cancelDialog.dismiss();
                String message = obj.getJSONObject("data").getString("cancelOrderPayCostMsg");
                final AskDialogNew dialog = new AskDialogNew(confirmCallback.clickListener.adapter.activity
                        , "确定取消订单？", message, "暂不取消", "取消订单");
                dialog.show();
                dialog.setCallback(new AskDialogCallback(this, dialog));
            } else {
                confirmCallback.clickListener.adapter.cancelOrder(message, content, confirmCallback.clickListener.orderId);
                confirmCallback.clickListener.adapter.cancelDialog.dismiss();
            }
        }

    }

}
