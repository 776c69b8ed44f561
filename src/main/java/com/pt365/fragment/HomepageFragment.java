/*
 * Builds a shop home page from several independent server requests and shows it as one six-column
 * grid. On view creation the location from the host activity's intent is copied into AppSession,
 * then an open-city check runs; only an open city triggers loadAllData, which fires eight POSTs to
 * one endpoint, each choosing an operation through its interfaceName parameter. Each successful
 * reply stores its slice of data in a field and calls refreshData, which rebuilds the whole item
 * list and installs a new adapter. Pull-down reloads everything from page 1, and load-more appends
 * further recommendation pages to the existing list. showBubble displays a supplied broadcast
 * entry for five seconds, and tapping it opens that goods page.
 */
package com.pt365.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pt365.adapter.ShopHomeAdapter;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SearchActivity;
import com.pt365.activity.shopui.ShopMainActivity;
import com.pt365.activity.shopui.ShopSearchAddressActivity;
import com.pt365.activity.shopui.bean.ShopFilterInfo;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.LowDiscountBean;
import com.pt365.common.bean.NoticeBean;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.bean.SellerBean;
import com.pt365.common.bean.ShopMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.GroupModel;
import com.pt365.model.NavModel;
import com.pt365.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button, search button and location area wired in
 * bindListener.
 */
