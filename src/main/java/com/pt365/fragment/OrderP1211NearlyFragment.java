/*
 * Lists nearby POIs and lets the user add or remove each one as a saved address of type "02",
 * marking the saved rows. A host first calls showPoiList, which builds the adapter and a per-row
 * state array. The saved list either comes from loadSavedAddresses or is pushed by a linked
 * collection fragment through onAddressesLoaded. markSavedPois then matches the two lists to set
 * each row's mark and saved id. A row-button click toggles that row: addUserAddress or
 * deleteUserAddress updates its mark, then refetches the saved list so the marks follow the
 * server. selectedIndex, selectionStates, poiItems and adapter are shared between the click and
 * the asynchronous callbacks.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
 * 附近地址fragment
 */
public class OrderP1211NearlyFragment extends BaseFragment implements  AdapterView.OnItemClickListener ,PoiAddressAdapter2.ItemButtonClickCallback, OrderP1211CollectionFragment.AddressDataListener {
    private ListView listView;

    public List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private ItemClickListener listener = null;
    private int option = 1;
    /**
     * Row chosen by the last button click. The add and delete callbacks read it when the response
     * arrives, not when the request was sent.
     */
    private int selectedIndex =0;
    private PoiAddressAdapter2 adapter;
    private int[] selectionStates; // 用于存储每个item的收藏状态
    /**
     * Saved addresses, each holding its server addressId as the item's POI id.
     */
    List<PoiItem> savedAddresses = new ArrayList<PoiItem>();
    OrderP1211CollectionFragment collectionFragment = null;

    /**
     * Android re-creates fragments through a public no-argument constructor.
     */
    public OrderP1211NearlyFragment(){}

    /**
     * On success, the server's "data" is kept as the row's shop ID, which deleteUserAddress later
     * sends as addressId. The row is marked locally before the refetch, so the change shows
     * without waiting for the second request.
     */
    private void addUserAddress(String address ,double lat,double lon,String detail){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +"tAddressManage/addUserAddressInfo.do");
        params.addBodyParameter("addressType", "02");
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("detail", detail);

