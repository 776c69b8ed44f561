/*
 * Shows the user's saved addresses filtered by tag tabs, in one of two modes chosen by the "type"
 * extra. Mode "0" manages addresses: rows open the editor, and the layout offers adding and tag
 * management. Any other mode picks an address and hands it back to the caller. Each onResume
 * fetches the tabs first, and their success handler rebuilds the tab lists and then requests the
 * first address page. Swipe refresh, tab clicks and load-more all go through loadAddresses, which
 * shares pageIndex, selectedTabId and selectedTabPosition as the current query state.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.AddressAdapter2;
import com.pt365.adapter.AddressListAdapter2;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.HorizontalListView;
import com.pt365.common.view.RefreshAndLoadListView;
import com.pt365.model.AddressInfo;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理界面
 */
public class AddressManagementListActivity extends BaseActivity {
    private HorizontalListView tabListView;
    private ListView addressListView;
    private LinearLayout tabContainer;
    private LinearLayout addAddressLayout;
    private RefreshAndLoadListView refreshListView;
    private ImageView expandIcon;
    private AddressListAdapter2 addressAdapter;
    private AddressAdapter2 tabAdapter;
    /**
     * Rows shown in the address list: cleared on a refresh and appended to on load-more, and the
     * item click handler reads rows from it by position.
     */
    private List<AddressInfo> addressList = new ArrayList<>();
    /**
     * Tab entries: a leading "all" entry with id "", then the fixed tabs, then the custom tabs;
     * ischeck marks the selected one.
     */
    private List<AddressInfo> tabList = new ArrayList<>();
    /**
     * Separate AddressInfo objects for the same fixed and custom tabs, without the "all" entry, so
     * ischeck changes made on tabList entries by tab clicks never reach them.
     */
    private List<AddressInfo> categoryList = new ArrayList<>();
    /**
     * One-based page number sent as "start"; every refresh path resets it to 1, and only the
     * load-more listener increments it.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: a page returning fewer rows than this is treated as the last
     * one.
     */
    private int pageSize = 10;
    private boolean isExpanded = false;
    private String type;
    /**
     * Sent as "tableId"; the empty value matches the "all" tab, so no tag filter is applied.
     */
    private String selectedTabId = "";
    /**
     * Index in tabList of the last clicked tab, handed to addressAdapter.refreshData with each
     * loaded page.
     */
    private int selectedTabPosition = 0;


