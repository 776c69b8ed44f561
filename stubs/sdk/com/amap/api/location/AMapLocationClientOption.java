// Stand-in for the AMap location SDK: not the vendor's code; only the members this app calls.
package com.amap.api.location;

/** How the client locates: the mode and whether it stops after one fix. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
