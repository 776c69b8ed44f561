/*
 * Drives the side drawer. It shows the user's masked name, avatar, VIP name, wallet figures and
 * ongoing order count above a menu list defined by the server, and it routes taps to the matching
 * screens. onCreateView inflates and binds the views and attaches the help links. onResume
 * refetches the ad, the wallet and the menu, and rebinds the avatar. The host calls setupDrawer to
 * size the drawer and register a RedDotListener. loadOrderNum and refreshUserInfo then chain the
 * VIP lookup, a message sync into MessageDao, the service-phone lookup and an unread report.
 * Changing the avatar runs in this order: pick, compress, upload to OSS, post the resulting
 * address. Shared state lives in the menuBeans and menuAdapter pair, serviceTel, the static
 * vipLevel and SpUtil preferences.
 */
package com.pt365.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pt365.adapter.DrawerMenuAdapter;
import com.pt365.activity.AddressManagementListActivity;
import com.pt365.activity.DeliveryMoreMainActivity;
import com.pt365.activity.EleWebViewActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityKnightRegister;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP391MyWallet;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.RecommendActivity;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.MessageListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.db.MessageDao;
import com.pt365.model.DrawerMenuBean;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.ImagePicker;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.OssUploader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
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

/**
 * Every network callback here calls super first, then checks canContinue and reads the parsed body
 * from obj; both come from HttpCallback. An errorcode of 100 is the only value any handler treats
 * as success.
 */
public class DrawerMenuFragment extends BaseFragment {
    
    /**
     * The host registers one through setupDrawer. It receives true when MessageDao's unread count
     * is above zero and false otherwise. The report comes either after a message sync or from the
     * stored count alone.
     */
    public interface RedDotListener {
        void onRedDotChanged(boolean hasUnreadMessages);
    }
    
    /**
     * Static, so the latest level loaded by loadVipInfo is readable through the class without a
     * fragment reference. The same value is also saved in preferences under userVipLevel.
     */
    public static int vipLevel;
    
    private TextView ongoingOrderView;
    private ImageView headImageView;
    private LinearLayout walletLayout;
    private TextView runCoinView;
    private TextView couponNumView;
    private TextView discountNumView;
    private ImageView settingIcon;
    private LinearLayout serviceLayout;
    private RelativeLayout mainLayout;
    private ListView menuListView;
    private RelativeLayout myOrderLayout;
    private ImageOptions headImageOptions;
    private TextView userNameView;
    private TextView pocketMoneyView;
    private ImageView inviteImageView;
    private DrawerMenuAdapter menuAdapter;
    private String appLeftListCache;
    /**
     * Set only by the customer-service request in refreshMessagesAndService and read when the
     * contact row is tapped. It stays null until that request succeeds.
     */
    private String serviceTel;
    private Activity hostActivity;
    /**
     * Set by setupDrawer and null-checked before every use, so the drawer works without a
     * listener.
     */
    RedDotListener listener = null;
    /**
     * Read from preferences in onCreateView before initViews runs, because initViews compares it
     * with "1" to decide whether to show the enterprise icon.
     */
    private String companyAccount;
    /**
     * Empty until loadVipInfo succeeds; it is then shown in vipNameView.
     */
    public String vipName = "";
    
    ArrayList<String> stringList = new ArrayList<>();
    private TextView vipNameView;
    
