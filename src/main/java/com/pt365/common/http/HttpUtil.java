/*
 * Wraps the app's xUtils HTTP calls: doGet and doPost refuse to send when the network is down, and
 * otherwise pass the params through orderParam, which stamps a time and a digest "sign" on them
 * before sending. The static shop helpers query a goods item's spec, then buy it at once, add it
 * to the cart directly, or open a spec-picker dialog and add the chosen spec. The result of the
 * cart add goes to the listener stored in the static listener2 by the last getGoodsSpecUrl call.
 * The instance helpers keep their listener in a field that the callback reads when the response
 * arrives, so one instance serves one outstanding request per kind.
 */
package com.pt365.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.shopui.ShopOrderMainActivity;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.view.CommoditySpecificationDialog;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.NetworkUtils2;
import com.fenvilin.errands.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 常用Http请求封装实现
 */
public class HttpUtil {

    /**
     * Set by getAreaId and read in its callback, so a second getAreaId call on the same instance
     * before the first answer arrives sends both answers to the newer listener.
     */
    private setAreaIdResultListener areaIdResultListener=null;
    /**
     * Shared by getPayInfo and getPayInfoWeb; whichever of the two was called last on this
     * instance receives the data of every later response.
     */
    private getPayInfoResultListener payInfoResultListener=null;
    /**
     * Set by getAddressData and read only when a successful response arrives.
     */
    private getAddressInfoListener addressInfoListener=null;

    public interface getResultListener{
        /**
         * count is the quantity added and price the unit price, or 0 when none is known.
         */
        void onResult(int option,boolean isSuccess,int count,float price);//option为1是弹出抢购菜单，0为快捷购买,2为立即购买
    }
    /**
     * Static, so it is shared across every caller: each getGoodsSpecUrl call replaces it,
     * including with null from the five-argument overload, and addToShopCart reports to whatever
     * it holds when the response comes back.
     */
    private static getResultListener listener2;

    public interface setAreaIdResultListener{
        /**
         * Called with false and two empty strings when the lookup fails.
         */
        void onResult(boolean isSuccess,String areaId,String areaName);
    }
    public interface getPayInfoResultListener{
        /**
         * Receives the "data" object of a successful pay/startPay response.
         */
        void onResult(JSONObject result);
    }
    public interface getAddressInfoListener{
        /**
         * Longitude and latitude arrive as 0 when the response does not yield a readable number.
         */
        void onResult(String name,String phone,String address,String addressDetail,String areaId,double longitude,double latitude);
    }

