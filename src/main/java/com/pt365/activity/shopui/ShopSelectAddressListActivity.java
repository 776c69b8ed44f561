/*
 * Lists the buyer's saved addresses and hands the chosen one back to the caller. The list is
 * fetched on start and again when the add-address screen returns RESULT_OK under request code 100.
 * Each fetch replaces addresses and builds a new adapter. Tapping a row returns that address's
 * fields as RESULT_OK extras and closes the screen.
 */
package com.pt365.activity.shopui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.ShopAddressAdapter2;
import com.pt365.activity.shopui.bean.AddressBean;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表界面
 */
public class ShopSelectAddressListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ImageView backButton;
    private RelativeLayout addButton;

    private ShopAddressAdapter2 adapter;
    /**
     * Replaced whole by each successful fetch; the click listener reads this field at click time,
     * so it sees the latest list.
     */
    private List<AddressBean> addresses = new ArrayList<>();
    /**
     * Taken from the launching intent and handed to the adapter together with the list.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_select_address_list);
        com.pt365.utils.StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        com.pt365.utils.StatusBarUtil.setStatusBarDarkMode(this);
        bindViews();
        requestAddressList();
    }

    private void bindViews() {
        listView = findViewById(R.id.shop_address_list);
        backButton = findViewById(R.id.address_shop_list_back);
        addButton = findViewById(R.id.shop_address_add);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Read before any fetch, so setupAdapter has it when the first reply arrives.
        addressId = getIntent().getStringExtra("addressId");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The coordinates must be numeric strings, since Double.parseDouble throws on
                // anything else; they go back as doubles while the other fields stay strings.
                Intent intent = new Intent();
                intent.putExtra("areaId", addresses.get(position).getCityId());
                intent.putExtra("addressId", addresses.get(position).getAddressId());
                intent.putExtra("addressLon",Double.parseDouble(addresses.get(position).getAddressLon()));
                intent.putExtra("addressLat",Double.parseDouble(addresses.get(position).getAddressLat()));
                intent.putExtra("buyerAddress",addresses.get(position).getBuyerAddress());
                intent.putExtra("buyerAddressDetail",addresses.get(position).getBuyerAddressDetail());
                intent.putExtra("receiverName",addresses.get(position).getReceiverName());
                intent.putExtra("receiverPhone",addresses.get(position).getReceiverPhone());
                intent.putExtra("defaultFlag", addresses.get(position).getDefaultFlag());
                // The caller gets RESULT_OK with these extras, and finishing right after delivers
                // them.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Request code 100 is the add-address launch; a confirmed add reloads the list, and a cancel
     * leaves it unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 100)
                requestAddressList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_shop_list_back:
                finish();
                break;
            case R.id.shop_address_add:
                // Opens the add screen in mode 0 with defaultFlag "0", prefilled from the shop
                // address held in AppSession, under request code 100 so onActivityResult reloads
                // after RESULT_OK.
                Intent intent = new Intent(this, NewAddressActivity.class);
                intent.putExtra("option",0);
                intent.putExtra("defaultFlag","0");
                intent.putExtra("latitude", AppSession.shopLatitude);
                intent.putExtra("longitude", AppSession.shopLongitude);
                intent.putExtra("address",AppSession.shopAddress);
                intent.putExtra("addressDetail",AppSession.shopAddressDetail);
                intent.putExtra("name",AppSession.shopReceiverName);
                intent.putExtra("phone",AppSession.shopReceiverPhone);
                intent.putExtra("areaId",AppSession.shopAreaId);
                intent.putExtra("addressId", AppSession.shopAddressId);
                startActivityForResult(intent,100);
                break;
        }
    }

    /**
     * A fresh adapter is made on each fetch because addresses becomes a new list object.
     */
    private void setupAdapter(){
        adapter = new ShopAddressAdapter2(this, addresses,addressId);
        listView.setAdapter(adapter);
    }

    private void requestAddressList(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/findBuyerAllAddress");
        // Shown before the post starts.
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Work goes on only when the inherited canContinue flag is set; the parsed reply
                // is read from obj.
                if(canContinue){
                    if(100 == obj.getInteger("errorcode")){
                        JSONObject data = obj.getJSONObject("data");
                        // With no data object, the previous list and adapter stay as they were.
                        if(null != data){
                            addresses = JSONObject.parseArray(data.getString("addressList"),AddressBean.class);
                            setupAdapter();
                        }
                    }else {
                        // Any errorcode other than 100 shows the server's message as a toast and
                        // keeps the current list.
                        DialogUtils.showToast(ShopSelectAddressListActivity.this,obj.getString("message"));
                    }
                }
            }
        });
    }
}
