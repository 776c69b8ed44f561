/*
 * Shows one goods item as a screen of two swipeable fragments under a three-tab title bar, plus a
 * popup menu for reaching other shop screens. onCreate reads goodsId, rebateSellerId, sellerId and
 * specId from the launching intent, then binds views, builds the fragments, adds the tabs and
 * attaches the pager adapter, in that order. Three overlay views above the tabs take the taps and
 * scroll the goods fragment's scroll view to its top, evaluation or detail section. The running
 * screen is kept in the static instance so its public views and ids can be reached from outside.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pt365.activity.CollectionActivity;
import com.pt365.activity.MessageListActivity;
import com.pt365.common.BaseActivity;
import com.pt365.fragment.CommodityEvaluationFragment;
import com.pt365.fragment.GoodsPageInfoFragment;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GoodsPageInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in onCreate and again in onResume. Cleared in onDestroy only while it still points at
     * this screen, so destroying an older goods screen cannot wipe a newer one's reference.
     */
    public static GoodsPageInfoActivity instance;
    public ImageView shareBlackImage, shareImage;
    public TextView pintuanText, shouyeText, carText, cantuanCostText, buyText, yureText;
    public LinearLayout huiLayout, cantuanLayout, buyLayout, yureLayout, daohuoLayout, buyAddCarLayout;
    public TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The adapter's getPageTitle indexes this array by pager position. getCount follows the
     * two-entry fragments list, so only positions 0 and 1 are ever asked for.
     */
    private String[] titles = new String[]{"商品", "详情", "评价"};
    private List<Fragment> fragments;

    public RelativeLayout titleBar, titleTabBar;
    private ImageView rightTextBlackImage, rightTextImage, leftImageBlack;
    /**
     * Read once from the intent extras in onCreate. Each is null when the launcher did not supply
     * that extra. sellerId is passed on when the shop home is opened.
     */
    public String goodsId, rebateSellerId, sellerId, specId;
    private LinearLayout titleLeftLayout, addCarLayout;
    private View goodsView, evaluationView, detailView;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Created in initFragments and used by the add-to-cart listener and by onClick. Both run only
     * on user taps, after onCreate has finished, so this is set by then.
     */
    private GoodsPageInfoFragment goodsFragment;
    private CommodityEvaluationFragment evaluationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_goods_page_info);
        goodsId = getIntent().getStringExtra("goodsId");
        rebateSellerId = getIntent().getStringExtra("rebateSellerId");
        sellerId = getIntent().getStringExtra("sellerId");
        specId = getIntent().getStringExtra("specId");
        // initViews must run first, because initTabs and initViewPager use the tabLayout,
        // viewPager and overlay views it binds.
        initViews();
        initFragments();
        initTabs();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A goods screen opened from this one takes instance over; it is taken back on return.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The identity check leaves instance alone when a later goods screen has already taken it
        // over.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        shareBlackImage = (ImageView) findViewById(R.id.iv_share_black);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        pintuanText = (TextView) findViewById(R.id.tv_pintuan);
        shouyeText = (TextView) findViewById(R.id.tv_shouye);
        carText = (TextView) findViewById(R.id.tv_car);
        cantuanCostText = (TextView) findViewById(R.id.tv_cantuan_cost);
        buyText = (TextView) findViewById(R.id.tv_buy);
        huiLayout = (LinearLayout) findViewById(R.id.ll_hui);
        buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
        cantuanLayout = (LinearLayout) findViewById(R.id.ll_cantuan);
        yureLayout = (LinearLayout) findViewById(R.id.ll_yure);
        daohuoLayout = (LinearLayout) findViewById(R.id.ll_daohuo);
        buyAddCarLayout = (LinearLayout) findViewById(R.id.ll_buy_addcar);
        yureText = (TextView) findViewById(R.id.tv_yure);
        addCarLayout = (LinearLayout) findViewById(R.id.ll_add_car);
        leftImageBlack = (ImageView) findViewById(R.id.title_left_img_black);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_type);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        titleTabBar = (RelativeLayout) findViewById(R.id.rl_title_tab);
        rightTextBlackImage = (ImageView) findViewById(R.id.title_right_text_black);
        rightTextImage = (ImageView) findViewById(R.id.title_right_text);
        goodsView = findViewById(R.id.v_goods);
        evaluationView = findViewById(R.id.v_pingjia);
        detailView = findViewById(R.id.v_detail);
        rightTextBlackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The x and y offsets are pixels passed to showAsDropDown. The two title icons use
                // slightly different offsets so the popup lines up under each variant.
                showPopup(rightTextBlackImage,-230,0);
            }
        });
        rightTextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(rightTextImage,-220,10);
            }
        });
        // Shrink each tab to the width of its text via the private mTextView field
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The TabLayout's first child is taken as the strip holding one view per tab.
                    // Only the two reflection exceptions below are caught here.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // getDeclaredField looks only on the tab view's own class. If no field has
                        // that name, NoSuchFieldException ends the loop, and the remaining tabs
                        // keep their default size.
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        int width = mTextView.getWidth();
                        // The width is 0 while the text has not been laid out yet. measure(0, 0)
                        // uses UNSPECIFIED specs, giving the text's natural width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // Each margin is half the gap between the tab's last measured width and
                        // the pixel width of the first tab's label, drawn with this tab's paint.
                        // For example, a 180px tab with a 60px label gets 60px on each side. Every
                        // tab uses that same label for the calculation.
                        params.leftMargin = (int) ((tabView.getMeasuredWidth() - mTextView.getPaint().measureText("商品")) / 2f);
                        params.rightMargin = (int) ((tabView.getMeasuredWidth() - mTextView.getPaint().measureText("商品")) / 2f);
                        params.gravity = Gravity.CENTER;
                        tabView.setLayoutParams(params);

                        // Asks for a redraw so the new padding and layout params show without
                        // waiting for another change.
                        tabView.invalidate();
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });

        leftImageBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back controls simply close this screen.
                finish();
            }
        });
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the cart is left entirely to the goods fragment.
                goodsFragment.addToCart();
            }
        });
        shouyeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the seller's home, passing the sellerId taken from this screen's intent.
                Intent intent=new Intent(GoodsPageInfoActivity.this,SellerMainActivity.class);
                intent.putExtra("sellerId",sellerId);
                startActivity(intent);
            }
        });
        pintuanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GoodsPageInfoActivity.this,GroupMainActivity.class);
                startActivity(intent);
            }
        });
        carText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GoodsPageInfoActivity.this,ShopMainActivity.class);
                // Tab 2 is the same tab the popup's cart entry opens.
                intent.putExtra("tab",2);
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        // The adapter shares the titles array and the fragments list, so the number of pages
        // always equals the size of the fragments list.
        viewPager.setAdapter(new GoodsPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // Every callback is empty, so swiping pages does not change the selected tab here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The popup is inflated and wired only on the first call and reused afterwards. Later calls
     * just reapply the window settings and show it at the given offsets.
     */
    private void showPopup(View v, int x, int y) {
        WindowManager windowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = layoutInflater.inflate(R.layout.popup_window_goods_detail, null);
            LinearLayout messageLayout = (LinearLayout) popupView.findViewById(R.id.ll_message);
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转消息信息页面
                    Intent intent = new Intent(GoodsPageInfoActivity.this, MessageListActivity.class);
                    startActivity(intent);
                }
            });
            LinearLayout homeLayout = (LinearLayout) popupView.findViewById(R.id.ll_home);
            homeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转商城首页
                    Intent intent = new Intent(GoodsPageInfoActivity.this, ShopMainActivity.class);
                    startActivity(intent);
                    // Only the home entry also finishes this screen. The other entries leave it on
                    // the back stack.
                    finish();
                }
            });
            LinearLayout focusLayout = (LinearLayout) popupView.findViewById(R.id.ll_focus);
            focusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转关注页面
                    Intent intent = new Intent(GoodsPageInfoActivity.this, CollectionActivity.class);
                    startActivity(intent);
                }
            });
            LinearLayout orderLayout = (LinearLayout) popupView.findViewById(R.id.ll_car);
            orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转购物车页面
                    Intent intent = new Intent(GoodsPageInfoActivity.this, ShopMainActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                }
            });
            // The width is 105dp converted to pixels, and the height wraps the inflated content.
            popupWindow=new PopupWindow(popupView, (int) DensityUtil.dpToPixels(this,105),ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with focusable and outside-touchable so that
        // touching outside the popup, or pressing back, dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v, x, y);
    }

    /**
     * The list order fixes the pager positions: the goods fragment is position 0 and the
     * evaluation fragment is position 1.
     */
    private void initFragments() {
        goodsFragment = new GoodsPageInfoFragment();
        evaluationFragment = new CommodityEvaluationFragment();
        fragments = new ArrayList<>();
        fragments.add(goodsFragment);
        fragments.add(evaluationFragment);
    }

    /**
     * The tabs are added at indices 0, 1 and 2, which onClick selects by index. The three overlay
     * views, not the tabs, receive the taps.
     */
    private void initTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("评价"));
        tabLayout.addTab(tabLayout.newTab().setText("详情"));
        goodsView.setOnClickListener(this);
        evaluationView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    public void setCurrentTab(int index) {
        // ViewPager clamps the index to the page range, so with two fragments any index above 1
        // lands on the last page.
        viewPager.setCurrentItem(index);
    }

    public void hideTitleBar() {
        // The plain title bar and the tab title bar are always hidden or shown together.
        titleBar.setVisibility(View.GONE);
        titleTabBar.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        titleTabBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the goods fragment's scrollAlpha is below 1.0, so section jumps
        // happen only once it has reached its full value.
        if (goodsFragment.scrollAlpha < 1.0f) {
            return;
        }
        switch (v.getId()) {
            case R.id.v_goods:
                // The scroll is posted so it runs after any pending layout, when the section
                // positions are current.
                goodsFragment.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        goodsFragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                // Selecting the tab only moves the highlight; the scroll itself is done by the
                // posted runnable.
                tabLayout.getTabAt(0).select();
                break;
            case R.id.v_pingjia:
                goodsFragment.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll stops 100dp above the evaluation section's top. For example,
                        // a section top of 2000px at density 3 scrolls to 2000 − 300 = 1700px.
                        goodsFragment.scrollView.smoothScrollTo(0, goodsFragment.evaluateLayout.getTop() - DensityUtil.dipToPx(GoodsPageInfoActivity.this, 100.0F));
                    }
                });
                tabLayout.getTabAt(1).select();
                break;
            case R.id.v_detail:
                goodsFragment.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The detail section is scrolled to its exact top, with no offset.
                        goodsFragment.scrollView.smoothScrollTo(0, goodsFragment.detailLayout.getTop());
                    }
                });
                tabLayout.getTabAt(2).select();
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragment instances. getItem hands back the prebuilt instance
     * from the shared list rather than creating a new one.
     */
    private class GoodsPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public GoodsPagerAdapter(FragmentManager fm, String[] list, List<Fragment> fragments) {
            super(fm);
            this.titles = list;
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
            // The title comes from the shared titles array at the same index as the page.
            return titles[position];
        }
    }


}
