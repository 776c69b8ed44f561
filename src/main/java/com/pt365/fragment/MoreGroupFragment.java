/*
 * Loads the group-buying goods list from the server a page at a time and shows it in a
 * pull-to-refresh list. onCreateView binds the views, reads the seller id from the arguments and
 * attaches the scroll and refresh listeners. A refresh resets page to 1 and a load-more increments
 * it, and both then call loadGroupData. In the callback, page 1 replaces groupList and binds a new
 * adapter, while later pages are appended to the same list and the adapter is notified. The shared
 * page counter therefore decides how each response is applied, and scrolling down asks the hosting
 * GroupMainActivity to show its top button.
 */
package com.pt365.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.shopui.GroupMainActivity;
import com.pt365.activity.shopui.bean.GroupActivityDetail;
import com.pt365.adapter.GroupReadyAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class MoreGroupFragment extends BaseFragment {


    private GroupReadyAdapter adapter;
    private RelativeLayout noDataView;
    /**
     * Backing list for the adapter. It is replaced on page 1 and appended to on later pages, and
     * it may be null after a page-1 parse, which the append branch checks for.
     */
    private List<GroupActivityDetail> groupList = new ArrayList<>();
    /**
     * A 1-based page number sent with each request and read again in the callback to choose
     * between replacing and appending.
     */
    private int page = 1;
    private String sellerId = "";

    /**
     * The first visible position seen by the previous onScroll call, kept so the next call can
     * tell which way the list moved.
     */
    private int lastFirstVisibleItem = 0;

    private SmartRefreshLayout refreshLayout;

    private ListView listView;

    //监听事件
    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                // Acts only when the first visible row changed. For example, if the previous value
                // is 3 and the current one is 5, the list moved down and the top button is shown;
                // a move from 5 to 3 does nothing.
                if (lastFirstVisibleItem != firstVisibleItem) {
                    if (lastFirstVisibleItem <= firstVisibleItem) {
                        //listView向下滚动
                        if (getActivity() != null) {
                            ((GroupMainActivity) getActivity()).showTopButton();
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;//记住上次第一个可见的item
            }
        });
    }

    private void initRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to 1 makes the response replace the whole list instead of appending
                // to it.
                page = 1;
                loadGroupData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so the callback sees the new value; for example,
                // going from 1 to 2 sends page=2 and takes the append branch.
                page++;
                loadGroupData();
            }
        });
    }


    public void loadGroupData() {
        // The request goes to a shared endpoint, and the real interface is named in interfaceName;
        // each page asks for 20 items.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/findTimelimitGroupBuyingGoods");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("flag", "2");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "20");
        params.addBodyParameter("rebateSellerId", sellerId);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both finish calls run after every request, whether it succeeded or failed, so
                // the header or footer stops spinning whichever gesture started it.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are set by the HttpCallback superclass while it handles the
                // result; the code stops here when canContinue is false.
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 changes the list; any other code leaves the current rows as
                // they are.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if (page == 1) {
                        groupList = JSONObject.parseArray(jsonObject.getString("platformGroupList"), GroupActivityDetail.class);
                        if (groupList != null && groupList.size() > 0) {
                            if (noDataView.getVisibility() == View.VISIBLE) {
                                noDataView.setVisibility(View.GONE);
                            }
                            adapter = new GroupReadyAdapter(getActivity(), groupList);
                            listView.setAdapter(adapter);
                        } else {
                            // On an empty first page, an existing adapter is rebuilt over the
                            // empty result so old rows disappear. If no adapter was ever bound,
                            // only the no-data view is shown.
                            if (adapter != null) {
                                adapter = new GroupReadyAdapter(getActivity(), groupList);
                                listView.setAdapter(adapter);
                            }
                            //无数据视图
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        List<GroupActivityDetail> groupList1 = new ArrayList<>();
                        groupList1 = JSONObject.parseArray(jsonObject.getString("platformGroupList"), GroupActivityDetail.class);
                        if (groupList1 != null && groupList1.size() > 0) {
                            // If the first page left groupList null, a fresh list is started and
                            // the adapter dropped, so the next step binds a new adapter to that
                            // list.
                            if (groupList == null) {
                                groupList = new ArrayList<>();
                                adapter = null;
                            }
                            groupList.addAll(groupList1);
                            if (adapter == null) {
                                adapter = new GroupReadyAdapter(getActivity(), groupList);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    public void scrollToPosition(int pos) {
        //判断当前SDK版本号
        if (Build.VERSION.SDK_INT >= 15) {
            listView.smoothScrollToPosition(pos);
        } else {
            listView.setSelection(pos);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_group_main, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        noDataView = (RelativeLayout) view.findViewById(R.id.group_no_view);
        // The fragment must be created with an arguments Bundle. This value is sent as
        // rebateSellerId with every page request.
        sellerId = getArguments().getString("rebateSellerId");
        initScrollListener();
        initRefreshListeners();
        return view;
    }


}
