/*
 * Wraps an AMap location client in a lazily created singleton that reports one-shot fixes to a
 * single LocationCallback. A caller runs a setup method, or startHighAccuracyLocation, to store
 * the context and callback and build the client, then starts it. onLocationChanged copies a
 * successful fix into AppSession fields and SpUtil preferences, re-posts login parameters when the
 * city changes, and forwards the result to the callback. stopAndDestroy tears the client down and
 * clears the started flag, so the next start builds a new client.
 */
package com.pt365.thirdPartSDK;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AMapLocationHelper implements AMapLocationListener
{
    private Context context;
    public static AMapLocationHelper instance;
    //声明locationClient对象
    public AMapLocationClient locationClient = null;
    //声明clientOption对象
    public AMapLocationClientOption clientOption = null;

    /**
     * Static and set on the first start; it stays true until stopAndDestroy, so in one-shot mode a
     * later startLocationIfIdle does nothing after a fix until the client has been destroyed.
     */
    private static boolean locationStarted = false;

    /**
     * Only one callback is held; each setup call replaces it, and onLocationChanged calls it
     * without a null check, so a setup method must run before any fix arrives.
     */
    private LocationCallback callback = null;

    public static AMapLocationHelper getInstance()
    {
        if (instance == null)
        {
            instance = new AMapLocationHelper();
            // Reset together with instance creation because the flag is static and would otherwise
            // carry over from an earlier instance.
            locationStarted = false;
        }
        return instance;
    }

    /**
     * Rebuilds login parameters from the saved user name and password with data_ver forced to "0"
     * and posts them; on errorcode 100 the returned session id goes into AppSession and the login
     * data is saved. The stored context is cast to Activity, so it must be one.
     */
    private void postCityData()
    {
        String userName = LoginUtils.getUserName(context);
        String password = LoginUtils.getUserPassword(context);
        HttpCommonParams params = LoginUtils.buildLoginParams((Activity) context, userName, password, 2);
        if (params == null)
            return;
        // Removing first leaves a single data_ver entry in the body.
        params.removeParameter("data_ver");
        params.addBodyParameter("data_ver", "0");
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params, false)
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode"))
                {
                    AppSession.JSESSIONID = obj.getString("sessionid");
                    LoginUtils.saveLoginInfo(AMapLocationHelper.this.context, obj.getJSONObject("data"), obj.getString("sessionid"));
                }
            }

        });
    }

    private void requestLocationPermission()
    {
        PermissionUtils.requestPermissionsWithCallback(context, PermissionUtils.REQUIRED_PERMISSIONS, 2, new PermissionUtils.HasPermissionCallback()
        {
            @Override
            public void onHasPermission()
            {
            }
        });
    }

    /**
     * Context and callback are replaced on every call, but the client and its options are built
     * only when none exists, so an existing client keeps its earlier mode; if construction throws,
     * locationClient stays null.
     */
    public void setupHighAccuracyClient(Context context, LocationCallback aMapLocationListener)
    {
        this.context = context;
        callback = aMapLocationListener;
        if (locationClient == null)
        {
            try
            {
                locationClient = new AMapLocationClient(context);
                clientOption = new AMapLocationClientOption();
                locationClient.setLocationListener(this);
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // One-shot mode: each startLocation yields a single fix, after which the client
                // stops on its own.
                clientOption.setOnceLocation(true);
                locationClient.setLocationOption(clientOption);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as setupHighAccuracyClient but in Battery_Saving mode; if the client cannot be
     * constructed it returns before any options are created.
     */
    public void setupBatterySavingClient(Context context, LocationCallback aMapLocationListener)
    {
        this.context = context;
        callback = aMapLocationListener;
        if (locationClient == null)
        {
            try
            {
                locationClient = new AMapLocationClient(context);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            clientOption.setOnceLocation(true);
            locationClient.setLocationOption(clientOption);
        }
    }

    public void startLocationIfIdle()
    {
        // All three checks are needed because the SDK reports the client as stopped after a
        // one-shot fix while the static flag still blocks a restart.
        if (locationClient != null && !locationClient.isStarted() && !locationStarted)
        {
            locationClient.startLocation();
            locationStarted = true;
        }
    }

    /**
     * Builds a high-accuracy one-shot client when none exists, using the context stored by an
     * earlier setup call, then starts it under the same guard as startLocationIfIdle.
     */
    public void startHighAccuracyLocation()
    {
        if (locationClient == null)
        {
            try
            {
                locationClient = new AMapLocationClient(context);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocation(true);
            locationClient.setLocationOption(clientOption);

        }
        if (locationClient != null && !locationClient.isStarted() && !locationStarted)
        {
            locationClient.startLocation();
            locationStarted = true;
        }
    }

    public void stopAndDestroy()
    {
        if (locationClient != null)
        {
            // 停止定位
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the field and clearing the flag lets the next setup or start build and start a
        // fresh client.
        locationClient = null;
        locationStarted = false;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation)
    {
        if (amapLocation != null)
        {
            // 存储定位错误编码
            AppSession.ErrorCod = amapLocation.getErrorCode();
            // Error code 0 marks a successful fix; only then are the session fields and
            // preferences updated.
            if (amapLocation.getErrorCode() == 0)
            {
                //解析定位结果
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                String date = df.format(new Date());// new Date()为获取当前系统时间
                Log.e("com.fenvilin.errands>" + date,
                        "坐标：" + amapLocation.getLatitude() + "," + amapLocation.getLongitude()
                                + "\n|" + amapLocation.getAddress() + "|" + amapLocation.getAoiName()
                                + "|" + amapLocation.getCity() + "|" + amapLocation.getCountry()
                                + "\n|" + amapLocation.getCityCode() + "|" + amapLocation.getDistrict()
                                + "|" + amapLocation.getLocationDetail() + "|" + amapLocation.getPoiName()
                                + "|" + amapLocation.getProvider() + "|" + amapLocation.getProvince()
                                + "|" + amapLocation.getStreet() + "|" + amapLocation.getStreetNum());
                AppSession.AREA_ID = amapLocation.getCityCode();
                AppSession.LAT = amapLocation.getLatitude();
                AppSession.LON = amapLocation.getLongitude();
                // ADDRESS receives the AOI name, not the full street address, and CityAddress
                // below stores the same value.
                AppSession.ADDRESS = amapLocation.getAoiName();
                AppSession.CityName = amapLocation.getCity();
                // When the fix's city differs from the stored city_name, the new name is saved
                // before postCityData runs, so later fixes in the same city skip the post.
                if (!amapLocation.getCity().equals(SpUtil.getString(context, "city_name")))
                {
                    SpUtil.putString(context, "city_name", amapLocation.getCity());
                    postCityData();
                }
                SpUtil.putBoolean(context, "isLocationData", true);
                SpUtil.putString(context, "CityCode", amapLocation.getCityCode());
                SpUtil.putString(context, "CityAddress", amapLocation.getAoiName());
                SpUtil.putString(context, "latitude", amapLocation.getLatitude() + "");
                SpUtil.putString(context, "longitude", amapLocation.getLongitude() + "");
                callback.onLocationChanged(amapLocation);
            }
            else
            {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
                // Failures other than code 12 reach the callback; code 12 is only logged.
                if (amapLocation.getErrorCode() != 12)
                {
                    callback.onLocationChanged(amapLocation);
                }
            }
        }
    }

    /**
     * Receives successful fixes and non-12 failures alike, so implementers must check getErrorCode
     * themselves.
     */
    public interface LocationCallback
    {
        public void onLocationChanged(AMapLocation amapLocation);
    }
}
