/*
 * A dialog that lists goods which failed when an order is placed again, with a confirm button and
 * a cancel button. The adapter is built from the given list inside onCreate, so the list's
 * contents when the dialog is first shown are what get displayed. Confirm only calls the callback
 * and leaves dismissal to the caller. Cancel dismisses the dialog.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.adapter.ShopOrderOneMoreAdapter;
import com.pt365.activity.shopui.bean.ShopGoodsListBean;
import com.fenvilin.errands.R;

import java.util.List;

public class ShopOrderOneMoreListDialog extends Dialog implements
        View.OnClickListener {

    public interface ConfirmCallBack {
        void onConfirm();
    }

    public ConfirmCallBack confirmCallBack;
    private TextView btn_cancelOrder_confirm;
    private TextView btn_cancelOrder_cancel;
    private ListView lv_list;
    private ShopOrderOneMoreAdapter adapter;

    private List<ShopGoodsListBean.FailGoodsInfo> failGoodsList;

    public ShopOrderOneMoreListDialog(Context context, ConfirmCallBack confirmCallBack, List<ShopGoodsListBean.FailGoodsInfo> failGoodsList) {
        super(context, R.style.TransparentDialog);
        this.confirmCallBack = confirmCallBack;
        this.failGoodsList = failGoodsList;
    }

    /**
     * Besides wiring both buttons, this builds the adapter, so it must run after lv_list is found.
     */
    private void bindListener() {
        btn_cancelOrder_cancel.setOnClickListener(this);
        btn_cancelOrder_confirm.setOnClickListener(this);
        adapter = new ShopOrderOneMoreAdapter(getContext(), failGoodsList);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancelOrder_confirm:
                // The dialog stays open after this call.
                confirmCallBack.onConfirm();
                break;
            case R.id.btn_cancelOrder_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_order_one_more_list);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog; only cancel or the back key does.
        setCanceledOnTouchOutside(false);

        btn_cancelOrder_confirm = (TextView) findViewById(R.id.btn_cancelOrder_confirm);
        btn_cancelOrder_cancel = (TextView) findViewById(R.id.btn_cancelOrder_cancel);
        lv_list = (ListView) findViewById(R.id.lv_list);
        bindListener();
    }

    /**
     * Replaces the constructor's callback; the last one set is what confirm calls.
     */
    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }
}
