// Stand-in for the AMap location SDK: not the vendor's code; only the members this app calls.
package com.amap.api.location;

/** How to locate: mode, once or repeatedly (every interval ms), with or without address. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private long interval = 2000;
    private boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
