/*
 * Displays a read-only agency order: it reads the order passed in the launching intent and copies
 * its receiver name, phone and address, goods name, total price and date into six text views.
 */
package com.fenvilin.errands.order;

import android.os.Bundle;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.OrderLocalItemBean;

public class OrderDetailAgencyActivity extends BaseActivity {
    
    private TextView receiveName;
    private TextView receivePhone;
    private TextView receiveAddress;
    private TextView sendGoodsName;
    private TextView totalPrice;
    private TextView orderDate;
    private OrderLocalItemBean order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById only searches the inflated content
        // view.
        setContentView(R.layout.agency_order_detail_layout);
        receiveName = (TextView) findViewById(R.id.receiveNameTv);
        receivePhone = (TextView) findViewById(R.id.receivePhoneTv);
        receiveAddress = (TextView) findViewById(R.id.receiveAddressTv);
        sendGoodsName = (TextView) findViewById(R.id.sendGoodsName);
        totalPrice = (TextView) findViewById(R.id.totalPriceTv);
        orderDate = (TextView) findViewById(R.id.orderDateTv);
        // The launching intent must carry an OrderLocalItemBean under "order_data"; if it is
        // absent, order is null and the setText calls below throw.
        order = (OrderLocalItemBean) getIntent().getSerializableExtra("order_data");
        receiveName.setText(order.getReceiver_name());
        receivePhone.setText(order.getReceiver_phone());
        receiveAddress.setText(order.getReceiver_address());
        sendGoodsName.setText(order.getSend_goods_name());
        totalPrice.setText(order.getTotal_price());
        orderDate.setText(order.getOrder_date());
    }
}
