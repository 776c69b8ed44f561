/*
 * Shows the user's membership levels as ViewPager pages, with a grid of privileges for the page in
 * view and a dot indicator that slides as the pager scrolls. onCreate builds six fixed privilege
 * items, starts a request for a service URL, and then calls loadVipInfo. loadVipInfo fetches the
 * level list and, separately, the wallet's run coin. The level response rebuilds the dots, the
 * grid adapter and the pager adapter. Each page change refills shownPrivileges from allPrivileges
 * using that level's '#'-separated jurisdiction codes. Pager button taps come back through
 * click(View), which opens one of two recharge popups; a "0" result from either popup reloads
 * everything.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.VipGridAdapter;
import com.pt365.adapter.VipPagerAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.VipGridInfoModel;
import com.pt365.model.VipInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员
 */
public class MyVIPActivity extends BaseActivity implements VipPagerAdapter.VipClickCallback {

    public static boolean isForeground = false;
    /**
     * Read and cleared in onResume, so setting it makes the next resume reload the level and
     * wallet data once.
     */
    public static boolean needsReload = false;

    private LinearLayout dotContainer;
    private GridView gridView;
    private ViewPager pager;
    private TextView tvLevelUp;
    /**
     * The moving indicator dot; onPageScrolled drives its leftMargin over the row of static dots.
     */
    private ImageView ivDot;
    private ImageView ivPrivilegeBadge;

    private String runCoin;
    /**
     * Filled once with the six fixed items in initViews; page changes only read it.
     */
    private List<VipGridInfoModel> allPrivileges = new ArrayList<>();
    private List<VipInfoModel> vipLevels = new ArrayList<>();
    private VipPagerAdapter vipPagerAdapter;
    private VipGridAdapter privilegeAdapter;
    /**
     * The grid's current items, refilled in place on each page change and passed to
     * VipGridAdapter; the grid click handler indexes it by position, so it has to match what the
     * grid shows.
     */
    private List<VipGridInfoModel> shownPrivileges = new ArrayList<>();

    /**
     * Index of the pager page whose button was tapped, read from the tapped view's tag.
     */
    private int clickedIndex;
    /**
     * Non-null only while this popup is showing; the dismiss listener resets it, and click() opens
     * a new popup only when it is null.
     */
    private VipRechargePopup priorityPopup;
    private RechargePopWindow rechargePopup;

    /**
     * Stays "" until requestServiceUrl gets an errorcode of 100.
     */
    public String serviceUrl = "";
    private String companyAccount;//集团编号
    private String phone;
    private int dotCount = 0;

