/*
 * Shows a full-screen, swipeable intro of three fixed images with a row of page dots, then sends
 * the user on to the main or login screen. setupPager builds one ImageView per entry of
 * guideImageIds and one dot per page through addDot, so pageViews and dotImages share indices.
 * GuidePagerAdapter serves those same cached views to the ViewPager. A page-change listener moves
 * the highlighted dot, and on the last page it hides the skip view and the dots; there the page
 * image itself acts as the exit. Both exit paths check LoginUtils.isLoggedIn, open MainActivity
 * (recording AppSession.USER_ID) or LoginActivity, and finish this screen.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class OrderActivityGuidepager extends BaseActivity {

    private ViewPager viewPager;
    private ImageView finishView;
    /**
     * The length of this array sets the number of pages and dots; adding an entry adds both, and
     * the last entry becomes the exit page.
     */
    int[] guideImageIds = new int[]{R.drawable.navigation_01, R.drawable.navigation_02, R.drawable.navigation_03};
    private List<View> pageViews;
    private LinearLayout dotContainer;//装载dot的图片
    private List<ImageView> dotImages;//存储dot图片
    private GuidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.order_guidepager);
        viewPager = (ViewPager) findViewById(R.id.guideviewpager);
        finishView = (ImageView) findViewById(R.id.finish_view);
        dotContainer = (LinearLayout) findViewById(R.id.dot_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotContainer.getLayoutParams();
        // Bottom margin is 3/72 of the screen height, that is one twenty-fourth; on a 1920 px tall
        // screen this gives 80 px.
        params.setMargins(0, 0, 0, 3 * MainActivity.getScreenHeight(OrderActivityGuidepager.this) / 72);
        dotContainer.setLayoutParams(params);

        // Skip path available on every page but the last, where this view is hidden; it routes the
        // same way as tapping the last page.
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断登录状态 已登录跳轉主頁,未登录跳转到登录页面
                if (LoginUtils.isLoggedIn(OrderActivityGuidepager.this)) {
                    startActivity(MainActivity.class);
                    //记录当前用户ID
                    AppSession.USER_ID = SpUtil.getString(OrderActivityGuidepager.this, "userId");
                } else {
                    startActivity(LoginActivity.class);
                }
                finish();
            }
        });
        // Runs after dotContainer is found, because addDot adds each dot into it.
        setupPager();
        //记录启动页状态
        SpUtil.putInt(this, "welcome_page", 2);
    }

    //添加一个Dot 第一个为选中状态
    private void addDot(int fristDot) {

        // Each call inflates a fresh dot layout; the ImageView inside is kept so onPageSelected
        // can swap its image later.
        View dotItem = View.inflate(OrderActivityGuidepager.this, R.layout.dot_item1, null);
        ImageView dot = (ImageView) dotItem.findViewById(R.id.img_dot);

        // Only index 0 starts selected, matching the ViewPager's initial page.
        if (fristDot == 0) {
            dot.setImageResource(R.drawable.slide_sel);
        } else {
            dot.setImageResource(R.drawable.slide_nor);
        }
        dotImages.add(dot);
        dotContainer.addView(dotItem);
    }

    //设置ViewPager
    private void setupPager() {
        pageViews = new ArrayList<View>();
        dotImages = new ArrayList<ImageView>();
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView iv = new ImageView(this);
            //用图片资源填充图片内容
            iv.setImageResource(guideImageIds[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(iv);
            // Adding the dot in the same loop keeps dotImages.get(i) tied to page i.
            addDot(i);//指定Dot
        }
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        //页面切换时更新Dot和按钮的显示
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                // With three images the last index is 2, so selecting page 2 hides both the skip
                // view and the dots, and pages 0 and 1 show them again.
                if (guideImageIds.length - 1 == arg0) {
                    finishView.setVisibility(View.GONE);
                    dotContainer.setVisibility(View.GONE);
                } else {
                    finishView.setVisibility(View.VISIBLE);
                    dotContainer.setVisibility(View.VISIBLE);
                }
                // Every dot is reset before one is highlighted, so exactly one dot is selected
                // after each page change.
                for (int i = 0; i < dotImages.size(); i++) {
                    dotImages.get(i).setImageResource(R.drawable.slide_nor);
                }
                // arg0 is always a valid dot index, because dotImages and pageViews are filled to
                // the same size.
                dotImages.get(arg0).setImageResource(R.drawable.slide_sel);
            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count comes from the cached view list, not from guideImageIds directly.
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view, not a new one, so the same ImageView instance is added
            // and removed as pages scroll in and out.
            View view = pageViews.get(position);
            //只在最后一个引导页中设置按钮点击事件
            if (position == (pageViews.size() - 1)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断登录状态 已登录跳轉主頁,未登录跳转到登录页面
                        if (LoginUtils.isLoggedIn(OrderActivityGuidepager.this)) {
                            startActivity(MainActivity.class);
                            //记录当前用户ID
                            AppSession.USER_ID = SpUtil.getString(OrderActivityGuidepager.this, "userId");
                        } else {
                            startActivity(LoginActivity.class);
                        }
                        finish();
                    }
                });
            }
            // The view must have no parent here; destroyItem removes it so it can be added again
            // when the page returns.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view from the container rather than discarding it;
            // instantiateItem reuses it later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check works because instantiateItem returns the page view itself as the key
            // object.
            return arg0 == arg1;
        }
    }
}