public class HomepageFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ShopHomeAdapter mAdapter;

    private RelativeLayout home_page_title_view;
    private LinearLayout home_page_title;
    private ImageView back;
    private ImageView home_page_title_img;
    private ImageView home_page_title_search;
    public LinearLayout home_page_bubble;
    public TextView home_page_bubble_tip;
    private TextView home_page_title_search_txt;

    private LinearLayout home_page_title_location_view;
    private TextView home_page_title_location_txt;
    private ImageView home_page_title_serach;

    ViewGroup.LayoutParams mFootParams;
    ViewGroup.LayoutParams mHeaderParams;

    /**
     * The broadcast entry the bubble currently shows. It is set by showBubble and read by the
     * bubble's click handler, and it stays null until showBubble first runs.
     */
    private ShopFilterInfo messageInfo;

    private SmartRefreshLayout mRefreshLayout;
    /**
     * The list behind the current adapter. The span lookup indexes into it, and load-more appends
     * to it directly.
     */
    private List<ShopMultipleItem> data;
    private int scrollDistance;
    /**
     * One-based page number for the recommendation request. It is reset to 1 by setLocationData,
     * pull-down refresh and updateLocation, and raised by load-more.
     */
    private int intPageRecommend = 1;

    private JSONArray advert;
    private JSONArray class_list;
    private JSONArray noticeInfo;
    private JSONArray platformGroup;
    private JSONArray sellerArray;
    private JSONArray bannerAd;

    /**
     * Carousel image URLs taken from the top-advert reply; an empty list leaves the carousel and
     * its separator out of the page.
     */
    List<String> bannerUrl = new ArrayList<>();

    private double shopLatitude = 0.0;
    private double shopLongitude = 0.0;

    /**
     * These start as non-null empty values so buildDataALLSpan6 can run before any reply arrives.
     */
    private List<NoticeBean> notices = new ArrayList<>();
    private GroupModel groupModel = new GroupModel();
    private List<SellerBean> sellers = new ArrayList<>();
    private LowDiscountBean ld = new LowDiscountBean();
    private RecommendBean rec = new RecommendBean();

    int countE = 0;
    int countF = 0;
    int countG = 0;
    int countH = 0;

    /**
     * Position in the item list where the recommendation header is placed, recorded on each
     * rebuild.
     */
    private int indexOfList = 0;

    /**
     * build data
     */



    private List<ShopMultipleItem> buildDataALLSpan6() {
        // Builds the list fresh from the current field state on every call, in a fixed section
        // order. Span 6 fills a whole row of the six-column grid and span 3 fills half of one.
        // Sections with no data are skipped, apart from the category row, which is always added
        // even when empty.
        List<ShopMultipleItem> list = new ArrayList<>();
        //轮播
        if (bannerUrl != null && bannerUrl.size() > 0) {
            // The banner item and the separator after it are added together, so neither appears
            // without the other.
            list.add(new ShopMultipleItem(0, bannerUrl, 6));
            //分隔线
            list.add(new ShopMultipleItem(2, 6));
        }
        //分类
        list.add(new ShopMultipleItem(1, buildNavModels(), 6, 6));
        //分隔线
        list.add(new ShopMultipleItem(2, 6));
        //公告
        if (notices != null && notices.size() > 0) {
            //公告
            list.add(new ShopMultipleItem(3, notices, 6, 6, 6, 6));
        }
        //拼团
        if (groupModel != null && groupModel.getPlatformGroupInfoList() != null && groupModel.getPlatformGroupInfoList().size() > 0) {           //添加拼团
            // Item type 4 is the section header shared by the group, nearby and low-price
            // sections; it carries an icon, a title and a more-link label.
            list.add(new ShopMultipleItem(4, R.drawable.icon_roupe, "限时拼团", "查看更多", 6));
            // The item type depends on the entry count: five or more entries give type 5, and for
            // example four entries give type 51.
            if(groupModel.getPlatformGroupInfoList().size()>=5){
                list.add(new ShopMultipleItem(5, groupModel, 6));
            }else {
                list.add(new ShopMultipleItem(51, groupModel, 6));
            }

            //分隔线
            list.add(new ShopMultipleItem(7, 6));
        }
        //附近店铺
        if (sellers != null && sellers.size() > 0) {
            list.add(new ShopMultipleItem(4, R.drawable.icon_nearby, "附近商家", "查看更多", 6));
            list.add(new ShopMultipleItem(6, sellers, 6, 6, 6, 6));
            //分隔线
            list.add(new ShopMultipleItem(7, 6));
        }
        //广告公共区域
        if (bannerAd != null && bannerAd.size() > 0) {
            // Only the first ad's pictureUrl is used, even when the array holds more than one.
            list.add(new ShopMultipleItem(10, bannerAd.getJSONObject(0).getString("pictureUrl"), 6));
            //分隔线
            list.add(new ShopMultipleItem(7, 6));
        }
        //低价优惠
        if (ld != null) {
            list.add(new ShopMultipleItem(4, R.drawable.icon_low, "低价优惠", "查看更多", 6));
            list.add(new ShopMultipleItem(11, ld, 6));
        }

        // Taken before the recommendation header is added. For example, with 12 items already in
        // the list, the header lands at 12 and the first goods item at 13, which is the
        // indexOfList + 1 that refreshData passes to the adapter.
        indexOfList = list.size();
        //为你推荐
        if (rec != null && rec.getSGoodsList() != null) {
            list.add(new ShopMultipleItem(8, 6));
            // One half-width item is added per goods entry, so two sit in each row. Each item
            // carries the whole rec bean rather than its own entry.
            for (int i = 0; i < rec.getSGoodsList().size(); i++) {
                list.add(new ShopMultipleItem(9, rec, 3));
            }
        }
        return list;
    }

    /**
     * The requests are independent and their replies may arrive in any order. Each successful
     * reply rebuilds the whole page, so sections appear one by one as their data comes in.
     */
    private void loadAllData() {
        loadTopAdvert();
        loadClassify();
        loadNotice();
        loadPlatformGroup();
        loadNearShop();
        loadBottonAdvert();
        loadLowCost();

        loadRecommendForYou();
    }

    private void refreshData() {
        // Replaces both the list and the adapter on every call. Any load-more items appended to
        // the old list are dropped and rebuilt from rec.
        data = buildDataALLSpan6();
        mAdapter = new ShopHomeAdapter(data, getActivity(), mRecyclerView, indexOfList + 1);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        mRecyclerView.setLayoutManager(manager);
        // The lookup reads the field data, which is reassigned together with the adapter, so
        // positions always match the list this adapter was built from.
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                //每个条目自带spanSize
                return data.get(i).getSpanSize();
            }
        });
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Must run after initView because it writes to the location text view. Missing latitude or
     * longitude extras default to 0. The area id is taken from AppSession.CurrentCityCode, not
     * from the intent.
     */
    private void setLocationData() {
        intPageRecommend = 1;
        home_page_title_location_txt.setText(getActivity().getIntent().getStringExtra("address"));
        shopLatitude = getActivity().getIntent().getDoubleExtra("latitude",0);
        shopLongitude= getActivity().getIntent().getDoubleExtra("longitude",0);
        AppSession.shopLatitude = shopLatitude;
        AppSession.shopLongitude = shopLongitude;
        AppSession.shopAddress = getActivity().getIntent().getStringExtra("address");
        AppSession.shopAreaId = AppSession.CurrentCityCode;
        loadOpenCity();
    }

    /**
     * Maps each classifyList entry's typeId, pictureUrl and typeName onto a NavModel; a null array
     * yields an empty list.
     */
    private List<NavModel> buildNavModels() {
        List<NavModel> data = new ArrayList<>();
        if (class_list != null){
            for (int i = 0; i < class_list.size(); i++) {
                NavModel navModel = new NavModel();
                navModel.setId(class_list.getJSONObject(i).getString("typeId"));
                navModel.setUrlIcon(class_list.getJSONObject(i).getString("pictureUrl"));
                navModel.setName(class_list.getJSONObject(i).getString("typeName"));
                data.add(navModel);
            }
        }

        return data;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        home_page_title_view = view.findViewById(R.id.home_page_title_view);
        home_page_title = view.findViewById(R.id.home_page_title);
        back = view.findViewById(R.id.back);
        home_page_title_img = view.findViewById(R.id.home_page_title_img);
        home_page_title_serach =  view.findViewById(R.id.home_page_serach);
        home_page_title_search_txt =  view.findViewById(R.id.home_page_title_search_txt);
        home_page_title_search =  view.findViewById(R.id.home_page_title_search);
        home_page_title_location_view =  view.findViewById(R.id.home_page_title_location_view);
        home_page_title_location_txt =  view.findViewById(R.id.home_page_title_location_txt);
        home_page_bubble = view.findViewById(R.id.home_page_bubble);
        home_page_bubble_tip = view.findViewById(R.id.home_page_bubble_tip);
        home_page_bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A clickFlag of "0" means the bubble does not navigate. messageInfo is only
                // non-null once showBubble has run.
                if ("0".equals(messageInfo.getClickFlag())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GoodsPageInfoActivity.class);

                intent.putExtra("goodsId", messageInfo.getGoodsId());
                intent.putExtra("sellerId", messageInfo.getSellerId());
                // Opens the goods page with an empty spec id.
                intent.putExtra("specId", "");
                startActivity(intent);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.superlayout);
        // Pull-down resets paging to page 1 and reloads every section through loadAllData.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                intPageRecommend = 1;
                loadAllData();
                refreshLayout.finishLoadMore();
            }
        });
        // The page counter is raised before the request; if the request fails, endFailedLoadMore
        // lowers it again.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                intPageRecommend++;
                loadRecommendForYou();
            }
        });

    }

    /**
     * Sends the current city and district ids. Only errorcode 100 with openFlag 1 marks the city
     * open and loads the page; any other reply shows the server's message as a toast.
     */
    public void loadOpenCity() {
        // Cleared first so the flag reads false while the check is pending.
        isOpen = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "lowPriceDiscountController/queryOpenCity");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("districtId", AppSession.shopDistrictId);
        // canContinue and obj are inherited from HttpCallback and are read only after
        // super.onSuccess(result) has run. The same pattern is used in every request below.
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject open = obj.getJSONObject("data");
                        if (1 != open.getInteger("openFlag")) {
                            isOpen = false;
                            ToastUtils.showToastMessage(getActivity(), obj.getString("message"));
                        }else {
                            isOpen = true;
                            loadAllData();
                        }
                        break;

                    default:
                        isOpen = false;
                        ToastUtils.showToastMessage(getActivity(), obj.getString("message"));
                        break;
                }

            }
        });

    }

    /**
     * Result of the latest open-city check. It is false while a check is pending and after any
     * reply that does not report the city as open.
     */
    private boolean isOpen = false;

    public void hideBubble(){
        home_page_bubble.setVisibility(View.GONE);
    }

    /**
     * 轮播adv
     */
    public void loadTopAdvert() {
        // Differs from loadBottonAdvert only in its adFlag value and in where the result is
        // stored.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageAd");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("adFlag", "4100");
        params.addBodyParameter("pictureFlag", "0");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        advert = json.getJSONArray("adInfo");
                        // The URL list is cleared in place before refilling. A reply without
                        // adInfo leaves it empty, which drops the banner row.
                        if(bannerUrl != null){bannerUrl.clear();}else{bannerUrl = new ArrayList<>();}
                        if (advert != null) {
                            for (int i = 0; i < advert.size(); i++) {
                                bannerUrl.add(advert.getJSONObject(i).getString("pictureUrl"));
                            }
                        }
                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void loadClassify() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageClassify");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        // Stores the raw array; buildNavModels converts it on each rebuild.
                        class_list = json.getJSONArray("classifyList");
                        refreshData();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void loadPlatformGroup() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePagePlatformGroup");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        // The whole data object is parsed into a GroupModel, replacing the
                        // previous one.
                        groupModel = JSON.parseObject(obj.getString("data"), GroupModel.class);

                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });

    }

    public void loadLowCost() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageLowpriceDiscount");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        // Coordinates are sent as strings made by concatenation, for example "0.0" when no
        // location has been set.
        params.addBodyParameter("lon", AppSession.shopLongitude + "");
        params.addBodyParameter("lat", AppSession.shopLatitude + "");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        ld = JSON.parseObject(obj.getString("data"), LowDiscountBean.class);
                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void loadNearShop() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageNearbySeller");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("lon", AppSession.shopLongitude + "");
        params.addBodyParameter("lat", AppSession.shopLatitude + "");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        sellerArray = json.getJSONArray("sellerList");
                        // The seller list is cleared and refilled, so a reply without sellerList
                        // leaves it empty and removes the nearby section.
                        if(sellers != null){sellers.clear();}else{sellers = new ArrayList<>();}
                        if (sellerArray != null) {
                            for (int i = 0; i < sellerArray.size(); i++) {
                                SellerBean sb = new SellerBean();
                                sb.setDistance(sellerArray.getJSONObject(i).getString("distance"));
                                sb.setDistanceKm(sellerArray.getJSONObject(i).getString("distanceKm"));
                                sb.setId(sellerArray.getJSONObject(i).getString("sellerId"));
                                sb.setLogo(sellerArray.getJSONObject(i).getString("sellerLogo"));
                                sb.setOpeningStatus(sellerArray.getJSONObject(i).getString("openingStatus"));
                                sb.setShopAddress(sellerArray.getJSONObject(i).getString("shopAddress"));
                                sb.setShopName(sellerArray.getJSONObject(i).getString("shopName"));
                                sellers.add(sb);
                            }
                        }

                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void loadNotice() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageNotice");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        noticeInfo = json.getJSONArray("noticeList");
                        // Unlike the seller list, the notices are cleared only when noticeList is
                        // present, so a reply without it keeps the previous notices.
                        if (noticeInfo != null) {
                            if(notices != null){notices.clear();}
                            for (int i = 0; i < noticeInfo.size(); i++) {
                                NoticeBean nb = new NoticeBean();
                                nb.setImage(noticeInfo.getJSONObject(i).getString("image"));
                                nb.setNoticeInfo(noticeInfo.getJSONObject(i).getString("noticeInfo"));
                                notices.add(nb);
                            }
                        }
                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void loadPublicPayGoods() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePagePublicPayGoods");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rolls the counter back after a failed page beyond the first, so the next load-more asks for
     * the same page again. For example, a failed page 3 sets the counter to 2, and the next
     * load-more requests 3 again. A failed page 1 leaves the counter at 1.
     */
    private void endFailedLoadMore() {
        if (intPageRecommend > 1) {
            intPageRecommend--;
            mRefreshLayout.finishRefresh();
        }
    }

    public void loadRecommendForYou() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageRecommend");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        // Requests the current page with 20 goods per page.
        params.addBodyParameter("page", intPageRecommend + "");
        params.addBodyParameter("size", "20");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                endFailedLoadMore();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue){
                    endFailedLoadMore();
                    return;
                }

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");

                        // Later pages are appended without a rebuild. For example, a page 2 reply
                        // of 20 goods grows rec's list from 20 to 40 and adds 20 half-width items
                        // to data before notifying the adapter.
                        if (intPageRecommend > 1) {//翻页
                            RecommendBean rnb = new RecommendBean();
                            rnb = JSON.parseObject(obj.getString("data"), RecommendBean.class);
                            List<RecommendBean.SGoodsListBean> nlist = new ArrayList<>();
                            // nlist is rec's own goods list, so addAll changes it in place. This
                            // relies on page 1 having left rec with a non-null goods list.
                            nlist = rec.getSGoodsList();
                            nlist.addAll(rnb.getSGoodsList());
                            rec.setSGoodsList(nlist);
                            for (int i = 0; i < rnb.getSGoodsList().size(); i++) {
                                data.add(new ShopMultipleItem(9, rec, 3));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Page 1 replaces rec entirely and rebuilds the whole page.
                            rec = JSON.parseObject(obj.getString("data"), RecommendBean.class);
                            refreshData();
                        }
                        break;

                    default:
                        endFailedLoadMore();
                        break;
                }
            }
        });


    }

    public void loadBottonAdvert() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "homePageController/homePageAd");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("adFlag", "4101");
        params.addBodyParameter("pictureFlag", "0");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(),params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if(!canContinue)return;

                switch (obj.getInteger("errorcode").intValue()) {
                    case 100:
                        JSONObject json = obj.getJSONObject("data");
                        // Stores the raw ad array; buildDataALLSpan6 uses only its first entry.
                        bannerAd = json.getJSONArray("adInfo");
                        refreshData();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the host activity to load bubble groups each time the fragment resumes. The cast
        // requires the host to be ShopMainActivity.
        if(getActivity() != null){
            ((ShopMainActivity)getActivity()).loadBubbleGroups();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter stays null until the first reply has called refreshData, hence the check.
        if (mAdapter != null) {
            mAdapter.stopScrollers();
        }
    }

    /**
     * Applies a location chosen by the caller, including its city id, then reruns the open-city
     * check. That check reloads every section from page 1 when the city is open.
     */
    public void updateLocation(String pStr, final double lat, final double lon,final String cityId) {

        home_page_title_location_txt.setText(pStr);
        AppSession.shopLatitude = lat;
        AppSession.shopLongitude = lon;
        AppSession.shopAddress = pStr;
        AppSession.shopAreaId = cityId;
        intPageRecommend = 1;
        loadOpenCity();



    }

    /**
     * index must lie within mShopBreadcasts. The chosen entry is kept for the bubble's click
     * handler, and the bubble is hidden 5000 ms later.
     */
    public void showBubble(int index, List<ShopFilterInfo> mShopBreadcasts) {
        messageInfo = mShopBreadcasts.get(index);
        home_page_bubble.setVisibility(View.VISIBLE);
        home_page_bubble_tip.setText(mShopBreadcasts.get(index).getName());



        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideBubble();
            }
        }, 5000);
    }

    /**
     * Removes pending what-0 messages from the host activity's bubbleHandler while the fragment is
     * paused; this also assumes a ShopMainActivity host.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ShopMainActivity)getActivity()).bubbleHandler.removeMessages(0);
    }

    private void bindListener(View view) {

        // Runs after initView, because these view fields are only assigned there.
        back.setOnClickListener(this);
        home_page_title_serach.setOnClickListener(this);
        home_page_title_location_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The address picker is started from the activity with request code 1000, so its result
        // goes to the activity's onActivityResult rather than this fragment's.
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.home_page_serach:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.home_page_title_location_view:
                Intent intent1 = new Intent(getActivity(), ShopSearchAddressActivity.class);
                getActivity().startActivityForResult(intent1, 1000);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views are found first, listeners are attached next, and
        // setLocationData then writes the address and starts the open-city check.
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        initView(view);
        bindListener(view);
        setLocationData();
        return view;
    }

}
