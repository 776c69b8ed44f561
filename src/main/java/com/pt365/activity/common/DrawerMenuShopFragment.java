/*
 * Builds the side drawer shown inside the two shop web screens. It inflates the drawer layout and
 * wires clicks that open order lists, favourites, history and other pages. It fills the user name,
 * VIP level, wallet figures, order badges, an advert image and a menu grid from SharedPreferences
 * and from HTTP calls. The host calls init after the view exists so that webTag names the shop
 * screen that owns the drawer. onResume reloads the advert and the menu, and also the order-status
 * badges once checkBusinessOpen has set hasOpenBusiness; the host drives the other loaders and
 * setCityOpen.
 */
package com.pt365.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pt365.adapter.DrawerMenuAdapter2;
import com.pt365.activity.AddressManagementListActivity;
import com.pt365.activity.EleWebViewActivity;
import com.pt365.activity.MembershipRechargeActivity;
import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityKnightRegister;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP391MyWallet;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.RecommendActivity;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.activity.shopui.ShopMainWebActivityTwo;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.MessageListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.GrapeGridview;
import com.pt365.common.view.MyMarqueeView;
import com.pt365.common.view.MyScrollView;
import com.pt365.db.MessageDao;
import com.pt365.model.DrawerMenuBean;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.ImagePicker;
import com.pt365.utils.OssUploader;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.LoginUtils;
import com.fenvilin.errands.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DrawerMenuShopFragment extends BaseFragment {

    /**
     * Circular FIT_XY options with an avatar placeholder, built in bindViews and used by onResume;
     * updateUserLogo replaces them with options using a different placeholder after a successful
     * upload.
     */
    private ImageOptions imageOptions;

    Context context;

    private View rootView;
    private ImageView backIcon;
    private TextView titleText;
    private MyScrollView scrollView;
    /**
     * Filled by loadWalletInfo with the strings of the response's rechargeMessage array.
     */
    private MyMarqueeView marqueeView;//滚动公告

    /**
     * Pixel bounds for the head block's top margin, 10dp and 65dp converted in onCreate; onScroll
     * clamps the margin into this range.
     */
    private int minMarginTop;
    private int maxMarginTop;

    private TextView userNameText;//姓名
    private TextView vipNameText;//会员等级
    private TextView runCoinText;//跑币余额
    private TextView pocketMoneyText;//钱包余额
    private TextView couponNumText;//优惠券

    /**
     * Set by loadWalletInfo from the discountNum field, alongside the three figures above, and
     * shares their custom font and shrink rule.
     */
    private TextView discountNumText;
    private TextView statusText;

    private LinearLayout headLayout;
    private LinearLayout headInfoLayout;
    private ImageView headIcon;

    /**
     * Shows the first advert returned by loadAdvertisement; it is hidden when that advert has an
     * empty image address, and no code in this fragment makes it visible again.
     */
    private ImageView invitingIcon;

    private LinearLayout orderLayout;
    private LinearLayout addressLayout;
    /**
     * Starts in whatever visibility the layout gives it; checkBusinessOpen makes it visible when
     * business type 2904 is listed as open.
     */
    private LinearLayout  yunshangOrderLayout;
    private LinearLayout walletLayout;
    private LinearLayout myOrderLayout;
    private LinearLayout waitPayLayout;
    private LinearLayout inProgressLayout;
    private LinearLayout completedLayout;
    private LinearLayout cancelledLayout;
    private LinearLayout extraLayout;

    private ImageView settingIcon;

    public  static  final  int  REQUEST_CODE = 101;

    private GrapeGridview gridView;
    private DrawerMenuAdapter2 menuAdapter;
    /**
     * Backs the menu grid; the item click handler indexes this list by position. Each assignment
     * below is therefore paired with a new adapter built from the same list, so that a position
     * lookup matches what the grid shows.
     */
    private List<DrawerMenuBean> menuBeans = new ArrayList<>();

    /**
     * Filled by the second request in refreshMessageStatus; until that response arrives it holds
     * null, and the contact dialog shows and dials whatever it holds at click time.
     */
    private String serviceTel;
    /**
     * Static, so every instance of this fragment shares the level last set by loadVipInfo; that
     * method also saves it to preferences under userVipLevel.
     */
    public static int vipLevel;
    private int wideMargin = 0;
    /**
     * mediumMargin (40dp) is the horizontal slack the head icon moves across while scrolling;
     * headIconMaxShrink (25dp) limits how far the 60dp icon shrinks, so it never gets smaller than
     * 35dp.
     */
    private int mediumMargin = 0;
    private int headIconSize;
    private int headIconMaxShrink = 0;
    private LinearLayout menuLayout;

    private LinearLayout spareLayout;

    private LinearLayout blankLayout;

    /**
     * Read from preferences in onCreateView before bindViews runs; bindViews compares it with "1"
     * to show the enterprise badge.
     */
    private String companyAccount; //1表示企业用户

    /**
     * Set to true only by checkBusinessOpen and reset only in onCreate; onResume loads the
     * order-status badges only while it is true.
     */
    private boolean hasOpenBusiness = false;
    /**
     * Changed only through setCityOpen; the VIP and recharge entries and menu flags 4803 and 4806
     * open their pages only while it is true, and otherwise show a toast.
     */
    private boolean cityServiceOpen = false;

    /**
     * Supplied by init; every unread refresh checks it for null before it reports whether the
     * message table holds unread rows.
     */
    UnreadListener listener = null;
    private LinearLayout contactLayout;

    private LinearLayout infoLayout;

    /**
     * Holds the last userVipName from loadVipInfo, which also writes it into vipNameText.
     */
    public String vipName = "";

    ArrayList <String> stringList = new ArrayList<>();

    /**
     * advertId of the first advert from loadAdvertisement; the advert click sends a view log only
     * while it is non-empty.
     */
    private String adId = "";

    /**
     * Set by init to "ShopMainWebActivity" or "ShopMainWebActivityTwo"; the back icon and the shop
     * links compare against these exact strings, so any other value makes those clicks do nothing.
     */
    private String webTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts dp sizes to pixels once per fragment instance; onScroll compares these pixel
        // values directly with the scroll offset.
        minMarginTop = DensityUtil.dip2px(getActivity(), 10.0F);
        maxMarginTop = DensityUtil.dip2px(getActivity(), 65.0F);
        headIconSize = DensityUtil.dip2px(getActivity(), 60.0F);
        // Both flags restart at false on every creation, so the gated entries stay closed until
        // checkBusinessOpen and setCityOpen run again.
        hasOpenBusiness = false;
        cityServiceOpen = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These dp-to-px conversions need a live activity, so they run here in onCreateView,
        // before any scroll event reads them.
        wideMargin = (int)DensityUtil.dpToPx(getActivity(), 50);
        mediumMargin = (int)DensityUtil.dpToPx(getActivity(), 40);
        headIconMaxShrink = (int)DensityUtil.dpToPx(getActivity(), 25);
        getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // Inflated with no parent, so the root gets layout params only when the host attaches it;
        // init later overrides its width and height.
        rootView = inflater.inflate(R.layout.order_common_drawer_layout_new_shop, null);

        headLayout = (LinearLayout) rootView.findViewById(R.id.common_drawer_head);
        // Copies the head block's current params into RelativeLayout params with a 70dp top margin
        // as the resting position. onScroll rebuilds the params the same way but clamps to 65dp,
        // so the first scroll event moves the block up by at least 5dp.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(headLayout.getLayoutParams());
        int margin = (int)DensityUtil.dpToPx(getActivity(), 70);
        rp.setMargins(0, margin, 0, 0);
        headLayout.setLayoutParams(rp);

        headInfoLayout = (LinearLayout) rootView.findViewById(R.id.common_drawer_info_layout);
        scrollView = (MyScrollView) rootView.findViewById(R.id.sv_scroll);
        headIcon = (ImageView) rootView.findViewById(R.id.iv_head);
        titleText = (TextView) rootView.findViewById(R.id.tv_my);
        backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        yunshangOrderLayout = rootView.findViewById(R.id.ll_yunshang_order);
        marqueeView =  rootView.findViewById(R.id.marqueeView);

        // Casts the host activity to the class that webTag names and toggles its drawer; the cast
        // needs the host to really be that class.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    ((ShopMainWebActivity) getActivity()).toggleDrawer();
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    ((ShopMainWebActivityTwo) getActivity()).toggleDrawer();
                }

            }
        });
        // From ShopMainWebActivity this opens ShopMainWebActivityTwo on the order list with
        // openType=0. From ShopMainWebActivityTwo it opens ShopMainWebActivity and finishes the
        // current screen, so the two shop screens swap rather than pile up. Both branches use
        // request code 2223.
        yunshangOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=0");
                    startActivityForResult(intent,2223);
                }else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=0");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }

            }
        });

        // Same target and the same screen-swapping rule as the order entry above; only the view
        // that takes the click differs.
        rootView.findViewById(R.id.tv_sall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=0");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=0");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }

            }
        });

        // ll_sorder_02 through ll_sorder_05 repeat the order-list pattern with openType 1, 2, 3
        // and 4 in turn, so each one opens the list on a different status tab.
        rootView.findViewById(R.id.ll_sorder_02).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=1");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=1");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }
            }
        });

        rootView.findViewById(R.id.ll_sorder_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=2");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=2");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }
            }
        });

        rootView.findViewById(R.id.ll_sorder_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=3");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=3");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }
            }
        });

        rootView.findViewById(R.id.ll_sorder_05).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=4");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList?openType=4");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }
            }
        });

        // Unlike the other order links, this one sends the order-list URL with no openType query
        // at all.
        rootView.findViewById(R.id.ll_sorder_06).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/order/orderList/orderList");
                    startActivityForResult(intent,2223);
                    getActivity().finish();
                }
            }
        });

        rootView.findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // 随滚动淡出头部信息并收缩头像
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            // Worked example at density 2 (maxMarginTop 130, minMarginTop 20, mediumMargin 80,
            // headIconSize 120, shrink limit 50) with scrollY 50: the title alpha is 0.5 and the
            // head info alpha is 0.2; the top margin is 130-50=80; headWidth is 80-50=30; headSize
            // is 120-50=70; the icon's left margin is 120-30=90.
            @Override
            public void onScroll(int scrollY) {
                // alpha1 rises linearly, reaching 1 at 100px. alpha2 falls as 10/scrollY: 1 at
                // 10px, 0.1 at 100px and 0.05 at 200px, which the next lines snap to 0.
                float alpha1 = (float)scrollY / 100;
                float alpha2 = (float)10 / scrollY;
                // Snapping small values to 0 makes the faded views disappear fully instead of
                // lingering at a barely visible opacity.
                if (alpha1 < 0.06) alpha1 = 0;
                if (alpha2 < 0.06) alpha2 = 0;
                titleText.setAlpha(alpha1);
                headInfoLayout.setAlpha(alpha2);
                // Builds fresh RelativeLayout params from the current ones on every event, so only
                // the top margin changes; 65dp minus scrollY is clamped between 10dp and 65dp.
                RelativeLayout.LayoutParams ro = new RelativeLayout.LayoutParams(headLayout.getLayoutParams());
                int m = maxMarginTop - scrollY;
                if (m < minMarginTop) m = minMarginTop;
                if (m > maxMarginTop) m = maxMarginTop;
                ro.setMargins(0, m, 0, 0);
                headLayout.setLayoutParams(ro);

                // headWidth stays within 0..mediumMargin. At scrollY 0 the icon's left margin is
                // headIconSize-mediumMargin; from scrollY mediumMargin onward it is the full
                // headIconSize, so the icon slides right by up to 40dp.
                float headWidth = mediumMargin - scrollY;
                if (headWidth > mediumMargin) headWidth = mediumMargin;
                if (headWidth < 0) headWidth = 0;

                // Clamps the icon size between headIconSize-headIconMaxShrink and headIconSize; at
                // density 2 that means between 70px and 120px.
                float headSize = headIconSize - scrollY;
                if (headSize < (headIconSize - headIconMaxShrink)) headSize = headIconSize - headIconMaxShrink;
                if (headSize > headIconSize) headSize = headIconSize;

                // Width and height are set to the same value, so the icon stays square and the
                // circular image options keep a round avatar as it shrinks.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(headIcon.getLayoutParams());
                lp.setMargins(headIconSize - (int)headWidth, 0, 0, 0);
                lp.width = (int)headSize;
                lp.height = (int)headSize;
                headIcon.setLayoutParams(lp);

            }
        });

        // This must run before bindViews, which calls equals on this value to decide whether to
        // show the enterprise icon.
        companyAccount = SpUtil.getString(getActivity(), "companyAccount");
        bindViews(rootView);
        bindHelpClicks();

        return rootView;
    }

    /**
     * Both help entries go through HttpUtil.getUrlLink with a key and a page title, so the pages
     * they open come from that helper rather than from fixed URLs here.
     */
    private void bindHelpClicks() {
        rootView.findViewById(R.id.ll_fankui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(getActivity(), "userFeedBack", "意见反馈");
            }
        });
        rootView.findViewById(R.id.ll_wenti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(getActivity(), "userQuestions", "常见问题");
            }
        });
    }

    @Override
    public void onResume() {
        // The advert, the menu and, when hasOpenBusiness is set, the order badges are reloaded on
        // every resume, so they reflect changes made on screens opened from the drawer.
        super.onResume();

        //加载广告
        loadAdvertisement();

        loadLeftMenu();
        if (hasOpenBusiness) {
            loadOrderStatusCounts();
        }
        // userLogo is bound after weixinHead on the same view, so a stored uploaded logo takes
        // precedence; when neither is stored, the USER_PHOTO bind from bindViews stays.
        if (SpUtil.getString(getActivity(), "weixinHead") != null && !SpUtil.getString(getActivity(), "weixinHead").equals("")) {
            x.image().bind(headIcon, SpUtil.getString(getActivity(), "weixinHead"), imageOptions);
        }
        if (SpUtil.getString(getActivity(), "userLogo") != null && !SpUtil.getString(getActivity(), "userLogo").equals("")) {
            x.image().bind(headIcon, SpUtil.getString(getActivity(), "userLogo"), imageOptions);
        }
    }

    /**
     * Requests adverts with fixed systemType and advertType codes for the current area and binds
     * the first advert's image to invitingIcon, remembering its advertId for the click log.
     */
    private  void loadAdvertisement() {

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4204");

        // Prefers the live session city code and falls back to the CityCode saved in preferences.
        String cityCode = com.pt365.common.AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SpUtil.getString(getActivity(), "CityCode");
        }

        // With no city code from either source, no request is sent and the advert icon keeps its
        // previous state.
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }

        params.addBodyParameter("areaId", cityCode);
        params.addBodyParameter("userId", SpUtil.getString(getActivity(), "userId"));
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The base callback's onSuccess parses the reply into obj and sets canContinue;
                // while canContinue is false, none of the handling below runs.
                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode")) {
                    JSONArray jsonArray = obj.getJSONArray("data");

                    // Only the first entry of the data array is used; an empty or missing array
                    // leaves the icon and adId as they were.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        String imageUrl = jsonArray.getJSONObject(0).getString("imageAddress");
                        adId = jsonArray.getJSONObject(0).getString("advertId");
                        if (com.pt365.utils.StringUtils.isNotEmpty(imageUrl)) {
                            x.image().bind(invitingIcon, imageUrl);
                        } else {
                            invitingIcon.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sorts ascending by menuIndex, so a lower index comes first in the grid; the raw Comparator
     * casts both arguments, so the list must hold only DrawerMenuBean items.
     */
    public class MenuIndexComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            DrawerMenuBean b1 = (DrawerMenuBean) o1;
            DrawerMenuBean b2 = (DrawerMenuBean) o2;
            return b1.getMenuIndex() - b2.getMenuIndex();
        }
    }

    /**
     * Prefers the menu cached in preferences under appLeftMenu. If there is none, it logs in again
     * with the stored credentials and takes the menu from the login reply; in both cases it
     * replaces menuBeans and sets a new adapter.
     */
    public void loadLeftMenu() {
        JSONArray array = (JSONArray) SpUtil.getObject(getActivity(), "appLeftMenu");
        if (array != null && array.size() != 0) {

            menuBeans = JSON.parseArray(array.toString(), DrawerMenuBean.class);

            // 按menuIndex进行排序
            MenuIndexComparator comparator = new MenuIndexComparator();
            Collections.sort(menuBeans, comparator);

            // The grid is treated as four columns. Example: 10 items give a remainder of 2, so
            // items 9 and 8 (the partial last row) get showLine false; 8 items give 0, and no item
            // is changed.
            int lines = 4;
            // 最后一行设置showLine为false
            int size = menuBeans.size();
            int m = size % lines;
            if (m > 0) {
                for (int i=0; i<m; i++) {
                    menuBeans.get(size - 1 - i).setShowLine(false);
                }
            }

            menuAdapter = new DrawerMenuAdapter2(getActivity(), menuBeans);
            gridView.setAdapter(menuAdapter);
            // A cached menu ends here, so no login request is sent.
            return ;
        }


        // buildLoginParams returning null stops the fallback, and then the grid keeps whatever
        // adapter it already has.
        final String name = LoginUtils.getUserName(getActivity());
        final String password = LoginUtils.getPassword(getActivity());
        HttpCommonParams params = LoginUtils.buildLoginParams(getActivity(), name, password, 1);
        if (params == null) return ;
        // Replaces whatever data_ver buildLoginParams put in with "0".
        params.removeParameter("data_ver");
        params.addBodyParameter("data_ver", "0");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params, false) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Closes any loading dialog when the login request fails, since this path is the
                // only one here that ends it.
                DialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;

                // A successful login stores the new session id in AppSession and saves the login
                // data through LoginUtils before it reads the menu.
                if (100 == obj.getInteger("errorcode")) {
                    AppSession.JSESSIONID = obj.getString("sessionid");
                    LoginUtils.saveLoginInfo(getActivity(), obj.getJSONObject("data"), obj.getString("sessionid"));

                    // The menu from the login reply is used in server order; unlike the cached
                    // path, it is neither sorted by menuIndex nor adjusted for showLine.
                    menuBeans = JSON.parseArray(obj.getJSONObject("data").getJSONObject("dataInfo").getJSONArray("appLeftMenu").toJSONString(), DrawerMenuBean.class);

                    menuAdapter = new DrawerMenuAdapter2(getActivity(), menuBeans);
                    gridView.setAdapter(menuAdapter);
                }
            }
        });
    }

    /**
     * Sends two independent requests: one syncs the newest messages into the local table and
     * reports unread status to the listener, the other fetches the customer-service phone number
     * for the current area.
     */
    public  void  refreshMessageStatus(){

        final MessageDao messageDao = new MessageDao(getContext());

        HttpCommonParams paramsMessage = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "mMessageNotificationRelation/getUserMessageInfo.do");
        paramsMessage.addBodyParameter("userId", AppSession.USER_ID);
        paramsMessage.addBodyParameter("start", "1");
        paramsMessage.addBodyParameter("pageSize", "10");
        paramsMessage.addBodyParameter("history", "00");

        // If the local table is empty, the query starts from now with flag "down"; otherwise it
        // starts from the newest stored createDate with flag "up". The date is re-formatted from
        // dashes to slashes, for example 2020-01-02 03:04:05 becomes 2020/01/02 03:04:05.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String latestDate = messageDao.getLatestCreateDate();
        try {
            Date createdDate;
            if (TextUtils.isEmpty(latestDate)){
                createdDate = new Date(); // 当前时间
                paramsMessage.addBodyParameter("flag", "down");
            } else {
                createdDate = sdf1.parse(latestDate); // 数据库最新数据的时间
                paramsMessage.addBodyParameter("flag", "up");
            }
            SimpleDateFormat queryFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            paramsMessage.addBodyParameter("queryDate", queryFormat.format(createdDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        HttpUtil.doPost(getActivity(), paramsMessage, new HttpCallback(getActivity(), paramsMessage) {
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;

                // New messages are saved first and the unread count is then read back from the
                // table, so the listener sees stored and fresh rows together.
                if (100 == obj.getInteger("errorcode")){
                    MessageListBean messageListBean = JSON.parseObject(result, MessageListBean.class);
                    if (messageListBean != null) {

                        List<MessageListBean.MessageBean> messageBeans = messageListBean.data;
                        if (messageBeans!= null && messageBeans.size() > 0) {
                            // 同步数据到数据库
                            messageDao.saveMessages(messageListBean.data);
                        }
                    }

                    int count = messageDao.getUnreadCount();
                    if (count > 0) {
                        if (listener != null) listener.onUnreadChanged(true);
                    } else {
                        if (listener != null) listener.onUnreadChanged(false);
                    }
                }
            }
        });

        HttpCommonParams params1 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/getCustomerServiceInfo.do");
        String cityCode = com.pt365.common.AppSession.CurrentCityCode;
        // The area comes from the live city code, with the saved CityCode as fallback, as in
        // loadVipInfo.
        params1.addBodyParameter("areaId", TextUtils.isEmpty(cityCode) ? SpUtil.getString(getActivity(), "CityCode") : cityCode);

        HttpUtil.doPost(getActivity(), params1, new HttpCallback(getActivity(), params1) {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode")) {
                    serviceTel = obj.getJSONObject("data").getString("serviceTel");
                }
            }
        });



    }


    /**
     * Asks for the user's order counts, marks ongoing orders on the menu adapter, and in
     * onFinished chains the VIP and message refreshes.
     */
    public  void  loadOrderNum() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderNumByUser.do");
        params.addBodyParameter("user_id", AppSession.USER_ID);
         HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
                @Override
                public void onFinished() {
                    // onFinished runs after both success and error, so the VIP and message
                    // refreshes still run when the order count request fails, as long as
                    // canContinue allows it.
                    super.onFinished();

                    if (!canContinue) return;

                    loadVipInfo();
                    refreshMessageStatus();

                    // Reports unread status straight from the local table before the message
                    // request above returns, so this first report reflects the rows stored
                    // earlier.
                    if (listener != null) {
                        MessageDao messageDao = new MessageDao(getContext());
                        listener.onUnreadChanged(messageDao.getUnreadCount() > 0);
                    }
                }
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    if (!canContinue) return;

                    if (100 == obj.getInteger("errorcode")) {

                        JSONObject result1 =  obj.getJSONObject("data");

                        if (result1 != null) {
                            String message = result1.getString("message");

                            // Only a positive ongoing count updates the adapter mode; a zero count
                            // leaves any earlier mode in place, and nothing happens before the
                            // menu adapter exists.
                            int orderCnt_ongoing = result1.getInteger("orderCnt_ongoing");
                            if (orderCnt_ongoing > 0 && menuAdapter != null) {
                                menuAdapter.setMode(orderCnt_ongoing);
                                menuAdapter.notifyDataSetChanged();
                            }
                            
                        }
                    } else {
                        // A non-100 errorcode shows the server's message in a dialog, while the
                        // chained refreshes in onFinished still run.
                        DialogUtils.showMessage(getActivity(), obj.getString("message"));
                    }
                }
        });
    }

    /**
     * Applies an order-count reply the caller already holds, shaped as data.orderCnt_ongoing, in
     * the same way as loadOrderNum's success branch, without sending a request.
     */
    public void updateOrderCount(JSONObject obj) {

        JSONObject result1 =  obj.getJSONObject("data");
        if (result1 != null) {
            String message = result1.getString("message");

            int orderCnt_ongoing = result1.getInteger("orderCnt_ongoing");
            if (orderCnt_ongoing > 0) {
                if (menuAdapter != null) {
                    menuAdapter.setMode(orderCnt_ongoing);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Does the same refreshes that loadOrderNum chains in onFinished, without the order-count
     * request.
     */
    public void refreshAll() {

        loadVipInfo();
        refreshMessageStatus();

        if (listener != null) {
            MessageDao messageDao = new MessageDao(getContext());
            listener.onUnreadChanged(messageDao.getUnreadCount() > 0);
        }

    }

    /**
     * Unlike the other count paths, this creates the adapter from the current menuBeans when none
     * exists yet, which may be an empty list, so the mode has something to apply to.
     */
    public  void  showOrderCount(int orderCount) {
        if (orderCount > 0) {
            if (menuAdapter == null) {
                menuAdapter = new DrawerMenuAdapter2(getActivity(), menuBeans);
                gridView.setAdapter(menuAdapter);
            }
            menuAdapter.setMode(orderCount);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the drawer's money figures with no extra body parameters, writes them into the four
     * labels and starts the marquee with the recharge messages.
     */
    public  void  loadWalletInfo() {

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryUserLeftMenuDataInfo.do");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode")) {

                    JSONObject result1 =  obj.getJSONObject("data");

                    if (result1 != null) {
                        // Shrinks all four figures to size 20 when runCoin or pocketMoney has four
                        // or more characters, e.g. "12.5"; no code here sets a larger size again.
                        if (result1.getString("runCoin").length()>=4 || result1.getString("pocketMoney").length() >=4 ){
                            runCoinText.setTextSize(20);
                            pocketMoneyText.setTextSize(20);
                            couponNumText.setTextSize(20);
                            discountNumText.setTextSize(20);
                        }
                        runCoinText.setText(result1.getString("runCoin"));
                        pocketMoneyText.setText(result1.getString("pocketMoney"));
                        couponNumText.setText(result1.getString("couponNum"));
                        discountNumText.setText(result1.getString("discountNum"));

                        // Each rechargeMessage entry becomes one marquee line, in server order.
                        JSONArray array = result1.getJSONArray("rechargeMessage");
                        List<String> mList = new ArrayList<>();

                        for(int i =0;i<array.size();i++){
                            mList.add(array.getString(i)) ;
                        }

                        marqueeView.startWithList(mList);
                    }
                }
            }
        });
    }

    /**
     * Fetches the VIP level and name for the current area, shows the name and stores the level in
     * the static field and in preferences.
     */
    public  void  loadVipInfo () {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserVip/getUserVipInfo.do");
        String cityCode = com.pt365.common.AppSession.CurrentCityCode;
        params.addBodyParameter("areaId", TextUtils.isEmpty(cityCode) ? SpUtil.getString(getActivity(), "CityCode") : cityCode);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onFinished() {
                super.onFinished();

                if (!canContinue) return;

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    vipLevel = data.getInteger("userVipLevel");
                    vipName = data.getString("userVipName");
                    vipNameText.setText(vipName);
                    // Only an isVVip value of exactly 1 sets the session flag to true; any other
                    // value sets it to false.
                    if (data.getInteger("isVVip")==1){
                        AppSession.isVVip = true;
                    } else {
                        AppSession.isVVip = false;
                    }
                    SpUtil.putInt(getActivity(), "userVipLevel", vipLevel);
                }
            }
        });

    }

    /**
     * Asks the shop buyer proxy for order counts by status and shows them as badges tv_num_1 to
     * tv_num_5.
     */
    public  void  loadOrderStatusCounts () {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerInfoController/queryBuyerOrderCount");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onFinished() {
                super.onFinished();

                if (!canContinue) return;

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("orderStatusList");
                    // List position decides the badge: entry 0 goes to tv_num_1 and so on up to
                    // entry 4; entries past the fifth are ignored, and badges with no entry keep
                    // their old state.
                    for (int i=0;i<jsonArray.size();i++){
                        String orderCount = jsonArray.getJSONObject(i).getString("orderCount");
                        switch (i){
                            case 0:
                                // An empty count or the string "0" hides the badge; any other
                                // text, such as "3", is shown as it is.
                                if (com.pt365.utils.StringUtils.isNotEmpty(orderCount)&& !orderCount.equals("0")){
                                    ((TextView) rootView.findViewById(R.id.tv_num_1)).setText(orderCount);
                                    rootView.findViewById(R.id.tv_num_1).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_1).setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                if (com.pt365.utils.StringUtils.isNotEmpty(orderCount)&& !orderCount.equals("0")){
                                    ((TextView) rootView.findViewById(R.id.tv_num_2)).setText(orderCount);
                                    rootView.findViewById(R.id.tv_num_2).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_2).setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (com.pt365.utils.StringUtils.isNotEmpty(orderCount)&& !orderCount.equals("0")){
                                    ((TextView) rootView.findViewById(R.id.tv_num_3)).setText(orderCount);
                                    rootView.findViewById(R.id.tv_num_3).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_3).setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                if (com.pt365.utils.StringUtils.isNotEmpty(orderCount)&& !orderCount.equals("0")){
                                    ((TextView) rootView.findViewById(R.id.tv_num_4)).setText(orderCount);
                                    rootView.findViewById(R.id.tv_num_4).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_4).setVisibility(View.GONE);
                                }
                                break;
                            case 4:
                                if (com.pt365.utils.StringUtils.isNotEmpty(orderCount)&& !orderCount.equals("0")){
                                    ((TextView) rootView.findViewById(R.id.tv_num_5)).setText(orderCount);
                                    rootView.findViewById(R.id.tv_num_5).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_5).setVisibility(View.GONE);
                                }
                                break;
                        }
                    }

                }
            }
        });

    }

    /**
     * Looks for business type 2904 in the cached openBusiness list. When it is found, the shop
     * order block and the order entry are made visible and hasOpenBusiness is set; the loop stops
     * at the first match, and a missing list changes nothing.
     */
    public void checkBusinessOpen() {
        JSONArray array = (JSONArray) SpUtil.getObject(getActivity(), "openBusiness");

        for (int i=0; array != null && i<array.size(); i++) {
            String flag = array.getJSONObject(i).getString("businessType");
            if ("2904".equals(flag)) {

                rootView.findViewById(R.id.ll_sorder).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_yunshang_order).setVisibility(View.VISIBLE);
                hasOpenBusiness = true;
                break;
            }
        }
    }

    public void onClick(View v) {

    }

    /**
     * Receives true when the local message table holds at least one unread row, otherwise false.
     */
    public interface UnreadListener {
        public void onUnreadChanged(boolean hasUnread);
    }

    public interface ToggleListener {
        public void onToggle(boolean flag);
    }

    /**
     * Runs once from onCreateView; it caches the views the loaders write to later and attaches
     * every remaining click handler, so it must run before any loader touches these views.
     */
    private void bindViews(View rootView) {
        addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_address);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), AddressManagementListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        waitPayLayout = (LinearLayout) rootView.findViewById(R.id.ll_daijie);
        inProgressLayout = (LinearLayout) rootView.findViewById(R.id.ll_jinxing);
        completedLayout = (LinearLayout) rootView.findViewById(R.id.ll_wancheng);
        cancelledLayout = (LinearLayout) rootView.findViewById(R.id.ll_quxiao);

        // tv_all and the four status layouts open the same order screen with index 0 to 4, which
        // picks the starting tab.
        rootView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new  Intent(getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        waitPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new  Intent(getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        inProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new  Intent(getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });
        completedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new  Intent(getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 3);
                startActivity(intent);
            }
        });
        cancelledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new  Intent(getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 4);
                startActivity(intent);
            }
        });

        invitingIcon = (ImageView) rootView.findViewById(R.id.iv_inviting_friends);
        // A click sends a view log only when an advert id was loaded, and it opens
        // RecommendActivity in either case.
        invitingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adId)) {
                    new HttpUtil().addViewAdsLog(getActivity(), adId);
                }
                startActivity(new Intent(getActivity(), RecommendActivity.class));
            }
        });

        rootView.findViewById(R.id.ll_yaoqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecommendActivity.class));
            }
        });

        headIcon = (ImageView) rootView.findViewById(R.id.iv_head);
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(com.fenvilin.errands.R.mipmap.img_menu_touxiang)
                .setLoadingDrawableId(com.fenvilin.errands.R.mipmap.img_menu_touxiang)
                .setCircular(true)
                .build();
        // The first avatar shown is USER_PHOTO; onResume may rebind it from preferences.
        x.image().bind(headIcon, AppSession.USER_PHOTO, imageOptions);
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadHeadImage();
            }
        });


        walletLayout = (LinearLayout) rootView.findViewById(R.id.ll_mywallet);
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderActivityP391MyWallet.class);
                startActivity(intent);
            }
        });

        //跑币
        runCoinText = (TextView) rootView.findViewById(R.id.tv_paobi);
        //钱包余额
        pocketMoneyText = (TextView) rootView.findViewById(R.id.tv_yue);
        //优惠券数量
        couponNumText = (TextView) rootView.findViewById(R.id.tv_couponNum);
        discountNumText = (TextView) rootView.findViewById(R.id.tv_discountNum);

        // Applies a font from the assets folder to the four figures; a missing asset file would
        // make createFromAsset throw here, during onCreateView.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/ABWEB.TTF");
        runCoinText.setTypeface(font);
        pocketMoneyText.setTypeface(font);
        couponNumText.setTypeface(font);
        discountNumText.setTypeface(font);

        settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
        contactLayout = (LinearLayout) rootView.findViewById(R.id.ll_lianxi);

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the host activity, so the result with request code 0 goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), OrderActivityP8111Setup.class), 0);
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exceptions from the dialog are caught and dropped, so a failure leaves the click
                // with no visible effect.
                try {
                    AskDialog d = new AskDialog(getActivity());
                    d.show();
                    d.setCancelText("取消");
                    d.setConfirmText("呼叫");
                    d.setContent(serviceTel);
                    d.setContent_Color();
                    d.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still has to place the call.
                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL, Uri.parse("tel:"
                                        + serviceTel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    d.setTitle_GONE();
                } catch (Exception e) {
                }

            }
        });


        gridView = (GrapeGridview) rootView.findViewById(R.id.grideview);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // menuBeans must be the list the current adapter was built from, or position would
                // pick the wrong bean.
                DrawerMenuBean menuBean = menuBeans.get(position);
                openMenuItem(menuBean.getFlag(), menuBean.getName(), menuBean.getUrl());
            }
        });

        myOrderLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_order);
        myOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OrderActivityP281MyOrder.class));
            }
        });

        //姓名显示，手机号中间四位以*代替
        userNameText = rootView.findViewById(R.id.textView20);
        // Masks the middle four digits of any 11-digit run, e.g. 13812345678 becomes 138****5678;
        // names without such a run are shown unchanged.
        String name = SpUtil.getString(getActivity(), "userName");
        if (name != null && !name.equals("")) {
            name = name.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        userNameText.setText(name);

        //会员等级
        vipNameText = rootView.findViewById(R.id.textView99);
        if (companyAccount.equals("1")) {
            rootView.findViewById(R.id.iv_enterprise_icon).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.tv_go_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recharge page opens only once setCityOpen(true) has been called; otherwise a
                // toast explains that recharge is unavailable.
                if (cityServiceOpen) {
                    Intent intent = new Intent(getActivity(), MembershipRechargeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "当前城市未开通业务， 不能充值");
                }
            }
        });

        rootView.findViewById(R.id.ll_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityServiceOpen) {
                    Intent intent = new Intent(getActivity(), MyVIPActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "当前区域暂未开通服务");
                }
            }
        });

        // Follows the same webTag choice as the order links but never finishes the current screen;
        // the type=1 and type=2 queries of the two favourites links differ only in that value.
        rootView.findViewById(R.id.ll_shop_Collection_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/mine/goodsCollect/goodsCollect?type=1");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS +"pages/mine/goodsCollect/goodsCollect?type=1");
                    startActivityForResult(intent,2223);
                }



            }
        });

        rootView.findViewById(R.id.ll_shop_Collection_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/mine/goodsCollect/goodsCollect?type=2");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/mine/goodsCollect/goodsCollect?type=2");
                    startActivityForResult(intent,2223);
                }
            }
        });

        rootView.findViewById(R.id.ll_shop_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("ShopMainWebActivity".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivityTwo.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/mine/history/history");
                    startActivityForResult(intent,2223);
                } else if ("ShopMainWebActivityTwo".equals(webTag)){
                    Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                    intent.putExtra("title","webOrderTab");
                    intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/mine/history/history");
                    startActivityForResult(intent,2223);
                }
            }
        });

        // Always opens ShopMainWebActivity whatever webTag holds, and logs the feedback URL under
        // the tag yuanshagnUrl.
        rootView.findViewById(R.id.ll_shop_opinion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title","webOrderTab");
                intent.putExtra("url",HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/mine/feedback/feedback");
                Log.d("yuanshagnUrl", HttpAddressValues.YUNSJOPIP_ADDRESS+"pages/mine/feedback/feedback");
                startActivityForResult(intent,2223);
            }
        });

    }

    /**
     * Maps each menu flag to a screen. Flags that are not listed open the generic web view using
     * the bean's title and url, so server-defined menu items need no code change.
     */
    private void openMenuItem(String flag, String title, String url) {
        Intent intent = null;
        switch (flag) {
            case "4802":
                intent = new Intent(getActivity(), OrderActivityP391MyWallet.class);
                startActivity(intent);
                break;
            case "4801":
                startActivity(new Intent(getActivity(), OrderActivityP281MyOrder.class));
                break;
            case "4803":
                if (cityServiceOpen) {
                    intent = new Intent(getActivity(), MyVIPActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "当前区域暂未开通服务");
                }
                break;
            case "4804":
                startActivity(new Intent(getActivity(), RecommendActivity.class));
                break;
            case "4805":
                startActivity(new Intent(getActivity(), OrderActivityKnightRegister.class));
                break;
            case "4806":
                if (cityServiceOpen) {
                    HttpUtil.getUrlLink(getActivity(), "deliveryRule", "配送费规则");
                } else {
                    ToastUtils.show(getActivity(), "当前区域暂未开通服务");
                }
                break;
            case "4807":
                startActivity(new Intent(getActivity(), OrderActivityP71121Code.class));
                break;
            // This flag has no fixed page; openActionUrl asks the server for the URL under the key
            // eleme.
            case "4809":

                openActionUrl(getActivity(), "eleme", "外卖订单");

                break;
            case "4814":
                HttpUtil.getUrlLink(getActivity(), "userQuestions", "常见问题");
                break;
            case "4815":
                HttpUtil.getUrlLink(getActivity(), "userFeedBack", "意见反馈");
                break;
            case "4811":
                intent = new Intent(getActivity(), AddressManagementListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case "4813":
                // Passes the address and coordinates held in ShopMainWebActivity's static fields,
                // so they are whatever that class last stored.
                intent = new Intent(getActivity(), ShopMainWebActivity.class);
                intent.putExtra("address", ShopMainWebActivity.address);
                intent.putExtra("latitude", ShopMainWebActivity.latitude);
                intent.putExtra("longitude", ShopMainWebActivity.longitude);
                startActivity(intent);
                break;
            default:

                intent = new Intent(getActivity(), OrderActivityWebView.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);

        }
    }

    /**
     * Shows a loading dialog only when the activity extends BaseActivity. It asks the server for
     * the URL stored under flag and opens it in EleWebViewActivity with the given title; a failure
     * shows a toast.
     */
    public void openActionUrl(final Activity activity, final String flag, final String name) {

        if (activity instanceof BaseActivity) {
            DialogUtils.showLoading(activity);
        }
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", flag);

        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.show(activity, "获取数据失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;

                // errorcode is compared as a string here, while the other handlers compare it as
                // an integer.
                if ("100".equals(obj.getString("errorcode"))) {
                    Intent intent = new Intent(activity, EleWebViewActivity.class);
                    intent.putExtra("title", name);
                    JSONObject data = obj.getJSONObject("data");
                    intent.putExtra("url", data.getString("url"));
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity, obj.getString("message"));
                }
            }
        });
    }

    /**
     * The only writer of cityServiceOpen; the host calls it once it knows whether the current area
     * is served.
     */
    public void setCityOpen(boolean isgetAreId) {
        cityServiceOpen = isgetAreId;
    }

    /**
     * Lets the user pick one image, compresses it, and uploads it under a name built from the user
     * id, a timestamp and "_01". On success, updateUserLogo saves the resulting address on the
     * server.
     */
    public  void  uploadHeadImage() {

        ImagePicker.pick(getActivity(), null, 1, new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> paths) {

                // The picker was asked for one image, so only the first path is used.
                String path = paths.get(0).toString();
                File file = new File(path);

                path = ImageCompressor.with(getActivity()).compress(file).getPath();

                String name =  AppSession.USER_ID + "_" + DensityUtil.getTimeStamp() + "_" + "01";

                OssUploader.upload(getActivity(), path, name, new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The public address is a fixed domain prefix followed by the object key
                        // the upload used.
                        String domain = "http://oss-cdn.example/";
                        String imageAddress = domain +request.getObjectKey();
                        updateUserLogo(imageAddress);

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                        // An upload failure shows a dialog, and the current avatar stays.
                        DialogUtils.showMessage(getActivity(), "上传失败！！");
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Must run after onCreateView because it changes rootView's layout params. It also records
     * webTag and the unread listener, sets the drawer width to the full screen width and its
     * height to MATCH_PARENT.
     */
    public  void  init(Context activity, UnreadListener l,  String type){
        context = activity;
        listener = l;

        this.webTag = type;

        WindowManager wm1 = this.getActivity().getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();
        wm1.getDefaultDisplay().getHeight();

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(lp);
    }

    /**
     * Saves the new logo address on the server. On errorcode 100 it stores the address in
     * preferences under userLogo, so that later onResume calls bind it again, and shows it at
     * once.
     */
    public  void updateUserLogo(final  String imageAddress) {

        HttpCommonParams params1 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/setUserInfo.do");
        params1.addBodyParameter("userId", AppSession.USER_ID);
        params1.addBodyParameter("userPhone", SpUtil.getString(getActivity(), "userPhone"));
        params1.addBodyParameter("userLogo", imageAddress);
        HttpUtil.doPost(getActivity(), params1, new HttpCallback(getActivity(), params1) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode")) {

                    // Rebuilds imageOptions with a different placeholder; onResume then uses these
                    // options for later binds as well.
                    imageOptions = new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(com.fenvilin.errands.R.mipmap.img_touxiang)
                            .setLoadingDrawableId(com.fenvilin.errands.R.mipmap.img_touxiang)
                            .setCircular(true)
                            .build();

                    SpUtil.putString(getActivity(), "userLogo", imageAddress);
                    x.image().bind(headIcon, imageAddress, imageOptions);
                } else {
                    DialogUtils.showMessage(getActivity(), obj.getString("message"));
                }
            }
        });
    }


}
