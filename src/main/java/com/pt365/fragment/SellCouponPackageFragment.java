/*
 * Hosts three tabs of coupon lists, one SellCouponPackageListFragment per tab, in a ViewPager tied
 * to a TabLayout, and slides a one-third-width indicator under the selected tab. onCreateView
 * finds the views and builds the pager adapter, which passes each list fragment its position and a
 * tag string as arguments. It then sizes the indicator from the screen width. A page-change
 * listener animates the indicator from the previous tab's offset to the new one, then records the
 * new page in currentPage, the only state kept between selections.
 */
package com.pt365.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.pt365.common.BaseFragment;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class SellCouponPackageFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the three list fragments in tab order; setupViewPager clears it before refilling, so
     * creating the view again does not grow it past three.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SellCouponPackageListFragment unpaidFragment = new SellCouponPackageListFragment();
    private SellCouponPackageListFragment usedFragment = new SellCouponPackageListFragment();
    private SellCouponPackageListFragment expiredFragment = new SellCouponPackageListFragment();
    private RelativeLayout indicatorLayout;
    /**
     * The number of labels sets the page count, so titles, tags and fragments must stay the same
     * length.
     */
    private String[] titles = new String[]{"未使用", "使用记录", "已失效"};
    /**
     * Tag for each tab, passed to the list fragment as "mTagFlag", which sends it as couponType
     * with its request.
     */
    private String[] tags = new String[]{"2701","2702","2703"};
    /**
     * Screen width in pixels, set by setIndicatorWidth; tab k sits at offset k * indicatorWidth /
     * 3.
     */
    private int indicatorWidth = 0;
    private int currentPage = 0;
    private Animation indicatorAnimation = null;

    private void setupViewPager(){

        fragments.clear();
        fragments.add(unpaidFragment);
        fragments.add(usedFragment);
        fragments.add(expiredFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instance rather than a new one and attaches its arguments;
                // position % tags.length equals position while there are three tabs.
                Fragment fragment = fragments.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("option", position);
                bundle.putString("mTagFlag", tags[position % tags.length]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override public CharSequence getPageTitle(int position) {
                return titles[position % titles.length];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // slide the indicator from the previously selected tab to the new one
            @Override
            public void onPageSelected(int position) {
                // Each case slides from the old tab's offset to the new one; on a 1080-pixel
                // screen, going from tab 0 to tab 2 animates x from 0 to 720 over 150 ms.
                // Selecting the page that is already current starts no animation.
                switch (position) {
                    case 0:
                        if (currentPage == 1) {
                            indicatorAnimation = new TranslateAnimation(indicatorWidth / 3, 0, 0, 0);
                            // TranslateAnimation moves only the drawing, so fill-after keeps the
                            // indicator at its end point instead of snapping back to its laid-out
                            // place under tab 0.
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        } else if (currentPage == 2) {
                            indicatorAnimation = new TranslateAnimation(indicatorWidth * 2 / 3, 0, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        }
                        break;
                    case 1:
                        if (currentPage == 0) {
                            indicatorAnimation = new TranslateAnimation(0, indicatorWidth / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        } else if (currentPage == 2) {
                            indicatorAnimation = new TranslateAnimation(indicatorWidth * 2 / 3, indicatorWidth / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        }
                        break;
                    case 2:
                        if (currentPage == 0) {
                            indicatorAnimation = new TranslateAnimation(0, indicatorWidth * 2 / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        } else if (currentPage == 1) {
                            indicatorAnimation = new TranslateAnimation(indicatorWidth / 3, indicatorWidth * 2 / 3, 0, 0);
                            indicatorAnimation.setFillAfter(true);
                            indicatorAnimation.setDuration(150);
                            indicatorLayout.startAnimation(indicatorAnimation);
                        }
                        break;
                }
                // Updated only after the switch, because each case needs the previous tab to
                // choose its start offset.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews(View mView) {
        tabLayout = mView.findViewById(R.id.seller_coupon_tabLayout);
        viewPager = mView.findViewById(R.id.seller_coupon_pager);
        indicatorLayout = mView.findViewById(R.id.seller_coupon_indicator);
    }

    private void setIndicatorWidth() {
        indicatorWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = indicatorLayout.getLayoutParams();
        // The indicator is one third of the display width, one slot per tab.
        params.width = indicatorWidth / 3;
        indicatorLayout.setLayoutParams(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found before the pager is set up; sizing the indicator last still works
        // because onPageSelected reads indicatorWidth only when a page changes.
        View view = inflater.inflate(R.layout.fragment_sell_coupon_package, container, false);
        initViews(view);
        initData();
        setupViewPager();
        setIndicatorWidth();
        return view;
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
