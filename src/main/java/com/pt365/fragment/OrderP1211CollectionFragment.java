/*
 * Shows the user's saved addresses (addressType "02") and lets a button on each row add or remove
 * the saved entry. Loading starts only through refresh(). loadAddressList fetches one page,
 * rebuilds poiItems, notifies dataListener and calls setupAdapter, which marks every loaded entry
 * as saved. click reads the row index from the button's tag and calls deleteAddress or addAddress
 * depending on addedFlags; on success, both update the flag and reload the whole list.
 * selectedIndex is shared between click and the request callbacks.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.pt365.adapter.PoiAddressAdapter2;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏地址列表的Fragment
 */

public class OrderP1211CollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener, PoiAddressAdapter2.ItemButtonClickCallback {

    private ListView addressListView;
    private int option = 1;
    /**
     * One entry per item in poiItems: 1 means saved, 0 means not saved. setupAdapter rebuilds it,
     * and selectedIndex indexes it.
     */
    private int[] addedFlags;
    /**
     * Row index taken from the last tapped button's tag. The add and delete callbacks write
     * addedFlags at this index when their response arrives.
     */
    private int selectedIndex = 0;
    List<PoiItem> poiItems = new ArrayList<>();
    PoiItemClickListener itemClickListener = null;
    PoiAddressAdapter2 adapter;
    TextView emptyText;
    AddressDataListener dataListener = null;

    /**
     * Saves one address under type "02", with its coordinates as decimal strings. On errorcode 100
     * it stores the returned data string as the item's shop ID, marks the row saved, redraws and
     * then reloads the list.
     */
    private void addAddress(String address, double lat, double lon, String addressDetail) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        params.addBodyParameter("addressType", "02");
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("detail", addressDetail);
        DialogUtils.showDefaultLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    // The reload that follows rebuilds poiItems and sets every flag to 1 again.
                    // This update keeps the row correct until that reload finishes.
                    addedFlags[selectedIndex] = 1;
                    poiItems.get(selectedIndex).setShopID(obj.getString("data"));
                    adapter.setCollectStates(addedFlags);
                    adapter.notifyDataSetChanged();
                    loadAddressList();
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * Requests only the first page (start 1, pageSize 20) of type "02" addresses.
     */
    private void loadAddressList() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/getUserAddressList.do");
        params.addBodyParameter("tableId", "");
        params.addBodyParameter("addressType", "02");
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
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    // poiItems is replaced by a new list, so a list handed to listeners earlier is
                    // not modified.
                    poiItems = new ArrayList<>();
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        JSONArray lDispAddr = data.getJSONArray("lDispAddr");
                        if (lDispAddr != null && lDispAddr.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            for (int i = 0; i < lDispAddr.size(); i++) {
                                JSONObject goodsInfo = lDispAddr.getJSONObject(i);
                                // Coordinates arrive as strings. A missing or non-numeric
                                // addressLat or addressLon makes parseDouble throw and stops the
                                // whole load.
                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(goodsInfo.getString("addressLat")), Double.parseDouble(goodsInfo.getString("addressLon")));
                                // The server's addressId becomes the PoiItem's poi ID, which click
                                // later passes to deleteAddress. address becomes the title and
                                // addressDetail the snippet.
                                PoiItem poiItem = new PoiItem(goodsInfo.getString("addressId"), latLonPoint, goodsInfo.getString("address"), goodsInfo.getString("addressDetail"));
                                poiItems.add(poiItem);
                            }
                        } else {
                            emptyText.setText("暂时没有收藏地址信息");
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyText.setText("暂时没有收藏地址信息");
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    // The listener and the adapter receive the list even when it is empty, so an
                    // empty result clears the rows.
                    if (dataListener != null) dataListener.onAddressesLoaded(poiItems);
                    setupAdapter();
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * Removes a saved address by its ID. On errorcode 100 it clears the row's flag, redraws and
     * reloads the list.
     */
    private void deleteAddress(String addressId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/delUserAddressInfo.do");
        params.addBodyParameter("addressId", addressId);
        DialogUtils.showDefaultLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    addedFlags[selectedIndex] = 0;
                    adapter.setCollectStates(addedFlags);
                    adapter.notifyDataSetChanged();
                    loadAddressList();
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    @Override
    public void click(View view) {
        // The tapped button's tag must hold the row index as text, or parseInt throws. Example:
        // tag "3" gives selectedIndex 3; if addedFlags[3] is 1, the poi ID of poiItems.get(3) is
        // sent to deleteAddress.
        selectedIndex = Integer.parseInt(view.getTag().toString());

        if (addedFlags[selectedIndex] == 1) {//取消收藏
            deleteAddress(poiItems.get(selectedIndex).getPoiId());
        } else {//添加收藏
            addAddress(poiItems.get(selectedIndex).getTitle(), poiItems.get(selectedIndex).getLatLonPoint().getLatitude(), poiItems.get(selectedIndex).getLatLonPoint().getLongitude(), poiItems.get(selectedIndex).getSnippet());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderp1211listview, container, false);
        addressListView = (ListView) view.findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        emptyText = (TextView) view.findViewById(R.id.noerrmsg);
        addressListView.setOnItemClickListener(this); // 监听地址项点击
        // getArguments() must be non-null here; getInt returns 0 if the "option" key is absent.
        option = getArguments().getInt("option");
        // The empty message stays hidden until a load reports no entries.
        emptyText.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != itemClickListener) { // 若地址项监听器不为空则回调点击
            itemClickListener.onPoiItemClick(parent, view, position, id, poiItems);
        }
    }

    /**
     * Marks every item as saved, since loadAddressList supplies only saved entries. It then
     * installs a new PoiAddressAdapter2 with this fragment as the button callback, so
     * addressListView must already be bound.
     */
    public void setupAdapter() {
        addedFlags = new int[poiItems.size()];
        for (int i = 0; i < addedFlags.length; i++) {
            addedFlags[i] = 1;
        }
        adapter = new PoiAddressAdapter2(getActivity(), poiItems, OrderP1211CollectionFragment.this, true);
        adapter.setCollectStates(addedFlags);
        addressListView.setAdapter(adapter);
    }

    public interface PoiItemClickListener {
        void onPoiItemClick(AdapterView<?> parent, View view, int position, long id, List<PoiItem> poiItems);
    }

    public void setItemClickListener(PoiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface AddressDataListener {//数据监听界面需要用到数据的时候实现，用以获取address集合
        void onAddressesLoaded(List<PoiItem> energyItems);
    }

    public void setDataListener(AddressDataListener listener) {
        this.dataListener = listener;
    }


    public void setOption(int option) {
        this.option = option;
    }

    /**
     * The public way to load the list; this fragment does not load anything until it is called.
     */
    public void refresh() {
        loadAddressList();
    }
}
