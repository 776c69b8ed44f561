/*
 * Shows a full-screen, non-cancelable dialog that pages through advertisement images taken from a
 * JSON array. The constructor moves ads with infoFlag "1" to the front, builds and shows the
 * dialog, and then fills the pager. An ad is shown only while its stored display or touch count is
 * below its limit; both counts are kept through SpUtil under keys built from advertId. Selecting a
 * page raises its display count and highlights its dot. Tapping a touchable image raises its touch
 * count, opens a web activity and logs the view through HttpUtil.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.NoDoubleClickListener2;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class P111ActivityAdDialog implements ViewPager.OnPageChangeListener {
    Context context;
    Activity activity;
    Dialog dialog;
    private ViewPager mViewPager;
    private ImageOptions imageOptions;
    private GuideViewPagerAdapter mPagerAdapter;
    private List<ImageView> mViews;
    private ImageView ad_close_img;
    private JSONArray objShow;
    /**
     * Starts as an empty array so initViewPager can loop over it when the constructor gets a null
     * or empty array; the constructor parameter of the same name shadows this field, so only
     * this.obj changes it.
     */
    private JSONArray obj = new JSONArray();
    private LinearLayout daohang;
    /**
     * Dot indicators, kept at the same index as the page in mViews and objShow because addView
     * runs in the same loop that adds the page.
     */
    private List<ImageView> poits = new ArrayList<>();

    /**
     * Called from the dialog's dismiss callback, so it fires however the dialog goes away,
     * including through the close button.
     */
    private setOnDismissListener listener = null;

    public P111ActivityAdDialog(final Context context, Activity activity, JSONArray obj, final setOnDismissListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        View view = View.inflate(context, R.layout.order_dialog_p111_ad, null);
        ad_close_img = view.findViewById(R.id.ad_close_img);
        daohang = view.findViewById(R.id.daohang);
        ad_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                P111ActivityAdDialog.this.dismiss();
            }
        });
        ad_close_img.setVisibility(View.VISIBLE);
        // Only a non-empty input is reordered; otherwise this.obj stays empty and the pager gets
        // no pages.
        if (obj != null && obj.size() > 0) {
            for (int i = 0; i < obj.size(); i++) {
                JSONObject jsonObject = obj.getJSONObject(i);
                // Calling equals on the literal keeps this false, not throwing, when infoFlag is
                // missing.
                if ("1".equals(jsonObject.getString("infoFlag"))) {
                    // flaggedAds, otherAds and objAll are declared at the end of the class, but field
                    // initializers run before the constructor body, so they are non-null here.
                    flaggedAds.add(jsonObject);
                    // One flagged ad is enough to hide the close button, and later unflagged ads
                    // never show it again.
                    ad_close_img.setVisibility(View.GONE);
                } else {
                    otherAds.add(jsonObject);
                }
            }
            // Example: input [A(flag 0), B(flag 1), C(flag 0)] gives [B, A, C], with flagged ads
            // first in their input order. With no flagged ad, the input array is used as it is.
            if (null != flaggedAds && flaggedAds.size() > 0) {
                objAll.addAll(flaggedAds);
                objAll.addAll(otherAds);
            } else {
                objAll = obj;
            }
            this.obj = objAll;
        }
        mViewPager = view.findViewById(R.id.viewpager);
        // The dialog is shown before the pager is filled, and init runs before initViewPager so
        // imageOptions exists before the adapter can bind images.
        dialog = new Dialog(context,R.style.dialog_style_full);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }


            }
        });
        init();
        initViewPager();
    }

    /**
     * Inflates one dot, then appends it both to the on-screen row and to poits so select can
     * restyle it by page index.
     */
    private void addView() {
        View view = View.inflate(context, R.layout.dot_item, null);
        ImageView img = view.findViewById(R.id.img_dot);
        poits.add(img);
        daohang.addView(view);
    }

    private void init() {
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    private void initViewPager() {
        mViews = new ArrayList<ImageView>();
        objShow = new JSONArray();
        for (int i = 0; i < obj.size(); i++) {
            // Counts default to 0 for an advertId never seen before.
            int display = SpUtil.getInt(context, obj.getJSONObject(i).getString("advertId") + "_display", 0);
            int touch = SpUtil.getInt(context, obj.getJSONObject(i).getString("advertId") + "_touch", 0);
            // An ad is shown when displayNum is above 0 and either count is under its limit.
            // Example: displayNum 3, touchNum 1, display 3, touch 0 shows it because 0 < 1. A
            // displayNum of 0 always hides it.
            if (obj.getJSONObject(i).getIntValue("displayNum") > 0 && (display < obj.getJSONObject(i).getIntValue("displayNum") || touch < obj.getJSONObject(i).getIntValue("touchNum"))) {
                objShow.add(obj.getJSONObject(i));
                ImageView img = new ImageView(activity);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                mViews.add(img);
                // The test uses the size of the whole input, not the count of shown ads, so a
                // single input ad never gets a dot.
                if (obj.size() != 1) {
                    addView();
                }

            }
        }
        mPagerAdapter = new GuideViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The first dot and the first display count are set here directly, because select only
        // runs from onPageSelected.
        mViewPager.setCurrentItem(0);
        if (poits != null && poits.size() > 0) {
            poits.get(0).setBackgroundResource(R.drawable.dot_focused);
        }
        // Opening the dialog counts as one display of the first shown ad.
        if (objShow.size() > 0) {
            int display = SpUtil.getInt(context, objShow.getJSONObject(0).getString("advertId") + "_display", 0);
            display = display +1;
            SpUtil.putInt(context, objShow.getJSONObject(0).getString("advertId") + "_display",display);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int status) {

    }

    /**
     * Each selection raises the page's display count again, so swiping back to a page counts it
     * once more. Counting happens only inside the dot loop, so with no dots nothing is counted
     * here.
     */
    private void select(int position) {
        if (poits != null) {
            for (int i = 0; i < poits.size(); i++) {
                if (i == position) {
                    poits.get(i).setBackgroundResource(R.drawable.dot_focused);
                    int display = SpUtil.getInt(context, objShow.getJSONObject(position).getString("advertId") + "_display", 0);
                    display = display +1;
                    SpUtil.putInt(context, objShow.getJSONObject(position).getString("advertId") + "_display",display);
                } else {
                    poits.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }


    /**
     * Pages are the prebuilt ImageViews in mViews; the ad data for a page is the objShow entry at
     * the same index.
     */
    public class GuideViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The ImageView is only detached, so a later instantiateItem reuses it and binds its
            // image and listener again.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = mViews.get(position);
            x.image().bind(img, objShow.getJSONObject(position).getString("imageAddress"), imageOptions);
            // The tag carries the page index so the click handler can find its ad in objShow.
            img.setTag(position);
            // Only ads with touchFlag 1 get a click handler; other images do nothing when tapped.
            if (objShow.getJSONObject(position).getInteger("touchFlag") == 1) {
                img.setOnClickListener(new NoDoubleClickListener2() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // The touch count is raised before navigation, so a tap counts even if the
                        // opened activity fails to load.
                        int touch = SpUtil.getInt(context, objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("advertId") + "_touch", 0);
                        touch = touch +1;
                        SpUtil.putInt(context, objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("advertId") + "_touch",touch);
                        // Links containing the shop host open ShopMainWebActivity with session
                        // location and user data and a fixed shop URL. Every other link opens
                        // OrderActivityWebView with the ad's own title, URL and share fields.
                        if (objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("connectAddress").contains("ys.web.shop.example")) {
                            Intent intent = new Intent(context, ShopMainWebActivity.class);
                            intent.putExtra("address", AppSession.addressName);
                            intent.putExtra("latitude", AppSession.LAT);
                            intent.putExtra("longitude", AppSession.LON);
                            intent.putExtra("areaid", AppSession.CurrentCityCode);
                            intent.putExtra("userid", AppSession.USER_ID);
                            intent.putExtra("cityname", AppSession.CurrentCity);
                            intent.putExtra("title", "示例商城");
                            intent.putExtra("phone", AppSession.USER_NAME);
                            intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, OrderActivityWebView.class);
                            intent.putExtra("title", objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("description"));
                            intent.putExtra("url", objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("connectAddress"));
                            intent.putExtra("shareFlag", objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("shareFlag"));
                            intent.putExtra("shareTitle", objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("shareTitle"));
                            intent.putExtra("shareMessage", objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("shareMessage"));
                            intent.putExtra("shareIconUrl", objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("shareIconUrl"));
                            context.startActivity(intent);
                        }
                        // The view log is sent after either activity is started.
                        HttpUtil httpUtil = new HttpUtil();
                        httpUtil.addViewAdsLog(context, objShow.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("advertId"));
                    }
                });
            }
            container.addView(img);
            return img;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return arg0 == arg1;
        }
    }

    /**
     * Dismissing the dialog also triggers the dismiss listener passed to the constructor.
     */
    public void dismiss() {
        dialog.dismiss();
    }
    public boolean isShowing() {
        return dialog.isShowing();
    }
    public interface setOnDismissListener {
        void onDismiss();
    }
    /**
     * Filled only once, in the constructor. objAll is replaced by the input array itself when no
     * ad is flagged.
     */
    private JSONArray flaggedAds = new JSONArray();
    private JSONArray otherAds = new JSONArray();
    private JSONArray objAll = new JSONArray();
}
