/*
 * Shows a full-screen picker of the user's saved addresses, filtered by a horizontal row of
 * category tabs. onCreate sets the layout, wires the views, then loadTabs fetches the tab list
 * from the server. Its success handler rebuilds tabs with an "all" entry first and calls
 * loadAddresses, which fetches the addresses for the current tabId and fills the list. Tapping a
 * tab marks it checked, stores its id in tabId and reloads; tapping an address passes the matching
 * JSON object and the dialog's type to the listener and closes the dialog. When more than
 * footerPosition addresses come back, only that many are listed, and a footer row opens address
 * management with a request code chosen by type.
 */
package com.pt365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.AddressAdapter2;
import com.pt365.adapter.AddressSelectAdapter;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.HorizontalListView;
import com.pt365.model.AddressInfo;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.TagModel;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectDialog extends Dialog {

    /**
     * Receives the tapped address as the raw JSON object from the latest list response, together
     * with the type value the dialog was built with.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(JSONObject jsonObject, int type);
    }

    /**
     * Static, so every construction replaces it and all instances share the listener passed in
     * last; the item click reads it at tap time.
     */
    private static OnAddressSelectedListener callback;

    private Activity context;
    private ImageView closeImage;

    private HorizontalListView tabListView;
    private AddressAdapter2 tabAdapter;

    private ListView addressListView;
    private AddressSelectAdapter addressAdapter;

    private LinearLayout emptyLayout;
    private TextView addAddressButton;
    private View footerView;

    private String categoryNames[] = {"全部", "家人", "朋友", "客户", "同学", "同事"};
    private List<AddressInfo> tabs = new ArrayList<>();// 地址头
    private List<AddressInfo> addresses = new ArrayList<>();// 地址列表

    /**
     * Holds the lDispAddr array of the most recent successful response; item clicks index into it
     * by list position, which lines up because rows are built from its entries in order from index
     * 0.
     */
    private JSONArray addressArray; // 地址数组
    /**
     * Empty string means the "all" tab; it is sent as tableId and also decides which empty state
     * loadAddresses shows.
     */
    private String tabId = "";// 标签id
    /**
     * Maps to the request code used when opening address management: 1 gives 100, 2 gives 200, up
     * to 5 giving 500; any other value opens nothing.
     */
    private int type = 1;// 决定打开地址管理时的请求码
    /**
     * An index of 0 makes the footer click clear MainActivity.cityAutoSelect before opening
     * address management; other values leave that flag alone.
     */
    private int index = 1;
    /**
     * Also the list position of the footer row: with 15 address rows, the footer sits at position
     * 15, which is what the item click compares against.
     */
    private int footerPosition = 15;// 标记加载数量
    private int offset = 0;

    private List<TagModel> tags = new ArrayList<>();// 标签
    private String searchKeyword = "";
    private String addressKind = "";

    /**
     * Neither paging field is changed in this class, so each request asks for page 1 with 20
     * entries; with footerPosition 15, up to 5 of them are not listed.
     */
    private int pageStart = 1;// 起始页
    private int pageSize = 20;// 每页加载数量


    /**
     * Only stores the arguments; views and network loads wait until onCreate runs on first show.
     */
    public AddressSelectDialog(Activity context, int type, int index, OnAddressSelectedListener callback) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.index = index;
    }

    /**
     * Must run after setContentView, since every view is looked up in the dialog's layout.
     */
    private void initViews() {
        footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);
        closeImage = (ImageView) findViewById(R.id.close_img);
        addressListView = (ListView) findViewById(R.id.listview);
        // 空布局
        emptyLayout = (LinearLayout) findViewById(R.id.onaddr);
        addAddressButton = (TextView) findViewById(R.id.add_addr_use);

        tabListView = (HorizontalListView) findViewById(R.id.horizontalListView);
        tabAdapter = new AddressAdapter2(getContext(), tabs);
        tabListView.setAdapter(tabAdapter);
        addressAdapter = new AddressSelectAdapter(getContext(), addresses);
        addressListView.setAdapter(addressAdapter);
        // The footer is added before any data arrives; loadAddresses later removes or re-adds it
        // depending on how many addresses come back.
        addressListView.addFooterView(footerView);
        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Leaves exactly one tab checked, the tapped one, so the adapter draws a single
                // highlight.
                for (int j = 0; j < tabs.size(); j++) {
                    if (j == i) {
                        tabs.get(j).setIscheck(true);
                    } else {
                        tabs.get(j).setIscheck(false);
                    }
                }
                tabId = tabs.get(i).getId();
                tabAdapter.notifyDataSetChanged();
                // Passing true drops the previous tab's rows before the new results are added.
                loadAddresses(true);

            }
        });
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long position) {
                // With more than footerPosition results, rows 0 to 14 are addresses and row 15 is
                // the footer; for example, 18 results make a tap at position 15 open management
                // instead of selecting.
                if (i == footerPosition) {// 进入地址管理
                    Intent intent = new Intent(context, AddressManagementListActivity.class);
                    if (index == 0) {
                        MainActivity.cityAutoSelect = false;
                    }
                    intent.putExtra("type", "1");
                    // The request code comes back to the hosting activity's onActivityResult; a
                    // type outside 1 to 5 starts nothing but still returns here, so nothing is
                    // selected.
                    if (AddressSelectDialog.this.type == 1)
                        context.startActivityForResult(intent, 100);
                    else if (AddressSelectDialog.this.type == 2)
                        context.startActivityForResult(intent, 200);
                    else if (AddressSelectDialog.this.type == 3)
                        context.startActivityForResult(intent, 300);
                    else if (AddressSelectDialog.this.type == 4)
                        context.startActivityForResult(intent, 400);
                    else if (AddressSelectDialog.this.type == 5)
                        context.startActivityForResult(intent, 500);
                    return;
                }
                // Reads from the raw response array, not from the adapter's AddressInfo list, so
                // the listener gets every field the server sent.
                JSONObject jsonObject = addressArray.getJSONObject(i);
                if (callback != null) {
                    callback.onAddressSelected(jsonObject, AddressSelectDialog.this.type);
                }
                // Dismissed only after the listener has returned.
                dismiss();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reachable from the empty "all" state; it opens the edit screen with option 0 and a blank
        // order through startActivity, so no result comes back here.
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("option", 0);
                intent.putExtra("orderInfo", new OrderInfoModel());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 加载头部分类
     */
    private void loadTabs() {
        // Posts no body parameters; the response's data holds fixTab and diyTab arrays of objects
        // with tabName and tabId.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "tAddressManage/getUserAddressTable.do");
        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onFinished() {
                // canContinue is inherited from HttpCallback; when it is false the loading dialog
                // is left as it is.
                if (!canContinue) {
                    return;
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Cleared before the error-code check, so on a code other than 100 the list is
                // emptied but setData and loadAddresses are not called.
                tabs.clear();
                if (100 == obj.getInteger("errorcode")) {
                    /**自定义分类*/
                    JSONArray diyArray = obj.getJSONObject("data").getJSONArray("diyTab");
                    /**固定分类*/
                    JSONArray fixArray = obj.getJSONObject("data").getJSONArray("fixTab");
                    // 全部分类
                    AddressInfo addressTable2 = new AddressInfo();
                    addressTable2.setName("全部分类");
                    addressTable2.setId("");// 全部竟然无id
                    // Starts checked and first, matching the initial empty tabId, so the first
                    // address load shows the tab the strip highlights.
                    addressTable2.setIscheck(true);
                    tabs.add(addressTable2);
                    // 分类添加
                    for (int i = 0; i < fixArray.size(); i++) {
                        JSONObject json = fixArray.getJSONObject(i);
                        String tabName = json.getString("tabName");
                        // This local shadows the tabId field, which stays unchanged while tabs are
                        // built.
                        String tabId = json.getString("tabId");
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setName(tabName);
                        addressInfo.setId(tabId);
                        addressInfo.setIscheck(false);
                        tabs.add(addressInfo);
                    }
                    for (int i = 0; i < diyArray.size(); i++) {
                        JSONObject json = diyArray.getJSONObject(i);
                        String tabName = json.getString("tabName");
                        String tabId = json.getString("tabId");
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setName(tabName);
                        addressInfo.setId(tabId);
                        addressInfo.setIscheck(false);
                        tabs.add(addressInfo);
                    }
                    tabAdapter.setData(tabs);
                    // Addresses load only after the tab request succeeds, so a failed tab request
                    // leaves the address list unfilled.
                    loadAddresses(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commonaddress);
        // 设置全屏窗口显示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initViews needs the content view set above; loadTabs then starts the chain that fills
        // both lists.
        initViews();
        loadTabs();
    }

    /**
     * 根据条件加载地址
     * clear 是否是新地址
     */
    public void loadAddresses(final boolean clear) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "tAddressManage/getUserAddressList.do");
        params.addBodyParameter("tableId", tabId);
        params.addBodyParameter("addressType", "01");
        params.addBodyParameter("start", "" + pageStart);
        params.addBodyParameter("pageSize", "" + pageSize);
        HttpUtil.doPost(context, params, new HttpCallback(context, params) {
            @Override
            public void onFinished() {
                if (!canContinue) {
                    return;
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // When clear is false, new rows are appended after those already held.
                if (clear) {
                    addresses.clear();
                }
                if (100 == obj.getInteger("errorcode")) {
                    addressArray = obj.getJSONObject("data").getJSONArray("lDispAddr");
                    // A null or empty array leads to one of three empty states, chosen by tabId
                    // and the empty layout's current visibility.
                    if (addressArray == null || addressArray.size() <= 0) {
                        // For a named tab with the empty layout already visible, this returns
                        // before setAddresses, so the adapter is not refreshed.
                        if (!TextUtils.isEmpty(tabId) && emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            addAddressButton.setVisibility(View.INVISIBLE);
                            addressListView.setVisibility(View.GONE);
                            return;
                        } else if (TextUtils.isEmpty(tabId)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            addAddressButton.setVisibility(View.VISIBLE);
                            addressListView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            addAddressButton.setVisibility(View.INVISIBLE);
                            addressListView.setVisibility(View.GONE);
                        }
                    } else {
                        // For example, 18 entries give 15 rows and keep the footer; 15 or fewer
                        // all become rows and the footer is removed.
                        if (addressArray.size() > footerPosition) {
                            for (int i = 0; i < footerPosition; i++) {
                                JSONObject json = addressArray.getJSONObject(i);
                                String name = json.getString("name");
                                String phone = json.getString("phone");
                                String id = json.getString("tableId");
                                // tableName goes into the row's type and tableId into its id, so
                                // both describe the address's tab; the address's own id is
                                // addressId.
                                String type = json.getString("tableName");
                                String address = json.getString("address");
                                String addressdetail = json.getString("addressDetail");
                                String addressid = json.getString("addressId");
                                String addresslat = json.getString("addressLat");
                                String addresslon = json.getString("addressLon");

                                AddressInfo addressInfo = new AddressInfo();
                                addressInfo.setAddressId(addressid);
                                addressInfo.setName(name);
                                addressInfo.setPhone(phone);
                                addressInfo.setType(type);
                                addressInfo.setAddress(address);
                                addressInfo.setAddressdetail(addressdetail);
                                addressInfo.setId(id);
                                addressInfo.setAddresslat(addresslat);
                                addressInfo.setAddresslon(addresslon);
                                addresses.add(addressInfo);
                                if (addressListView != null) {
                                    // Re-adds the footer if an earlier load removed it; the count
                                    // check keeps it to one footer even though this runs on every
                                    // loop pass.
                                    if (addressListView.getFooterViewsCount() <= 0) {
                                        addressListView.addFooterView(footerView);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < addressArray.size(); i++) {
                                JSONObject json = addressArray.getJSONObject(i);
                                String name = json.getString("name");
                                String phone = json.getString("phone");
                                String id = json.getString("tableId");
                                String type = json.getString("tableName");
                                String address = json.getString("address");
                                String addressdetail = json.getString("addressDetail");
                                String addressid = json.getString("addressId");
                                String addresslat = json.getString("addressLat");
                                String addresslon = json.getString("addressLon");

                                AddressInfo addressInfo = new AddressInfo();
                                addressInfo.setAddressId(addressid);
                                addressInfo.setName(name);
                                addressInfo.setPhone(phone);
                                addressInfo.setType(type);
                                addressInfo.setAddress(address);
                                addressInfo.setAddressdetail(addressdetail);
                                addressInfo.setId(id);
                                addressInfo.setAddresslat(addresslat);
                                addressInfo.setAddresslon(addresslon);
                                addresses.add(addressInfo);
                            }
                            if (addressListView != null) {
                                // With the footer removed, no row position equals footerPosition,
                                // so every tap selects an address.
                                if (addressListView.getFooterViewsCount() > 0) {
                                    addressListView.removeFooterView(footerView);
                                }
                            }
                        }
                        emptyLayout.setVisibility(View.GONE);
                        addressListView.setVisibility(View.VISIBLE);
                    }
                    // Also reached after the "all" and third empty branches, where the list itself
                    // is hidden.
                    addressAdapter.setAddresses(addresses);
                } else {
                    // On an error code the add button's visibility and the adapter's data are left
                    // unchanged.
                    emptyLayout.setVisibility(View.VISIBLE);
                    addressListView.setVisibility(View.GONE);
                }
            }
        });
    }
}
