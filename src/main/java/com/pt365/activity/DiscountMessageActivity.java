/*
 * Hosts a coupon page and a discount page in a ViewPager linked to a TabLayout, and returns the
 * chosen offer to the order screen that opened it. onCreate reads the caller's selection from the
 * intent and builds both fragments from one shared Bundle. It then wires the tabs, pager and a
 * sliding indicator and opens the tab that defCouType points to. The public setCouponSelection
 * updates the fields that finishWithResult sends back as RESULT_OK when from is 1, 3 or 4. The
 * back key and back button both end through finishWithResult.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpUtil;
import com.pt365.fragment.CouponPageFragment;
import com.pt365.fragment.DiscountPageFragment;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券信息
 */
public class DiscountMessageActivity extends BaseActivity {

    /**
     * Titles are looked up by page position, so their order must match the order fragments are
     * added in createFragments.
     */
    private final String[] titles = {"优惠券", "打折券"};
    //view
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ImageView backButton;        //返回按钮
    private CouponPageFragment couponFragment;
    private DiscountPageFragment discountFragment;

    /**
     * 1, 3 and 4 return a selection result when leaving; any other value just finishes.
     */
    private int from = 0;

    /**
     * These defaults last only until readIntent, which overwrites every field here except
     * activate, couponAccount and couponType, and leaves null where an extra is missing.
     */
    private String payOffersId = "";
    private String cost;
    private String payOffers = "";
    private String defaultDiscount = "0";
    private String longitude = "";
    private String latitude = "";
    /**
     * activate and couponAccount are never set from the intent and are only forwarded to the
     * coupon page by dispatchPageArgs.
     */
    private String activate = "";
    private String couponAccount = "";
    private String couponType = "1";
    private String defCouType = "0";
    private String areaId;

    //滑动
    private RelativeLayout indicatorLine;
    /**
     * screenWidth stays 0 until adjustIndicatorWidth runs; the indicator slide uses half of it as
     * its offset.
     */
    private int screenWidth = 0;
    private Animation slideAnimation = null;

    //返回
    private void finishWithResult() {
        // The three result branches send the same four keys and differ only in the class named on
        // the intent. They add defCouType to the three keys DiscountActivity returns. Any other
        // from value finishes without setting a result.
        Intent returnData;
        if (from == 1) {
            // 代送
            returnData = new Intent(DiscountMessageActivity.this, MainDeliveryActivity.class);
            returnData.putExtra("payOffersID", payOffersId);
            returnData.putExtra("payOffers", payOffers);
            returnData.putExtra("defCouDiscount", defaultDiscount);
            returnData.putExtra("defCouType", defCouType);
            setResult(RESULT_OK, returnData);
            finish();

        } else if (from == 3) {
            //代购
            returnData = new Intent(DiscountMessageActivity.this, MainBuyActivity.class);
            returnData.putExtra("payOffersID", payOffersId);
            returnData.putExtra("payOffers", payOffers);
            returnData.putExtra("defCouDiscount", defaultDiscount);
            returnData.putExtra("defCouType", defCouType);
            setResult(RESULT_OK, returnData);
            finish();

        } else if (from == 4) {
            returnData = new Intent(DiscountMessageActivity.this, MainHelpActivity.class);
            returnData.putExtra("payOffersID", payOffersId);
            returnData.putExtra("payOffers", payOffers);
            returnData.putExtra("defCouDiscount", defaultDiscount);
            returnData.putExtra("defCouType", defCouType);
            setResult(RESULT_OK, returnData);
            finish();
        } else {
            finish();
        }
    }


    /**
     * 接受传递过来的数据
     */
    private void readIntent() {
        // A missing string extra becomes null. A null defCouType makes onCreate open tab 0, but
        // createFragments sends it down the branch that writes "1".
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        //获取intent中的数据
        payOffersId = intent.getStringExtra("payOffersID");
        cost = intent.getStringExtra("cost");
        longitude = intent.getStringExtra("lon");
        latitude = intent.getStringExtra("lat");
        payOffers = intent.getStringExtra("payOffers");
        areaId = intent.getStringExtra("areaId");
        defCouType = intent.getStringExtra("defCouType");
        defaultDiscount = intent.getStringExtra("defCouDiscount");

    }


    /**
     * 创建Fragment
     */
    private void createFragments() {
        // Both fragments share this one Bundle instance. The branches differ only in that the
        // non-"0" branch adds defCouDiscount, and in writing defCouType as "0" or "1". Any value
        // other than "0", including null, is treated as "1".
        Bundle data = new Bundle();
        //传递数据
        if ("0".equals(defCouType)) {
            data.putString("payOffersID", payOffersId);
            data.putString("payOffers", payOffers);
            data.putString("cost", cost);
            data.putString("areaId", areaId);
            data.putInt("from", from);
            data.putString("defCouType", "0");
        } else {
            data.putString("payOffersID", payOffersId);
            data.putString("payOffers", payOffers);
            data.putString("defCouDiscount", defaultDiscount);
            data.putString("cost", cost);
            data.putString("areaId", areaId);
            data.putInt("from", from);
            data.putString("defCouType", "1");
        }
        //创建Fragment
        couponFragment = new CouponPageFragment(data);
        discountFragment = new DiscountPageFragment(data);
        // List order fixes page positions: index 0 is the coupon page and 1 the discount page,
        // which onCreate, dispatchPageArgs and the indicator animation all assume.
        fragments = new ArrayList<Fragment>();
        fragments.add(couponFragment);
        fragments.add(discountFragment);
    }

