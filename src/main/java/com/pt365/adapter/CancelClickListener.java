/*
 * Opens the cancel dialog for one order when its cancel button is tapped and stores it in the
 * adapter's cancelDialog so later steps can dismiss it. The order's orderFlag and transport and
 * the adapter's backupOrders are passed in, and confirming continues in CancelConfirmCallback.
 */
package com.pt365.adapter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.pop.CancelOrderDialog;

class CancelClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final String orderId;
    final JSONObject orderJson;

    CancelClickListener(OrderListAdapter orderListAdapter, String orderId, JSONObject obj) {
        this.adapter = orderListAdapter;
        this.orderId = orderId;
        this.orderJson = obj;
    }

    @Override
    public void onClick(View view) {
        adapter.cancelDialog = new CancelOrderDialog(adapter.activity, new CancelConfirmCallback(this), adapter.activity, adapter.backupOrders, orderJson.getString("orderFlag"), orderJson.getString("transport"));
        adapter.cancelDialog.show();
    }

}
