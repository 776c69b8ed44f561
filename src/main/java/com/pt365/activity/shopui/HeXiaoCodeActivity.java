/*
 * Shows a self-pickup order's write-off code and whether it has been used, first from the extras
 * and then as the server reports it. onCreate fills the code, address and time from the intent and
 * sets the used state from the state extra. Each onResume fetches the order detail, replaces the
 * code when the server has one and resets the state from the order status.
 */
package com.pt365.activity.shopui;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.activity.shopui.bean.OrderDetail;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

/**
 * 核销码: the write-off code of a self-pickup shop order, shown with the pickup address and time.
 * Extras: orderid, code, address, time and state ("1" while the code waits to be used). Each
 * resume reads the order again, and a completed order ("2005") shows its code as used.
 */
public class HeXiaoCodeActivity extends BaseActivity {

    private String orderId;
    private TextView codeText;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexiao_code);
        initTitle_V2("核销码");
        orderId = getIntent().getStringExtra("orderid");
        codeText = (TextView) findViewById(R.id.tv_code);
        stateText = (TextView) findViewById(R.id.tv_state);
        codeText.setText(getIntent().getStringExtra("code"));
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        // Any state other than "1", including a missing one, starts the screen as already used.
        showUsed(!"1".equals(getIntent().getStringExtra("state")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the order on resume lets the label change to used if the code was written off
        // while the user was on another screen.
        loadOrderState();
    }

    private void showUsed(boolean used) {
        stateText.setText(used ? "已核销" : "待核销");
    }

    private void loadOrderState() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "mineOrderController/mineOrderDetail");
        params.addBodyParameter("orderId", orderId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    OrderDetail detail = JSON.toJavaObject(obj.getJSONObject("data"), OrderDetail.class);
                    // An empty code from the server keeps the code taken from the extras.
                    if (StringUtils.isNotEmpty(detail.getWriteoffCode())) {
                        codeText.setText(detail.getWriteoffCode());
                    }
                    // Here only status "2005" counts as used, so a fetched order in any other
                    // status shows as waiting, even if the state extra had marked it used.
                    showUsed("2005".equals(detail.getOrderStatus()));
                } else {
                    DialogUtils.showToast(HeXiaoCodeActivity.this, obj.getString("message"));
                }
            }
        });
    }
}