        DialogUtils.showLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), params,new HttpCallback(getActivity(),params){
            @Override
            public void onError(Throwable ex,boolean isOnCallback){
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(canContinue){
                    if(100==obj.getInteger("errorcode").intValue()){
                        selectionStates[selectedIndex] = 1;
                        poiItems.get(selectedIndex).setShopID(obj.getString("data"));
                        adapter.setCollectStates(selectionStates);
                        adapter.notifyDataSetChanged();
                        loadSavedAddresses();
                    }else{
                        DialogUtils.showMessage(getActivity(),obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Unlike add and delete, this shows no loading dialog. A null "data" leaves savedAddresses
     * empty, so markSavedPois then clears every mark.
     */
    private void loadSavedAddresses() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +"tAddressManage/getUserAddressList.do");
        params.addBodyParameter("tableId", "");
        params.addBodyParameter("addressType", "02");
        params.addBodyParameter("start", "1");
        params.addBodyParameter("pageSize", "20");
        HttpUtil.doPost(getActivity(), params,new HttpCallback(getActivity(),params){
            @Override
            public void onError(Throwable ex,boolean isOnCallback){
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(canContinue){
                    if(100==obj.getInteger("errorcode").intValue()){
                        savedAddresses = new ArrayList<PoiItem>();
                        JSONObject o = obj.getJSONObject("data");
                        if(o != null){
                            JSONArray array = o.getJSONArray("lDispAddr");
                            for(int i = 0 ; i < array.size() ;i++){
                                JSONObject address = array.getJSONObject(i);
                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(address.getString("addressLat")), Double.parseDouble(address.getString("addressLon")));
                                PoiItem poiItem = new PoiItem(address.getString("addressId"), latLonPoint, address.getString("address"),
                                        address.getString("addressDetail"));
                                savedAddresses.add(poiItem);
                            }

                        }
                        markSavedPois();
                    }else{
                        DialogUtils.showMessage(getActivity(),obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Only the local mark is cleared here; the row's shop ID is left as it was.
     */
    private void deleteUserAddress(String addressId){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +"tAddressManage/delUserAddressInfo.do");
        params.addBodyParameter("addressId", addressId);
        DialogUtils.showLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), params,new HttpCallback(getActivity(),params){
            @Override
            public void onError(Throwable ex,boolean isOnCallback){
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(canContinue){
                    if(100==obj.getInteger("errorcode").intValue()){
                        selectionStates[selectedIndex] = 0;
                        adapter.setCollectStates(selectionStates);
                        adapter.notifyDataSetChanged();
                        loadSavedAddresses();
                    }else{
                        DialogUtils.showMessage(getActivity(),obj.getString("message"));
                    }
                }
            }
        });
    }

    private void markSavedPois() {
        // If either list is null, or showPoiList has not built the adapter yet, marks and adapter
        // are left unchanged; showPoiList marks the rows against the kept saved list.
        if(poiItems == null || savedAddresses == null || adapter == null){
        }else{
            // A fresh zero array means rows no longer in the saved list lose their mark. A match
            // needs equal titles and exactly equal latitude and longitude. For example, POI "A" at
            // (30.1, 120.2) matches a saved "A" at (30.1, 120.2) and takes that entry's id, but it
            // does not match one at (30.1, 120.20001). If two saved entries match one row, the
            // later entry's id wins.
            selectionStates = new int[poiItems.size()];
            for (int j = 0; j < savedAddresses.size(); j++) {
                for (int i = 0; i < poiItems.size(); i++) {
                    if (poiItems.get(i).getTitle().equals(savedAddresses.get(j).getTitle())
                            && poiItems.get(i).getLatLonPoint().getLatitude() == savedAddresses.get(j).getLatLonPoint().getLatitude()
                            && poiItems.get(i).getLatLonPoint().getLongitude() == savedAddresses.get(j).getLatLonPoint().getLongitude()) {
                        selectionStates[i] = 1;
                        poiItems.get(i).setShopID(savedAddresses.get(j).getPoiId());
                    }
                }
            }
            adapter.setCollectStates(selectionStates);
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh(){
        loadSavedAddresses();
    }

    @Override
    public void onAddressesLoaded(List<PoiItem> addresses) {
        // Replaces whichever saved list was held before, so the marks follow the list that arrived
        // last.
        savedAddresses = addresses;
        markSavedPois();
    }

    @Override
    public void click(View view) {
        // The button's tag must hold the row position as text. selectionStates must already exist,
        // so showPoiList has to run before any click.
        selectedIndex = Integer.parseInt(view.getTag().toString());
        if(selectionStates[selectedIndex] == 1){
            deleteUserAddress(poiItems.get(selectedIndex).getShopID());
        }else{
            addUserAddress(poiItems.get(selectedIndex).getTitle(),poiItems.get(selectedIndex).getLatLonPoint().getLatitude(),poiItems.get(selectedIndex).getLatLonPoint().getLongitude(),poiItems.get(selectedIndex).getSnippet());
        }
    }

    public interface ItemClickListener {
        void onPoiClicked(AdapterView<?> adapterView, View view, int i, long l, List<PoiItem> poiItems);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderp1211listview, container, false);
        listView = (ListView) view.findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        listView.setOnItemClickListener(this);
        // getArguments must carry "option", which overrides the default of 1.
        option = getArguments().getInt("option");
        loadSavedAddresses();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until setListener is called; the listener gets the current poiItems.
        if (listener != null) {
            listener.onPoiClicked(parent, view, position, id, poiItems);
        }
    }

    public void showPoiList(List<PoiItem> poiItems,int option,OrderP1211CollectionFragment obj){

        this.poiItems = poiItems;
        this.option = option;
        collectionFragment = obj;
        // Registering as data listener lets the collection fragment push its saved list into
        // onAddressesLoaded.
        if(collectionFragment != null){
            collectionFragment.setDataListener(this);
        }

        selectionStates = null;
        // Sized to the new list so the positions that click reads from tags index it directly.
        selectionStates = new int[poiItems.size()];
        // The adapter is built before markSavedPois, so the marks are applied at once against
        // whatever saved list is already held.
        adapter = new PoiAddressAdapter2(getActivity(), poiItems,this,true);
        listView.setAdapter(adapter);
        markSavedPois();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
