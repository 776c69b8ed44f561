package com.pt365;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.fenvilin.errands.AppConfig;
import com.fenvilin.errands.BuildConfig;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pt365.common.AppSession;
import com.pt365.thirdPartSDK.PtIntentService;
import com.pt365.thirdPartSDK.PtPushService;

import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.olympic.core.AppLauncher;

/**
 * The application: loads the native address library that HttpAddressValues reads, starts the runtime monitor,
 * xUtils and the image loader, and holds what the older screens share (the instance, the image cache folder, a small object store,
 * the screen's density and width).
 */
public class BaseApplication extends Application {

    static {
        System.loadLibrary("httpaddress");
    }

    public static BaseApplication me;

    public static String imgCacheDir;

    private final Map<String, Object> objects = new HashMap<>();

    private PoiSearch poiSearch;
    private GeoCoder geoCoder;
    private ReverseGeoCodeOption reverseGeoCodeOption;
    private RoutePlanSearch routePlanSearch;

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        Map<String, Object> monitorParams = new HashMap<>();
        monitorParams.put("isDebuggable", BuildConfig.DEBUG);
        monitorParams.put("appVersion", AppConfig.VERSION_NAME);
        new AppLauncher(this, monitorParams).run();
        x.Ext.init(this);
        File cache = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        imgCacheDir = new File(cache, Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Starts the third-party SDKs; the splash calls it only once the user has accepted the privacy terms.
     * The push client starts its service and takes the service that receives its messages.
     */
    public static void initThirdPartySdks(Context context) {
        AppSession.pushManager = PushManager.getInstance();
        AppSession.pushManager.initialize(context, PtPushService.class);
        AppSession.pushManager.registerPushIntentService(context, PtIntentService.class);
    }

    public Object getObject(String key) {
        return objects.get(key);
    }

    public void put(String key, Object value) {
        objects.put(key, value);
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public File getImgCacheDir() {
        File dir = new File(imgCacheDir);
        dir.mkdirs();
        return dir;
    }

    /** The map searches the older screens share, made on first use. */
    public PoiSearch getPoiSearch() {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        return poiSearch;
    }

    public GeoCoder getGeoCoder() {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        return geoCoder;
    }

    public ReverseGeoCodeOption getReverseGeoCodeOption() {
        if (reverseGeoCodeOption == null) {
            reverseGeoCodeOption = new ReverseGeoCodeOption();
        }
        return reverseGeoCodeOption;
    }

    public RoutePlanSearch getRoutePlanSearch() {
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        return routePlanSearch;
    }
}
