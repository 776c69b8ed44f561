/*
 * Lists the buyer's shop orders of one kind and reads them again from the server on every resume,
 * into a list that the adapter shares. onCreate sets up the recycler view and the row click, and
 * onResume calls loadOrders with the type extra. A successful load replaces the list's contents
 * before handing the list to the adapter.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.activity.shopui.adapter.OrderListAdapter;
import com.pt365.activity.shopui.bean.ShopGoodsBean2;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: the buyer's shop orders. The "type" extra picks the list: "01" all, "02" to pay,
 * "03" to share, "04" under way, "05" to review, "06" cancelled. A row opens the order's detail.
 */
public class ShopMyOrderActivity extends BaseActivity {

    private String type;
    /**
     * The list can hold rows of several kinds, and the click handler opens a detail only for
     * ShopGoodsBean2.ShopGoodsItem rows.
     */
    private final List<MultiItemEntity> orders = new ArrayList<>();
    private OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_my_order);
        initTitle_V2("我的订单");
        type = getIntent().getStringExtra("type");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(orders);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // A tap on a row of any other kind does nothing.
                if (!(orders.get(position) instanceof ShopGoodsBean2.ShopGoodsItem)) return;
                ShopGoodsBean2.ShopGoodsItem order = (ShopGoodsBean2.ShopGoodsItem) orders.get(position);
                Intent intent = new Intent(ShopMyOrderActivity.this, ShopOrderDetailActivity.class);
                // The row's subtitle is sent as the orderId extra and its originalPrice as the
                // orderStatus extra.
                intent.putExtra("orderId", order.subtitle);
                intent.putExtra("orderStatus", order.originalPrice);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on resume brings the list up to date when the user returns from a screen opened
        // from here.
        loadOrders();
    }

    private void loadOrders() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "mineOrderController/mineOrderList");
        params.addBodyParameter("type", type);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response is parsed again here and read with getIntValue, so a missing
                // errorcode counts as 0 and goes to the message branch.
                JSONObject obj = JSON.parseObject(result);
                if (obj.getIntValue("errorcode") == 100) {
                    ShopGoodsBean2 data = JSON.parseObject(obj.getString("data"), ShopGoodsBean2.class);
                    // The list is cleared only after a success, so a failed load keeps the
                    // previous rows; a null data or goods list leaves the list empty.
                    orders.clear();
                    if (data != null && data.goodsList != null) {
                        orders.addAll(data.goodsList);
                    }
                    // setNewData receives the same list object the adapter was built with.
                    adapter.setNewData(orders);
                } else {
                    ToastUtils.showToast(ShopMyOrderActivity.this, obj.getString("message"));
                }
            }
        });
    }
}
