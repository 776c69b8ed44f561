/*
 * Holds a list of POI search results and passes row taps to a listener together with the current
 * list. onCreateView binds the ListView and registers this fragment as its item listener. After
 * that, showPoiResults installs a new PoiSearchAdapter, and filterAddresses can then change the
 * highlighted text in place.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.pt365.adapter.PoiSearchAdapter;
import com.pt365.common.BaseFragment;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地址列表的Fragment
 */

public class NearlyAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView addressListView;
    public List<PoiItem> poiItems = new ArrayList<>();
    private AddressClickListener itemClickListener = null;
    private PoiSearchAdapter adapter;
    OrderP1211CollectionFragment collectionFragment = null;

    /**
     * 添加一组数据到布局
     */
    public void showPoiResults(List<PoiItem> poiItems, int option, OrderP1211CollectionFragment collectionFragment, String highlightTitle) {
        this.poiItems = poiItems;
        this.collectionFragment = collectionFragment;
        adapter = new PoiSearchAdapter(getActivity(), poiItems, highlightTitle);
        addressListView.setAdapter(adapter);
    }

    public interface AddressClickListener {
        void onAddressClick(AdapterView<?> parent, View view, int position, long id, List<PoiItem> poiItems);
    }

    public void setItemClickListener(AddressClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only updates the highlight key and redraws; it removes no items. showPoiResults must have
     * created the adapter first.
     */
    public void filterAddresses(String key) {
        adapter.setHighlightTitle(key);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderp1211listview, container, false);
        addressListView = (ListView) view.findViewById(R.id.order_activity_p1_2_1_1_addressListView);
        addressListView.setOnItemClickListener(this); // 监听地址项点击
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != itemClickListener) { // 若地址项监听器不为空则回调点击
            // The listener receives the list last passed to showPoiResults, so position indexes
            // into that list.
            itemClickListener.onAddressClick(parent, view, position, id, poiItems);
        }
    }
}
