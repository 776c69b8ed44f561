/*
 * Confirm callback for the reorder dialog: it sends data.normalGoodsList from the callback's
 * parsed reply, as a JSON string, to addOneMoreOrderToCart.
 */
package com.pt365.activity.shopui;

import com.pt365.common.pop.ShopOrderOneMoreListDialog;

class OneMoreConfirmListener implements ShopOrderOneMoreListDialog.ConfirmCallBack {

    final OneMoreOrderCallback callback;

    OneMoreConfirmListener(OneMoreOrderCallback oneMoreOrderCallback) {
        this.callback = oneMoreOrderCallback;
    }

    @Override
    public void onConfirm() {
        callback.clickListener.activity.addOneMoreOrderToCart(callback.obj.getJSONObject("data")
                .getJSONArray("normalGoodsList").toJSONString());
    }
}