    /**
     * 普通GET请求
     */
    public static void doGet(Activity activity,RequestParams requestParams, HttpCallback callback) {
        // When offline, a message dialog is shown, any open dialog is dismissed and the callback
        // is never called, so callers must not wait on it to clear their own state.
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            DialogUtils.showMessageDialog(activity, "请您开启网络");
            DialogUtils.dismissDialog();
            return;
        }
        // Must run right before sending, since the sign covers the parameters present at this
        // moment.
        orderParam(requestParams);
        x.http().get(requestParams, callback);
    }

    /**
     * 普通POST请求
     */
    public static void doPost(Activity activity,RequestParams requestParams, HttpCallback callback) {
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            DialogUtils.showMessageDialog(activity, "请您开启网络");
            DialogUtils.dismissDialog();
            return;
        }
        orderParam(requestParams);
        x.http().post(requestParams, callback);
    }
    /**
     * Blocks the calling thread, so it must not run on the UI thread; it posts the params as given
     * and returns the raw body, or throws whatever the request throws.
     */
    public static String doPostSync(RequestParams requestParams) throws Throwable{
        return x.http().postSync(requestParams,String.class);

    }
    /**
     * Same offline check and signing as doPost, but takes the HttpCallbackWeb callback type.
     */
    public static void doPostWeb(Activity activity,RequestParams requestParams, HttpCallbackWeb callback) {
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            DialogUtils.showMessageDialog(activity, "请您开启网络");
            DialogUtils.dismissDialog();
            return;
        }
        orderParam(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * Body is the same as doPost: offline check, signing, then an asynchronous post.
     */
    public static void doPostWithoutLogin(Activity activity,RequestParams requestParams, HttpCallback callback) {
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            DialogUtils.showMessageDialog(activity, "请您开启网络");
            DialogUtils.dismissDialog();
            return;
        }
        orderParam(requestParams);
        x.http().post(requestParams, callback);
    }



    /**
     * 获取商品的商品规格
     * @param activity
     * @param goodsId
     * @param sellerId
     * @param platformGroupFlag
     * @param distributionFlag
     */
    public static void getGoodsSpecUrl(final Activity activity, final String goodsId, final String sellerId, final String platformGroupFlag, final String distributionFlag){
        // Passes a null listener, which also clears the static listener2 left by an earlier call.
        getGoodsSpecUrl(activity,goodsId,sellerId,platformGroupFlag,distributionFlag,null);
    }
    /**
     * state is passed back as the option value of getResultListener; goodsCountStr must parse as
     * an int and singleCost must be empty or parse as a float, or the success branch throws.
     */
    private static void addToShopCart(final Activity activity, String goodsId, String sellerId, String goodsSpec, final String goodsCountStr, String addTimeActivityId, String distributionFlag, final String singleCost, final int state){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "shoppingCartController/addToShoppingCart");
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("goodsSpec", goodsSpec);
        params.addBodyParameter("goodsCount", goodsCountStr);
        params.addBodyParameter("sellerId", sellerId);
        // No group is used for a plain cart add.
        params.addBodyParameter("groupId", "");
        params.addBodyParameter("addTimeActivityId", addTimeActivityId);
        params.addBodyParameter("distributionFlag", distributionFlag);

        doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj come from the HttpCallback base after super.onSuccess has
                // handled the response; when it says stop, nothing is reported.
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 counts as success; for example a count "2" with singleCost
                // "9.9" reports (state, true, 2, 9.9f).
                if(100==obj.getInteger("errorcode")){
                    if(listener2!=null){
                        // an empty unit price (quick add without spec) is reported as 0
                        listener2.onResult(state,true,Integer.parseInt(goodsCountStr), "".equals(singleCost) ? 0F : Float.parseFloat(singleCost));
                    }
                }
                // Shown for any errorcode, so the user also sees the server's message on failure.
                ToastUtils.showToast(activity, obj.getString("message"));
            }

        });
    }

    /**
     * int option为1是弹出抢购菜单，0为快捷购买,2为立即购买
     * @param activity
     * @param goodsId
     * @param sellerId
     * @param platformGroupFlag
     * @param distributionFlag
     * @param listener
     */
    public static void getGoodsSpecUrl(final Activity activity, final String goodsId, final String sellerId, final String platformGroupFlag, final String distributionFlag, getResultListener listener){
        // Stored before the request is sent, so a later call replaces the listener even while this
        // request is still pending.
        listener2=listener;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "goodsDetailController/queryGoodsSpec");
        params.addBodyParameter("goodsId",goodsId);
        params.addBodyParameter("sellerId",sellerId);
        // Empty specId and goodsDetailFlag ask for the spec list without preselecting one.
        params.addBodyParameter("specId","");
        params.addBodyParameter("goodsDetailFlag","");

        doPost(activity, params, new HttpCallback(activity, params) {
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
                // Reads the first entry of both goodsInfo and resultInfo; the response is expected
                // to carry at least one of each.
                JSONObject json = obj.getJSONObject("data");
                String activityType =json.getJSONArray("goodsInfo").getJSONObject(0).getString("activityType");
                String specId = json.getJSONArray("resultInfo").getJSONObject(0).getString("specId");
                // specFlag "0" means the item has no spec to choose, so the first spec is used
                // directly.
                if ("0".equals(json.getString("specFlag"))) {
                    // With platformGroupFlag "1" the item is bought now: the order screen opens
                    // with quantity 1 and the receiver taken from the shop address held in
                    // AppSession.
                    if("1".equals(platformGroupFlag)){
                            Intent intent = new Intent(activity, ShopOrderMainActivity.class);
                            intent.putExtra("shoppingCartIds", "");
                            intent.putExtra("goodsId", goodsId);
                            intent.putExtra("rebateSellerId", "");
                            intent.putExtra("goodsSpec", specId);
                            intent.putExtra("goodsCount", "1");
                            intent.putExtra("sellerId", sellerId);
                            intent.putExtra("sourceSellerId", "");
                            intent.putExtra("distributionFlag", distributionFlag);

                            intent.putExtra("groupId", "");
                            intent.putExtra("addressId", AppSession.shopAddressId);
                            intent.putExtra("receiverName", AppSession.shopReceiverName);
                            intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                            intent.putExtra("cityId", AppSession.shopAreaId);
                            intent.putExtra("receiverAddress", AppSession.shopAddress);
                            intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                            intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                            intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                            intent.putExtra("buyNowFlag", "1");
                            intent.putExtra("singleBuyFlag", "1");

                            intent.putExtra("option", 0);
                            activity.startActivity(intent);
                            // Reports option 2 with count 1 and price 0, because no cart call is
                            // made on this path.
                            if(listener2!=null){
                                listener2.onResult(2,true,1,0);
                            }
                    }else {
                        // Quick add of one unit with the item's activity type and no unit price,
                        // reported later as option 0 with price 0.
                        addToShopCart(activity, goodsId, sellerId, specId, "1", activityType, distributionFlag,"",0);
                    }
                }else{
                    // The item has specs, so the user picks one in the dialog before anything is
                    // sent.
                    final CommoditySpecificationDialog modifySpecDialog = new CommoditySpecificationDialog(activity, activity, goodsId, sellerId, "", distributionFlag, R.style.dialog_style);
                    modifySpecDialog.show();
                    modifySpecDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Only a confirmed selection is added; the chosen spec, count,
                            // activity type and price are read from static fields of the dialog
                            // class at dismiss time, and the add reports option 1.
                            if(modifySpecDialog.select){
                                addToShopCart(activity, goodsId, sellerId, CommoditySpecificationDialog.specid, CommoditySpecificationDialog.count, CommoditySpecificationDialog.activitytype, distributionFlag,CommoditySpecificationDialog.primeCost,1);
                            }
                        }
                    });
                }
            }
        });
    }


    public static void getUrlLink(final Activity activity, String key, final String title, final int option){
        // The loading dialog is only shown for BaseActivity hosts.
        if (activity instanceof BaseActivity) {
            DialogUtils.showLoadingDialog(activity);
        }

        // Asks the ad server for the page URL that belongs to key.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", key);
        doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
                // errorcode is compared as a string here, so a "100" from the server opens the web
                // page with its url and fullFlag.
                if("100".equals(obj.getString("errorcode"))){
                    Intent intent =new Intent(activity,OrderActivityWebView.class);
                    intent.putExtra("title",title);
                    intent.putExtra("option",option);
                    intent.putExtra("fullFlag",obj.getJSONObject("data").getString("fullFlag"));
                    intent.putExtra("url",obj.getJSONObject("data").getString("url"));
                    activity.startActivity(intent);
                }else{
                    ToastUtils.showToast(activity,obj.getString("message"));
                }
            }
        });

    }


    /**
     * Same as the overload above but puts no option extra into the intent.
     */
    public static void getUrlLink(final Activity activity, String key, final String title){
        if (activity instanceof BaseActivity) {
            DialogUtils.showLoadingDialog(activity);
        }

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", key);
        doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
                if("100".equals(obj.getString("errorcode"))){
                    Intent intent =new Intent(activity,OrderActivityWebView.class);
                    intent.putExtra("title",title);
                    intent.putExtra("fullFlag",obj.getJSONObject("data").getString("fullFlag"));
                    intent.putExtra("url",obj.getJSONObject("data").getString("url"));
                    activity.startActivity(intent);
                }else{
                    ToastUtils.showToast(activity,obj.getString("message"));
                }
            }
        });

    }

    /**
     * Mutates and returns the same params: it adds "time" and "sType", fills null string values
     * with "", then adds "sign" last so the sign is not part of its own digest.
     */
    public static RequestParams orderParam(RequestParams params) {

        // Time as a 14-digit yyyyMMddHHmmss string in the device clock, included in the signed
        // values.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));

        params.addBodyParameter("time", time);
        params.addBodyParameter("sType", "2601");

        // Taken after time and sType are added, so both are part of the signed values.
        List<KeyValue> list = params.getStringParams();

        StringBuilder str = new StringBuilder();
        str.append("YOUR_SIGN_SALT");

        // sign = digest of the salt followed by all parameter values, ordered by sorted key
        String[] sortStrings = new String[list.size()];
        // Only the keys are sorted, so the digest input depends on the key order
        // DensityUtil.sortStrings produces, not on the order the params were added.
        for (int i = 0; i < list.size(); i++) {
            sortStrings[i] = list.get(i).key;
        }
        DensityUtil.sortStrings(sortStrings);
        for (int i = 0, len = sortStrings.length; i < len; i++) {
            String value = params.getStringParameter(sortStrings[i]);
            // A key with no string value gets an empty body value, so the server sees the same
            // empty string that went into the digest.
            if (value == null) {
                params.addBodyParameter(sortStrings[i], "");
                value = "";
            }
            str.append(value);
        }
        // The digest input is the salt followed by the values in sorted-key order; with sorted
        // keys a, b holding "x" and "y", the input is the salt plus "xy".
        params.addBodyParameter("sign", DensityUtil.md5WithCharset(str.toString(), null));


        return params;
    }

    //广告接口
    public void addViewAdsLog(final Context context, String adId) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "viewAdsController/addViewAdsLog.do");
        params.addBodyParameter("userId", SpUtil.getString(context,"userId"));
        params.addBodyParameter("adId", adId);
        doPost((Activity) context,params, new HttpCallback((Activity)context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

            }

        });
    }

    /**
     * The response fields, not the arguments, go to the listener; a failed request or a non-100
     * errorcode calls nothing.
     */
    public void getAddressData(final Context context, String name, String phone,String address,String addressDetail,getAddressInfoListener listener){
        addressInfoListener=listener;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "AssociationController/queryAddressInfo.do");
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("address", address);
        params.addBodyParameter("addressDetail", addressDetail);
        doPost((Activity) context,params, new HttpCallback((Activity)context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if(100==obj.getInteger("errorcode")){
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String areaId = jsonObject.getString("areaId");
                    String name = jsonObject.getString("name");
                    String phone = jsonObject.getString("phone");
                    String address = jsonObject.getString("address");
                    String addressDetail = jsonObject.getString("addressDetail");
                    // A missing or unreadable longitude or latitude throws inside the try and
                    // leaves 0 in its place.
                    double longitude = 0;
                    try {
                        longitude = jsonObject.getDouble("addressLon");
                    } catch (Exception e) {
                    }
                    double latitude= 0;
                    try {
                        latitude = jsonObject.getDouble("addressLat");
                    } catch (Exception e) {
                    }
                    if(addressInfoListener!=null){

                        addressInfoListener.onResult(name,phone,address,addressDetail,areaId,longitude,latitude);

                    }
                }
            }

        });
    }

    /**
     * context must be an Activity; the listener receives true with id and name on errorcode 100,
     * or false with empty strings on a request error or any other errorcode.
     */
    public void getAreaId(final Context context, double latitude, double longitude, setAreaIdResultListener listener){
        areaIdResultListener =listener;

            HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
            // Coordinates are sent as their String.valueOf decimal text.
            params.addBodyParameter("lat",String.valueOf(latitude));
        params.addBodyParameter("lon",String.valueOf(longitude));
            doPost((Activity) context,params, new HttpCallback((Activity)context, params) {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if(areaIdResultListener!=null) {
                        areaIdResultListener.onResult(false, "", "");
                    }
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (!canContinue) {
                        return;
                    }
                    if(100==obj.getInteger("errorcode")){
                        JSONObject jsonObject = obj.getJSONObject("data");
                        String areaName= jsonObject.getString("areaName");
                        String areaId = jsonObject.getString("areaId");
                        if(areaIdResultListener!=null){
                            areaIdResultListener.onResult(true,areaId,areaName);
                        }
                    }
                    else{
                        if(areaIdResultListener!=null) {
                            areaIdResultListener.onResult(false, "", "");
                        }
                    }
                }
            });

    }

    /**
     * Shows a loading dialog before sending; a request error shows a toast, and a non-100
     * errorcode shows the server message in a dialog without calling the listener.
     */
    public void getPayInfo(final Context context, String selectId, String payWay, String type, String cost, String areaId, getPayInfoResultListener listener){
        payInfoResultListener=listener;

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/startPay.do");
        params.addBodyParameter("selectId", selectId);
        params.addBodyParameter("payWay", payWay);
        params.addBodyParameter("type", type);
        params.addBodyParameter("cost", cost);
        params.addBodyParameter("areaId", areaId);
        DialogUtils.showLoadingDialog(context);
        doPost((Activity) context,params, new HttpCallback((Activity)context, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(context,"获取数据失败，请重试！");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if(100==obj.getInteger("errorcode")){
                    JSONObject jsonObject = obj.getJSONObject("data");

                    if(payInfoResultListener!=null){
                        payInfoResultListener.onResult(jsonObject);
                    }
                }else {
                    DialogUtils.showMessageDialog(context,obj.getString("message"));
                }
            }
        });
    }
    /**
     * Same flow as getPayInfo with transId and remark added to the request.
     */
    public void getPayInfoWeb(final Context context, String selectId, String payWay, String type, String cost, String areaId, String transId,String remark,  getPayInfoResultListener listener){
        payInfoResultListener=listener;

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/startPay.do");
        params.addBodyParameter("selectId", selectId);
        params.addBodyParameter("payWay", payWay);
        params.addBodyParameter("type", type);
        params.addBodyParameter("cost", cost);
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("transId", transId);
        params.addBodyParameter("remark", remark);
        DialogUtils.showLoadingDialog(context);
        doPost((Activity) context,params, new HttpCallback((Activity)context, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(context,"获取数据失败，请重试！");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if(100==obj.getInteger("errorcode")){
                    JSONObject jsonObject = obj.getJSONObject("data");

                    if(payInfoResultListener!=null){
                        payInfoResultListener.onResult(jsonObject);
                    }
                }else {
                    DialogUtils.showMessageDialog(context,obj.getString("message"));
                }
            }
        });
    }

    /**
     * Logs a click on an order: requestId goes out as orderId, clickPosition as type1 and
     * clickType as type2; the response is ignored.
     */
    public void orderTypeLog(final Context context, String requestId, String clickPosition, String clickType){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/orderPlanRouteType.do");
        params.addBodyParameter("orderId", requestId);
        params.addBodyParameter("type1", clickPosition);
        params.addBodyParameter("type2", clickType);
        doPost((Activity) context,params, new HttpCallback((Activity)context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

            }

        });
    }

}
