/*
 * Shows a horizontal strip of address-category tabs and a list of the user's saved addresses for
 * the selected tab. On view creation loadTabs fetches the tabs, builds an "all" tab with an empty
 * id followed by the fixed and then the custom tabs, selects the first one and calls
 * loadAddressList. Tapping a tab checks only that tab, stores its id in selectedTabId and reloads
 * the addresses. The arrow images step a page index over groups of four tabs. Tapping an address
 * passes the current addresses array to the registered listener.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.AddressAdapter2;
import com.pt365.adapter.HistoryAddressAdapter;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.HorizontalListView;
import com.pt365.model.AddressInfo;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView addressListView;
    HistoryAddressAdapter addressAdapter;
    TextView emptyText;

    /**
     * The whole array is passed so the listener can read the tapped entry by position.
     */
    public interface AddressSelectListener {
        void onAddressSelected(AdapterView<?> parent, View view, int position, long id, JSONArray addresses);
    }

    private RelativeLayout topLayout;
    private HorizontalListView tabListView;
    private ImageView preImage, nextImage;
    private AddressAdapter2 adapter;
    AddressSelectListener itemListener = null;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderp1211listview, container, false);
        addressListView = (ListView) view.findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        addressListView.setOnItemClickListener(this);
        emptyText = (TextView) view.findViewById(R.id.noerrmsg);

        topLayout = (RelativeLayout) view.findViewById(R.id.top_rel);
        topLayout.setVisibility(View.VISIBLE); // 头部显示
        this.preImage = (ImageView) view.findViewById(R.id.image1);
        preImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page and stops at page 0.
                if (tabPage > 0) {
                    tabPage--;
                    tabListView.setSelection(tabPage);
                }
            }
        });
        this.nextImage = (ImageView) view.findViewById(R.id.image2);
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // n is the number of four-tab pages, rounded up: 9 tabs give 9 / 4 = 2 with
                // remainder 1, so n = 3 and the arrow stops at page 2.
                int n = addressList.size() / 4;
                if (addressList.size() % 4 > 0) {
                    n += 1;
                }
                if (n - 1 > tabPage) {
                    tabPage++;
                    tabListView.setSelection(tabPage);
                }
            }
        });

        tabListView = (HorizontalListView) view.findViewById(R.id.horizontalListView);
        adapter = new AddressAdapter2(getContext(), addressList);
        tabListView.setAdapter(adapter);

        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Keeps exactly one tab checked: the tapped one.
                for (int i = 0; i < addressList.size(); i++) {
                    if (i == position) {
                        addressList.get(i).setIscheck(true);
                    } else {
                        addressList.get(i).setIscheck(false);
                    }
                }
                selectedTabId=addressList.get(position).getId();
                adapter.notifyDataSetChanged();
                loadAddressList();

            }
        });

        loadTabs();
        return view;
    }

    /**
     * Sent as tableId; the empty string belongs to the "all" tab.
     */
    private String selectedTabId = "";

    public void reload() {
        // Refetches the tabs, which also resets the selection to the first tab and reloads its
        // addresses.
        loadTabs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            itemListener.onAddressSelected(parent, view, position, id, addresses);
        }
    }

    /**
     * The last lDispAddr array from the server; it is null when the response had no data.
     */
    public JSONArray addresses = null;

    public void bindAdapter() {
        // A new adapter is built on every load, even for a null or empty array, so old rows are
        // replaced.
        this.addressAdapter = new HistoryAddressAdapter(getActivity(), addresses);
        addressListView.setAdapter(addressAdapter);
    }

    public void setItemListener(AddressSelectListener listener) {
        this.itemListener = listener;
    }


    private List<AddressInfo> addressList = new ArrayList<>();

    /**
     * 获取 历史纪录
     */
    private void loadAddressList() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddressList.do");
        params.addBodyParameter("tableId", selectedTabId);
        params.addBodyParameter("addressType", "01");// 地址类型 01 常用地址
        // Only the first page of up to 20 addresses is requested.
        params.addBodyParameter("start", "1");
        params.addBodyParameter("pageSize", "20");
        DialogUtils.showDefaultLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                // On success, either the list or the empty message is shown; any other code shows
                // a toast and keeps the current list.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");

                    if (data != null) {
                        addresses = data.getJSONArray("lDispAddr");
                        if (addresses != null && addresses.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setText("暂时没有常用地址信息");
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyText.setText("暂时没有常用地址信息");
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    bindAdapter();
                } else {
                    DialogUtils.showToast(HistoryAddressFragment.this.getActivity(), obj.getString("message"));
                }
            }
        });
    }

    private void loadTabs() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddressTable.do");

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onFinished() {
                // Also closes the loading dialog that loadAddressList opens.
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

                // The tab strip is cleared before the error code is checked, so a failing response
                // leaves it empty.
                addressList.clear();
                adapter.notifyDataSetChanged();

                if (100 == obj.getInteger("errorcode")) {
                    JSONArray diyTabs = obj.getJSONObject("data").getJSONArray("diyTab");
                    JSONArray fixTabs = obj.getJSONObject("data").getJSONArray("fixTab");

                    // The "all" tab comes first, has an empty id and starts checked.
                    AddressInfo all = new AddressInfo();
                    all.setName("全部分类");
                    all.setId("");
                    all.setIscheck(true);
                    addressList.add(all);

                    // Fixed tabs are added before the user's custom tabs.
                    for (int i = 0; i < fixTabs.size(); i++) {
                        JSONObject data = fixTabs.getJSONObject(i);
                        String tagName = data.getString("tabName");
                        String tagId = data.getString("tabId");

                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setName(tagName);
                        addressInfo.setId(tagId);
                        addressInfo.setIscheck(false);
                        addressList.add(addressInfo);
                    }

                    for (int i = 0; i < diyTabs.size(); i++) {
                        JSONObject data = diyTabs.getJSONObject(i);
                        String tagName = data.getString("tabName");
                        String tagId = data.getString("tabId");

                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setName(tagName);
                        addressInfo.setId(tagId);
                        addressInfo.setIscheck(false);
                        addressList.add(addressInfo);
                    }

                    adapter.setData(addressList);
                    // Addresses are reloaded for the checked first tab after the tabs are
                    // rebuilt.
                    selectedTabId = all.getId();
                    loadAddressList();
                }
            }
        });
    }

    /**
     * Zero-based page index used by the arrows; reloading the tabs does not reset it.
     */
    private int tabPage = 0;


}
