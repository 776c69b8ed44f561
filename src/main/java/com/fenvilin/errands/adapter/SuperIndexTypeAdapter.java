/*
 * Builds the rows of a supermarket home list: a position whose floor type is "1" becomes a header
 * with a rotating ad banner and up to three recommended wares, and every other position becomes a
 * floor row with a logo, a name label and a grid of ware types filled by the hosting
 * SuperIndexActivity. Banner page views are inflated once in the constructor and shared by every
 * header through the inner MyPageAdapter. Rotation runs on a Handler that posts AD_PLAYER to
 * itself every bannerChangeTime milliseconds, and touches on the banner pause and restart it.
 * Floor rows are cached by position and returned unchanged on later calls, while the header is
 * rebuilt on each call.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.custom.view.MyViewPager;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementFormBean;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketFloor.MarketFloorFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.home.market.RecommendForSuperActivity;
import com.fenvilin.errands.home.market.ShopForSuperActivity;
import com.fenvilin.errands.home.market.SuperIndexActivity;
import com.fenvilin.errands.home.takeout.AdFragment;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;
import com.util.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 超市首页类别数据的适配器
 */
public class SuperIndexTypeAdapter extends BaseCommonAdapter {

    private LayoutInflater inflater;
    private MarketFormBean marketFormBean;
    private Context context;
    private List<MarketWareFormBean> marketWareFormBeanList;
    private SuperIndexActivity superIndexActivity;
    private RelativeLayout banner_layout;
    private MyViewPager bannerVP;
    private CirclePageIndicator bannerCPI; // 指示器
    private TextView nameTV;

    private ArrayList<View> views = new ArrayList<View>();
    private MyPageAdapter adAdapter = null;
    /**
     * Delay in milliseconds between banner page changes, also used when restarting rotation after
     * a touch.
     */
    private int bannerChangeTime = 2500; // 轮播广告间隔
    private ImageView image_view;
    private View view1;
    private List<AppAdvertisementFormBean> shopImagUrls = new ArrayList<AppAdvertisementFormBean>();

    private View view2;

    /**
     * Floor rows already built, keyed by list position; the header row is never stored here.
     */
    private Map<Integer, View> map = new HashMap<Integer, View>();

    private ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;

    private static final int AD_SUCCEED = 0X2;

    private static final int AD_PLAYER = 0X4; // 广告轮播

    /**
     * The context is cast to SuperIndexActivity without a check, so any other context throws
     * ClassCastException here. The list argument holds MarketFloorFormBean items that getView
     * reads by position.
     */
    public SuperIndexTypeAdapter(List list, Context context, MarketFormBean marketFormBean, List<MarketWareFormBean> marketWareFormBeanList, List<AppAdvertisementFormBean> shopImagUrls) {
        super(list, context);
        this.marketFormBean = marketFormBean;
        this.context = context;
        this.marketWareFormBeanList = marketWareFormBeanList;
        this.shopImagUrls = shopImagUrls;
        inflater = LayoutInflater.from(context);
        superIndexActivity = (SuperIndexActivity) context;

        views = new ArrayList<View>();
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.main_default)
                .showImageForEmptyUri(R.drawable.main_default)
                .showImageOnFail(R.drawable.main_default).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // An empty ad list gets one default banner entry so the pager has a page to show; the
        // entry is added to the caller's list object itself.
        if (CommonUtils.isEmpty(shopImagUrls)) {
            AppAdvertisementFormBean bean = new AppAdvertisementFormBean();
            bean.setApp_ad_img("http://www.shop-portal.example/portal/image/banner1.jpg");
            shopImagUrls.add(bean);
        }

