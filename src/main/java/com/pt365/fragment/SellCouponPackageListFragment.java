/*
 * Shows one tab of coupons as a grid list that pages through the server ten at a time, with
 * pull-to-refresh and load-more. The parent pager passes the coupon type in the "mTagFlag"
 * argument; onCreateView reads it, wires the refresh layout and makes the first request. Each
 * response is flattened into rows, a shop header followed by that shop's coupons. A page-1
 * response replaces the list and builds a new adapter; later pages append to it. A sticky EventBus
 * string, received only between onStart and onStop, toggles the adapter's choice mode.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.activity.shopui.listener.RecyclerItemClickListener;
import com.pt365.adapter.CouponMultipleAdapter;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.CouponBean;
import com.pt365.common.bean.ShopCartMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SellCouponPackageListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Flattened rows shown by the adapter; replaced on a page-1 load, appended to on later pages.
     */
    private List<ShopCartMultipleItem> items;
    private CouponMultipleAdapter adapter;
    private List<CouponBean.AllShopCouponsListBean> shopCoupons;
    private CouponBean couponBean;
    private LinearLayout emptyLayout;
    /**
     * Sent as couponType; overwritten from the arguments before the first request.
     */
    private String couponType = "2701";
    /**
     * 1-based page number sent with each request; load-more increments it, refresh resets it to 1,
     * and an error steps it back.
     */
    private int page = 1;

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Single placeholder row of type 0, shown when page 1 returns no shops.
     */
    private List<ShopCartMultipleItem> emptyItems() {
        List<ShopCartMultipleItem> list = new ArrayList<>();
        list.add(new ShopCartMultipleItem(0, "抱歉，没有找到该商家\n为您推荐相关店铺", 6));
        return list;
    }

    /**
     * Emits a type-1 row per shop followed by a type-2 row per coupon in it, so two shops with 3
     * and 1 coupons yield 6 rows. Each coupon is given its shop's sellerId before it is added.
     */
    private List<ShopCartMultipleItem> buildItems() {
        List<ShopCartMultipleItem> list = new ArrayList<>();
        for (int i = 0; i < couponBean.allShopCouponsList.size(); i++) {
            list.add(new ShopCartMultipleItem(1, couponBean.allShopCouponsList.get(i), 6));
            for (int j = 0; j < couponBean.allShopCouponsList.get(i).couponsList.size(); j++) {
                couponBean.allShopCouponsList.get(i).couponsList.get(j).sellerId = couponBean.allShopCouponsList.get(i).sellerId;
                list.add(new ShopCartMultipleItem(2, couponBean.allShopCouponsList.get(i).couponsList.get(j), 6));
            }
        }
        return list;
    }

    private void loadCoupons() {
        HttpCommonParams uParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        uParams.addBodyParameter("interfaceName", "couponController/queryAllCopons");
        uParams.addBodyParameter("couponType", couponType);
        uParams.addBodyParameter("page", page +  "");
        uParams.addBodyParameter("size", "10");
        // A loading dialog is shown for every request, including refresh and load-more.
        DialogUtils.showDefaultLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), uParams, new HttpCallback(getActivity(), uParams) {
            @Override
            public void onError(Throwable ex, boolean arg1) {
                super.onError(ex, arg1);
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so both the refresh and the load-more spinners stop
                // either way.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                couponBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), CouponBean.class);
                // Later pages append rows to the existing list, so they depend on items and
                // adapter built by an earlier page-1 success.
                if (page > 1) {
                    for (int i = 0; i < couponBean.allShopCouponsList.size(); i++) {
                        items.add(new ShopCartMultipleItem(1, couponBean.allShopCouponsList.get(i), 6));
                        for (int j = 0; j < couponBean.allShopCouponsList.get(i).couponsList.size(); j++) {
                            couponBean.allShopCouponsList.get(i).couponsList.get(j).sellerId = couponBean.allShopCouponsList.get(i).sellerId;
                            items.add(new ShopCartMultipleItem(2, couponBean.allShopCouponsList.get(i).couponsList.get(j), 6));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty shop list on page 1 shows the placeholder row instead.
                    if (couponBean != null && couponBean.allShopCouponsList.size() > 0) {
                        items = buildItems();
                        setupRecycler();
                    } else {
                        items = emptyItems();
                        setupRecycler();
                    }
                }

            }
        });
    }

    private void setupRecycler() {
        // A new adapter is built on each page-1 load and receives couponType.
        adapter = new CouponMultipleAdapter(items,getActivity(),couponType);
        // Six-column grid; the lookup returns each row's own getSpanSize, and every row in this
        // file is built with 6 as its last argument.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(manager);
        adapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return items.get(i).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.browsing_history_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    // load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        page ++;
        loadCoupons();
    }

    // reload from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadCoupons();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sell_coupon_list, container, false);
        // getArguments() is null unless arguments were set before the fragment was added, as the
        // parent pager's getItem does.
        couponType = getArguments().getString("mTagFlag");
        initViews(view);
        setupRefresh();
        loadCoupons();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while the fragment is started; being sticky, the last posted
        // string is replayed on each registration.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(String message) {
        // Events that arrive before the first successful load are ignored, since there is no
        // adapter yet.
        if (adapter == null) {
            return;
        }
        // Only the exact string "1" turns setShowChoice off; any other string, including an empty
        // one, turns it on.
        if ("1".equals(message)) {
            adapter.setShowChoice(false);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setShowChoice(true);
            adapter.notifyDataSetChanged();
        }
        Log.d("ShowChoice", "onMessageEvent: " +message);
    }
}
