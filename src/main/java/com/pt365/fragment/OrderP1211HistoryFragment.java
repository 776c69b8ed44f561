/*
 * Shows the user's history addresses in a list and passes a tapped row to a registered listener.
 * onCreateView binds the list and empty-message views, reads the "option" argument and starts
 * loadHistoryAddresses. The response is turned into PoiItem objects in poiItems, and setupAdapter
 * binds a fresh adapter over that list. onItemClick hands the position together with the whole
 * poiItems list to the listener, so that list and the adapter must stay in step. reload repeats
 * the same request.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class OrderP1211HistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener , PoiAddressAdapter2.ItemButtonClickCallback {
    private ListView listView;
    PoiAddressAdapter2 adapter;
    TextView emptyView;

    /**
     * Gets the tapped position along with the list the adapter was built from, so the tapped item
     * is poiItems.get(i).
     */
    public interface OnPoiSelectedListener {
        void onPoiSelected(AdapterView<?> adapterView, View view, int i, long l, List<PoiItem> poiItems);
    }

    int option = 1;

    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    OnPoiSelectedListener listener = null;

    /**
     * Posts for address type "01", page 1, up to 20 entries, after showing a loading dialog.
     * canContinue and obj are read only after super.onSuccess has run. Only errorcode 100 counts
     * as success; any other code shows the server's message and leaves the list as it was.
     */
    private void loadHistoryAddresses() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +"tAddressManage/getUserAddressList.do");
        params.addBodyParameter("tableId", "");
        params.addBodyParameter("addressType", "01");
        params.addBodyParameter("start", "1");
        params.addBodyParameter("pageSize", "20");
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
                        // A new list is made rather than the old one cleared, so the adapter must
                        // be rebuilt to see it. A null "data" and an empty "lDispAddr" both leave
                        // it empty and show the empty message.
                        poiItems = new ArrayList<PoiItem>();
                        JSONObject o = obj.getJSONObject("data");
                        if(o == null){
                            emptyView.setText("暂时没有历史记录信息");
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            JSONArray array = o.getJSONArray("lDispAddr");
                            if(array == null || array.size() <= 0){
                                emptyView.setText("暂时没有历史记录信息");
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                                for(int i = 0 ; i < array.size() ;i++){
                                    JSONObject address = array.getJSONObject(i);
                                    // Coordinates arrive as strings, and a missing or non-numeric
                                    // value makes parseDouble throw. Each item gets an empty id,
                                    // its title from "address" and its snippet from
                                    // "addressDetail".
                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(address.getString("addressLat")), Double.parseDouble(address.getString("addressLon")));
                                    PoiItem poiItem = new PoiItem("", latLonPoint, address.getString("address"),
                                            address.getString("addressDetail"));
                                    poiItems.add(poiItem);
                                }
                            }
                        }
                        // Also runs in the empty case, so a reload that returns nothing replaces
                        // the earlier rows with an empty adapter.
                        setupAdapter();
                    }else{
                        DialogUtils.showMessage(getActivity(),obj.getString("message"));
                    }
                }
            }
        });
    }

    public void setupAdapter(){
        adapter = new PoiAddressAdapter2(getActivity(), poiItems,this,false);
        listView.setAdapter(adapter);
    }

    public void setListener(OnPoiSelectedListener listener) {
        this.listener = listener;
    }

    public void setOption(int option) {
        this.option = option;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderp1211listview, container, false);
        listView = (ListView) view.findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) view.findViewById(R.id.noerrmsg);
        // getArguments must be set and must carry "option". The value read here overrides the
        // default of 1 and any setOption call made before the view was created.
        option = getArguments().getInt("option");
        loadHistoryAddresses();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onPoiSelected(parent, view, position, id, poiItems);
        }
    }

    public void reload(){
        loadHistoryAddresses();
    }

    @Override
    public void click(View v) {

    }
}
