/*
 * Builds the buy tab's grid from three sources: a category JSON cached in preferences, order
 * messages pushed in by the owner, and adverts fetched over HTTP. When a source arrives, its
 * handler calls setupRecyclerView. That method rebuilds the whole item list through buildItems and
 * replaces the adapter and layout manager, so the current orderInfo, buyTypes, orderMessages and
 * adverts are rendered together. Category loading retries itself on a 3-second delay when the
 * cache is empty or unparsable. Scroll, popup-close and item-size events are forwarded to the host
 * activity or to listeners set by the owner.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.MainItemAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.MultipleItem;
import com.pt365.common.bean.OrderMessageBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.MainContentRecyclerView;
import com.pt365.common.view.NoGridLayoutManager;
import com.pt365.model.AdverModel;
import com.pt365.model.GoodsTypeBean;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's item-size and popup-close callbacks, so the adapter reports to this
 * fragment, which relays the events to its own listeners.
 */
public class BuyMainFragment extends BaseFragment implements MainItemAdapter.OnItemSizeListener, MainItemAdapter.OnPopupCloseListener {

    public View rootView;
    public LinearLayout deliveryView;
    public MainContentRecyclerView recyclerView;
    public MainItemAdapter adapter;
    /**
     * Order draft shared with the first grid item; loadCategory writes the default goods name into
     * it, and notifyOrderInfo hands it back to the adapter.
     */
    public OrderBuyInfoModel orderInfo = new OrderBuyInfoModel();
    private List<MultipleItem> goodsItems;
    private NoGridLayoutManager layoutManager;
    private OnGoodsItemListener goodsItemListener = null;
    private OnStateListener stateListener = null;
    private List<AdverModel> adverts = new ArrayList<>();
    OnScrollListener scrollListener;
    /**
     * True only while the user drags; onScrolled reads it so the end-of-list callback fires during
     * a drag and not while settling or idle.
     */
    Boolean isScrolling = false;
    private boolean firstLoad = true;
    private List<GoodsTypeBean.BuyTypeBean> buyTypes = new ArrayList<>();
    /**
     * Counts consecutive failed category loads; a success resets it to 0.
     */
    private int retryCount = 0;
    public int selectedPosition;
    public JSONArray openBusinessList;
    private JSONArray adverJson = null;
    private List<OrderMessageBean> orderMessages = new ArrayList<>();
    /**
     * Kept so setupRecyclerView can remove the previous listener before adding a new one;
     * otherwise every rebuild would stack another listener and report the list end several times.
     */
    private RecyclerView.OnScrollListener endScrollListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host activity, so attaching to an activity that does not implement
        // OnScrollListener throws ClassCastException here.
        scrollListener = (OnScrollListener) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated, so binding
        // and both loads run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.delivery_main_fragment, null);
            bindViews(rootView);
            initListeners();
            loadCategory();
            loadAdverts();
        }
        return rootView;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        deliveryView = view.findViewById(R.id.delivery_main_fragment_view);
    }

    private void initListeners() {
    }

    /**
     * Replaces the message list and rebuilds the grid; a null or empty list drops the message row.
     */
    public void setOrderMessages(List<OrderMessageBean> data) {
        orderMessages = data;
        setupRecyclerView();
    }

    private void loadCategory() {
        // An empty preference, or content that fails to parse, leaves goodsTypeBean null and falls
        // into the retry branch.
        String json = SpUtil.getString(getContext(), "category");

        GoodsTypeBean goodsTypeBean = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                goodsTypeBean = JSON.parseObject(json, GoodsTypeBean.class);
            }
        } catch (Exception e) {

        }

        if (goodsTypeBean != null) {
            if (goodsTypeBean.getBuyType() != null) {
                if (buyTypes != null && buyTypes.size() > 0) {
                    buyTypes.clear();
                }

                // A blank entry is placed at index 0 so the real categories start at index 1; the
                // first real one is preselected and its goods name copied into orderInfo. Example:
                // a cache holding [A, B] gives buyTypes [blank, A, B], with A selected.
                GoodsTypeBean.BuyTypeBean headType = new GoodsTypeBean.BuyTypeBean();
                buyTypes.add(headType);
                buyTypes.addAll(goodsTypeBean.getBuyType());
                if (buyTypes != null && buyTypes.size() > 1) {
                    buyTypes.get(1).setSelect(true);
                    orderInfo.setGoodsName(buyTypes.get(1).getGoodsName());
                }
                setupRecyclerView();
                retryCount = 0;
            } else {
                // Failures one through five each schedule another try 3 s later; the sixth
                // consecutive failure stops, so at most six attempts run before a success resets
                // the count.
                retryCount++;
                if (retryCount > 5) {
                    return;
                }
                // A Handler built without arguments uses the current thread's Looper, so the retry
                // runs on the same thread that called loadCategory.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategory();
                    }
                }, 3000L);
            }
        } else {
            retryCount++;
            if (retryCount > 5) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCategory();
                }
            }, 3000L);
        }
    }

    /**
     * Each call rebuilds the items, the adapter and the layout manager, and resets firstLoad. The
     * null check comes after the adapter is built, so a call made before bindViews still replaces
     * goodsItems and adapter but attaches nothing.
     */
    private void setupRecyclerView() {
        goodsItems = buildItems();
        adapter = new MainItemAdapter(goodsItems, getActivity(), this);
        // Six spans per row; buildItems gives every item a span of 6, so each item fills a full
        // row.
        layoutManager = new NoGridLayoutManager(getActivity(), 6);
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads the goodsItems field by position, which setupRecyclerView has just set to
                // match this adapter's data.
                return goodsItems.get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setBuyFragment(this);
        adapter.setPopupCloseListener(this);
        firstLoad = true;
        if (endScrollListener != null) {
            recyclerView.removeOnScrollListener(endScrollListener);
        }
        endScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) turns false once the bottom is reached; only then, and
                // only during a drag, is the host told, with this tab's name.
                if (recyclerView.canScrollVertically(1)) {
                    Log.i("--------", "direction 1: " + true);
                } else {
                    if (isScrolling) {

                        if (scrollListener != null) {
                            scrollListener.onScrolledToEnd("BuyMainFragment", isScrolling);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(endScrollListener);
    }

    /**
     * Item order: the header item with orderInfo and buyTypes (type code 1), one message item if
     * any messages exist (code 3), then one item per advert (code 5), each spanning 6. Example: 2
     * messages and 3 adverts give 1 + 1 + 3 = 5 items.
     */
    private List<MultipleItem> buildItems() {
        List<MultipleItem> items = new ArrayList<>();
        // 第一行
        items.add(new MultipleItem(1, orderInfo, buyTypes, 6));
        List<OrderMessageBean> messages = orderMessages;
        if (messages != null && messages.size() > 0) {
            items.add(new MultipleItem(3, orderMessages, 6));
        }

        List<AdverModel> list = adverts;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < adverts.size(); i++) {
                items.add(new MultipleItem(5, adverts.get(i), 6));
            }
        }

        return items;
    }

    /**
     * Toggles scrolling only on the manager that exists now; a later setupRecyclerView installs a
     * new manager.
     */
    public void enableScroll() {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(true);
        }
    }

    public void disableScroll() {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(false);
        }
    }

    public void notifyOrderInfo() {
        if (adapter != null) {
            adapter.setBuyInfo(orderInfo);
        }
    }

    @Override
    public void onPopupClose(boolean isClose) {
        if (stateListener != null) {
            stateListener.onResult(isClose);
        }
    }

    @Override
    public void onItemSize(int itemheight, int buy, int deliveryWidth) {
        if (goodsItemListener != null) {
            // Appends the current item count and a fixed flag of 1 to the adapter's measurements
            // before passing them on.
            goodsItemListener.onItemChanged(itemheight, buy, deliveryWidth, goodsItems.size(), 1);
        }
    }

    public void setAdapterLoadState() {
        if (adapter != null) {
            if (recyclerView != null) {
                // Resets the adapter's order info with argument 1, and only once both the adapter
                // and the recycler view exist.
                adapter.resetOrderInfo(1);

            }
        }
    }

    public void setStateListener(OnStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setGoodsItemListener(OnGoodsItemListener goodsItemListener) {
        this.goodsItemListener = goodsItemListener;
    }

    public void loadAdverts() {
        // Requests adverts for the current area; a success replaces the advert list and rebuilds
        // the grid.
        HttpCommonParams paramsMember = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        paramsMember.addBodyParameter("systemType", "2601");
        paramsMember.addBodyParameter("advertType", "4208");
        String areaCode;
        // Area fallback: CurrentCityCode, then AppSession.AREA_ID, then the cached CityCode
        // preference. If all are empty, no request is sent; otherwise the found value is stored in
        // CurrentCityCode for later calls.
        if (TextUtils.isEmpty(AppSession.CurrentCityCode)) {
            areaCode = AppSession.AREA_ID;
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = SpUtil.getString(getActivity(), "CityCode");
            }
            if (TextUtils.isEmpty(areaCode)) {
                return;
            } else {
                AppSession.CurrentCityCode = areaCode;
            }
        }
        paramsMember.addBodyParameter("areaId", AppSession.CurrentCityCode);
        paramsMember.addBodyParameter("userId", SpUtil.getString(getActivity(), "userId"));
        HttpUtil.doPost(getActivity(), paramsMember, new HttpCallback(getActivity(), paramsMember) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are set by the base callback's onSuccess; only an errorcode
                // of 100 changes the adverts.
                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode").intValue()) {
                    adverJson = obj.getJSONArray("data");

                    // Cleared before refilling, so a response without data removes earlier
                    // adverts; both branches then rebuild the grid.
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
                            // Missing sizes default to 172 high and 397 wide, kept as strings like
                            // the other fields.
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

    /**
     * Switches the adapter to showing its tag views and the remark text mode; resumeAdapter undoes
     * both. Neither does anything before an adapter exists.
     */
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.showTagViews();
            adapter.showRemarkTextMode();
        }

    }

    public void resumeAdapter() {
        if (adapter != null) {
            adapter.hideTagViews();
            adapter.showRemarkEditMode();
        }
    }

    /**
     * Implemented by the host activity; tab names the sending fragment, and this fragment always
     * sends "BuyMainFragment".
     */
    public interface OnScrollListener {
        void onScrolledToEnd(String tab, boolean isScrolling);
    }

    public interface OnStateListener {
        void onResult(boolean isClose);
    }

    /**
     * This fragment always passes 1 as needGray.
     */
    public interface OnGoodsItemListener {
        void onItemChanged(int itemheight, int buy, int deliveryWidth, int itemCount, int needGray);
    }
}
