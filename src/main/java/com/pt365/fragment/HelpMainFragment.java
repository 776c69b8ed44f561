/*
 * Builds the home screen's grid list: a header item, an optional order-message item, a fixed item
 * and one item per advert. onCreateView inflates the view once and starts three loads: the service
 * type read from saved preferences with timed retries, the advert query and the goods query. Each
 * load stores its data in shared fields (serviceType, helpInfo, frontPageButtons, adverts,
 * messages), and each successful load calls setupRecyclerView, which rebuilds the items and the
 * adapter from all of them. A scroll listener reports reaching the bottom during a finger drag to
 * the host activity, and adapter size and popup events are passed on to optional listeners.
 */
package com.pt365.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.MultipleItem;
import com.pt365.common.bean.OrderMessageBean;
import com.pt365.common.bean.ZMNTypeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.MainContentRecyclerView;
import com.pt365.common.view.NoGridLayoutManager;
import com.pt365.model.AdverModel;
import com.pt365.model.ButFrontPageModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class HelpMainFragment extends BaseFragment implements MainItemAdapter.OnItemSizeListener, MainItemAdapter.OnPopupCloseListener {

    public static List<String> tags = new ArrayList<>();

    public MainContentRecyclerView recyclerView;
    public MainItemAdapter adapter;
    public View rootView;
    public LinearLayout delivery_main_fragment_view;

    /**
     * Filled from the first goods entry in queryGoodsInfo and used as the header data whenever
     * orderType is not 0.
     */
    public OrderHelpInfoModel helpInfo = new OrderHelpInfoModel();

    private List<MultipleItem> items;
    private HelpItemSizeListener sizeListener = null;
    private HelpResultListener resultListener = null;
    private List<AdverModel> adverts = new ArrayList<>();
    private NoGridLayoutManager layoutManager;

    /**
     * 0 selects the service-type header (item type 6); any other value selects the help-info
     * header (item type 2).
     */
    public int orderType = 1;
    private ZMNTypeBean serviceType = null;

    /**
     * True only while the user drags the list; it gates the end-of-list callback in onScrolled.
     */
    Boolean scrolling = false;

    public interface HelpResultListener {
        public void onResult(boolean show);
    }

    private void initViews() {
    }

    private boolean ready = true;
    /**
     * Counts consecutive reads that found no service type; a successful read resets it to 0.
     */
    private int retryCount = 0;

    /**
     * A missing preference and a string that fails to parse are both treated as "no service type
     * yet". Trace: calls 1 to 5 raise the counter to 1..5 and each schedules another call 3000 ms
     * later; call 6 raises it to 6 and stops, so there are six reads over about 15 s. After that,
     * a later call still reads once but schedules nothing unless the read succeeds.
     */
    private void loadServiceType() {
        String str = SpUtil.getString(getContext(), "zmnServiceType");
        try {
            if (!TextUtils.isEmpty(str)) {
                serviceType = JSON.parseObject(str, ZMNTypeBean.class);
            }
        } catch (Exception e) {
        }

        if (serviceType != null) {
            setupRecyclerView();
            retryCount = 0;
        } else {
            retryCount++;

            if (retryCount > 5) {
                return;
            }

            // The no-argument Handler binds to the calling thread's Looper, so retries run on the
            // UI thread that onCreateView runs on.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadServiceType();
                }
            }, 3000);
        }
    }

    /**
     * Shared with the header item; index 0 holds a blank model and the goods from the server
     * follow it.
     */
    private List<ButFrontPageModel> frontPageButtons = new ArrayList<>();

    /**
     * 发送商品详情查询请求，获取商品信息
     */
    private void queryGoodsInfo(String areaId, String mainGoodsId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryGoodsInfo.do");
        params.addBodyParameter("orderFlag", "2903");
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("mainGoodsId", mainGoodsId);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue comes from the base HttpCallback; when it is false this response is
                // dropped.
                if (!canContinue) {
                    return;
                }
                // Error code 100 means success; any other code shows the server's message and
                // leaves the current buttons as they are.
                if (100 == obj.getInteger("errorcode")) {
                    JSONArray datas = obj.getJSONArray("data");
                    // An empty or missing data array keeps the previous buttons and triggers no
                    // rebuild.
                    if (datas != null && datas.size() > 0) {
                        frontPageButtons.clear();
                        // The blank first entry shifts the goods to indices 1..n, so three goods
                        // give a list of four models.
                        ButFrontPageModel model = new ButFrontPageModel();
                        frontPageButtons.add(model);
                        for (int i = 0; i < datas.size(); i++) {
                            JSONObject data = datas.getJSONObject(i);
                            String insuredMoney = data.getString("insuredMoney");
                            String id = data.getString("goodsId");
                            String type = data.getString("iconFlag");
                            String name = data.getString("goodsName");
                            String timeFlag = data.getString("timeFlag");
                            String defaultTime = data.getString("defaultTime");
                            ButFrontPageModel model1 = new ButFrontPageModel();

                            // The first goods entry is preselected and copied into helpInfo; its
                            // name serves as both the goods name and the help type, and its
                            // default time becomes the help time.
                            if (i == 0) {
                                model1.setSelect(true);
                                helpInfo.setGoodsName(name);
                                helpInfo.setTimeFlag(timeFlag);
                                helpInfo.setHelpType(name);
                                helpInfo.setHelpTime(defaultTime);
                            } else {
                                model1.setSelect(false);
                            }
                            model1.setName(name);
                            model1.setType(type);
                            model1.setId(id);
                            model1.setInsuredMoney(insuredMoney);
                            model1.setTimeFlag(timeFlag);
                            model1.setDefaultTime(defaultTime);
                            frontPageButtons.add(model1);
                        }
                        setupRecyclerView();
                    }
                } else {
                    DialogUtils.showToast(HelpMainFragment.this.getActivity(), obj.getString("message"));
                }
            }
        });
    }


    private List<OrderMessageBean> messages = new ArrayList<>();
    /**
     * Kept so a rebuild can remove the previous listener; without this, every rebuild would add
     * one more listener and the end callback would fire once per listener.
     */
    private RecyclerView.OnScrollListener endScrollListener;

    /**
     * Creates a new item list, adapter and 6-column layout manager from the current fields every
     * time it is called. It is called after each load and from setMessages.
     */
    private void setupRecyclerView() {
        items = buildItems();
        adapter = new MainItemAdapter(items, getActivity(), this);

        layoutManager = new NoGridLayoutManager(getActivity(), 6);
        // The view may not be bound yet, for example when setMessages is called before
        // onCreateView; the items and adapter fields are still replaced in that case.
        if (recyclerView == null) {
            return;
        }

        recyclerView.setLayoutManager(layoutManager);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads the items field just assigned above, so positions match the new adapter's
                // list.
                return items.get(position).getSpanSize();
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.setHelpFragment(this);
        adapter.setPopupCloseListener(this);
        ready = true;

        if (endScrollListener != null) {
            recyclerView.removeOnScrollListener(endScrollListener);
        }
        endScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 不滚动
                        scrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 正在被外部拖拽,一般为用户正在用手指滚动
                        scrolling = true;
                        break;
                    // Set to false so that a fling reaching the bottom on its own is not reported;
                    // only a drag is.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 自动滚动开始
                        scrolling = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is true while there is more content below, so the else
                // branch means the list is at its bottom.
                if (recyclerView.canScrollVertically(1)) {
                    Log.i("--------", "direction 1: " + "true");
                } else {
                    if (scrolling) {
                        if (scrollListener != null) {
                            // The tag identifies this fragment to the activity, which receives the
                            // callback through the cast made in onAttach.
                            scrollListener.onScrolledToEnd("HelpMainFragment", scrolling);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(endScrollListener);
    }

    /**
     * Order: header, messages if present, the fixed type-4 item, then one type-5 item per advert.
     * Example: orderType 1, no messages and 2 adverts give types [2, 4, 5, 5].
     */
    private List<MultipleItem> buildItems() {
        List<MultipleItem> items = new ArrayList<MultipleItem>();
        if (orderType == 0) {
            items.add(new MultipleItem(6, serviceType, frontPageButtons, 6));
        } else {
            items.add(new MultipleItem(2, helpInfo, frontPageButtons, 6));
        }

        if (messages != null && messages.size() > 0) {
            items.add(new MultipleItem(3, messages, 6));
        }

        items.add(new MultipleItem(4, 6));

        if (adverts != null && adverts.size() > 0) {
            for (int i = 0; i < adverts.size(); i++) {
                items.add(new MultipleItem(5, adverts.get(i), 6));
            }
        }

        return items;
    }

    private JSONArray adverJson = null;

    /**
     * When CurrentCityCode is empty, it falls back to AREA_ID and then to the saved "CityCode".
     * The code it finds is written back into CurrentCityCode, and if all three are empty no
     * request is sent.
     */
    public void loadAdverts() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4209");
        if (TextUtils.isEmpty(AppSession.CurrentCityCode)) {
            String cityCode = AppSession.AREA_ID;
            if (TextUtils.isEmpty(cityCode)) {
                // 取SpUtil中保存的 cityCode
                cityCode = SpUtil.getString(getActivity(), "CityCode");
            }
            if (TextUtils.isEmpty(cityCode)) {
                return;
            } else {
                AppSession.CurrentCityCode = cityCode;
            }
        }
        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
        params.addBodyParameter("userId", SpUtil.getString(getActivity(), "userId"));
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Adverts are cleared before refilling, so an empty response removes old adverts
                // and the list is still rebuilt. A non-100 code is ignored silently, unlike in the
                // goods query.
                if (100 == obj.getInteger("errorcode")) {
                    adverJson = obj.getJSONArray("data");
                    adverts.clear();
                    if (adverJson != null && adverJson.size() > 0) {
                        for (int i = 0; i < adverJson.size(); i++) {
                            AdverModel model = new AdverModel();
                            model.setAdvertId(adverJson.getJSONObject(i).getString("advertId"));
                            model.setConnectAddress(adverJson.getJSONObject(i).getString("connectAddress"));
                            model.setInfoFlag(adverJson.getJSONObject(i).getString("infoFlag"));
                            model.setImageAddress(adverJson.getJSONObject(i).getString("imageAddress"));
                            model.setTouchFlag(adverJson.getJSONObject(i).getString("touchFlag"));
                            model.setDescription(adverJson.getJSONObject(i).getString("description"));
                            model.setTouchNum(adverJson.getJSONObject(i).getString("touchNum"));
                            model.setDisplayNum(adverJson.getJSONObject(i).getString("displayNum"));

                            // A missing image height or width falls back to 172 and 397.
                            if (TextUtils.isEmpty(adverJson.getJSONObject(i).getString("imageHeight"))) {
                                model.setImageHeight("172");
                            } else {
                                model.setImageHeight(adverJson.getJSONObject(i).getString("imageHeight"));
                            }

                            if (TextUtils.isEmpty(adverJson.getJSONObject(i).getString("imageWidth"))) {
                                model.setImageWidth("397");
                            } else {
                                model.setImageWidth(adverJson.getJSONObject(i).getString("imageWidth"));
                            }

                            adverts.add(model);
                        }

                        setupRecyclerView();
                    } else {
                        setupRecyclerView();
                    }
                }
            }
        });
    }

    private void bindViews(View view) {
        recyclerView = (MainContentRecyclerView) view.findViewById(R.id.recyclerView);
        delivery_main_fragment_view = (LinearLayout) view.findViewById(R.id.delivery_main_fragment_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation and the three loads happen
        // only on the first call. Inflating with a null parent means the container's layout params
        // are not applied to the root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.delivery_main_fragment, null);
            bindViews(rootView);
            initViews();
            loadServiceType();
            // loadAdverts fills CurrentCityCode from the area id or the saved city code when it is
            // empty, so it runs before the goods query that sends that code.
            loadAdverts();
            // Receives CurrentCityCode as it stands right after loadAdverts returns, with an empty
            // goods id.
            queryGoodsInfo(AppSession.CurrentCityCode, "");
        }

        return rootView;
    }

    public interface ScrollCallback {
        void onScrolledToEnd(String tag, boolean scrolling);
    }

    HelpMainFragment.ScrollCallback scrollListener;

    public int cursor;
    public JSONArray openBusinessList;

    /**
     * Passes on the adapter's size report with the current item count and a fixed index of 2; it
     * does nothing until a size listener is set.
     */
    @Override
    public void onItemSize(int type, int width, int height) {
        if (sizeListener != null) {
            sizeListener.onItemSize(type, width, height, items.size(), 2);
        }
    }

    public interface HelpItemSizeListener {
        void onItemSize(int type, int width, int height, int itemCount, int index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScrollCallback, or this cast throws ClassCastException.
        this.scrollListener = (HelpMainFragment.ScrollCallback) getActivity();
    }

    public void resetStatus() {
        // Does nothing before the first successful setupRecyclerView.
        if (adapter != null && recyclerView != null) {
            adapter.resetOrderInfo(1);
        }
    }

    public void disableScroll() {
        // Each rebuild creates a new layout manager, so this affects only the current one.
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(false);
        }
    }

    public void enableScroll() {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(true);
        }
    }

    public void updateHelpInfo() {
        // Pushes the current helpInfo into the existing adapter without rebuilding the list.
        if (adapter != null) {
            adapter.setHelpInfo(helpInfo);
        }
    }

    public void setMessages(List<OrderMessageBean> messages) {
        // Null or empty messages simply leave out the message item; the whole list is rebuilt
        // either way.
        this.messages = messages;
        setupRecyclerView();
    }

    public void setResultListener(HelpMainFragment.HelpResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onPopupClose(boolean show) {
        if (resultListener != null) {
            resultListener.onResult(show);
        }
    }

    public void setSizeListener(HelpMainFragment.HelpItemSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void startScroll() {
        // Requires an adapter, which exists only after setupRecyclerView has run, because adapter
        // is used here without a check.
        adapter.showTagViews();
    }

    public void stopScroll() {
        adapter.hideTagViews();
    }
}