    /**
     * Sends two independent lookups to the same dispatch endpoint, with keys userFeedBack and
     * userQuestions. Each response attaches its own row's click listener only when that response
     * has errorcode 100. Until then, or after a failure, these rows get no listener from this
     * code.
     */
    private void bindHelpLinks() {
        final String baseUrl = HttpAddressValues.AD_ADDRESS;
        
        HttpCommonParams feedbackParams = new HttpCommonParams(
                baseUrl + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        feedbackParams.addBodyParameter("key", "userFeedBack");
        
        HttpUtil.doPost(getActivity(), feedbackParams, new HttpCallback(getActivity(), feedbackParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    // The data object is captured by the listener, and its url is read at tap
                    // time, so the page opened is the one this response carried.
                    final JSONObject data = obj.getJSONObject("data");
                    rootView.findViewById(R.id.ll_fankui).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OrderActivityWebView.class);
                            intent.putExtra("title", "意见反馈");
                            intent.putExtra("url", data.getString("url"));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        
        HttpCommonParams questionsParams = new HttpCommonParams(
                baseUrl + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        questionsParams.addBodyParameter("key", "userQuestions");
        
        HttpUtil.doPost(getActivity(), questionsParams, new HttpCallback(getActivity(), questionsParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    final JSONObject data = obj.getJSONObject("data");
                    rootView.findViewById(R.id.ll_wenti).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OrderActivityWebView.class);
                            intent.putExtra("title", "常见问题");
                            intent.putExtra("url", data.getString("url"));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Fetches wallet figures and fills four text views. Run coin and pocket money share one
     * display rule: values under 10000 show the server string as given, exactly 10000 shows "1w",
     * and larger values show whole ten-thousands followed by "w+".
     */
    private void refreshWallet() {
        HttpCommonParams httpUtils = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do");
        httpUtils.addBodyParameter("wallet", "1");
        
        HttpUtil.doPost(getActivity(), httpUtils, new HttpCallback(getActivity(), httpUtils) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    
                    if (jsonObject != null) {
                        // Commas are stripped only for parsing; the text shown still uses the
                        // original string. The cast binds before the division. For example,
                        // "12,345.6" parses to 12345.6, the cast gives 12345, and 12345 / 10000
                        // gives 1, shown as "1w+". 25000 shows "2w+".
                        float runCoin = Float.parseFloat(jsonObject.getString("runCoin").replace(",", ""));
                        if (runCoin < 10000) {
                            runCoinView.setText(jsonObject.getString("runCoin"));
                            // Strings longer than seven characters, such as "9,999.99" at eight,
                            // get a smaller 13sp font so they fit. This applies only below 10000,
                            // because larger values are shortened.
                            if (jsonObject.getString("runCoin").length() > 7) {
                                runCoinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            }
                        }
                        else if (runCoin == 10000) {
                            runCoinView.setText("" + (int) runCoin / 10000 + "w");
                        }
                        else {
                            runCoinView.setText("" + (int) runCoin / 10000 + "w+");
                        }
                        
                        // Same rule as run coin but without the font-size step; for example, a
                        // pocket money of exactly 10000 shows "1w".
                        float yuE = Float.parseFloat(jsonObject.getString("pocketMoney").replace(",", ""));
                        if (yuE < 10000) {
                            pocketMoneyView.setText(jsonObject.getString("pocketMoney"));
                        }
                        else if (yuE == 10000) {
                            pocketMoneyView.setText("" + (int) yuE / 10000 + "w");
                        }
                        else {
                            pocketMoneyView.setText("" + (int) yuE / 10000 + "w+");
                        }
                        
                        // Coupon and discount counts are shown exactly as sent, without the 10000
                        // rule.
                        couponNumView.setText(jsonObject.getString("couponNum"));
                        discountNumView.setText(jsonObject.getString("discountNum"));
                    }
                }
                else {
                    // Any errorcode other than 100 shows the server's message and leaves the
                    // previous figures on screen.
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }
    
    /**
     * Looks up every view of the inflated layout and wires the taps. It must run after
     * companyAccount is read, because its last step calls equals on it.
     */
    private void initViews(View view) {
        ongoingOrderView = (TextView) view.findViewById(R.id.tv_iconRight);
        
        inviteImageView = (ImageView) view.findViewById(R.id.iv_inviting_friends);
        inviteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecommendActivity.class);
                startActivity(intent);
            }
        });
        
        headImageView = (ImageView) view.findViewById(R.id.iv_head);
        // Loading and failure both show the default menu avatar, and setCircular crops the image
        // round. onResume reuses these options; updateUserLogo replaces them.
        headImageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.img_menu_touxiang)
                .setLoadingDrawableId(R.mipmap.img_menu_touxiang)
                .setCircular(true)
                .build();
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAvatarChange();
            }
        });
        
        walletLayout = (LinearLayout) view.findViewById(R.id.ll_mywallet);
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderActivityP391MyWallet.class);
                startActivity(intent);
            }
        });
        
        runCoinView = (TextView) view.findViewById(R.id.tv_paobi);
        pocketMoneyView = (TextView) view.findViewById(R.id.tv_yue);
        couponNumView = (TextView) view.findViewById(R.id.tv_couponNum);
        discountNumView = (TextView) view.findViewById(R.id.tv_discountNum);
        menuListView = (ListView) view.findViewById(R.id.lv_list);
        settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_lianxi);
        
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderActivityP8111Setup.class);
                // Started from the host activity, so the result for request code 0 goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 0);
            }
        });
        
        // Shows a two-button dialog whose content is serviceTel. Confirm opens the dialer
        // prefilled through ACTION_DIAL, which does not place the call itself. Any exception while
        // building the dialog or starting the dialer is swallowed, so the tap then does nothing
        // visible.
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AskDialog dialog = new AskDialog(getActivity());
                    
                    dialog.show();
                    dialog.setCancelText("取消");
                    dialog.setConfirmText("呼叫");
                    dialog.setContent(serviceTel);
                    dialog.setContent_Color();
                    
                    dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            catch (Exception e) {
                            }
                        }
                    });
                    
                    dialog.setTitle_GONE();
                }
                catch (Exception e) {
                }
            }
        });
        
        // The position indexes the menuBeans field as it is at tap time. Each place that builds
        // the adapter passes this same list, which keeps list positions and beans aligned.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerMenuBean bean = menuBeans.get(position);
                onMenuItemClick(bean.getFlag(), bean.getName(), bean.getUrl());
            }
        });
        
        mainLayout = (RelativeLayout) view.findViewById(R.id.ll_main);
        
        myOrderLayout = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        myOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OrderActivityP281MyOrder.class));
            }
        });
        
        userNameView = (TextView) view.findViewById(R.id.textView20);
        String userNameTmp = SpUtil.getString(getActivity(), "userName");
        
        // mask the middle four digits of an 11-digit phone number
        if (userNameTmp != null && !userNameTmp.equals("")) {
            // For example, "13812345678" becomes "138****5678". A name without eleven consecutive
            // digits is shown unchanged.
            userNameTmp = userNameTmp.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        userNameView.setText(userNameTmp);
        vipNameView = (TextView) view.findViewById(R.id.textView99);
        // companyAccount must be non-null here; onCreateView reads it from preferences just before
        // calling initViews.
        if (companyAccount.equals("1")) {
            view.findViewById(R.id.iv_enterprise_icon).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Reloaded from preferences on each tap of a gated menu entry, so isCityOpen checks the latest
     * stored list.
     */
    private JSONArray openCityList = null;
    
    /**
     * Linear scan comparing areaId with each entry's cityId. A null list, meaning nothing is
     * stored, yields false, so gated entries then show the not-open toast. For example, with
     * entries for cities "A" and "B", areaId "B" returns true on the second pass.
     */
    private boolean isCityOpen(String areaId) {
        if (openCityList != null) {
            for (int i = 0; i < openCityList.size(); i++) {
                if (areaId.equals(openCityList.getJSONObject(i).getString("cityId"))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Routes a menu tap by the server-supplied flag. Fixed codes open built-in screens, and any
     * other flag opens the generic web view with the item's own title and url. Flags 4803 and 4806
     * first require the current AREA_ID to be in the stored open-city list.
     */
    private void onMenuItemClick(String flag, String title, String url) {
        switch (flag) {
            case "4807":
                Intent intent = new Intent(getActivity(), OrderActivityP71121Code.class);
                startActivity(intent);
                break;
            case "4802":
                startActivity(new Intent(getActivity(), OrderActivityP391MyWallet.class));
                break;
            case "4803":
                openCityList = (JSONArray) SpUtil.getObject(getActivity(), "openCityList");
                if (isCityOpen(AppSession.AREA_ID)) {
                    startActivity(new Intent(getActivity(), MyVIPActivity.class));
                }
                else {
                    ToastUtils.showToast(getActivity(), "当前区域暂未开通服务");
                }
                break;
            case "4804":
                startActivity(new Intent(getActivity(), RecommendActivity.class));
                break;
            case "4805":
                startActivity(new Intent(getActivity(), OrderActivityKnightRegister.class));
                break;
            case "4806":
                openCityList = (JSONArray) SpUtil.getObject(getActivity(), "openCityList");
                if (isCityOpen(AppSession.AREA_ID)) {
                    // HttpUtil resolves the deliveryRule key to a page itself, so the item's url
                    // is not used for this entry.
                    HttpUtil.getUrlLink(getActivity(), "deliveryRule", "配送费规则");
                }
                else {
                    ToastUtils.showToast(getActivity(), "当前区域暂未开通服务");
                }
                break;
            case "4801":
                startActivity(new Intent(getActivity(), OrderActivityP281MyOrder.class));
                break;
            case "4809":
                // Resolved through openEleWebPage with the key eleme instead of the item's url.
                openEleWebPage(getActivity(), "eleme", "外卖订单");
                break;
            case "4811":
                Intent addrIntent = new Intent(getActivity(), AddressManagementListActivity.class);
                addrIntent.putExtra("type", "0");
                startActivity(addrIntent);
                break;
            case "4813":
                Intent moreIntent = new Intent(getActivity(), DeliveryMoreMainActivity.class);
                // Passes the address and coordinates held in MainActivity's static fields, read at
                // tap time, so the values sent are the latest ones stored there.
                moreIntent.putExtra("address", MainActivity.address);
                moreIntent.putExtra("latitude", MainActivity.lastLatitude);
                moreIntent.putExtra("longitude", MainActivity.lastLongitude);
                startActivity(moreIntent);
                break;
            default:
                Intent webIntent = new Intent(getActivity(), OrderActivityWebView.class);
                webIntent.putExtra("title", title);
                webIntent.putExtra("url", url);
                startActivity(webIntent);
                break;
        }
    }
    
    /**
     * Requests ads for fixed systemType and advertType codes in the current area, with an empty
     * userId. Only the first entry's imageAddress is bound to the invite-friends image. An empty
     * list or a blank address leaves the image as it was.
     */
    private void loadAdvertisement() {
        HttpCommonParams httpUtils = new HttpCommonParams(
                HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        httpUtils.addBodyParameter("systemType", "2601");
        httpUtils.addBodyParameter("advertType", "4204");
        httpUtils.addBodyParameter("areaId", AppSession.AREA_ID);
        httpUtils.addBodyParameter("userId", "");
        
        HttpUtil.doPost(getActivity(), httpUtils, new HttpCallback(getActivity(), httpUtils) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONArray data = obj.getJSONArray("data");
                    
                    if (data != null && data.size() > 0) {
                        String imageUrl = data.getJSONObject(0).getString("imageAddress");
                        
                        if (StringUtils.isNotEmpty(imageUrl)) {
                            x.image().bind(inviteImageView, imageUrl);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Looks up the page url for key at the dispatch endpoint and opens it in EleWebViewActivity
     * under the given title. The loading dialog is shown only for a BaseActivity host. Unlike the
     * other handlers, errorcode is compared as the string "100", which also matches a numeric 100
     * because getString converts the value to text.
     */
    public void openEleWebPage(final Activity activity, String key, final String title) {
        if (activity instanceof BaseActivity) {
            DialogUtils.showDefaultLoadingDialog(activity);
        }
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", key);
        
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network failures get a generic toast here, on top of whatever the base class
                // does in onError.
                ToastUtils.showToast(activity, "获取数据失败");
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
            }
            
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if ("100".equals(obj.getString("errorcode"))) {
                    Intent intent = new Intent(activity, EleWebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", obj.getJSONObject("data").getString("url"));
                    activity.startActivity(intent);
                }
                else {
                    ToastUtils.showToast(activity, obj.getString("message"));
                }
            }
        });
    }
    
    /**
     * Sends two independent requests. The first syncs messages incrementally into the local
     * MessageDao and ends by reporting the unread state; the second looks up the customer-service
     * phone. Both override onFinished without calling super, so the base class's finish handling
     * does not run for them.
     */
    public void refreshMessagesAndService() {
        final MessageDao messageDao = new MessageDao(getContext());
        
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "mMessageNotificationRelation/getUserMessageInfo.do");
        params.addBodyParameter("userId", AppSession.USER_ID);
        params.addBodyParameter("start", "1");
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("history", "00");
        // With no stored message, the query starts from the current time with flag down. Otherwise
        // it starts from the newest stored createDate with flag up. The stored form yyyy-MM-dd
        // HH:mm:ss is parsed and resent as yyyy/MM/dd HH:mm:ss, which changes only the separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String createDate = messageDao.getLatestCreateDate();
        try {
            Date date;
            if (TextUtils.isEmpty(createDate)) {
                date = new Date();
                params.addBodyParameter("flag", "down");
            }
            else {
                date = dateFormat.parse(createDate);
                params.addBodyParameter("flag", "up");
            }
            String queryDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(date);
            params.addBodyParameter("queryDate", queryDate);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    // The whole response is parsed again into MessageListBean to get typed
                    // entries. Only a non-empty list is saved.
                    MessageListBean response = JSON.parseObject(result, MessageListBean.class);
                    if (response != null) {
                        List<MessageListBean.MessageBean> data = response.data;
                        if (data != null && data.size() > 0) {
                            messageDao.saveMessages(response.data);
                        }
                    }
                    
                    // The count is taken from the local store after saving. It therefore also
                    // covers unread messages saved earlier, not just this page.
                    final int count = messageDao.getUnreadCount();
                    
                    if (count > 0) {
                        if (null != listener) {
                            listener.onRedDotChanged(true);
                        }
                    }
                    else {
                        if (null != listener) {
                            listener.onRedDotChanged(false);
                        }
                    }
                    
                }
            }
            
            @Override
            public void onFinished() {
            }
        });
        
        HttpCommonParams serviceParams = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/getCustomerServiceInfo.do");
        
        HttpUtil.doPost(getActivity(), serviceParams, new HttpCallback(getActivity(), serviceParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    // Cached both in the field used by the contact dialog and in preferences under
                    // serviceTel.
                    serviceTel = obj.getJSONObject("data").getString("serviceTel");
                    SpUtil.putString(getActivity(), "serviceTel", serviceTel);
                }
            }
            
            @Override
            public void onFinished() {
            }
        });
    }
    
    /**
     * Fetches the user's ongoing order count and shows it. onFinished runs after either success or
     * error; unless canContinue is false, it then chains loadVipInfo, refreshMessagesAndService
     * and an immediate red-dot report.
     */
    void loadOrderNum() {
        HttpCommonParams orderParams = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderNumByUser.do");
        orderParams.addBodyParameter("user_id", AppSession.USER_ID);
        
        HttpUtil.doPost(getActivity(), orderParams, new HttpCallback(getActivity(), orderParams) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
                loadVipInfo();
                
                refreshMessagesAndService();
                
                // This first red-dot report uses only the stored count. refreshMessagesAndService
                // reports again once its sync returns.
                if (null != listener) {
                    MessageDao messageDao = new MessageDao(getContext());
                    int count = messageDao.getUnreadCount();
                    listener.onRedDotChanged(count > 0);
                }
            }
            
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    
                    if (jsonObject != null) {
                        jsonObject.getString("message");
                        // A count above zero shows, for example, 3 followed by the in-progress
                        // suffix, and passes 3 to the adapter. Zero sets the label INVISIBLE,
                        // which keeps its layout space.
                        int orderNumDispatching = jsonObject.getInteger("orderCnt_ongoing");
                        
                        if (orderNumDispatching > 0) {
                            ongoingOrderView.setText(orderNumDispatching + "单进行中");
                            ongoingOrderView.setVisibility(View.VISIBLE);
                            menuAdapter.setPendingCount(orderNumDispatching);
                            menuAdapter.notifyDataSetChanged();
                        }
                        else {
                            ongoingOrderView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }
    
    /**
     * Applies an order-count response obtained elsewhere and takes the full response object. It
     * reads data.orderCnt_ongoing exactly as loadOrderNum's success path does, but skips the
     * errorcode check. If the menu is not built yet, it skips the adapter update.
     */
    public void showOngoingOrders(JSONObject obj) {
        
        JSONObject jsonObject = obj.getJSONObject("data");
        
        if (jsonObject != null) {
            jsonObject.getString("message");
            int orderNumDispatching = jsonObject.getInteger("orderCnt_ongoing");
            
            if (orderNumDispatching > 0) {
                ongoingOrderView.setText(orderNumDispatching + "单进行中");
                ongoingOrderView.setVisibility(View.VISIBLE);
                
                if (menuAdapter != null) {
                    menuAdapter.setPendingCount(orderNumDispatching);
                    menuAdapter.notifyDataSetChanged();
                }
            }
            else {
                ongoingOrderView.setVisibility(View.INVISIBLE);
            }
        }
        
    }
    
    /**
     * Runs the same follow-up chain as the end of loadOrderNum, without fetching the order count.
     */
    public void refreshUserInfo() {
        loadVipInfo();
        
        refreshMessagesAndService();
        
        if (null != listener) {
            MessageDao messageDao = new MessageDao(getContext());
            int count = messageDao.getUnreadCount();
            listener.onRedDotChanged(count > 0);
        }
    }
    
    /**
     * Shows a count pushed in directly. If the menu has not been built yet, it first creates the
     * adapter from the current menuBeans, which may still be empty, so the count has an adapter to
     * go to. A later loadLeftMenu replaces that adapter with a new one.
     */
    public void updateOngoingCount(int count) {
        if (count > 0) {
            ongoingOrderView.setText(count + "单进行中");
            ongoingOrderView.setVisibility(View.VISIBLE);
            if (menuAdapter == null) {
                menuAdapter = new DrawerMenuAdapter(getActivity(), menuBeans);
                menuListView.setAdapter(menuAdapter);
            }
            menuAdapter.setPendingCount(count);
            menuAdapter.notifyDataSetChanged();
        }
        else {
            ongoingOrderView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Backs both the menu adapter and the item-click lookup. loadLeftMenu replaces it as a whole,
     * and its sort is the only in-place change.
     */
    private List<DrawerMenuBean> menuBeans = new ArrayList<>();
    
    /**
     * Uses GET. On success it stores the level in the static vipLevel and in preferences, and
     * shows the VIP name. AppSession.isVVip becomes true only when isVVip is exactly 1; any other
     * value gives false.
     */
    public void loadVipInfo() {
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserVip/getUserVipInfo.do");
        
        HttpUtil.doGet(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
            }
            
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                
                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    vipLevel = jsonObject.getInteger("userVipLevel");
                    vipName = jsonObject.getString("userVipName");
                    
                    vipNameView.setText(vipName);
                    if (jsonObject.getInteger("isVVip") == 1) {
                        AppSession.isVVip = true;
                    }
                    else {
                        AppSession.isVVip = false;
                    }
                    SpUtil.putInt(getActivity(), "userVipLevel", vipLevel);
                }
            }
        });
    }
    
    /**
     * Builds the menu from the appLeftList array stored in preferences, sorted by menuIndex. When
     * nothing is stored, it logs in again with the saved credentials, saves the fresh login data
     * and builds the menu from the response. If buildLoginParams returns null, the method ends and
     * the menu is left as it is.
     */
    public void loadLeftMenu() {
        JSONArray appLeftList = (JSONArray) SpUtil.getObject(getActivity(), "appLeftList");
        if (appLeftList != null) {
            // The stored array is turned back into text and parsed again into beans; the sort on
            // the next lines sets the display order.
            menuBeans = JSON.parseArray(appLeftList.toString(), DrawerMenuBean.class);
            MenuIndexComparator2 myComparator = new MenuIndexComparator2();
            Collections.sort(menuBeans, myComparator);
            menuAdapter = new DrawerMenuAdapter(getActivity(), menuBeans);
            menuListView.setAdapter(menuAdapter);
        }
        else {
            // no cached menu: log in again to fetch it
            String userName = LoginUtils.getUserName(getActivity());
            String password = LoginUtils.getUserPassword(getActivity());
            HttpCommonParams params = LoginUtils.buildLoginParams(getActivity(), userName, password, 1);
            if (params == null) {
                return;
            }
            
            HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params, false) {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    DialogUtils.dismissLoadingDialog();
                }
                
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (!canContinue) {
                        return;
                    }
                    if (100 == obj.getInteger("errorcode").intValue()) {
                        AppSession.JSESSIONID = obj.getString("sessionid");
                        LoginUtils.saveLoginInfo(getActivity(), obj.getJSONObject("data"), obj.getString("sessionid"));
                        // Here the menu comes from data.dataInfo.appLeftList of the login response
                        // and is used in the order received, without the sort applied to the
                        // cached branch.
                        menuBeans = JSON.parseArray(obj.getJSONObject("data").getJSONObject("dataInfo").getJSONArray("appLeftList").toJSONString(), DrawerMenuBean.class);
                        menuAdapter = new DrawerMenuAdapter(getActivity(), menuBeans);
                        menuListView.setAdapter(menuAdapter);
                    }
                }
            });
        }
    }
    
    public static final int REQUEST_CODE = 101;
    
    public void requestAvatarChange() {
        // The picked picture is compressed and uploaded, then sent as the new avatar.
        final ImagePicker.PickCallback avatarPicked = new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> filePaths) {
                
                // The picker is asked for a single image, so only the first path is used.
                final String filePath = filePaths.get(0).toString();
                
                File file = new File(filePath);
                
                // The compressed file replaces the original reference, and its path is the one
                // that gets uploaded.
                file = ImageCompressor.with(
                        getActivity())
                        .compress(file);
                
                String localPath = file.getPath();
                // The object name combines the user id with a timestamp, so repeated uploads by
                // the same user get distinct names.
                String imageName = AppSession.USER_ID + "_" + DensityUtil.getTimestamp() + "_01";
                
                OssUploader.uploadGoodsImage(
                        getActivity(),
                        localPath,
                        imageName,
                        new OssUploader.UploadCallback() {
                            @Override
                            public void onSuccess(
                                    PutObjectRequest request,
                                    PutObjectResult result
                            ) {
                                // The public address is built from the upload's object key and
                                // saved as the avatar through updateUserLogo. The image view
                                // changes only after that call succeeds.
                                String socialBackImage = "http://cdnoss.example/" + request.getObjectKey();
                                updateUserLogo(socialBackImage);
                            }
                            
                            @Override
                            public void onProgress(
                                    PutObjectRequest request,
                                    long currentSize,
                                    long totalSize
                            ) {
                            
                            }
                            
                            @Override
                            public void onFailure(
                                    PutObjectRequest request,
                                    ClientException clientException,
                                    ServiceException serviceException
                            ) {
                                DialogUtils.showToast(getActivity(), "上传失败！！");
                            }
                        }
                );
            }
            
            @Override
            public void onCancel() {
            
            }
        };
        // "permissionRead" defaults to true. Both buttons below clear it, so this explanation flow
        // is offered at most once while the preference persists. Without it the picker opens at once.
        if (SpUtil.getBoolean(getActivity(), "permissionRead", true)) {
            // The explanation dialog appears only while permissionRead is still true and the read
            // permission is not yet granted. The return below keeps the picker from also opening
            // straight away.
            if (!PermissionUtils.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                final AskDialog dialog = new AskDialog(getActivity());
                // the buttons exist only once the dialog is shown
                dialog.show();
                dialog.setTitle("权限申请");
                dialog.setContent("获取图片访问权限用于更换头像");
                dialog.getBtn_askDialog_cancel()
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel does not open the picker. Because the flag is now
                                        // false, the next avatar tap goes straight to the picker.
                                        dialog.dismiss();
                                        SpUtil.putBoolean(getActivity(), "permissionRead", false);
                                    }
                                }
                        );
                
                dialog.getBtn_askDialog_confirm()
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SpUtil.putBoolean(getActivity(), "permissionRead", false);
                                        ImagePicker.pickImages(
                                                getActivity(),
                                                null,
                                                1,
                                                avatarPicked
                                        );
                                    }
                                }
                        );
                return;
            }
        }
        // Reached when the flag is already false or the permission is granted.
        ImagePicker.pickImages(getActivity(), null, 1, avatarPicked);
    }
    
    /**
     * Inflates without a parent, so the root has no layout params until it is attached;
     * setupDrawer relies on them being present. Preferences are read before initViews because it
     * needs companyAccount. bindHelpLinks runs after the views exist because its callbacks look up
     * rows in rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_common_drawer_layout, null);
        
        appLeftListCache = SpUtil.getString(getActivity(), "appLeftList");
        companyAccount = SpUtil.getString(getActivity(), "companyAccount");
        initViews(rootView);
        
        bindHelpLinks();
        
        return rootView;
    }
    
    /**
     * Set in onCreateView. setupDrawer and the bindHelpLinks callbacks use it, so onCreateView
     * must have run before either.
     */
    private View rootView;
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Registers the red-dot listener and sizes the drawer. It must run after onCreateView and once
     * rootView is attached, because it edits the existing layout params. Width is 80% by integer
     * math with the division first: 1080 px gives 108, times 8 is 864, and 1085 also gives 864.
     */
    public void setupDrawer(Activity host, RedDotListener listener) {
        this.hostActivity = host;
        this.listener = listener;
        WindowManager wm = host.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        
        // drawer takes 80% of the screen width
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = width / 10 * 8;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(layoutParams);
        
    }
    
    /**
     * Saves the uploaded image address as the user's logo. On success it switches headImageOptions
     * to the img_touxiang placeholders, stores the address under userLogo so onResume binds it
     * again, and shows it. On any other errorcode it toasts the server message. The inner
     * parameter is named result1 so the outer result, the image address, stays reachable.
     */
    public void updateUserLogo(final String result) {
        HttpCommonParams httpUtils = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/setUserInfo.do");
        httpUtils.addBodyParameter("userId", AppSession.USER_ID);
        httpUtils.addBodyParameter("userPhone", SpUtil.getString(getActivity(), "userPhone"));
        httpUtils.addBodyParameter("userLogo", result);
        
        HttpUtil.doPost(getActivity(), httpUtils, new HttpCallback(getActivity(), httpUtils) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
            }
            
            @Override
            public void onSuccess(String result1) {
                super.onSuccess(result1);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode").intValue()) {
                    headImageOptions = new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.mipmap.img_touxiang)
                            .setLoadingDrawableId(R.mipmap.img_touxiang)
                            .setCircular(true)
                            .build();
                    SpUtil.putString(getActivity(), "userLogo", result);
                    x.image().bind(headImageView, result, headImageOptions);
                }
                else {
                    DialogUtils.showToast(getActivity(), obj.getString("message"));
                }
            }
        });
    }
    
    /**
     * Refreshes the ad, wallet and menu on every return to the screen, then binds the avatar. When
     * both weixinHead and userLogo are stored, the userLogo bind is issued second on the same
     * view.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAdvertisement();
        refreshWallet();
        loadLeftMenu();
        if (SpUtil.getString(getActivity(), "weixinHead") != null && !SpUtil.getString(getActivity(), "weixinHead").equals("")) {
            x.image().bind(headImageView, SpUtil.getString(getActivity(), "weixinHead"), headImageOptions);
        }
        if (SpUtil.getString(getActivity(), "userLogo") != null && !SpUtil.getString(getActivity(), "userLogo").equals("")) {
            x.image().bind(headImageView, SpUtil.getString(getActivity(), "userLogo"), headImageOptions);
        }
    }
    
    /**
     * Orders menu beans by ascending menuIndex through subtraction. For indexes 3 and 1 the result
     * is 2, so the item with index 1 comes first. Equal indexes give 0 and keep their list order,
     * because Collections.sort is stable.
     */
    public class MenuIndexComparator2 implements Comparator {
        
        @Override
        public int compare(Object child, Object child2) {
            DrawerMenuBean child3 = (DrawerMenuBean) child;
            DrawerMenuBean child4 = (DrawerMenuBean) child2;
            
            int result = child3.getMenuIndex() - child4.getMenuIndex();
            return result;
        }
    }
    
    public interface ToggleListener {
        void onToggled(boolean isOpened);
    }
    
}
