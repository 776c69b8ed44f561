/*
 * Hosts the shop's four-tab screen, switching four fragments inside one container. Tab clicks, the
 * "tab" intent extra read in onCreate, and a new intent deferred from onNewIntent to onResume all
 * go through showFragment, which hides every fragment already created and adds the requested one
 * only the first time it is shown. Two server calls fill AppSession with the buyer's default
 * address and load bubble groups, which bubbleHandler passes to the homepage fragment one at a
 * time. The MD5 signing helpers serve a recharge flow that posts an XML order, reads prepay_id and
 * nonce_str from the reply and sends a signed PayReq through wxApi, while payHandler turns pay
 * result codes into toasts.
 */
package com.pt365.activity.shopui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.MainActivity;
import com.pt365.activity.RechargePopupWindow;
import com.pt365.activity.shopui.bean.ShopFilterInfo;
import com.pt365.activity.shopui.fragment.MineFragment;
import com.pt365.activity.shopui.fragment.ShopCartPageFragment;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.IconText;
import com.pt365.fragment.ClassPageFragment;
import com.pt365.fragment.HomepageFragment;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by md5Hex when hashing throws, so callers get an empty string rather than null.
     */
    private static String emptyString = "";

    //TabIndex
    public static final int TAB_HOME = 0;
    /**
     * Index 1, the sort tab, has no constant: showFragment, selectTab, onClick and onCreate all
     * use the literal 1 for it.
     */
    public static final int TAB_CART = 2;
    public static final int TAB_MINE = 3;

    //TabsView
    private IconText homeTab, sortTab, cartTab, mineTab;

    //Fragments
    private HomepageFragment homepageFragment;
    private ClassPageFragment classPageFragment;
    private ShopCartPageFragment cartPageFragment;
    private MineFragment mineFragment;

    private final int defaultIndex = 1;
    /**
     * A tab index waiting to be shown, or -1 for none; onNewIntent sets it and onResume applies
     * and clears it.
     */
    private int pendingTab = -1;
    /**
     * Bubble groups from the last successful loadBubbleGroups reply; groupIndex is the next one to
     * show and bubblePolling records whether a tick chain has been started.
     */
    private List<ShopFilterInfo> groupList = new ArrayList<>();
    private int groupIndex = 0;
    private boolean bubblePolling = false;

    protected IWXAPI wxApi;

    /**
     * Each message shows the group at groupIndex, schedules the next message 8000 ms later and
     * advances the index. With three groups the loader's first message arrives after 2 s, then
     * ticks follow at 10 s and 18 s, and the tick at 26 s sees groupIndex 3 and stops.
     */
    @SuppressLint("HandlerLeak")
    public Handler bubbleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (groupList == null || !bubblePolling || groupIndex >= groupList.size()) {
                // new Message() has a what of 0, so removeMessages(0) cancels any tick still
                // queued.
                ShopMainActivity.this.bubbleHandler.removeMessages(0);
                return;
            }
            notifyHomepageTip(groupIndex);
            // The next tick is queued before the index is incremented, but both happen on this
            // thread, so the next tick always sees the incremented index.
            ShopMainActivity.this.bubbleHandler.sendMessageDelayed(new Message(), 8000);
            groupIndex++;
        }
    };

    /**
     * Maps a pay result code to a toast: 0 is success, -1 and 800 are failure, -2 is cancel, and
     * any other code shows nothing.
     */
    public Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Cleared before the switch so that another recharge can start whatever the result
                // code is.
                RechargePopupWindow.payInProgress = false;
                switch (msg.what) {
                    case 0:
                        DialogUtils.showToast(ShopMainActivity.this, "充值成功");
                        break;
                    case -1:
                        DialogUtils.showToast(ShopMainActivity.this, "充值失败");
                        break;
                    case -2:
                        DialogUtils.showToast(ShopMainActivity.this, "取消充值");
                        break;
                    case 800:
                        DialogUtils.showToast(ShopMainActivity.this, "充值失败");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private void bindTabListeners() {
        // All four tabs share onClick, which tells them apart by view id; this must run after
        // onCreate's findViewById calls.
        homeTab.setOnClickListener(this);
        sortTab.setOnClickListener(this);
        cartTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }


    @SuppressLint("DefaultLocale")
    private String createPaySign(PayReq req, String signKey) {
        // Builds the signature over the six PayReq fields in a fixed alphabetical order, each as
        // name=value followed by '&', then appends key=signKey, takes the MD5 hex and uppercases
        // it. For example:
        // "appid=A&noncestr=N&package=P&partnerid=M&prepayid=I&timestamp=T&key=K".
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < signParams.size(); i++) {
            builder.append(signParams.get(i).getName());
            builder.append('=');
            builder.append(signParams.get(i).getValue());
            builder.append('&');
        }
        builder.append("key=");
        builder.append(signKey);
        String stringA = builder.toString();
        return DensityUtil.md5Hex(stringA).toUpperCase();
    }

    private String signParams(final List<KeyValue> params) {
        //1. 对参数按ASCII码从小到大排序
        Collections.sort(params, new Comparator<KeyValue>() {
            @Override
            public int compare(KeyValue obj1, KeyValue obj2) {
                return obj1.key.compareTo(obj2.key);
            }
        });
        //2. 拼接参数
        String paramString = "";
        for (int i = 0; i < params.size(); i++) {
            KeyValue kv = params.get(i);
            // Only the first pair has no leading '&'. Keys b=2 and a=1 become "a=1&b=2", and then
            // the key suffix is added.
            if (i == 0) {
                paramString = kv.key + "=" + kv.value;
            } else {
                paramString = paramString.concat("&" + kv.key + "=" + kv.value);
            }
        }
        //3. 拼接签名Key参数
        paramString = paramString.concat("&key=" + "YOUR_WX_PAY_KEY");
        //4. 生成签名
        return md5Hex(paramString).toUpperCase();
    }

    private String buildXmlBody(List<KeyValue> params) {
        // Wraps each pair in an element named after its key, in list order. For example,
        // [(a,1),(b,2)] gives "<xml><a>1</a><b>2</b></xml>". A null value throws
        // NullPointerException at toString.
        String rspBody = "<xml>";
        for (KeyValue kv : params) {
            String key = kv.key;
            rspBody = rspBody.concat("<" + key + ">" + kv.value.toString() + "</" + key + ">");
        }
        return rspBody.concat("</xml>");
    }

    /**
     * Deselect all tabs and hide every fragment already created
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Because every tab is deselected here, callers of showFragment must mark the chosen tab
        // as selected afterwards.
        homeTab.setSelected(false);
        sortTab.setSelected(false);
        cartTab.setSelected(false);
        mineTab.setSelected(false);
        if (homepageFragment != null) {
            transaction.hide(homepageFragment);
        }
        if (classPageFragment != null) {
            transaction.hide(classPageFragment);
        }
        if (cartPageFragment != null) {
            transaction.hide(cartPageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    private void startRecharge() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appid", "YOUR_WX_APP_ID");
        parameters.put("mch_id", "YOUR_MCH_ID");
        parameters.put("nonce_str", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        parameters.put("body", "365跑腿充值");
        parameters.put("out_trade_no", "20150806125346");
        parameters.put("total_fee", "1");
        parameters.put("spbill_create_ip", "127.1.1.1");
        parameters.put("notify_url", "http://www.weixin.qq.com/wxpay/pay.php");
        parameters.put("trade_type", "APP");
        // The order fields are added as form body parameters here so they can be read back as
        // key/value pairs for signing and for building the XML body.
        RequestParams params = new HttpCommonParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
        params.addBodyParameter("appid", "YOUR_WX_APP_ID");
        params.addBodyParameter("mch_id", "YOUR_MCH_ID");
        params.addBodyParameter("nonce_str", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        params.addBodyParameter("body", "365跑腿充值");
        params.addBodyParameter("out_trade_no", "20150806125346");
        params.addBodyParameter("total_fee", "1");
        params.addBodyParameter("spbill_create_ip", "127.1.1.1");
        params.addBodyParameter("notify_url", "http://www.weixin.qq.com/wxpay/pay.php");
        params.addBodyParameter("trade_type", "APP");
        // The argument is evaluated before addBodyParameter runs, so the signature covers only the
        // nine fields above and not "sign" itself.
        params.addBodyParameter("sign", signParams(params.getStringParams()));
        // A second request carries the same pairs, now including sign, as a UTF-8 XML body, which
        // is the form actually posted.
        RequestParams requestParams = new HttpCommonParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
        requestParams.setBodyContent(buildXmlBody(params.getStringParams()));
        requestParams.setCharset("UTF-8");
        // Cancel, error and finish callbacks are empty, so a failed request ends with no message
        // to the user.
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(String result) {
                // Pulls the text of the prepay_id and nonce_str elements from the XML reply, and
                // the nonce from the reply replaces the one sent. If parsing throws, whatever
                // values were read before the error are kept.
                XmlPullParser parser = Xml.newPullParser();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
                String prepayId = "", appId = "YOUR_WX_APP_ID", nonceStr = "";
                try {
                    parser.setInput(inputStream, "UTF-8");
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String tagName = parser.getName();
                            if ("prepay_id".equals(tagName)) {
                                // nextText moves the parser to the element's end tag, and
                                // parser.next then carries the loop on from there.
                                prepayId = parser.nextText();
                                Log.i("prepay_id", "" + prepayId);
                            } else if ("nonce_str".equals(tagName)) {
                                nonceStr = parser.nextText();
                            }
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the reply had no prepay_id or nonce_str, or parsing failed before reaching
                // them, the user sees a retry toast and no pay request is sent.
                if (StringUtils.isEmpty(appId) || StringUtils.isEmpty("YOUR_MCH_ID")
                        || StringUtils.isEmpty(prepayId) || StringUtils.isEmpty(nonceStr)
                        || StringUtils.isEmpty("YOUR_WX_PAY_KEY")) {
                    Toast.makeText(ShopMainActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                PayReq payReq = new PayReq();

                payReq.appId = appId;
                payReq.partnerId = "YOUR_MCH_ID";
                payReq.prepayId = prepayId;
                payReq.nonceStr = nonceStr;
                // The timestamp is milliseconds since the epoch, taken from Date.getTime and
                // turned into a string.
                payReq.timeStamp = (new Date().getTime()) + "";
                payReq.packageValue = "Sign=WXPay";
                // The signature must be made last, because createPaySign reads appId, nonceStr,
                // packageValue, partnerId, prepayId and timeStamp from payReq.
                payReq.sign = createPaySign(payReq, "YOUR_WX_PAY_KEY");
                ShopMainActivity.this.wxApi.sendReq(payReq);
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Show the fragment for the given tab index and hide the others
     */
    private void showFragment(int position) {
        // A position outside 0 to 3 still runs hideFragments and commits, which leaves no fragment
        // visible and no tab selected.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case TAB_HOME:
                // Each fragment is created and added once, then only hidden and shown, so its
                // state survives tab switches.
                if (homepageFragment == null) {
                    homepageFragment = new HomepageFragment();
                    transaction.add(R.id.layout_main_fragmentContainer, homepageFragment);
                }
                transaction.show(homepageFragment);
                break;
            case 1:
                if (classPageFragment == null) {
                    classPageFragment = new ClassPageFragment();
                    transaction.add(R.id.layout_main_fragmentContainer, classPageFragment);
                }
                transaction.show(classPageFragment);
                break;
            case TAB_CART:
                if (cartPageFragment == null) {
                    cartPageFragment = new ShopCartPageFragment();
                    transaction.add(R.id.layout_main_fragmentContainer, cartPageFragment);
                }
                transaction.show(cartPageFragment);
                break;
            case TAB_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.layout_main_fragmentContainer, mineFragment);
                }
                transaction.show(mineFragment);
                break;
        }
        transaction.commit();
    }

    private void notifyHomepageTip(int groupIndex) {
        // If the homepage fragment has not been created, the tick is skipped, but bubbleHandler
        // still advances the index.
        if (homepageFragment != null) {
            homepageFragment.showBubble(groupIndex, groupList);
        }
    }

    /**
     * 按key排序后拼接参数及key，并生成签名
     */
    public static String signMap(Map<String, String> reqDataMap, String appKey) {

        // Appends each key in sortedKeys order as key=value followed by '&', then key=appKey, and
        // hashes the result with DensityUtil.md5WithCharset using a null charset before
        // uppercasing. For {b:2, A:1} and key K this hashes "A=1&b=2&key=K". A null map value
        // appears as "null".
        StringBuffer sb = new StringBuffer();
        List<String> keys = sortedKeys(reqDataMap);
        for (String key : keys) {
            sb.append(key).append("=").append(reqDataMap.get(key)).append("&");
        }
        sb.append("key=" + appKey);
        String sign = DensityUtil.md5WithCharset(sb.toString(), null).toUpperCase();
        return sign;
    }

    /**
     * 对key进行不区分大小写的排序
     */
    private static List<String> sortedKeys(Map<String, String> reqDataMap) {
        final List<String> keys = new ArrayList<String>(reqDataMap.keySet());
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String o1, String o2) {
                // Keys are compared by their lowercase forms, so "Body" sorts between "appid" and
                // "nonce" instead of ahead of both.
                String[] strs = {o1.toLowerCase(), o2.toLowerCase()};
                Arrays.sort(strs);
                if (o1.equalsIgnoreCase(strs[0])) {
                    return -1;
                }
                if (strs[0].equalsIgnoreCase(strs[1])) {
                    return 0;
                }
                return 1;
            }
        });
        return keys;
    }

    public static String md5Hex(String signParams) {
        // Hashes the default-charset bytes of the input with MD5 and writes each of the 16 digest
        // bytes as two uppercase hex digits, which gives 32 characters.
        char hexChars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = signParams.getBytes();
            java.security.MessageDigest messagedigest = java.security.MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            byte[] digestBytes = messagedigest.digest();
            char chars[] = new char[2 * digestBytes.length];
            int k = 0;

            for (byte b : digestBytes) {
                // A byte is sign-extended when promoted to int, so the mask is needed: for 0xA5
                // (-91), b >>> 4 is a large int and & 0xf reduces it to 0xA, giving "A5".
                chars[k++] = hexChars[b >>> 4 & 0xf];
                chars[k++] = hexChars[b & 0xf];
            }

            return new String(chars);
        } catch (Exception exception) {
            return emptyString;
        }
    }

    /**
     * Select the specific tab
     */
    public void selectTab(int index) {
        // Unlike onClick, this does not return early when the tab is already selected, so it
        // always runs a new transaction.
        showFragment(index);
        switch (index) {
            case TAB_HOME:
                homeTab.setSelected(true);
                break;
            case 1:
                sortTab.setSelected(true);
                break;
            case TAB_CART:
                cartTab.setSelected(true);
                break;
            case TAB_MINE:
                mineTab.setSelected(true);
                break;
        }
    }

    public void loadDefaultAddress() {
        // Asks the shop gateway for the buyer's default address, using the interfaceName parameter
        // to pick the handler.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/findBuyerDefaultAddress");
        HttpUtil.doPost(ShopMainActivity.this, params, new HttpCallback(ShopMainActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are read only after super.onSuccess has run, so that call
                // must stay first.
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 goes on. getInteger returns an Integer, so a reply with no
                // errorcode fails when it is unboxed to int.
                final int errorCode = obj.getInteger("errorcode");
                if (100 != errorCode) {
                    return;
                }
                JSONObject data = obj.getJSONObject("data");
                //设置默认地址
                AppSession.shopAddressId = data.getString("addressId");
                AppSession.shopAddress = data.getString("buyerAddress");
                AppSession.shopAddressDetail = data.getString("buyerAddressDetail");
                // cityId replaces the stored area only when it is non-empty; otherwise the earlier
                // shopAreaId is kept.
                if (!TextUtils.isEmpty(data.getString("cityId"))) {
                    AppSession.shopAreaId = data.getString("cityId");
                }
                AppSession.shopLatitude = data.getDouble("addressLat");
                AppSession.shopLongitude = data.getDouble("addressLon");
                AppSession.shopReceiverName = data.getString("receiverName");
                AppSession.shopReceiverPhone = data.getString("receiverPhone");
            }
        });
    }

    public void loadBubbleGroups() {
        // Requests bubble groups for the current AppSession.shopAreaId with type "0".
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "goodsDetailController/platformHomePageBubble");
        params.addBodyParameter("cityId", AppSession.shopAreaId);
        params.addBodyParameter("type", "0");
        HttpUtil.doPost(ShopMainActivity.this, params, new HttpCallback(ShopMainActivity.this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                final int errorCode = obj.getInteger("errorcode");
                if (100 != errorCode) {
                    return;
                }
                JSONObject data = obj.getJSONObject("data");
                // The list is replaced whether or not it is empty; an empty or null result is
                // handled in the else branch below.
                groupList = JSON.parseArray(data.getString("bsGroupInfo"), ShopFilterInfo.class);
                if (groupList != null && groupList.size() > 0) {
                    if (!bubblePolling) {
                        bubblePolling = true;
                        groupIndex = 0;
                        // The first tick is sent 2000 ms after the load, and bubbleHandler then
                        // sets the 8000 ms pace.
                        bubbleHandler.sendMessageDelayed(new Message(), 2000);
                    } else {
                        // When polling has already been started, only the index is rewound, and no
                        // new message is queued, so the refreshed list is shown from its first
                        // group only if a tick is still queued.
                        groupIndex = 0;
                    }
                } else {
                    if (bubblePolling) {
                        // With no groups, polling stops and any queued tick is cancelled, and the
                        // next non-empty load starts a new chain.
                        bubblePolling = false;
                        bubbleHandler.removeMessages(0);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1000 does anything: it clears the saved shop address in
        // AppSession and passes the returned address, lat, lon and areaId extras to the homepage
        // fragment. A missing lat or lon becomes 0.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1000:
                        //默认地址更改
                        AppSession.shopAddressId = "";
                        AppSession.shopAddress = "";
                        AppSession.shopAddressDetail = "";
                        AppSession.shopLatitude = 0.0;
                        AppSession.shopLongitude = 0.0;
                        AppSession.shopReceiverName = "";
                        AppSession.shopReceiverPhone = "";
                        // The update is skipped when the homepage fragment has not been created,
                        // though the AppSession address fields are cleared anyway.
                        if (homepageFragment != null) {
                            homepageFragment.updateLocation(
                                    data.getStringExtra("address"),
                                    data.getDoubleExtra("lat", 0),
                                    data.getDoubleExtra("lon", 0),
                                    data.getStringExtra("areaId")
                            );
                        }
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mainTab_homePage:
                // Tapping the tab that is already selected returns early, so no fragment
                // transaction runs.
                if (homeTab.isSelected()) {
                    return;
                }
                showFragment(TAB_HOME);
                homeTab.setSelected(true);
                break;
            case R.id.btn_mainTab_sort:
                if (sortTab.isSelected()) {
                    return;
                }
                showFragment(1);
                sortTab.setSelected(true);
                break;
            case R.id.btn_mainTab_car:
                if (cartTab.isSelected()) {
                    return;
                }
                showFragment(TAB_CART);
                cartTab.setSelected(true);
                break;
            case R.id.btn_mainTab_mine:
                if (mineTab.isSelected()) {
                    return;
                }
                showFragment(TAB_MINE);
                mineTab.setSelected(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the tab views are looked up and the listeners bound.
        setContentView(R.layout.activity_shop_main);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.initStatusBarMode(this);
        homeTab = findViewById(R.id.btn_mainTab_homePage);
        sortTab = findViewById(R.id.btn_mainTab_sort);
        cartTab = findViewById(R.id.btn_mainTab_car);
        mineTab = findViewById(R.id.btn_mainTab_mine);
        bindTabListeners();
        Intent intent = getIntent();
        // The tab to show first comes from the "tab" extra and defaults to 0, the home tab.
        int initTab = intent.getIntExtra("tab", 0);
        if (savedInstanceState != null) {
            // After recreation the FragmentManager has already restored its fragments. Binding
            // them back to the fields stops showFragment from adding a second instance of any
            // fragment on top of the restored one.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof HomepageFragment) {
                        homepageFragment = (HomepageFragment) f;
                    } else if (f instanceof ClassPageFragment) {
                        classPageFragment = (ClassPageFragment) f;
                    } else if (f instanceof ShopCartPageFragment) {
                        cartPageFragment = (ShopCartPageFragment) f;
                    } else if (f instanceof MineFragment) {
                        mineFragment = (MineFragment) f;
                    }
                }
            }
        }
        showFragment(initTab);
        // This repeats selectTab's selection switch, because showFragment has just deselected
        // every tab.
        switch (initTab) {
            case TAB_HOME:
                homeTab.setSelected(true);
                break;
            case 1:
                sortTab.setSelected(true);
                break;
            case TAB_CART:
                cartTab.setSelected(true);
                break;
            case TAB_MINE:
                mineTab.setSelected(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any queued bubble tick so that it cannot run after the activity is destroyed.
        bubbleHandler.removeMessages(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens MainActivity and finishes this screen, in place of the default back
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            startActivity(new Intent(ShopMainActivity.this, MainActivity.class));
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored through setIntent; only its "tab" extra is kept, with 0
        // when absent, and onResume applies it.
        if (intent != null) {
            pendingTab = intent.getIntExtra("tab", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onNewIntent, so the tab is switched there; resetting to -1 stops
        // later resumes from selecting it again.
        if (pendingTab >= 0) {
            selectTab(pendingTab);
            pendingTab = -1;
        }
    }
}
