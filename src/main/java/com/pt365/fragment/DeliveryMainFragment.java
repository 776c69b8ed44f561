/*
 * Builds the delivery home screen as a list on a 6-span grid: an order header, an optional message
 * row, and a run of adverts chosen by the header's current tab. onCreateView inflates the layout
 * once, builds the list, and then fetches top adverts. Each successful top-advert response
 * rebuilds the list through initList, and in mode 0 it also fetches bottom adverts. Tab taps from
 * the adapter replace orderInfo and rebuild the list, and address picks go to MainActivity. A drag
 * that hits the bottom is reported to the host activity, which onAttach requires to implement
 * OnScrollEndListener.
 */
package com.pt365.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.activity.MainActivity;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.MultipleItem;
import com.pt365.common.bean.OrderMessageBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.MainContentRecyclerView;
import com.pt365.model.AdverModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryMainFragment extends BaseFragment implements MainItemAdapter.OnItemSizeListener {

    /**
     * Rows currently shown. The span lookup reads this field by index, so it must be replaced
     * together with the adapter's data, as initList and setMessages do.
     */
    private List<MultipleItem> items;

    public View rootView;

    /**
     * Order state for the header row. The tab stored on it picks top or bottom adverts in
     * buildItems.
     */
    public OrderInfoModel orderInfo = new OrderInfoModel();
    public OrderInfoModel defaultOrderInfo = new OrderInfoModel();

    public MainContentRecyclerView recyclerView;
    public MainItemAdapter adapter;

    public int pageIndex;
    /**
     * Set in onAttach from the host activity, and receives the bottom-reached event.
     */
    OnScrollEndListener scrollEndListener;

    private OnSizeChangedListener sizeListener = null;

    /**
     * Passed to the header row. A value of 0 also makes a successful top-advert response fetch
     * bottom adverts.
     */
    public int mode = 1;
    /** Cleared by the host when it reads the open businesses; 1 while super couriers are open. */
    public JSONArray openBusinessList;
    public int superEmpOpen = 1;

    /**
     * Filled from the advert responses and read only when the rows are rebuilt.
     */
    private List<AdverModel> topAdverts = new ArrayList<>();
    private List<AdverModel> bottomAdverts = new ArrayList<>();

    /**
     * True only between a DRAGGING state and the next IDLE or SETTLING state, so a fling that
     * coasts to the bottom is not reported.
     */
    Boolean isDragging = false;

    /**
     * Holds the last advert response array of either request. Each handler reads it right after
     * assigning it.
     */
    private JSONArray adverData = null;

    /**
     * Message list set through setMessages. It is shown as one row when not empty.
     */
    private List<OrderMessageBean> messages = new ArrayList<>();
    /**
     * Kept so the previous listener can be removed when initList runs again.
     */
    private RecyclerView.OnScrollListener endScrollListener;

    /**
     * Row order is header, then messages, then adverts, and every row spans all 6 grid columns.
     * Example: tab 0 with two messages and three top adverts gives 1 + 1 + 3 = 5 rows, and the two
     * messages share a single type-3 row.
     */
    private List<MultipleItem> buildItems(){
        List<MultipleItem> it = new ArrayList<>();
        it.add(new MultipleItem(0 , orderInfo, defaultOrderInfo, mode, 6));
        if( messages != null && messages.size() > 0 ){
            it.add(new MultipleItem(3 , messages, 6));
        }
        // Tab 0 shows the top adverts; any other tab shows the bottom ones.
        if( orderInfo.getTab() == 0 ) {
            if (topAdverts != null && topAdverts.size() > 0) {
                for (int i = 0; i < topAdverts.size(); i++) {
                    it.add(new MultipleItem(5 , topAdverts.get(i), 6));
                }
            }
        }else {
            if( bottomAdverts != null && bottomAdverts.size() > 0 ){
                for( int i = 0; i < bottomAdverts.size(); i++ ){
                    it.add(new MultipleItem(5 , bottomAdverts.get(i), 6));
                }
            }
        }
        return it;
    }

    public LinearLayout deliveryView;

    private void bindViews(View v){
        recyclerView = (MainContentRecyclerView) v.findViewById(R.id.recyclerView);
        deliveryView = (LinearLayout) v.findViewById(R.id.delivery_main_fragment_view);
    }

    /**
     * Rebuilds the whole list from current state with a fresh adapter. It runs at creation, after
     * each tab change and after each successful top-advert response.
     */
    private void initList(){

        // pageIndex restarts at 0 on each rebuild.
        pageIndex = 0;

        items = buildItems();

        adapter = new MainItemAdapter(items, getActivity(), this);

        GridLayoutManager gm = new GridLayoutManager(getActivity() , 6);

        // The adapter is built before this check, so adapter is non-null afterwards even when the
        // layout has no recycler view.
        if (recyclerView == null) return;
        recyclerView.setLayoutManager(gm);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Reads the items field at call time, so rows swapped in by setMessages get their
                // span from the new list.
                return items.get(i).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setTabListener(new MainItemAdapter.OnTabSelectListener() {
            @Override
            public void onTabSelected(int action , OrderInfoModel infoModel) {
                // The adapter's model becomes the fragment's orderInfo and receives the tab. The
                // full rebuild then swaps the advert rows to match that tab.
                orderInfo = infoModel;
                infoModel.setTab(action);
                initList();
            }
        });

        adapter.setAddressListener(new MainItemAdapter.OnAddressChangeListener() {
            @Override
            public void onAddressChanged(String address , double lat , double lon , String areaId ) {
                // Skipped while detached, since the cast needs a live MainActivity.
                if( getActivity() != null ){
                    ((MainActivity) getActivity()).setAddressFromSearch(address , lat , lon , areaId );
                }
            }
        });

        // Without this, every rebuild would stack another listener, and the end would be reported
        // once per stacked listener.
        if (endScrollListener != null) {
            recyclerView.removeOnScrollListener(endScrollListener);
        }
        endScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isDragging = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isDragging = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. Combined
                // with isDragging, this reports only a finger pull past the end, and it fires on
                // every scroll step while that holds.
                if (!recyclerView.canScrollVertically(1) && isDragging) {
                    if(  scrollEndListener != null ){
                        scrollEndListener.onScrolledToEnd("DeliveryMainFragment" , isDragging );
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(endScrollListener);

    }

    /**
     * Pushes orderInfo to the adapter without rebuilding rows. It does nothing before the adapter
     * exists.
     */
    public void refreshOrderInfo() {
        if( adapter != null ){
            adapter.setOrderInfo(orderInfo);
        }
    }

    /**
     * Needs the adapter from initList, so call it only after onCreateView. An empty or null list
     * drops the message row.
     */
    public void setMessages( List<OrderMessageBean> msgs ){
        messages = msgs;
        items = buildItems();
        adapter.updateItems(items);
    }

    /**
     * Posts the top-advert query (advert type 4207) for the current city. On success it replaces
     * topAdverts and rebuilds the list.
     */
    public void requestTopAdverts(){
        HttpCommonParams params = new HttpCommonParams( HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType","2601");
        params.addBodyParameter("advertType","4207");
        // City resolution tries AppSession.CurrentCityCode, then AppSession.AREA_ID, then the
        // stored "CityCode" preference. The found value is cached in CurrentCityCode, and with
        // none the request is not sent.
        if( TextUtils.isEmpty(AppSession.CurrentCityCode)) {
            String areaId = AppSession.AREA_ID;
            if( TextUtils.isEmpty(areaId) )
                areaId = SpUtil.getString(getActivity(), "CityCode");
            if( !TextUtils.isEmpty(areaId) ) {
                AppSession.CurrentCityCode = areaId;
            }else {
                return;
            }
        }
        params.addBodyParameter("areaId",  AppSession.CurrentCityCode);
        params.addBodyParameter("userId", SpUtil.getString(getActivity(), "userId"));
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue is set by the base HttpCallback.onSuccess. When it is false, the
                // response is ignored and the list is left as it was.
                if(!canContinue)return;
                // Only errorcode 100 is handled. Any other code leaves topAdverts and the list
                // unchanged.
                if( 100 == obj.getInteger("errorcode") ){
                    adverData = obj.getJSONArray("data");
                    // Cleared before the size check, so an empty data array removes all top
                    // adverts on the rebuild below.
                    topAdverts.clear();
                    if (adverData != null && adverData.size() > 0) {
                        for (int i = 0; i < adverData.size(); i++) {
                            AdverModel adver = new AdverModel();
                            adver.setAdvertId(adverData.getJSONObject(i).getString("advertId"));
                            adver.setConnectAddress(adverData.getJSONObject(i).getString("connectAddress"));
                            adver.setInfoFlag(adverData.getJSONObject(i).getString("infoFlag"));
                            adver.setImageAddress(adverData.getJSONObject(i).getString("imageAddress"));
                            adver.setTouchFlag(adverData.getJSONObject(i).getString("touchFlag"));
                            adver.setDescription(adverData.getJSONObject(i).getString("description"));
                            adver.setTouchNum(adverData.getJSONObject(i).getString("touchNum"));
                            adver.setDisplayNum(adverData.getJSONObject(i).getString("displayNum"));
                            // Marks these as top adverts; the bottom request uses "1".
                            adver.setAdvertType("0");
                            // A missing or empty size falls back to 172 high by 397 wide.
                            if (TextUtils.isEmpty(adverData.getJSONObject(i).getString("imageHeight")))
                                adver.setImageHeight("172");
                            else
                                adver.setImageHeight(adverData.getJSONObject(i).getString("imageHeight"));
                            if (TextUtils.isEmpty(adverData.getJSONObject(i).getString("imageWidth")))
                                adver.setImageWidth("397");
                            else
                                adver.setImageWidth(adverData.getJSONObject(i).getString("imageWidth"));
                            topAdverts.add(adver);
                        }
                        // The bottom request completes asynchronously after this rebuild, so its
                        // adverts are not on screen until rows are rebuilt again.
                        if( mode == 0 ) requestBottomAdverts();
                        initList();
                    }
                    else{
                        initList();
                    }
                }
            }
        });
    }

    /**
     * Uses the same city resolution and parsing as requestTopAdverts, with advert type 4212 and
     * advert type "1". It stores into bottomAdverts without rebuilding, so the next buildItems
     * call picks them up.
     */
    public void requestBottomAdverts(){
        HttpCommonParams params = new HttpCommonParams( HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType","2601");
        params.addBodyParameter("advertType","4212");
        if( TextUtils.isEmpty(AppSession.CurrentCityCode) ){
            String areaId = AppSession.AREA_ID;
            if( TextUtils.isEmpty(areaId) )
                areaId = SpUtil.getString(getActivity() , "CityCode" );
            if( !TextUtils.isEmpty(areaId) ){
                AppSession.CurrentCityCode = areaId;
            }else{
                return;
            }
        }
        params.addBodyParameter("areaId",  AppSession.CurrentCityCode);
        params.addBodyParameter("userId",  SpUtil.getString(getActivity() , "userId"));
        HttpUtil.doPost(getActivity() , params, new HttpCallback(getActivity() , params){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue)return;
                if( 100 == obj.getInteger("errorcode") ){
                    adverData = obj.getJSONArray("data");
                    // Unlike the top request, an empty data array keeps the previous bottom
                    // adverts.
                    if( adverData != null && adverData.size() > 0  ){
                        bottomAdverts.clear();
                        for( int i = 0; i < adverData.size(); i++ ){
                            AdverModel adver = new AdverModel();
                            adver.setAdvertId(adverData.getJSONObject(i).getString("advertId"));
                            adver.setConnectAddress(adverData.getJSONObject(i).getString("connectAddress"));
                            adver.setInfoFlag(adverData.getJSONObject(i).getString("infoFlag"));
                            adver.setImageAddress(adverData.getJSONObject(i).getString("imageAddress"));
                            adver.setTouchFlag(adverData.getJSONObject(i).getString("touchFlag"));
                            adver.setDescription(adverData.getJSONObject(i).getString("description"));
                            adver.setTouchNum(adverData.getJSONObject(i).getString("touchNum"));
                            adver.setDisplayNum(adverData.getJSONObject(i).getString("displayNum"));
                            adver.setAdvertType("1");
                            if( TextUtils.isEmpty(adverData.getJSONObject(i).getString("imageHeight")))
                                adver.setImageHeight("172");
                            else
                                adver.setImageHeight(adverData.getJSONObject(i).getString("imageHeight"));
                            if( TextUtils.isEmpty(adverData.getJSONObject(i).getString("imageWidth")))
                                adver.setImageWidth("397");
                            else
                                adver.setImageWidth(adverData.getJSONObject(i).getString("imageWidth"));
                            bottomAdverts.add(adver);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemSize(int itemType , int l, int b) {
        if (sizeListener != null)
            sizeListener.onSizeChanged(itemType,l,b , items.size() , 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnScrollEndListener, or this cast throws
        // ClassCastException.
        scrollEndListener = (OnScrollEndListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance. Later calls return the
        // cached rootView with its list and adverts intact.
        if( rootView == null ){
            rootView = inflater.inflate(R.layout.delivery_main_fragment, null);
            bindViews(rootView);
            initExtras();
            initList();
            // Runs after initList, so the header shows at once and the response later rebuilds the
            // list with adverts.
            requestTopAdverts();
        }
        return rootView;
    }

    public interface OnScrollEndListener{
        void onScrolledToEnd(String className , boolean isDragging );
    }

    /**
     * Asks the adapter to reset order info for the given tab, and is ignored until both the
     * adapter and the recycler view exist. No rebuild happens here.
     */
    public void switchTab( int tab ){
        if( adapter != null && recyclerView != null ){
            adapter.resetOrderInfo(tab);
        }
    }

    /**
     * Only one listener is kept, and passing null stops size reports.
     */
    public void setSizeListener(OnSizeChangedListener l) {
        this.sizeListener = l;
    }

    private void initExtras(){

    }

    public interface OnSizeChangedListener {
        public void onSizeChanged(int color, int left, int bottom, int itemCount , int lastChanged);
    }

}