    /**
     * Pixel distance between the left edges of the first two dots, measured after layout; it stays
     * 0 with fewer than two dots, which pins the indicator at margin 0.
     */
    private int dotOffset = 0;
    private int currentPage = 0;
    /**
     * Starts as the user's level from the response, then follows the selected page; sent to the
     * detail screen as userVipLevel.
     */
    private String vipLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);//状态栏颜色
        StatusBarUtil.setStatusBarDarkMode(this);
        phone = SpUtil.getString(this, "userPhone");
        companyAccount = SpUtil.getString(this, "companyAccount");
        if (phone != null && !phone.equals("")) {
            // Masks the middle four digits of a 3+4+4 digit run, e.g. 12345678901 becomes
            // 123****8901; shorter numbers are left unchanged.
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        initTitle("我的会员");
        // initViews must run before setupPageChangeListener, because it assigns pager; the
        // listener setup would hit a null pager otherwise.
        initViews();
        requestServiceUrl();
        setupPageChangeListener();
        loadVipInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            loadVipInfo();
        }
    }

    /**
     * Each recognised code from 001 to 006 appends its item to shownPrivileges without clearing
     * first; any other code, including an empty piece from split, adds nothing. Items keep the
     * order of the codes, so "003#001" lists 003 before 001.
     */
    private void applyJurisdictions(String jurisdiction) {
        switch (jurisdiction) {
            case "001":
                filterPrivilegesByCid("001");
                break;
            case "002":
                filterPrivilegesByCid("002");
                break;
            case "003":
                filterPrivilegesByCid("003");
                break;
            case "004":
                filterPrivilegesByCid("004");
                break;
            case "005":
                filterPrivilegesByCid("005");
                break;
            case "006":
                filterPrivilegesByCid("006");
                break;
        }
    }

    private void setupPageChangeListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves dotOffset pixels per page. Example: dotOffset 30, position
                // 1, offset 0.5 gives 15 + 30 = 45 px.
                int movePx = (int) (dotOffset * positionOffset) + position * dotOffset;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDot.getLayoutParams();
                params.leftMargin = movePx;
                ivDot.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Keeps vipLevel in step with the visible page, so a detail screen opened
                // afterwards gets that page's level.
                vipLevel = vipLevels.get(position).getVipLevel();
                showLevelPrivileges(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Scans allPrivileges in order and appends every item whose cid matches; the six cids are
     * distinct, so each call adds at most one item.
     */
    private void filterPrivilegesByCid(String cid) {
        for (int i = 0; i < allPrivileges.size(); i++) {
            if (allPrivileges.get(i).getCid().equals(cid)) {
                shownPrivileges.add(allPrivileges.get(i));
            }
        }
    }

    /**
     * Asynchronous. serviceUrl is only assigned when the base callback allows continuing and
     * errorcode is 100; in every other case it keeps its previous value.
     */
    private void requestServiceUrl() {
        final HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", "upgPriseAccount");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    final JSONObject jsonObject = obj.getJSONObject("data");
                    serviceUrl = jsonObject.getString("url");
                }
            }
        });
    }

    /**
     * Binds the views and builds the six privilege items; each item uses one string for content,
     * text and title and one image for both id and id_hui.
     */
    private void initViews() {
        tvLevelUp = (TextView) findViewById(R.id.tv_lv_up);
        gridView = (GridView) findViewById(R.id.gv_btns);
        dotContainer = (LinearLayout) findViewById(R.id.ll_container);
        ivDot = (ImageView) findViewById(R.id.iv_dot_now);
        ivPrivilegeBadge = (ImageView) findViewById(R.id.iv_tequan);

        VipGridInfoModel grid1 = new VipGridInfoModel();
        grid1.setContent("电话下单");
        grid1.setText("电话下单");
        grid1.setTitle("电话下单");
        grid1.setCid("001");
        grid1.setId(R.mipmap.img_d);
        grid1.setId_hui(R.mipmap.img_d);
        VipGridInfoModel grid2 = new VipGridInfoModel();
        grid2.setContent("贵族身份");
        grid2.setText("贵族身份");
        grid2.setTitle("贵族身份");
        grid2.setCid("002");
        grid2.setId(R.mipmap.img_g);
        grid2.setId_hui(R.mipmap.img_g);
        VipGridInfoModel grid3 = new VipGridInfoModel();
        grid3.setContent("跑币赠送");
        grid3.setText("跑币赠送");
        grid3.setTitle("跑币赠送");
        grid3.setCid("003");
        grid3.setId(R.mipmap.img_p);
        grid3.setId_hui(R.mipmap.img_p);
        VipGridInfoModel grid4 = new VipGridInfoModel();
        grid4.setContent("一号多用");
        grid4.setText("一号多用");
        grid4.setTitle("一号多用");
        grid4.setCid("004");
        grid4.setId(R.mipmap.img_h);
        grid4.setId_hui(R.mipmap.img_h);
        VipGridInfoModel grid5 = new VipGridInfoModel();
        grid5.setContent("一寄多收");
        grid5.setText("一寄多收");
        grid5.setTitle("一寄多收");
        grid5.setCid("005");
        grid5.setId(R.mipmap.img_s);
        grid5.setId_hui(R.mipmap.img_s);
        VipGridInfoModel grid6 = new VipGridInfoModel();
        grid6.setContent("优先调度");
        grid6.setText("优先调度");
        grid6.setTitle("优先调度");
        grid6.setCid("006");
        grid6.setId(R.mipmap.img_y);
        grid6.setId_hui(R.mipmap.img_y);
        allPrivileges.add(grid1);
        allPrivileges.add(grid2);
        allPrivileges.add(grid3);
        allPrivileges.add(grid4);
        allPrivileges.add(grid5);
        allPrivileges.add(grid6);

        //初始化ViewPager
        pager = (ViewPager) findViewById(R.id.pager_myVip);
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        pager.setOffscreenPageLimit(4);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped item in shownPrivileges, so the position
                // must index the list the grid currently shows.
                openPrivilegeDetail(shownPrivileges.get(position).getCid(), shownPrivileges.get(position).getId(), shownPrivileges.get(position).getTitle(), shownPrivileges.get(position).getText(), shownPrivileges.get(position).getContent());
            }
        });
    }

    /**
     * Sends two independent requests, one for levels and one for the wallet, so their responses
     * can arrive in either order. runCoin may still be null when the level pages become clickable.
     */
    private void loadVipInfo() {
        HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserVip/getUserVipInfo.do");
        String CurrentCityCode = AppSession.CurrentCityCode;
        // Uses the in-memory city code, falling back to the stored "CityCode" when it is null or
        // empty.
        String cityCode = TextUtils.isEmpty(CurrentCityCode) ? SpUtil.getString(this, "CityCode") : CurrentCityCode;
        httpCommonParams.addBodyParameter("areaId", cityCode);
        HttpUtil.doGet(this, httpCommonParams, new HttpCallback(this, httpCommonParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Overrides onFinished without calling super; the loading dialog is dismissed only
                // when canContinue is set.
                if (canContinue) {
                    DialogUtils.dismissLoading();
                }
            }

            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    // Both lists are cleared before refilling, so a reload replaces the old levels
                    // and privileges instead of appending to them.
                    vipLevels.clear();
                    shownPrivileges.clear();
                    final JSONObject jsonObject = obj.getJSONObject("data");
                    final String enterpriseAccountCode = jsonObject.getString("enterpriseAccountCode");
                    final String enterpriseAccount = jsonObject.getString("enterpriseAccount");
                    vipLevel = jsonObject.getString("userVipLevel");
                    final JSONArray jsonArray = jsonObject.getJSONArray("lVipInfo");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        VipInfoModel vipInfoModel = new VipInfoModel();
                        String vipLevel = jsonObject1.getString("vipLevel");
                        String buttonText = jsonObject1.getString("buttonText");
                        String vipName = jsonObject1.getString("vipName");
                        String buttonConnect = jsonObject1.getString("buttonConnect");
                        String jurisdiction = jsonObject1.getString("jurisdiction");
                        String remark = jsonObject1.getString("remark");
                        vipInfoModel.setVipLevel(vipLevel);
                        // A level with no buttonConnect is marked isVip; click() uses that flag to
                        // pick the recharge popup instead of the open-level request.
                        if (buttonConnect == null) {
                            vipInfoModel.setVip(true);
                        } else {
                            vipInfoModel.setVip(false);
                        }
                        vipInfoModel.setVipName(vipName);
                        vipInfoModel.setButtonText(buttonText);
                        vipInfoModel.setJurisdiction(jurisdiction);
                        vipInfoModel.setRemark(remark);
                        vipInfoModel.setPhone(phone);
                        vipInfoModel.setButtonConnect(buttonConnect);
                        vipLevels.add(vipInfoModel);
                    }
                    // Rebuilds one dot per level; every dot after the first gets a 10 px left
                    // margin, in raw pixels rather than dp.
                    dotContainer.removeAllViews();
                    for (int i = 0; i < vipLevels.size(); i++) {
                        ImageView imageView = new ImageView(MyVIPActivity.this);
                        imageView.setImageResource(R.mipmap.lunbo_02);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i > 0) {
                            params.leftMargin = 10;
                        }
                        imageView.setLayoutParams(params);
                        dotContainer.addView(imageView);
                    }

                    // Child positions are only known after layout, so dotOffset is measured in a
                    // one-shot global layout listener. On API 16+ the listener removes itself;
                    // below that it stays and measures again on every layout pass.
                    ivDot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                ivDot.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                            // the spacing between two dots needs at least two children
                            if (dotContainer.getChildCount() > 1) {
                                // Example: first dot left 0 and second dot left 30 give dotOffset
                                // 30.
                                dotOffset = dotContainer.getChildAt(1).getLeft()
                                        - dotContainer.getChildAt(0).getLeft();
                            }
                        }
                    });

                    // An empty lVipInfo or a missing jurisdiction leaves the grid empty. The grid
                    // starts on the first level's privileges to match pager page 0.
                    String jurisdiction = vipLevels.isEmpty() ? null : vipLevels.get(0).getJurisdiction();
                    // For example, "001#002#006" gives three codes and three grid items.
                    String[] split = jurisdiction == null ? new String[0] : jurisdiction.split("#");
                    for (int i = 0; i < split.length; i++) {
                        applyJurisdictions(split[i]);
                    }

                    // The grid adapter is created before the pager adapter, so showLevelPrivileges
                    // can call privilegeAdapter.updateItems once pages exist.
                    privilegeAdapter = new VipGridAdapter(MyVIPActivity.this, shownPrivileges, companyAccount, !vipLevels.isEmpty() && vipLevels.get(0).isVip());
                    gridView.setAdapter(privilegeAdapter);

                    vipPagerAdapter = new VipPagerAdapter(MyVIPActivity.this, vipLevels, MyVIPActivity.this, MyVIPActivity.this, enterpriseAccountCode, enterpriseAccount);
                    pager.setAdapter(vipPagerAdapter);
                }
            }
        });

        // Fetches the run coin balance that VipRechargePopup receives. A non-100 errorcode shows
        // the server message, and runCoin keeps its earlier value.
        HttpCommonParams httpCommonParams2 = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        httpCommonParams2.addBodyParameter("wallet", "2");
        HttpUtil.doPost(this, httpCommonParams2, new HttpCallback(this, httpCommonParams2) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    final JSONObject jsonObject = obj.getJSONObject("data");
                    if (jsonObject != null) {
                        runCoin = jsonObject.getString("runCoin");
                    }
                } else {
                    DialogUtils.showMessage(MyVIPActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Handles pages 0 to 3 only; a higher page leaves the previous grid and badge in place. Each
     * case rebuilds shownPrivileges from that level's jurisdiction, tells the adapter the level's
     * isVip flag, and sets a badge chosen by page index rather than by level data.
     */
    public void showLevelPrivileges(int page) {
        if (vipLevels.size() > 0) {
            switch (page) {
                case 0:
                    shownPrivileges.clear();
                    String jurisdiction = vipLevels.get(0).getJurisdiction();
                    String[] split = jurisdiction.split("#");
                    for (int i = 0; i < split.length; i++) {
                        applyJurisdictions(split[i]);
                    }
                    privilegeAdapter.updateItems(shownPrivileges, vipLevels.get(0).isVip());
                    ivPrivilegeBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_biaoqian_qingtong));
                    break;

                case 1:
                    shownPrivileges.clear();
                    String jurisdiction1 = vipLevels.get(1).getJurisdiction();
                    String[] split1 = jurisdiction1.split("#");
                    for (int i = 0; i < split1.length; i++) {
                        applyJurisdictions(split1[i]);
                    }
                    privilegeAdapter.updateItems(shownPrivileges, vipLevels.get(1).isVip());
                    ivPrivilegeBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_biaoqian_baiyin));
                    break;

                case 2:
                    shownPrivileges.clear();
                    String jurisdiction2 = vipLevels.get(2).getJurisdiction();
                    String[] split2 = jurisdiction2.split("#");
                    for (int i = 0; i < split2.length; i++) {
                        applyJurisdictions(split2[i]);
                    }
                    privilegeAdapter.updateItems(shownPrivileges, vipLevels.get(2).isVip());
                    ivPrivilegeBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_biaoqian_huangjin));
                    break;

                case 3:
                    shownPrivileges.clear();
                    String jurisdiction3 = vipLevels.get(3).getJurisdiction();
                    String[] split3 = jurisdiction3.split("#");
                    for (int i = 0; i < split3.length; i++) {
                        applyJurisdictions(split3[i]);
                    }
                    privilegeAdapter.updateItems(shownPrivileges, vipLevels.get(3).isVip());
                    ivPrivilegeBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_biaoqian_zhizhun));
                    break;
            }
        }
    }

    /**
     * Passes the item fields as extras, together with the current vipLevel.
     */
    public void openPrivilegeDetail(String cid, int imgID, String title, String content, String description) {
        Intent cvintent = new Intent(this, PrivilegeDetailActivity.class);
        cvintent.putExtra("img", imgID);
        cvintent.putExtra("cid", cid);
        cvintent.putExtra("title", title);
        cvintent.putExtra("content", content);
        cvintent.putExtra("description", description);
        cvintent.putExtra("userVipLevel", vipLevel);
        startActivity(cvintent);
    }

    @Override
    public void click(View v) {
        // The tapped view's tag must be an Integer page index; the cast to int unboxes it.
        clickedIndex = (int) v.getTag();
        if (vipLevels.get(clickedIndex).isVip()) {
            if (null == priorityPopup) {
                final VipRechargePopup.PriorityRefreshListener refreshListener = new VipRechargePopup.PriorityRefreshListener() {
                    @Override
                    public void refreshPriorityUI(String params) {
                        // Only the result "0" reloads the membership data and closes the popup;
                        // any other value leaves both untouched.
                        if ("0".equals(params)) {
                            loadVipInfo();//启动任务，查询用户会员信息
                            if (priorityPopup != null) {
                                priorityPopup.dismiss();
                            }
                        }
                    }
                };
                // runCoin is passed as it stands, so it is null if the wallet response has not
                // arrived yet.
                priorityPopup = new VipRechargePopup(this, this, runCoin, vipLevels.get(clickedIndex).getVipLevel(), refreshListener);
                priorityPopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0);
                priorityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        priorityPopup = null;
                    }
                });
            }
        } else {
            // For levels that have a buttonConnect, the server is asked for the open-level
            // recharge terms, with buttonConnect as openId. A successful answer opens a
            // RechargePopWindow, and a non-100 errorcode shows the server message.
            final HttpCommonParams httpCommonParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserVip/getOpenVipInfo.do");
            httpCommonParams.addBodyParameter("openId", vipLevels.get(clickedIndex).getButtonConnect());
            String CurrentCityCode = AppSession.CurrentCityCode;
            String cityCode = TextUtils.isEmpty(CurrentCityCode) ? SpUtil.getString(this, "CityCode") : CurrentCityCode;
            httpCommonParams.addBodyParameter("areaId", cityCode);
            HttpUtil.doPost(this, httpCommonParams, new HttpCallback(this, httpCommonParams) {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onSuccess(String res) {
                    super.onSuccess(res);
                    if (!canContinue) return;
                    if (100 == obj.getInteger("errorcode")) {
                        final JSONObject jsonObject = obj.getJSONObject("data");
                        if (jsonObject != null) {
                            final String rechargeAccount = jsonObject.getString("rechargeAccount");
                            final String rechargeId = jsonObject.getString("rechargeId");
                            final String balanceReward = jsonObject.getString("balanceReward");
                            final String remark = jsonObject.getString("remark");
                            // Only one RechargePopWindow at a time; its dismiss listener clears
                            // the field again.
                            if (null == rechargePopup) {
                                final RechargePopWindow.RechargeResultListener rechargeResultListener = new RechargePopWindow.RechargeResultListener() {
                                    @Override
                                    public void refreshPriorityUI(String params) {
                                        if ("0".equals(params)) {

                                            loadVipInfo();//启动任务，查询用户会员信息
                                            if (rechargePopup != null) {
                                                rechargePopup.dismiss();
                                            }
                                        }
                                    }
                                };
                                rechargePopup = new RechargePopWindow(MyVIPActivity.this, MyVIPActivity.this, remark, rechargeAccount, rechargeId, balanceReward, rechargeResultListener);
                                rechargePopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0);
                                rechargePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        rechargePopup = null;
                                    }
                                });
                            }
                        }
                    } else {
                        DialogUtils.showMessage(MyVIPActivity.this, obj.getString("message"));
                    }
                }
            });
        }
    }

    /**
     * Request code 14231 goes to RechargePopWindow and 14232 to VipRechargePopup. Each confirm
     * call is made only when resultCode is 0, the value of Activity.RESULT_CANCELED. Any other
     * request code only reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14231) {
            if (resultCode == 0) {
                RechargePopWindow.confirmPayment(1423);
            }
            return;
        }
        if (requestCode == 14232) {
            if (resultCode == 0) {
                VipRechargePopup.confirmPay(1423);
            }
            return;
        }
    }

}
