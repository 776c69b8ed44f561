/*
 * Lists nearby sellers around the session's shop location, loaded in pages of 20, and swaps
 * between two title bars as the list scrolls. onCreate binds the views, which also installs the
 * refresh and scroll listeners, then sets the click handlers and requests page 1. A page-1
 * response replaces nearlySearchBean and builds a new adapter. Later pages append sellers to that
 * bean and notify the adapter, stepping pageNo back when a page is empty. The location and city
 * sent with each request are read from AppSession, and the address picker's result writes them
 * there.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.MainActivity;
import com.pt365.adapter.SellerListAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.NearlySearchBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenvilin.errands.R;

/**
 * 附近商家
 */
public class NearbyBusinessesMainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton, searchButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SellerListAdapter adapter;
    private NearlySearchBean nearlySearchBean;

    private LinearLayout titleLayout, homeTitleLayout;
    private TextView cityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_businesses_main);

        // The status bar is made fully transparent and the layout no longer fits system windows,
        // so the content draws behind the status bar.
        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0f);

        bindViews();
        setListeners();
        loadNearbySellers();
    }

    private void bindViews() {
        backButton = findViewById(R.id.nearby_businesses_back);
        searchButton = findViewById(R.id.nearby_businesses_serach);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.superlayout);
        homeTitleLayout = (LinearLayout) findViewById(R.id.home_page_title);
        titleLayout = (LinearLayout) findViewById(R.id.nearby_businesses_title);
        cityText = (TextView) findViewById(R.id.nearby_businesses_title_city);
        // The title starts with the session's shop address; onActivityResult replaces it after an
        // address is picked.
        cityText.setText(AppSession.shopAddress);

        DividerItemDecoration lineDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        lineDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_divider));
        recyclerView.addItemDecoration(lineDivider);

        // Refresh goes back to page 1, which replaces the whole list; load-more increases pageNo
        // before requesting.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo++;
                loadNearbySellers();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadNearbySellers();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollOffset sums the vertical deltas, and 45dp is the point where the title
                // bars swap.
                scrollOffset += dy;
                int scrollLimit = MainActivity.dpToPx(NearbyBusinessesMainActivity.this, 45);
                // titleVisible makes each crossing of the 45dp limit animate only once, instead of
                // on every scroll event.
                if (scrollOffset <= scrollLimit) {
                    int[] location = new int[2];
                    titleLayout.getLocationOnScreen(location);
                    int locationX = location[0];
                    int leftWidth = backButton.getWidth();
                    int centerWidth = titleLayout.getWidth();
                    TranslateAnimation animation;
                    if (!titleVisible) {
                        titleVisible = true;
                        // The address title slides back from beside the back button to its layout
                        // position. For example, with a back button 120 wide and the title at x
                        // 300, it moves from -180 to 0. The home title bar's animation is cleared
                        // at once, the bar is hidden, and the search button is shown.
                        animation = new TranslateAnimation(leftWidth - locationX, 0f,
                                0f, 0f);
                        animation.setDuration(100);
                        animation.setFillAfter(true);
                        titleLayout.startAnimation(animation);

                        animation = new TranslateAnimation(leftWidth + centerWidth, locationX + centerWidth,
                                0f, 0f);
                        animation.setDuration(100);
                        animation.setFillAfter(true);
                        homeTitleLayout.startAnimation(animation);
                        homeTitleLayout.clearAnimation();
                        homeTitleLayout.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    int[] location = new int[2];
                    titleLayout.getLocationOnScreen(location);
                    int locationX = location[0];
                    int leftWidth = backButton.getWidth();
                    int centerWidth = titleLayout.getWidth();
                    TranslateAnimation animation;
                    // Past the limit, the address title slides left until it sits right after the
                    // back button. The home title bar becomes visible while it animates, and the
                    // search button is hidden.
                    if (titleVisible) {
                        titleVisible = false;
                        animation = new TranslateAnimation(0f, leftWidth - locationX,
                                0f, 0f);
                        animation.setDuration(100);
                        animation.setFillAfter(true);
                        titleLayout.startAnimation(animation);

                        animation = new TranslateAnimation(locationX + centerWidth, leftWidth + centerWidth,
                                0f, 0f);
                        animation.setDuration(100);
                        animation.setFillAfter(true);
                        homeTitleLayout.startAnimation(animation);
                        homeTitleLayout.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        homeTitleLayout.setOnClickListener(this);
    }

    /**
     * Both fields are used only by the scroll listener; titleVisible starts true because the list
     * starts at the top.
     */
    private int scrollOffset = 0;
    private boolean titleVisible = true;
    /**
     * Called for every page-1 response, so each refresh builds a new adapter over the new bean.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(NearbyBusinessesMainActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SellerListAdapter(NearbyBusinessesMainActivity.this, nearlySearchBean);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载列表数据
     */
    private int pageNo = 1;
    /**
     * Posts the shop's city, longitude, latitude and an empty keyword, along with pageNo and a
     * page size of 20.
     */
    public void loadNearbySellers() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "nearbySellerController/findNearbySeller");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("lon", AppSession.shopLongitude+"");
        params.addBodyParameter("lat", AppSession.shopLatitude+"");
        params.addBodyParameter("keyWord", "");
        params.addBodyParameter("page", pageNo + "");
        params.addBodyParameter("size", "20");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both calls are made so that whichever of the refresh and load-more indicators
                // started the request is stopped.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    // Page 1 replaces the whole bean and adapter; later pages add their sellers to
                    // the sellerList of the bean loaded on page 1.
                    if (pageNo == 1) {
                        nearlySearchBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), NearlySearchBean.class);
                        setupRecyclerView();
                    } else {
                        NearlySearchBean tempBean = new NearlySearchBean();
                        tempBean = com.alibaba.fastjson.JSON.parseObject(obj.getString("data"), NearlySearchBean.class);
                        // An empty or missing next page undoes the increment so the next load-more
                        // asks for the same page again. For example, if page 3 comes back empty,
                        // pageNo returns to 2 and the next load-more requests 3 again.
                        if (tempBean != null && tempBean.getSellerList() != null && tempBean.getSellerList().size() > 0) {
                            nearlySearchBean.getSellerList().addAll(tempBean.getSellerList());
                            adapter.notifyDataSetChanged();
                        } else {
                            pageNo--;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one used to open the address picker from the title. The saved
        // address fields are cleared first, then latitude, longitude, address and area id are
        // filled from the result; a missing coordinate becomes 0. Receiver name, phone and address
        // id stay empty.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            AppSession.shopAddressId = "";
            AppSession.shopAddress = "";
            AppSession.shopAddressDetail = "";
            AppSession.shopLatitude = 0;
            AppSession.shopLongitude = 0;
            AppSession.shopReceiverName = "";
            AppSession.shopReceiverPhone = "";
            cityText.setText(data.getStringExtra("address"));
            AppSession.shopLatitude = data.getDoubleExtra("lat", 0);
            AppSession.shopLongitude = data.getDoubleExtra("lon", 0);
            AppSession.shopAddress = data.getStringExtra("address");
            AppSession.shopAreaId = data.getStringExtra("areaId");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearby_businesses_back:
                finish();
                break;
            // Both the home title bar and the search icon open the search screen.
            case R.id.home_page_title:
            case R.id.nearby_businesses_serach:
                startActivity(new Intent(this, NearlySearchActivity.class));
                break;
            case R.id.nearby_businesses_title:
                startActivityForResult(new Intent(this, ShopSearchAddressActivity.class), 1000);
                break;
        }
    }
}
