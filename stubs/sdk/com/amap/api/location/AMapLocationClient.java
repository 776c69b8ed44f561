// Stand-in for the AMap location SDK: not the vendor's code; only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location client. Positioning is a device this host lacks, so the position comes from the
 * run's settings: errands.location ("lat,lng", default 39.9087,116.3975) and the address fields
 * errands.location.country / .province / .city / .citycode / .district / .adcode / .street /
 * .streetnum / .address / .poi / .aoi (empty when unset). The city code is what AMap reports: the
 * city's phone area code (e.g. "0411" for Dalian, "024" for Shenyang), not the app server's area id.
 * startLocation reports it on the main thread, once or every interval as the option says.
 */
public class AMapLocationClient {

    private static final double DEFAULT_LAT = 39.9087;
    private static final double DEFAULT_LNG = 116.3975;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation last;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            last = current();
            if (listener != null) {
                listener.onLocationChanged(last);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation current() {
        AMapLocation location = new AMapLocation("lbs");
        double lat = DEFAULT_LAT;
        double lng = DEFAULT_LNG;
        String setting = System.getProperty("errands.location");
        if (setting != null) {
            try {
                String[] parts = setting.split(",");
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                location.setErrorCode(12);
                location.setErrorInfo("bad errands.location setting: " + setting);
            }
        }
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            location.setCountry(field("country"));
            location.setProvince(field("province"));
            location.setCity(field("city"));
            location.setCityCode(field("citycode"));
            location.setDistrict(field("district"));
            location.setAdCode(field("adcode"));
            location.setStreet(field("street"));
            location.setNumber(field("streetnum"));
            location.setAddress(field("address"));
            location.setPoiName(field("poi"));
            location.setAoiName(field("aoi"));
        }
        return location;
    }

    private static String field(String name) {
        return System.getProperty("errands.location." + name, "");
    }
}