    /**
     * Increments pageIndex before loading and passes false, so the next page is appended to the
     * existing rows; after a full first page, load-more sends start=2.
     */
    private void bindLoadMore() {
        refreshListView.setOnLoadListener(new RefreshAndLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                ++pageIndex;
                AddressManagementListActivity.this.loadAddresses(false);
            }
        });
    }

    /**
     * A pull resets to page 1 and passes true, so the success handler empties addressList before
     * adding the fresh rows.
     */
    private void setupRefresh() {
        refreshListView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                AddressManagementListActivity.this.loadAddresses(true);
            }
        });
    }

    /**
     * Detaching the load listener stops further page requests once a short page shows there is no
     * more data.
     */
    private void removeLoadMore() {
        refreshListView.setOnLoadListener(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management_list);
        // White status bar with dark icons.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white),  0);
        StatusBarUtil.setLightMode(this);
        // The caller must supply the "type" extra, because equals is called on it directly here
        // and again in setupAdapters.
        type = getIntent().getStringExtra("type");
        // In mode "0" the title button opens tag management; in any other mode it opens this same
        // screen again in mode "0".
        if (type.equals("0")) {
            initTitleRight("地址管理", "标签管理", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressManagementListActivity.this, LabelManagementActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            initTitleRight("常用地址", "地址管理", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressManagementListActivity.this, AddressManagementListActivity.class);
                    intent.putExtra("type","0");
                    startActivity(intent);
                }
            });
        }
        // bindViews must run first, because setupAdapters uses the views it looks up.
        bindViews();

        setupAdapters();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the editor or tag management clears the filter and page, then loadTabs
        // reloads the tabs and, through its success handler, the addresses.
        selectedTabId = "";
        pageIndex = 1;
        loadTabs();


    }


    public void bindViews() {
        //添加地址
        addAddressLayout = findViewById(R.id.ll_add_address);
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressManagementListActivity.this, EditAddressActivity.class);
                // TAG 0 with an empty OrderInfoModel opens the editor to add a new address.
                intent.putExtra("TAG",0);
                OrderInfoModel orderDetailsModel = new OrderInfoModel();
                intent.putExtra("orderInfo",orderDetailsModel);
                startActivity(intent);
            }
        });


        refreshListView = findViewById(R.id.swipeRefreshLayout);
        addressListView = findViewById(R.id.lv_list);
        tabListView = findViewById(R.id.gv_mark);
        expandIcon = findViewById(R.id.iv_down);
        tabContainer = findViewById(R.id.ll_gv);


    }


    public void setupAdapters() {
        // Pick mode hides the add-address entry.
        if (type.equals("1")) {
            addAddressLayout.setVisibility(View.GONE);
        }

        setupRefresh();

        addressAdapter = new AddressListAdapter2(this, addressList, this,type);
        tabAdapter = new AddressAdapter2(this, tabList);


        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Manage mode copies the tapped row into the model's sender fields. The lat and
                // lon strings go through Double.parseDouble, so they must be numeric. ischeck
                // becomes default flag "1", otherwise "".
                if (type.equals("0")) {
                    Intent intent = new Intent(AddressManagementListActivity.this,EditAddressActivity.class);
                    intent.putExtra("TAG", 1);
                    OrderInfoModel orderInfoModel = new OrderInfoModel();
                    orderInfoModel.setSender_address(addressList.get(i).getAddress());
                    orderInfoModel.setSender_address_details(addressList.get(i).getAddressdetail());
                    orderInfoModel.setSenderId(addressList.get(i).getAddressId());
                    orderInfoModel.setSender_latitude(Double.parseDouble(addressList.get(i).getAddresslat()));
                    orderInfoModel.setSender_longitude(Double.parseDouble(addressList.get(i).getAddresslon()));
                    orderInfoModel.setSender_tableId(addressList.get(i).getId());
                    orderInfoModel.setSender_name(addressList.get(i).getName());
                    orderInfoModel.setSender_phone(addressList.get(i).getPhone());
                    if (addressList.get(i).ischeck()) {
                        orderInfoModel.setSender_address_defaultFlag("1");
                    } else {
                        orderInfoModel.setSender_address_defaultFlag("");

                    }
                    intent.putExtra("option",0);
                    intent.putExtra("orderInfo",orderInfoModel);

                    // Option 0 with TAG 1 edits the saved address held in the model's sender
                    // fields; adding uses TAG 0 with an empty model instead.
                    startActivityForResult(intent,100);

                } else {
                    // Pick mode returns the tapped row's fields as extras with RESULT_OK and
                    // closes the screen; lat and lon are parsed to doubles for the caller.
                    Intent intent = new Intent();
                    intent.putExtra("TAG", 1);
                    intent.putExtra("addressId",addressList.get(i).getAddressId());
                    intent.putExtra("name",addressList.get(i).getName());
                    intent.putExtra("phone",addressList.get(i).getPhone());
                    intent.putExtra("lat", Double.parseDouble(addressList.get(i).getAddresslat()));
                    intent.putExtra("lon", Double.parseDouble(addressList.get(i).getAddresslon()));
                    intent.putExtra("address", addressList.get(i).getAddress());
                    intent.putExtra("detail", addressList.get(i).getAddressdetail());
                    intent.putExtra("tableId",addressList.get(i).getId());
                    intent.putExtra("areaId",addressList.get(i).getAreaId());
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });
        tabListView.setAdapter(tabAdapter);
        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks only the clicked tab as checked, stores its id as the filter and reloads
                // from page 1. Clicking position 0 sends tableId "", so all addresses are listed.
                selectedTabPosition = i;
                for (int j = 0; j < tabList.size(); j++) {
                    if (j == i) {
                        tabList.get(j).setIscheck(true);
                    } else {
                        tabList.get(j).setIscheck(false);
                    }
                }
                selectedTabId = tabList.get(selectedTabPosition).getId();
                tabAdapter.notifyDataSetChanged();
                pageIndex = 1;
                loadAddresses(true);
            }
        });
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the tab area: expanded it wraps all tab rows, collapsed it is a 40dp
                // strip converted to pixels with the screen density. The arrow turns 180 degrees
                // while expanded.
                if (!isExpanded) {
                    expandIcon.animate().rotation(180f);

                    isExpanded = true;
                    tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                } else {
                    expandIcon.animate().rotation(0f);

                    isExpanded = false;
                    float density = getResources().getDisplayMetrics().density;
                    tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPxWithScale(40.0f,density)));

                }
            }
        });


    }

    /**
     * Posts the filter (tableId), addressType "01", start=pageIndex and pageSize. isRefresh
     * decides whether the returned page replaces the rows or is appended to them.
     */
    public void loadAddresses(final boolean isRefresh) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddressList.do");
        params.addBodyParameter("tableId",selectedTabId);
        params.addBodyParameter("addressType", "01");
        // 分页
        params.addBodyParameter("start",  pageIndex + "");
        params.addBodyParameter("pageSize",  pageSize + "");


        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                // Both refresh and load-more indicators are stopped on every finish; the loading
                // dialog is dismissed only when canContinue is set.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                refreshListView.setLoading(false);
                refreshListView.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // The clear happens before errorcode is checked.
                if (isRefresh) {

                    addressList.clear();
                }

                // Only errorcode 100 is handled; the rows come from data.lDispAddr.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("lDispAddr");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        String name = js.getString("name");
                        String phone = js.getString("phone");
                        String tableId = js.getString("tableId");
                        String tableName = js.getString("tableName");
                        String address = js.getString("address");
                        String addressDetail = js.getString("addressDetail");
                        String addressId = js.getString("addressId");
                        String addressLat = js.getString("addressLat");
                        String addressLon = js.getString("addressLon");
                        String areaId = js.getString("areaId");
                        String defaultFlag = js.getString("defaultFlag");
                        AddressInfo addressInfo = new AddressInfo();
                        // Only a defaultFlag of "1" marks the default address, and that flag later
                        // drives the editor's default setting.
                        if (defaultFlag.equals("1")) {
                            addressInfo.setIscheck(true);
                        } else {
                            addressInfo.setIscheck(false);
                        }
                        addressInfo.setAddressId(addressId);
                        addressInfo.setAreaId(areaId);
                        addressInfo.setName(name);
                        addressInfo.setPhone(phone);
                        // The row's tag is kept in type (its name) and id (its tableId); the
                        // address's own identifier is kept in addressId.
                        addressInfo.setType(tableName);
                        addressInfo.setAddress(address);
                        addressInfo.setAddressdetail(addressDetail);
                        addressInfo.setId(tableId);
                        addressInfo.setAddresslat(addressLat);
                        addressInfo.setAddresslon(addressLon);
                        addressList.add(addressInfo);
                    }

                    // A short page is treated as the last page. For example, 7 rows (fewer than
                    // 10) remove load-more, while exactly 10 rows keep it, so a later load-more
                    // may return 0 rows and remove it then.
                    if (jsonArray.size() < pageSize) {
                        removeLoadMore();


                    } else {
                        bindLoadMore();

                    }
                    // The adapter gets the whole accumulated list. An empty result hides the list
                    // and shows the ll_no_item placeholder instead.
                    addressAdapter.refreshData(addressList,selectedTabPosition);
                    if (addressAdapter.getCount() == 0) {
                        refreshListView.setVisibility(View.GONE);
                        findViewById(R.id.ll_no_item).setVisibility(View.VISIBLE);


                    } else {
                        refreshListView.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_no_item).setVisibility(View.GONE);


                    }

                }
            }
        });
    }

    /**
     * Fetches the user's tags. On success it clears both tab lists and notifies the adapter before
     * checking errorcode, then rebuilds the lists and chains into loadAddresses(true).
     */
    public void loadTabs() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddressTable.do");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                tabList.clear();
                categoryList.clear();
                tabAdapter.notifyDataSetChanged();
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("diyTab");
                    JSONArray fixJsonArray = jsonObject.getJSONArray("fixTab");
                    // The synthetic "all" tab comes first and starts checked, matching
                    // selectedTabId being reset to "" in onResume.
                    AddressInfo addressInfo0 = new AddressInfo();
                    addressInfo0.setName("全部分类");
                    addressInfo0.setId("");
                    addressInfo0.setIscheck(true);
                    tabList.add(addressInfo0);
                    // Fixed tabs are added before custom tabs. Each tab is built twice, once for
                    // tabList and once as an independent copy for categoryList.
                    for (int k = 0; k < fixJsonArray.size(); k++) {
                        JSONObject jsonObject2 = fixJsonArray.getJSONObject(k);
                        String tabName = jsonObject2.getString("tabName");
                        String tabId = jsonObject2.getString("tabId");
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setName(tabName);
                        addressInfo.setId(tabId);
                        addressInfo.setIscheck(false);
                        AddressInfo newAddressInfo = new AddressInfo();
                        newAddressInfo.setName(tabName);
                        newAddressInfo.setId(tabId);
                        newAddressInfo.setIscheck(false);
                        tabList.add(addressInfo);
                        categoryList.add(newAddressInfo);

                    }
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        String tabName = jsonObject1.getString("tabName");
                        String tabId = jsonObject1.getString("tabId");
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setName(tabName);
                        addressInfo.setId(tabId);
                        addressInfo.setIscheck(false);
                        AddressInfo newAddressInfo = new AddressInfo();
                        newAddressInfo.setName(tabName);
                        newAddressInfo.setId(tabId);
                        newAddressInfo.setIscheck(false);
                        tabList.add(addressInfo);
                        categoryList.add(newAddressInfo);
                    }


                    tabAdapter.setData(tabList);
                    // Four or fewer tabs, counting "all", need no expansion, so the arrow is
                    // hidden; INVISIBLE still keeps its layout space.
                    if (tabList.size() <= 4) {
                        expandIcon.setVisibility(View.INVISIBLE);
                    } else {
                        expandIcon.setVisibility(View.VISIBLE);

                    }
                    // The tag list reaches the address adapter before the first page is requested,
                    // so it is already set when rows arrive.
                    addressAdapter.setMarkList(categoryList);
                    loadAddresses(true);


                }
            }
        });
    }

    /**
     * Sets the page number that the next loadAddresses request sends as "start".
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
