// Stand-in for the Baidu location SDK: not the vendor's code; only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The location client. Positioning is a device this host lacks, so the position comes from the
 * run's settings: errands.location ("lat,lng", default 39.9087,116.3975) and, with address type
 * "all", errands.location.address / .city / .district (empty when unset). start() and
 * requestLocation() report it to the listeners on the main thread.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this(context, new LocationClientOption());
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one position now; answers 0 when a position will be reported, 6 when not started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        report();
        return 0;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = current();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation current() {
        BDLocation location = new BDLocation();
        double lat = 39.9087;
        double lng = 116.3975;
        try {
            String[] parts = System.getProperty("errands.location", "39.9087,116.3975").split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            // keep the default point
        }
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setRadius(30f);
        if ("all".equals(option.addrType)) {
            location.setAddrStr(System.getProperty("errands.location.address", ""));
            location.setCity(System.getProperty("errands.location.city", ""));
            location.setDistrict(System.getProperty("errands.location.district", ""));
        }
        return location;
    }
}
