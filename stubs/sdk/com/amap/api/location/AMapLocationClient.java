// Stand-in for the AMap location SDK: not the vendor's code; only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location client as a device: it reports the position set for this run, on the main thread,
 * once per start with onceLocation, else every two seconds until stopped. The position comes
 * from system properties: errands.location ("lat,lon"), and for the place names
 * errands.location.city, .cityCode, .province, .district, .street, .address, .aoi. Without
 * errands.location the device has no fix and answers error 6.
 */
public class AMapLocationClient {

    private static final long INTERVAL_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String position = System.getProperty("errands.location", "");
        String[] parts = position.split(",");
        if (parts.length != 2) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position: errands.location is not set");
            return location;
        }
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position: errands.location is not \"lat,lon\"");
            return location;
        }
        location.setCountry(System.getProperty("errands.location.country", ""));
        location.setProvince(System.getProperty("errands.location.province", ""));
        location.setCity(System.getProperty("errands.location.city", ""));
        location.setCityCode(System.getProperty("errands.location.cityCode", ""));
        location.setDistrict(System.getProperty("errands.location.district", ""));
        location.setStreet(System.getProperty("errands.location.street", ""));
        location.setAddress(System.getProperty("errands.location.address", ""));
        location.setAoiName(System.getProperty("errands.location.aoi", ""));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
