/*
 * Hosts the order list screen. Five fragments of one class, each built with a different status
 * code, are paged in a ViewPager kept in step with a TabLayout, and an optional spinner filters
 * all of them by sub-account. Page changes, spinner selections and returns to the screen all go
 * through loadTabPage, which refreshes the fragment at that index. The selected tab's title can
 * carry an order count, set either when a tab is selected or through updateTabCounts. The activity
 * also loads a banner advertisement, receives push messages while it exists, and starts location
 * lookup when no area id is known.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.fragment.OrderP281MyOrderFragment1;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单模块
 */
@ContentView(R.layout.order_activity_p2_8_1_myorder)
public class OrderActivityP281MyOrder extends BaseActivity implements View.OnClickListener, PushNotificationManager.PushListener {



    @ViewInject(R.id.table)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewpage)
    private ViewPager viewPager;

    @ViewInject(R.id.iv_image)
    private ImageView adImage;

    /**
     * Same order as tabTitles, so a list position is at once the page index, the tab index and the
     * index used by loadTabPage and markLoaded.
     */
    private List<Fragment> fragments;
    private OrderP281MyOrderFragment1 allFragment;
    private OrderP281MyOrderFragment1 waitingFragment;
    private OrderP281MyOrderFragment1 ongoingFragment;
    private OrderP281MyOrderFragment1 doneFragment;
    private OrderP281MyOrderFragment1 cancelledFragment;

    // 判断页面是否初始化，不执行筛选事件
    private boolean initialSpinner = true;

    //刷新控制 标识
    private boolean allLoaded = false;
    /**
     * Per-page flags set by markLoaded and read by loadTabPage when deciding whether to refresh.
     */
    private boolean waitingLoaded = false;
    private boolean ongoingLoaded = false;
    private boolean extraLoaded = false;
    private boolean doneLoaded = false;
    private boolean cancelledLoaded = false;

    // 筛选Spinner选择信息
    private List<String> spinnerLabels= new ArrayList<>();
    /**
     * Parallel to spinnerLabels: each position holds the sub-user id handed to the fragments, with
     * an empty string for the user's own account at position 0.
     */
    private List<String> spinnerValues= new ArrayList<>();
    private String[] tabTitles = {"全部订单", "待接单", "进行中", "已完成", "已取消"};

    /**
     * Position of the selected tab, updated in onTabSelected and compared against in
     * updateTabCounts.
     */
    private int currentTab = 0;
    private int initialIndex = 0;
    private boolean firstResume = true; // 标记是否是第一次 onResume

    /**
     * Sub-account name to id mapping parsed from stored JSON in onCreate; its keys become spinner
     * labels.
     */
    private Map<String, Object> subAccountMap;

    /**
     * Recreates the five fragments and clears every loaded flag, so it must run before
     * initViewPager hands the fragments list to the adapter. The spinner adapter reads
     * spinnerLabels, which onCreate fills beforehand.
     */
    private void initFragmentsAndSpinner() {
        allLoaded = false;
        waitingLoaded = false;
        ongoingLoaded = false;
        extraLoaded = false;
        doneLoaded = false;
        cancelledLoaded =false;
        // 初始化Fragment
        allFragment = new OrderP281MyOrderFragment1(null,0);
        // Each fragment gets a status code plus its own index; the all-orders fragment gets no
        // status code.
        waitingFragment = new OrderP281MyOrderFragment1("02",1);
        ongoingFragment = new OrderP281MyOrderFragment1("03",2);
        doneFragment = new OrderP281MyOrderFragment1("04",4);
        cancelledFragment = new OrderP281MyOrderFragment1("05",5);
        fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(waitingFragment);
        fragments.add(ongoingFragment);
        fragments.add(doneFragment);
        fragments.add(cancelledFragment);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderActivityP281MyOrder.this, android.R.layout.simple_spinner_item, spinnerLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection callback is skipped by this flag, so setting up the spinner
                // does not trigger a reload. Later picks push the chosen sub-user id into all five
                // fragments and reload the visible page with initial set to true.
                if (!initialSpinner) {
                    // 调用筛选事件
                    allFragment.setSubUserId(spinnerValues.get(position));
                    waitingFragment.setSubUserId(spinnerValues.get(position));
                    ongoingFragment.setSubUserId(spinnerValues.get(position));
                    doneFragment.setSubUserId(spinnerValues.get(position));
                    cancelledFragment.setSubUserId(spinnerValues.get(position));
                    if (viewPager != null) {
                        // 获取当前页 进行刷新数据
                        loadTabPage(viewPager.getCurrentItem(),true);
                    }
                }
                initialSpinner = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void initTabLayout() {
        // 设置TabLayout 选项卡
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(viewPager);
        // 添加监听器  TabLayout滑动布局同步
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中 Tab
                viewPager.setCurrentItem(tab.getPosition());
                currentTab = tab.getPosition();
                OrderP281MyOrderFragment1 fragment = (OrderP281MyOrderFragment1) fragments.get(tab.getPosition());
                // All five titles are reset to plain text first, then only the selected tab gets
                // its fragment's orderNum appended, e.g. orderNum "3" on tab 2 gives "进行中(3)". An
                // empty orderNum leaves the plain title.
                for (int i = 0 ; i < tabTitles.length ; i ++) {
                    tabLayout.getTabAt(i).setText(tabTitles[i]);
                }
                if (!fragment.orderNum.equals("")) {
                    tabLayout.getTabAt(currentTab).setText(tabTitles[currentTab] + "(" + fragment.orderNum + ")");
                }
            }
        });
    }

    private void initViewPager() {
        // 设置适配器
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), tabTitles, fragments));
        // 添加页面改变监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //选中 Tab
                tabLayout.getTabAt(position).select();
                // Swipes and tab clicks both land here, because a tab click moves the pager. Each
                // page switch therefore refreshes that page with initial set to false.
                loadTabPage(position,false);
            }


            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    }

    // ---- 加载控制 ----

    private void markLoaded(int index) {
        // Sets the flag for a page index; indices outside 0 to 4 match no case and are ignored.
        switch (index) {
            case 0: allLoaded = true; break;
            case 1: waitingLoaded = true; break;
            case 2: ongoingLoaded = true; break;
            case 3: doneLoaded = true; break;
            case 4: cancelledLoaded = true; break;
        }
    }

    /**
     * markLoaded runs first, so the flag for a valid page is always true when the switch checks it
     * and the page always reaches refreshData. initial only selects refreshData's last argument.
     * An exception from refreshData is caught and the flag is set again.
     */
    private void loadTabPage(int page, boolean initial) {

        // 标记已加载过
        markLoaded(page);

        // fragment 刷新
        switch (page) {
            // Cases follow positions in fragments, not the second constructor argument: page 3 is
            // doneFragment and page 4 is cancelledFragment.
            case 3: // 已完成
                if (doneLoaded) {
                    try {
                        if (doneFragment != null) {
                            if (initial) {
                                doneFragment.refreshData(true, true,true);
                            }
                            else {
                                doneFragment.refreshData(true, true,false);
                            }
                        }
                        // A break inside the try leaves the switch after a refresh; only an
                        // exception falls through to the flag assignment below.
                        break;
                    } catch (Exception e) {
                    }
                }
                doneLoaded = true;
                break;
            case 1: // 待接单
                if (waitingLoaded) {
                    try {
                        if (waitingFragment != null) {
                            if (initial) {
                                waitingFragment.refreshData(true, true,true);
                            }
                            else {
                                waitingFragment.refreshData(true, true,false);
                            }
                        }
                        break;
                    } catch (Exception e) {
                    }
                }
                waitingLoaded = true;
                break;
            case 2: // 进行中
                if (ongoingLoaded) {
                    try {
                        if (ongoingFragment != null) {
                            if (initial) {
                                ongoingFragment.refreshData(true, true,true);
                            }
                            else {
                                ongoingFragment.refreshData(true, true,false);
                            }
                        }
                        break;
                    } catch (Exception e) {
                    }
                }
                ongoingLoaded = true;
                break;
            case 4: // 已取消
                if (cancelledLoaded) {
                    try {
                        if (cancelledFragment != null) {
                            if (initial) {
                                cancelledFragment.refreshData(true, true,true);
                            }
                            else {
                                cancelledFragment.refreshData(true, true,false);
                            }
                        }
                        break;
                    } catch (Exception e) {
                    }
                }
                cancelledLoaded = true;
                break;
            case 0: // 全部订单
                if (allLoaded) {
                    try {
                        if (allFragment != null) {
                            if (initial) {
                                allFragment.refreshData(true, true,true);
                            }
                            else {
                                allFragment.refreshData(true, true,false);
                            }
                        }
                        break;
                    } catch (Exception e) {
                    }
                }
                allLoaded = true;
                break;
        }
    }


    /**
     * Requests the banner for the current city. The city code comes from AppSession first, then
     * from saved preferences; with neither, the method returns without sending a request.
     */
    private void loadAdvertisement()
    {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4211");
        String cityCode = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SpUtil.getString(this, "CityCode");
        }
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        params.addBodyParameter("areaId", cityCode); // 用户当前区域ID
        params.addBodyParameter("userId", SpUtil.getString(this, "userId")); // 用户ID
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj belong to HttpCallback and are read only after
                // super.onSuccess(result) has handled the response.
                if (canContinue) {

                    if (100 == obj.getInteger("errorcode")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Only the first returned advertisement is used. Its container stays
                        // hidden unless that entry has a non-empty image address.
                        if (jsonArray != null && jsonArray.size()>0) {
                            String imagePath = jsonArray.getJSONObject(0).getString("imageAddress");
                            if (StringUtils.isNotEmpty(imagePath)) {
                                findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
                                // 图片地址
                                x.image().bind(adImage, imagePath);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Applies a count only when index is the currently selected tab; other indices, a null num or
     * missing views leave the titles unchanged. All titles are reset before the selected one gets
     * the count, e.g. num "5" while tab 0 is selected gives "全部订单(5)".
     */
    public void updateTabCounts(String num,int index) {
        if (tabTitles != null && tabLayout != null && num != null) {
            if (index == currentTab) {
                for (int i = 0 ; i < tabTitles.length ; i ++) {
                    tabLayout.getTabAt(i).setText(tabTitles[i]);
                }
                tabLayout.getTabAt(currentTab).setText(tabTitles[currentTab] + "(" + num + ")");
            }
        }
    }

    @Override
    public void onPushMessage(JSONObject msgObj) {
        // Only messages whose pushFlg is "4025" are handled. They open CancelOrderCostActivity
        // with the order id, costs and sender coordinates from the nested pushMessage object;
        // payCost travels as costDiff and totalCost as costAll.
        if ("4025".equals(msgObj.getString("pushFlg"))) {

            String orderId = msgObj.getJSONObject("pushMessage").getString("orderId");
            String totalCost = msgObj.getJSONObject("pushMessage").getString("totalCost");
            String costDiff = msgObj.getJSONObject("pushMessage").getString("payCost");

            final Intent mIntent = new Intent(this,
                    CancelOrderCostActivity.class);
            mIntent.putExtra("orderId", orderId);
            mIntent.putExtra("costDiff", costDiff);
            mIntent.putExtra("costAll", totalCost);

            mIntent.putExtra("lon",msgObj.getJSONObject("pushMessage").getString("senderLon"));
            mIntent.putExtra("lat",msgObj.getJSONObject("pushMessage").getString("senderLat"));

            startActivity(mIntent);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here opens the invoice screen, whichever view was clicked;
        // initTitleRight registers this activity for the title's right-hand action.
        startActivity(new Intent(OrderActivityP281MyOrder.this,OrderInvoiceNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so push messages reach this screen only while
        // it exists.
        PushNotificationManager.listeners.add(this);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);

        initTitleRight("我的订单", "开发票", this);

        // Spinner entries are built before initFragmentsAndSpinner creates the adapter: position 0
        // is the user's own account with an empty id, followed by one entry per key of the stored
        // sub-account JSON. Without stored info both lists stay empty, and the spinner row is
        // shown only when the stored string is non-empty.
        if (SpUtil.getObject(this,"subAccountInfo") != null) {
            String subStr = SpUtil.getObject(this,"subAccountInfo").toString();
            spinnerLabels.add("本账号");
            spinnerValues.add("");
            if (StringUtils.isNotEmpty(subStr)) {
                // 显示
                findViewById(R.id.ll_spinner).setVisibility(View.VISIBLE);
                subAccountMap = JSONObject.parseObject(subStr);
                for (Map.Entry<String, Object> entry : subAccountMap.entrySet()) {
                    spinnerLabels.add(entry.getKey());
                    spinnerValues.add(entry.getValue().toString());
                }
            }
        }

        // Order matters here: the fragments must exist before the ViewPager adapter receives them.
        initFragmentsAndSpinner();
        initTabLayout();
        initViewPager();
        loadAdvertisement();
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderActivityP281MyOrder.this, RecommendActivity.class));
            }
        });


        // A non-zero index from the caller moves the pager, which fires onPageSelected and loads
        // that page. Index 0 causes no page change, so page 0 is loaded directly with initial set
        // to true.
        initialIndex = getIntent().getIntExtra("index", 0);

        if (initialIndex != 0) {
            viewPager.setCurrentItem(initialIndex);
        } else {
            loadTabPage(0,true);
        }


        markLoaded(initialIndex);

        // Location is started only when no area id is known yet.
        if (StringUtils.isEmpty(AppSession.AREA_ID)) {
            AMapLocationHelper.getInstance().setupHighAccuracyClient(this, this);
            AMapLocationHelper.getInstance().startLocationIfIdle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
         // The first resume follows onCreate, which has already loaded the starting page, so it
         // only clears firstResume. Later resumes refresh the current page with initial set to
         // false.
         if (viewPager != null && !firstResume) {
            loadTabPage(viewPager.getCurrentItem(), false);
        } else {
            firstResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so the listener list no longer holds this activity.
        PushNotificationManager.listeners.remove(this);
        super.onDestroy();
    }

    /**
     * Serves pages straight from the shared fragments list and titles array. The page count is the
     * list size, so the list and the titles must stay the same length and order.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private List<Fragment> fragments;

        public OrderPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments= fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
