/*
 * Lists the buyer's shop addresses, grouped under tabs made from address labels. Each onResume
 * fetches the labels (system labels first, then custom ones), rebuilds the tabs and then fetches
 * every address. Selecting a tab fetches either all addresses or only those for that tab's label
 * id. Every request posts to the same endpoint with an interfaceName choosing the server
 * operation, and an errorcode of 100 marks success. Tab positions index into the shared labels
 * list, so labels must stay in step with the tabs buildTabs creates.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.ShopAddressAdapter;
import com.pt365.activity.shopui.bean.AddressBean;
import com.pt365.activity.shopui.bean.SelectableLabel;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  分类地址列表
 */
public class ShopAddressListActivity extends BaseActivity implements View.OnClickListener{

    private TabLayout tabLayout;
    private ListView addressListView;
    private ImageView backButton;
    private TextView tagRightButton;
    private RelativeLayout addLayout;
    private LinearLayout emptyView;

    /**
     * Replaced by each successful address fetch. It can be null when the response holds no address
     * list.
     */
    private List<AddressBean> addresses = new ArrayList<AddressBean>();
    private ShopAddressAdapter addressAdapter;
    /**
     * Holds system labels followed by custom labels, and tab i shows labels.get(i).
     */
    private List<SelectableLabel> labels = new ArrayList<SelectableLabel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address_list);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the add-address screen. onResume runs after this callback as well,
        // so returning from a successful add loads the labels twice.
        if(resultCode == RESULT_OK && requestCode==100){
            loadLabels();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the tabs after coming back from the tag list screen, which
        // is started without a result.
        loadLabels();
    }

    private void initViews(){
        tabLayout = (TabLayout)findViewById(R.id.address_shop_list_tab);
        addressListView = (ListView)findViewById(R.id.shop_address_list);

        emptyView = (LinearLayout)findViewById(R.id.noaddress_view);

        backButton = (ImageView)findViewById(R.id.address_shop_list_back);
        addLayout = (RelativeLayout)findViewById(R.id.shop_address_add);

        tagRightButton = (TextView)findViewById(R.id.tag_right);

        backButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        tagRightButton.setOnClickListener(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // When buildTabs adds the first tab, TabLayout selects it and runs these callbacks
                // before any custom view is set, which is why the custom view is checked for null.
                if(tab.getCustomView()!=null) {
                    tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null) {
                    tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                }
                // The tab whose label text equals "全部" loads every address. Any other tab loads
                // the addresses for its label id, found at the same position in labels.
                if("全部".equals(labels.get(tab.getPosition()).getLabel())){
                    loadAllAddresses();
                }else{
                    loadAddressesByLabel(labels.get(tab.getPosition()).getLabelId());
                }
            }
        });
    }

    /**
     * Shows the loading dialog and posts the label id. On code 100 with a data object, it replaces
     * addresses, toggles the empty view and rebinds the list. Other codes show the server message
     * as a toast. A null data object leaves the list as it was.
     */
    private void loadAddressesByLabel(String labelId){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName","buyerAddressController/findAllAddressByLabel");
        params.addBodyParameter("labelId",labelId);
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this,params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // HttpCallback.onSuccess sets canContinue and obj. When canContinue is false,
                // nothing here runs.
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if(jsonObject!=null){
                        addresses = JSON.parseArray(jsonObject.getString("addressList"), AddressBean.class);
                        // The empty view covers both a null and a zero-length list. The adapter is
                        // still rebound, so the old rows are cleared.
                        if(addresses == null || addresses.size() <=0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                        bindAddressAdapter();
                    }
                } else {
                    DialogUtils.showToast(ShopAddressListActivity.this,obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Shows no loading dialog of its own. Its onFinished dismisses whichever loading dialog is
     * open when canContinue is true.
     */
    private void loadLabels(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName","buyerAddressController/finAddressLabel");
        HttpUtil.doPost(this, params, new HttpCallback(this,params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    // Labels are cleared only on a success code, so a failed call keeps the
                    // existing tabs.
                    labels.clear();
                    List<SelectableLabel> systems=new ArrayList<SelectableLabel>();
                    List<SelectableLabel> customs=new ArrayList<SelectableLabel>();
                    systems = JSON.parseArray(obj.getJSONObject("data").getString("systemLabelList"), SelectableLabel.class);
                    customs = JSON.parseArray(obj.getJSONObject("data").getString("costomLabelList"), SelectableLabel.class);
                    // fastjson's parseArray returns null for a missing key, so a null list is
                    // simply skipped.
                    if(systems!=null){
                        labels.addAll(systems);
                    }
                    if(customs!=null){
                        labels.addAll(customs);
                    }
                    buildTabs();
                    // Adding the first tab in buildTabs has already run onTabSelected for position
                    // 0, which starts its own address fetch before this one.
                    loadAllAddresses();
                }
            }

            @Override
            public void onFinished() {
                if(canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Works like loadAddressesByLabel but sends no label, so the server returns every address.
     */
    private void loadAllAddresses(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName","buyerAddressController/findBuyerAllAddress");
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this,params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if(jsonObject!=null){
                        addresses = JSON.parseArray(jsonObject.getString("addressList"), AddressBean.class);
                        if(addresses == null || addresses.size() <=0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                        bindAddressAdapter();
                    }
                } else {
                    DialogUtils.showToast(ShopAddressListActivity.this,obj.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Removes all tabs first so that repeated loads do not stack duplicates. The second loop gives
     * each tab the custom layout. It marks tab 0's text as selected by hand, because that tab's
     * onTabSelected ran before its custom view existed.
     */
    private void buildTabs(){
        tabLayout.removeAllTabs();
        for (int i = 0; i < labels.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(labels.get(i).getLabel()));
        }
        // Scrollable mode lets any number of labels fit in one row.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < labels.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tablayout_view);
            if(i==0){
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
            }
            ((TextView)(tab.getCustomView().findViewById(R.id.tab_text))).setText(labels.get(i).getLabel());
        }
    }

    private void bindAddressAdapter(){
        // Builds a new adapter on every fetch, because addresses points to a newly parsed list
        // each time.
        addressAdapter = new ShopAddressAdapter(this, addresses);
        addressListView.setAdapter(addressAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.address_shop_list_back:
                finish();
                break;
            case R.id.shop_address_add:
                // Prefills the new-address screen from the shop fields in AppSession. Request code
                // 100 is the value onActivityResult checks for.
                Intent intent = new Intent(this, NewAddressActivity.class);
                intent.putExtra("option", 0);
                intent.putExtra("defaultFlag","0");
                intent.putExtra("latitude", AppSession.shopLatitude);
                intent.putExtra("longitude", AppSession.shopLongitude);
                intent.putExtra("address", AppSession.shopAddress);
                intent.putExtra("addressDetail", AppSession.shopAddressDetail);
                intent.putExtra("name", AppSession.shopReceiverName);
                intent.putExtra("phone", AppSession.shopReceiverPhone);
                intent.putExtra("areaId", AppSession.shopAreaId);
                intent.putExtra("addressId", AppSession.shopAddressId);
               startActivityForResult(intent,100);
                break;
            case R.id.tag_right:
               // Started without a result, so the labels are refreshed by onResume when the user
               // comes back.
               startActivity(new Intent(this,ShopAddressTagListActivity.class));
                break;
            default:
                break;
        }
    }
}