        // One page view is inflated per ad and kept in views; images load asynchronously and show
        // main_default while loading, on failure or for an empty URI.
        for (AppAdvertisementFormBean bean : shopImagUrls) {
            view1 = inflater.inflate(R.layout.makert_view, null);
            image_view = (ImageView) view1.findViewById(R.id.image_view);
            imageLoader.displayImage(bean.getApp_ad_img(), image_view, options, animateFirstListener);
            views.add(view1);
        }
    }

    /**
     * 超市创建View
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Floor rows come straight back from the cache. The header is not cached, so each call for
        // it inflates a fresh header and may schedule another rotation tick.
        View _view = map.get(position);
        if (_view != null) {
            return _view;
        }
        MarketFloorFormBean marketFloorFormBean = (MarketFloorFormBean) list.get(position);
        // Type "1" marks the header row; any other type, null included, takes the floor-row
        // branch.
        if ("1".equals(marketFloorFormBean.getType())) { // 代表头
            try {
                convertView = layoutInflater.inflate(R.layout.super_index_head, parent, false);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources()
                        .getDimensionPixelSize(R.dimen.market_height));

                banner_layout = (RelativeLayout) convertView.findViewById(R.id.banner_layout);
                bannerVP = (MyViewPager) convertView.findViewById(R.id.bannerVP);
                bannerVP.setLayoutParams(lp);

                // The first touch only swaps in a second listener and returns false. From then on
                // every touch cancels the pending tick and ACTION_UP schedules a new one, so
                // rotation pauses while a finger is down. Returning false leaves the pager's own
                // swipe handling in place.
                bannerVP.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, final MotionEvent motionevent) {
                        bannerVP.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                handler.removeMessages(AD_PLAYER);
                                if (MotionEvent.ACTION_UP == event.getAction()) {
                                    handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
                                }
                                return false;
                            }
                        });
                        return false;
                    }
                });

                bannerCPI = (CirclePageIndicator) convertView.findViewById(R.id.bannerCPI);
                // Each new pager adapter reads the shared views list, so every rebuilt header
                // shows the same page view objects.
                adAdapter = this.new MyPageAdapter();
                bannerVP.setAdapter(adAdapter);
                banner_layout.setVisibility(View.VISIBLE);
                bannerCPI.setViewPager(bannerVP);

                // 设置广告轮播定时
                if (1 < adAdapter.getCount()) {
                    // Rotation starts only with at least two pages; with the single default banner
                    // no tick is posted.
                    handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
                }

                bannerVP.setCurrentItem(0);

                // Only the first three wares fill the fixed slots 01 to 03. Further items get no
                // slot, but the click handler stores the whole list in Session, so the recommend
                // screen still receives all of them.
                if (marketWareFormBeanList != null && marketWareFormBeanList.size() > 0) {
                    for (int i = 0; i < marketWareFormBeanList.size(); i++) {
                        final MarketWareFormBean marketWareFormBean = marketWareFormBeanList.get(i);
                        View view = null;

                        if (i == 0) {
                            view = convertView.findViewById(R.id.container_superindex_01);
                        }
                        if (1 == i) {
                            view = convertView.findViewById(R.id.container_superindex_02);
                        }
                        if (2 == i) {
                            view = convertView.findViewById(R.id.container_superindex_03);
                        }

                        if (view != null) {
                            ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
                            TextView goodsNameTV = (TextView) view.findViewById(R.id.item_center);
                            TextView priceTV = (TextView) view.findViewById(R.id.item_right_02);
                            goodsNameTV.setText(marketWareFormBean.getWare_name());
                            priceTV.setText("\u00a5" + marketWareFormBean.getWare_price());
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(context,RecommendForSuperActivity.class);
                                    it.putExtra("marketFormBean", marketFormBean);
                                    Session.put("recommend_data", marketWareFormBeanList);
                                    context.startActivity(it);
                                }
                            });
                            if (marketWareFormBean != null) {
                                imageLoader.displayImage(marketWareFormBean.getWare_logo(), imageView,
                                        options, animateFirstListener);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A failure while building the header is printed and swallowed, and whatever was
                // inflated so far is still returned.
                e.printStackTrace();
            }
            _view = convertView;
        } else { // 代表下面的几行
            // Even and odd positions use two different layouts, so floor rows alternate in
            // appearance.
            if (position % 2 == 0) {
                convertView = layoutInflater.inflate(R.layout.super_index_show, parent, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.super_index_show_a, parent, false);
            }

            List<MarketWareTypeFormBean> typeList = marketFloorFormBean.getMarketWareTypeFormBeans();
            LinearLayout rowLayout = null;
            LinearLayout nineimgLayout = (LinearLayout) convertView.findViewById(R.id.nineimgLayout);
            // The activity fills nineimgLayout with this floor's ware types; the null row layout
            // and the position are passed through as given.
            superIndexActivity.showNineLayout(rowLayout, nineimgLayout, typeList, position);

            ImageView flool_image = (ImageView) convertView.findViewById(R.id.flool_image);
            if (marketFloorFormBean != null) {
                // Floor logos are relative paths joined onto a fixed server host.
                imageLoader.displayImage("http://203.0.113.21" + marketFloorFormBean.getFloor_logo(),
                        flool_image, options, animateFirstListener);
            }

            //标签背景:每4个一个循环
            nameTV = (TextView) convertView.findViewById(R.id.super_index_show_st);
            nameTV.setBackgroundResource(R.drawable.label_two);
            nameTV.setText(marketFloorFormBean.getFloor_name());
            // Backgrounds follow position modulo 4: positions 4 and 8 give label_two, 5 gives
            // label_three, 6 gives label_four, 7 gives label_five.
            if (position % 4 == 0) {
                nameTV.setBackgroundResource(R.drawable.label_two);
            } else if (position % 4 == 1) {
                nameTV.setBackgroundResource(R.drawable.label_three);

            } else if (position % 4 == 2) {
                nameTV.setBackgroundResource(R.drawable.label_four);

            } else if (position % 4 == 3) {
                nameTV.setBackgroundResource(R.drawable.label_five);
            }

            // Once stored, this row is returned as built on every later call for the position,
            // whatever list or convertView hold then.
            map.put(position, convertView);
            _view = convertView;
        }
        return _view;
    }

    /**
     * Returns the page after the current one, or 0 when the current page is the last or there are
     * no pages. With 3 pages, current 0 gives 1 and current 2 gives 0, wrapping back to the start.
     */
    private int nextAdItem() {
        int ix = 0;
        if (adAdapter != null && adAdapter.getCount() > 0) {
            int currentIx = bannerVP.getCurrentItem();
            if (currentIx + 1 <= adAdapter.getCount() - 1) {
                ix = currentIx + 1;
            }
        }
        return ix;
    }

    /**
     * Drives the banner: each AD_PLAYER tick advances bannerVP by one page and posts the next
     * tick.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (AD_PLAYER == msg.what) {
                // Clears any duplicate ticks so at most one delayed tick is pending after this
                // one.
                handler.removeMessages(AD_PLAYER);
                // Returning here posts no further tick, which ends the rotation chain once the
                // activity is finishing.
                if (superIndexActivity.isFinishing()) {
                    return;
                }
                int ix = nextAdItem();
                // Forward steps scroll smoothly, while the wrap back to page 0 jumps without
                // animation instead of scrolling backwards across every page. The later nextAdItem
                // calls return the same index, since the current page has not changed in between.
                if (ix > 0) {
                    bannerVP.setCurrentItem(nextAdItem(), true);
                } else {
                    bannerVP.setCurrentItem(nextAdItem(), false);
                }
                // Reschedules itself every time, so once started the rotation continues until
                // removeMessages is called or the activity is finishing.
                handler.sendEmptyMessageDelayed(AD_PLAYER, bannerChangeTime);
            }
        }

    };

    /**
     * Serves the prebuilt page views through the View-based overloads; each page object is its own
     * view, which isViewFromObject checks by identity.
     */
    class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A page view can still be attached to the pager of an earlier header, and Android
            // refuses to add a view that already has a parent, so it is detached first.
            ViewGroup p = (ViewGroup) views.get(position).getParent();
            if (null != p) {
                p.removeView(views.get(position));
            }
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

    }

    /**
     * 九宫格点击事件
     */
    private class MarketWareTypeFormBeanOnClickListener implements View.OnClickListener {

        private MarketWareTypeFormBean marketWareTypeFormBean;

        public MarketWareTypeFormBeanOnClickListener(MarketWareTypeFormBean marketWareTypeFormBean) {
            this.marketWareTypeFormBean = marketWareTypeFormBean;
        }

        @Override
        public void onClick(View v) {
            // Opens the shop screen for one ware type, passing the type and the market as intent
            // extras, which requires both beans to be Serializable or Parcelable.
            Intent intent = new Intent(context, ShopForSuperActivity.class);
            intent.putExtra("marketWareTypeFormBean", marketWareTypeFormBean);
            intent.putExtra("marketFormBean", marketFormBean);
            context.startActivity(intent);
        }

    }

    private class ViewHolder {
        private ImageView iconIV;
        private TextView nameTV;
        private TextView type01TV;
        private TextView type02TV;
        private TextView type03TV;
        private TextView type04TV;

    }

    /**
     * 装载图片的Fragment适配器
     */
    private class AdAdapter extends FragmentPagerAdapter {

        private List<String> mData = null;

        public AdAdapter(List<String> data) {
            // Uses the activity's support fragment manager, so context must be a
            // SuperIndexActivity here as well.
            super(((SuperIndexActivity) context).getSupportFragmentManager());
            mData = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is an AdFragment whose arguments carry the image URL under the key "url".
            Bundle bundle = new Bundle();
            bundle.putString("url", mData.get(position));
            return AdFragment.instantiate(context, AdFragment.class.getName(), bundle);
        }

        public void setData(List<String> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            // A null data list counts as zero pages.
            return mData != null ? mData.size() : 0;
        }

    }

}
