/*
 * Shows a paged list of a seller's product evaluations, fetched by POST, with a row of filter tags
 * above it. Pull-to-refresh and tag clicks call reloadEvaluations, which restarts at page 1 and
 * replaces the list. Load-more calls loadNextPage, which appends the next page. Both requests read
 * the shared page counter and the current type filter, so a tag click changes which evaluations
 * later refreshes and pages load. The tag row is built once, from the counts in the first
 * successful reload, and tag clicks then only change which tag is selected.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.EvaluationAdapter;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.bean.EvaluateInfo;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.tagview.EvaluationTagView;
import com.pt365.model.TagModel;
import com.pt365.utils.DialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CommodityEvaluationFragment extends BaseFragment {

    private View view;
    private LinearLayout titleLeftLayout;
    private ListView commentList;
    private SmartRefreshLayout refreshLayout;
    private EvaluationTagView tagView;
    private EvaluationAdapter adapter;
    /**
     * List handed to the adapter at construction; later data reaches the screen through
     * adapter.setEvaluations and adapter.appendEvaluations.
     */
    private List<EvaluateInfo.EvaluateItem> evaluations = new ArrayList<>();
    /**
     * Filled only by the first successful reload. The tag click handler then indexes it by
     * position, so its order must match the order passed to tagView.addTags.
     */
    private List<TagModel> tagModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_evaluation, null);
        titleLeftLayout = (LinearLayout) view.findViewById(R.id.title_left_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        commentList = (ListView) view.findViewById(R.id.lv_listview);
        tagView = (EvaluationTagView) view.findViewById(R.id.tagView);
        // Casts the host activity to GoodsPageInfoActivity, so this fragment must be hosted there.
        // The back area switches the host to tab 0 and shows its title bar again.
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GoodsPageInfoActivity) getActivity()).setCurrentTab(0);
                ((GoodsPageInfoActivity) getActivity()).showTitleBar();
            }
        });
        adapter = new EvaluationAdapter(getActivity(), evaluations);
        commentList.setAdapter(adapter);
        tagView.setOnTagClickListener(new EvaluationTagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagModel tag, int position) {
                // Exactly one tag keeps select == 1. Every flag is cleared before the clicked one
                // is set, so the previous selection never stays highlighted.
                for (int i = 0; i < tagModels.size(); i++) {
                    tagModels.get(i).setSelect(0);
                }
                tagModels.get(position).setSelect(1);
                // Stored in the field rather than passed only once, so later pull-to-refresh and
                // load-more requests keep the same filter.
                type = tagModels.get(position).getTabId();
                reloadEvaluations(type);
                // Re-adding the same list redraws the tags with the updated select flags.
                tagView.addTags(tagModels);
            }
        });
        // Both callbacks read the type field at the moment they fire, so they follow the most
        // recently clicked tag.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载下一页
                loadNextPage(type);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //加载最新数据
                reloadEvaluations(type);
            }
        });
        // The first load uses the default type "3200", which matches the tag marked selected when
        // the tags are built.
        reloadEvaluations(type);
        return view;
    }

    /**
     * One-based page index shared by both request methods. reloadEvaluations resets it to 1, and
     * loadNextPage moves it forward.
     */
    private int page = 1;
    private String type = "3200";

    /**
     * Increments page before sending, so the request asks for the next page. If the request errors
     * or the server does not return errorcode 100, page is decremented again so a retry asks for
     * the same page. Example: with page 2 loaded, load-more sends page 3, and a failure sets it
     * back to 2.
     */
    private void loadNextPage(String type) {
        page++;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "goodsDetailController/queryEvaluate");
        // sellerId comes from the static GoodsPageInfoActivity.instance, so that activity must
        // already be set up before any request is made.
        params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page + "");
        // Ten evaluations per page, the same size used by reloadEvaluations.
        params.addBodyParameter("size", "10");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                page--;
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed only when canContinue is set. finishRefresh() and
                // finishLoadMore() run whatever the outcome.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                // Both indicators are finished because this callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are HttpCallback fields, read after super.onSuccess has
                // handled the result. When canContinue is false, nothing is applied, and page
                // keeps its incremented value.
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    EvaluateInfo evaluateInfo = JSON.toJavaObject(obj.getJSONObject("data"), EvaluateInfo.class);
                    // Appended, not replaced, so earlier pages stay in the list.
                    adapter.appendEvaluations(evaluateInfo.getResultInfo());
                } else {
                    page--;
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * Always requests page 1 with the given type and replaces the whole list. The tag row is
     * touched only when it is still empty.
     */
    private void reloadEvaluations(String type) {
        page = 1;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "goodsDetailController/queryEvaluate");
        params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", "10");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Same finishing steps as in loadNextPage: the dialog is dismissed only when
                // canContinue is set, and both refresh indicators are always stopped.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    EvaluateInfo evaluateInfo = JSON.toJavaObject(obj.getJSONObject("data"), EvaluateInfo.class);
                    // Replaces the list, so switching tags or refreshing discards any pages
                    // appended earlier.
                    adapter.setEvaluations(evaluateInfo.getResultInfo());
                    // Builds the tags only while the tag view has none, so the counts in their
                    // labels come from the first successful response and are not updated by later
                    // reloads.
                    if (tagView.getTags().size() == 0) {
                        TagModel tagModel1 = new TagModel();
                        tagModel1.setTabId("3200");
                        // Only the first tag starts selected, matching the default type "3200".
                        tagModel1.setSelect(1);
                        tagModel1.setTabName("全部"+evaluateInfo.getAllEvaluate());
                        TagModel tagModel2 = new TagModel();
                        tagModel2.setTabId("3201");
                        tagModel2.setTabName("好评"+evaluateInfo.getGoodEvaluate());
                        TagModel tagModel3 = new TagModel();
                        tagModel3.setTabId("3202");
                        tagModel3.setTabName("中评"+evaluateInfo.getMediumEvaluate());
                        TagModel tagModel4 = new TagModel();
                        tagModel4.setTabId("3203");
                        tagModel4.setTabName("差评"+evaluateInfo.getBadEvaluate());
                        TagModel tagModel6 = new TagModel();
                        tagModel6.setTabId("3205");
                        tagModel6.setTabName("追加评价"+evaluateInfo.getAllEvaluate());
                        TagModel tagModel5 = new TagModel();
                        tagModel5.setTabId("3204");
                        tagModel5.setTabName("有图"+evaluateInfo.getPictureEvaluate());
                        // Added in the order 3200, 3201, 3202, 3203, 3205, 3204. A click at
                        // position 4 therefore sets type to "3205", and position 5 sets it to
                        // "3204".
                        tagModels.add(tagModel1);
                        tagModels.add(tagModel2);
                        tagModels.add(tagModel3);
                        tagModels.add(tagModel4);
                        tagModels.add(tagModel6);
                        tagModels.add(tagModel5);
                        tagView.addTags(tagModels);
                    }
                } else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }
}
