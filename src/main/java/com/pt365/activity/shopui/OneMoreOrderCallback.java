/*
 * Handles the reply to the reorder request sent by OneMoreOrderClickListener and reaches the
 * activity through clickListener. The infoFlag in the reply's data object picks one outcome. Flag
 * "0" adds the normal goods to the cart at once. Flag "1" first lists the failed goods in a
 * confirm dialog, and confirming adds the normal goods. Flag "2" shows a one-button notice.
 */
package com.pt365.activity.shopui;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pt365.activity.shopui.bean.ShopGoodsListBean;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.ShopOrderOneMoreListDialog;
import com.fenvilin.errands.R;

class OneMoreOrderCallback extends HttpCallback {

    final OneMoreOrderClickListener clickListener;

    OneMoreOrderCallback(OneMoreOrderClickListener oneMoreOrderClickListener, Activity activity, HttpCommonParams params) {
        super(activity, params);
        this.clickListener = oneMoreOrderClickListener;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if (!canContinue) {
            return;
        }
        // obj is read twice: once as ShopGoodsListBean for the flag and texts, and again raw for
        // the normalGoodsList array.
        ShopGoodsListBean shopGoodsListBean = JSON.toJavaObject(obj.getJSONObject("data"), ShopGoodsListBean.class);
        // Any flag other than "0", "1" or "2" does nothing, and a null infoFlag throws in the
        // string switch.
        switch (shopGoodsListBean.getInfoFlag()) {
            case "0":
                this.clickListener.activity
                        .addOneMoreOrderToCart(obj.getJSONObject("data").getJSONArray("normalGoodsList").toJSONString());
                break;
            case "1": {
                // OneMoreConfirmListener reads this callback's obj when the user confirms, so obj
                // must still hold this reply then.
                ShopOrderOneMoreListDialog shopOrderOneMoreDialog = new ShopOrderOneMoreListDialog(this.clickListener.activity,
                        new OneMoreConfirmListener(this), shopGoodsListBean.getFailGoodsList());
                shopOrderOneMoreDialog.show();
                break;
            }
            case "2": {
                // The texts are set after show(), and the cancel button is hidden, leaving one
                // button that only dismisses.
                AskDialog askDialog = new AskDialog(this.clickListener.activity);
                askDialog.show();
                askDialog.setTitle(shopGoodsListBean.getGoodsInfo());
                askDialog.setContent(shopGoodsListBean.getGoodsInfoDown());
                askDialog.setConfirmText("知道了");
                askDialog.setConfirmText_Color(R.color.orangeFontColor);
                askDialog.getBtn_askDialog_cancel().setVisibility(View.GONE);
                askDialog.getBtn_askDialog_confirm().setOnClickListener(new DismissDialogListener(this, askDialog));
                break;
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
    }
}
