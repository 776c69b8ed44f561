/*
 * Runs when the user confirms the cancel dialog. It posts the order id and the other-reason text
 * to the cost check endpoint, shows a loading dialog, and hands both texts to CancelCheckCallback,
 * which decides whether a fee confirmation comes before the actual cancel.
 */
package com.pt365.adapter;

import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.CancelOrderDialog;
import com.pt365.utils.DialogUtils;

class CancelConfirmCallback implements CancelOrderDialog.ConfirmCallBack {
    final CancelClickListener clickListener;

    CancelConfirmCallback(final CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm(final String reason, final String otherReason) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelOrderCostCheck.do");
        params.addBodyParameter("orderId", clickListener.orderId);
        // Only otherReason goes to the cost check; reason is carried along for the later cancel
        // request.
        params.addBodyParameter("message", otherReason);
        DialogUtils.showDefaultLoadingDialog(clickListener.adapter.activity);
        HttpUtil.doPost(clickListener.adapter.activity, params, new CancelCheckCallback(this, clickListener.adapter.activity, params, reason, otherReason));
    }

}
