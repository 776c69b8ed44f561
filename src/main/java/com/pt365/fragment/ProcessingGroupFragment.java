/*
 * Lists the in-progress group-buy activities for the chosen area and store in a pull-to-refresh
 * list, 20 per page. onCreateView reads rebateSellerId, installs the scroll and refresh listeners,
 * then loads page 1. Pull-down resets page to 1 and pull-up increments it, and both go through
 * loadGroups. The page field is shared with the response handler, which rebuilds the adapter on
 * page 1 and appends to groups otherwise. Scrolling down asks the hosting GroupMainActivity to
 * show its top button.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.GroupBuyAdapter2;
import com.pt365.activity.shopui.GroupMainActivity;
import com.pt365.activity.shopui.bean.GroupActivityDetail;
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

/**
 * 进行中的团购
 */

public class ProcessingGroupFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private GroupBuyAdapter2 groupAdapter;
    private RelativeLayout emptyView;
    /**
     * This is the adapter's backing list. Page 1 replaces it together with the adapter, and later
     * pages add to it in place.
     */
    private List<GroupActivityDetail> groups = new ArrayList<>();
    /**
     * Holds the page number of the current request, starting at 1; only the refresh and load-more
     * listeners change it.
     */
    private int page = 1;
    private String sellerId = "";
    private int lastFirstVisible = 0; //存储上一个页面第一个可见的条目，备判断是否需要变动按钮显示
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_process_group_main, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        emptyView = (RelativeLayout) view.findViewById(R.id.group_no_view);

        // The fragment requires arguments; a missing rebateSellerId key leaves sellerId null.
        sellerId = getArguments().getString("rebateSellerId");

        setupScrollListener();
        setupRefresh();

        loadGroups();
        return view;
    }

    private void setupScrollListener(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                int lastItem = firstVisibleItem  +  visibleItemCount ;  // 可见范围的末尾位置

                // This fires only when the first visible index grows, that is, on a downward
                // scroll: 3 to 5 shows the button, while 5 to 4 or 5 to 5 does not. The activity
                // check skips a detached fragment, and the cast requires a GroupMainActivity host.
                if(lastFirstVisible!= firstVisibleItem && lastFirstVisible <= firstVisibleItem
                        && getActivity() != null){
                    //设置按钮显示
                    ((GroupMainActivity)getActivity()).showTopButton();
                }

                // The position is stored on every callback, so each comparison is against the
                // latest position.
                lastFirstVisible = firstVisibleItem;
            }
        });
    }


    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down starts again from page 1, which makes the response rebuild the
                // adapter.
                page = 1;
                loadGroups();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request is built, so the request asks for the next 20
                // items.
                page++;
                loadGroups();
            }
        });
    }


    /**
     * This only cancels the adapter's timers, and does nothing before a first page has
     * arrived.
     */
    public void refreshAdapter(){
        if(groupAdapter != null){
            groupAdapter.cancelAllTimers();
        }
    }
    /** 获取团购信息 */
    public void loadGroups() {
        // The query goes through the shop buyer gateway, with interfaceName naming the real
        // target. The current page value is read at this point.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/findTimelimitGroupBuyingGoods");
        params.addBodyParameter("cityId", AppSession.shopAreaId);                             //选择的地区
        params.addBodyParameter("flag", "0");                                               //0-进行中的团购  1-准备中的团购
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "20");
        params.addBodyParameter("rebateSellerId", sellerId);                              //当前选择的门店

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both loading animations are stopped, whichever gesture started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if ( !canContinue) return;
                // Here errorcode is read as an integer. platformGroupList is taken as a JSON
                // string and parsed into GroupActivityDetail items.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");

                    // Page 1 rebuilds the adapter around the freshly parsed list. An empty or null
                    // result attaches an empty list and shows the empty view.
                    if (page == 1) {
                        groups = JSON.parseArray(jsonObject.getString("platformGroupList"), GroupActivityDetail.class);
                        if (groups == null) {
                            groups = new ArrayList<>();
                        }
                        groupAdapter = new GroupBuyAdapter2(getActivity(), groups);
                        listView.setAdapter(groupAdapter);
                        if (groups.size() > 0) {
                            if (emptyView.getVisibility() == View.VISIBLE) {
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A later page extends the list the adapter already holds, so a notify is
                        // enough; a null or empty page changes nothing.
                        List<GroupActivityDetail> grs = new ArrayList<>();
                        grs = JSON.parseArray(jsonObject.getString("platformGroupList"), GroupActivityDetail.class);
                        if (grs != null && grs.size() > 0) {
                            groups.addAll(grs);
                            groupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    //跳到相应位置
    public void scrollToPosition(int pos){
        // From SDK 15 the list animates to pos; on older versions setSelection jumps straight
        // there.
        if(android.os.Build.VERSION.SDK_INT >= 15) {
            listView.smoothScrollToPosition(pos);
        } else {
            listView.setSelection(pos);
        }
    }
}
