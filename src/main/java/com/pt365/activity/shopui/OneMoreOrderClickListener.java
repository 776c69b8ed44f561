/*
 * Starts the reorder flow: a click posts the activity's orderId with interfaceName oneMoreOrder,
 * and OneMoreOrderCallback handles the reply through this listener's activity.
 */
package com.pt365.activity.shopui;

import android.view.View;

import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;

class OneMoreOrderClickListener implements View.OnClickListener {

    final ShopOrderDetailActivity activity;

    OneMoreOrderClickListener(ShopOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "shoppingCartController/oneMoreOrder");
        // orderId is read at click time, so it is whatever the activity field holds then.
        params.addBodyParameter("orderId", this.activity.orderId);
        HttpUtil.doPost(this.activity, params, new OneMoreOrderCallback(this,
                activity, params));
    }
}