    /**
     * 设置tabs
     */
    private void setupTabs() {
        //添加tab
        tabLayout.addTab(tabLayout.newTab());
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);

        //标签选择监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Moves the pager to the tapped tab's index; in the other direction, the pager's page
            // listener selects the matching tab.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //标签选择时
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // These references are used by setupTabs, setupViewPager and adjustIndicatorWidth, so this
        // must run before them.
        tabLayout = (TabLayout) findViewById(R.id.table);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        //返回按钮
        backButton = (ImageView) findViewById(R.id.btn_title_back);
        //指示器
        indicatorLine = (RelativeLayout) findViewById(R.id.line11);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }


    /**
     * 设置ViewPager的适配器
     *
     */
    private void setupViewPager() {
        //给ViewPager设置适配器
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));

        //ViewPager页面切换监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面切换完成时
            @Override
            public void onPageSelected(int position) {

                //选择指定位置的Tab
                tabLayout.getTabAt(position).select();
                // The indicator is half the screen wide and slides between x offsets 0 and
                // screenWidth / 2. On a 1080 px screen, moving to page 1 animates it from 0 to 540
                // px over 200 ms. setFillAfter keeps the end position, because the animation does
                // not change the view's layout.
                switch (position) {
                    case 0:
                        slideAnimation = new TranslateAnimation(screenWidth / 2, 0, 0f, 0f);
                        slideAnimation.setFillAfter(true);
                        slideAnimation.setDuration(200);
                        //给指示器设置动画
                        indicatorLine.startAnimation(slideAnimation);
                        break;
                    case 1:
                        slideAnimation = new TranslateAnimation(0f, screenWidth / 2, 0f, 0f);
                        slideAnimation.setFillAfter(true);
                        slideAnimation.setDuration(200);
                        //给指示器设置动画
                        indicatorLine.startAnimation(slideAnimation);
                        break;
                }

            }

            //页面切换滚动时
            @Override
            public void onPageScrolled(int positon, float positionOffest, int positonOffsetPixels) {

            }

            //页面切换状态改变时
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves pages straight from the given list and titles by position, so titles needs at least
     * as many entries as fragments.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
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

    /**
     * 向对应页面传递参数
     *
     * @param position 页面下标
     */
    private void dispatchPageArgs(int position) {
        // Builds a fresh Bundle from the current fields for the given page and passes it to that
        // fragment's refreshCoupons. Page 0 gets location, couponAccount and activate; page 1 gets
        // defCouDiscount and areaId. Any other position does nothing.
        switch (position) {
            case 0: {
                Bundle data = new Bundle();
                //传递数据
                data.putString("payOffersID", payOffersId);
                data.putString("cost", cost);
                data.putString("lon", longitude);
                data.putString("lat", latitude);
                data.putString("payOffers", payOffers);
                data.putString("couponAccount", couponAccount);
                data.putString("activate", activate);
                couponFragment.refreshCoupons(data);
                break;
            }
            case 1: {
                Bundle data = new Bundle();
                //传递数据
                data.putString("payOffersID", payOffersId);
                data.putString("payOffers", payOffers);
                data.putString("defCouDiscount", defaultDiscount);
                data.putString("cost", cost);
                data.putString("areaId", areaId);
                discountFragment.refreshCoupons(data);
                break;
            }
        }
    }

    /**
     * 调整指示器的宽度
     */
    private void adjustIndicatorWidth() {
        //默认是0，必须获取屏幕尺寸进行赋值
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        //获取布局属性
        ViewGroup.LayoutParams layoutParams = indicatorLine.getLayoutParams();
        // Half the width gives each of the two tabs an indicator span; on a 1080 px screen the
        // line becomes 540 px wide.
        layoutParams.width = screenWidth / 2;
        //设置布局
        indicatorLine.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through finishWithResult, the same path as the back
        // button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the four values that finishWithResult returns; it does not touch the fragments or
     * the Bundle they were built with.
     */
    public void setCouponSelection(String payOffersID, String payOffers, String defCouDiscount, String defCouType) {


        this.payOffersId = payOffersID;
        this.payOffers = payOffers;
        defaultDiscount = defCouDiscount;
        this.defCouType = defCouType;
    }

    @Override
    protected void initTitleRight(String type, String text, View.OnClickListener clickListener) {
        super.initTitleRight(type, text, clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_message);
        //活动标题栏
        initTitle_V2("优惠信息", "使用规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(DiscountMessageActivity.this,
                        "couponRule", "优惠券使用规则");
            }
        });

        // readIntent must precede createFragments so the shared Bundle carries the caller's
        // values. initViews must precede setupTabs and setupViewPager, which dereference tabLayout
        // and viewPager.
        readIntent(); //接收传来的数据
        initViews(); //初始化控件

        createFragments();
        setupTabs();
        setupViewPager();
        // adjustIndicatorWidth sets screenWidth before the tab selection below can trigger a page
        // change and its slide animation.
        adjustIndicatorWidth();
        // A null or "0" defCouType opens the coupon page, and any other value opens the discount
        // page. Selecting tab 1 moves the pager through the tab listener, which in turn slides the
        // indicator.
        if (defCouType == null) {
            tabLayout.getTabAt(0).select();
            return;
        }
        if ("0".equals(defCouType)) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(1).select();
        }
    }
}
