/*
 * Launches driving navigation in one of three map apps. The three install checks ask
 * PackageManager for each package. Each open method builds that app's URI string, points an
 * ACTION_VIEW intent at the app's package and starts it. In every open method the origin is
 * optional and is left out when originLat is 0, while the destination coordinates are appended as
 * received. Only the Baidu method converts coordinates, turning the origin from gcj02 into bd09
 * before writing it.
 */
package com.pt365.activity.shopui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 地图导航工具类
 * 支持：高德/百度/腾讯地图导航
 */
public class MapNavigator {

    /**
     * These package names are asked of PackageManager for the install check and used as the explicit
     * intent package.
     */
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";
    // 百度坐标系偏移常量
    private static final double X_PI = 52.35987755982988;

    /** 检查应用是否安装 */
    private static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package, and the catch turns
        // that into false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /** 检查百度地图是否安装 */
    public static boolean isBaiduMapInstalled(Context context) {
        return isPackageInstalled(context, BAIDU_MAP_PACKAGE);
    }
    /** 检查高德地图是否安装 */
    public static boolean isAmapInstalled(Context context) {
        return isPackageInstalled(context, AMAP_PACKAGE);
    }
    /** 检查腾讯地图是否安装 */
    public static boolean isTencentMapInstalled(Context context) {
        return isPackageInstalled(context, TENCENT_MAP_PACKAGE);
    }
    /** 百度坐标转高德/腾讯坐标(bd09 -> gcj02)，返回{经度, 纬度} */
    public static double[] bd09ToGcj02(double bd_lat, double bd_lon) {
        // Reverses gcj02ToBd09: it removes the fixed 0.0065 longitude and 0.006 latitude shift,
        // then undoes the small radius and angle corrections. Latitude comes first in the
        // parameters, but the result is {longitude, latitude}.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - Math.sin(y * X_PI) * 0.00002;
        double theta = Math.atan2(y, x) - Math.cos(x * X_PI) * 0.000003;
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lng, gg_lat};
    }
    /** 高德/腾讯坐标转百度坐标(gcj02 -> bd09)，返回{经度, 纬度} */
    private static double[] gcj02ToBd09(double gg_lng, double gg_lat) {
        // Takes longitude first, unlike bd09ToGcj02. It treats the point as a vector from the
        // origin, adjusts its length by 0.00002·sin(lat·X_PI) and its angle by
        // 0.000003·cos(lng·X_PI), then shifts the result by 0.0065 in longitude and 0.006 in
        // latitude.
        double z = Math.sqrt(gg_lng * gg_lng + gg_lat * gg_lat) + Math.sin(gg_lat * X_PI) * 0.00002;
        double theta = Math.atan2(gg_lat, gg_lng) + Math.cos(gg_lng * X_PI) * 0.000003;
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lng, bd_lat};
    }
    /**
     * 使用百度地图导航
     * @param context 上下文
     * @param originLat 起点纬度(为0时不指定起点)
     * @param originLng 起点经度
     * @param originName 起点名称
     * @param destLat 终点纬度
     * @param destLng 终点经度
     * @param destName 终点名称
     */
    public static void openBaiduMapNavigation(Context context,
                                              double originLat, double originLng, String originName,
                                              String destLat, String destLng, String destName) {
        // 构建百度地图导航URI
        StringBuilder uriBuilder = new StringBuilder("baidumap://map/direction?mode=driving&");
        // 起点坐标(如果起点坐标有效则添加)
        if (originLat != 0) {
            // Arguments go in longitude first and the result is {lng, lat}, so index 1 is written
            // before index 0 to produce Baidu's lat,lng order. Only originLat decides whether the
            // origin is included; originLng is not tested.
            double[] bdOrigin = gcj02ToBd09(originLng, originLat);
            uriBuilder.append("origin=latlng:")
                    .append(bdOrigin[1]).append(",").append(bdOrigin[0])
                    .append("|name:").append(originName);
        }
        // 终点坐标
        uriBuilder.append("&destination=latlng:")
                .append(destLat).append(",").append(destLng)
                .append("|name:").append(Uri.encode(destName));
        // 创建Intent并启动百度地图
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The destination is written as received, with no coordinate conversion, and only its name
        // is URI-encoded.
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.setData(Uri.parse(uriBuilder.toString()));
        // startActivity throws ActivityNotFoundException when no activity in the target package
        // handles the URI, so the install checks above can be run first.
        context.startActivity(intent);
    }
    /**
     * 使用高德地图导航
     * @param context 上下文
     * @param originLat 起点纬度(为0时不指定起点)
     * @param originLng 起点经度
     * @param originName 起点名称
     * @param destLat 终点纬度
     * @param destLng 终点经度
     * @param destName 终点名称
     */
    public static void openAmapNavigation(Context context,
                                          double originLat, double originLng, String originName,
                                          String destLat, String destLng, String destName) {
        // 构建高德地图导航URI
        StringBuilder uriBuilder = new StringBuilder("amapuri://route/plan?");
        uriBuilder.append("sourceApplication=exampleapp");

        // 起点坐标(如果起点坐标有效则添加)
        if (originLat != 0) {
            // Amap gets its coordinates as separate lat and lon parameters, unconverted.
            uriBuilder.append("&sname=").append(originName)
                    .append("&slat=").append(originLat).append("&slon=").append(originLng);
        }
        // 终点坐标
        uriBuilder.append("&dlat=").append(destLat).append("&dlon=").append(destLng)
                .append("&dname=").append(Uri.encode(destName));

        uriBuilder.append("&dev=").append(0);
        uriBuilder.append("&t=").append(0);

        // 创建Intent并启动高德地图
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AMAP_PACKAGE);
        intent.setData(Uri.parse(uriBuilder.toString()));
        context.startActivity(intent);
    }
    /**
     * 使用腾讯地图导航
     */
    public static void openTencentMapNavigation(Context context,
                                                double originLat, double originLng, String originName,
                                                String destLat, String destLng, String destName) {
        // 构建腾讯地图导航URI
        StringBuilder uriBuilder = new StringBuilder("qqmap://map/routeplan?");
        uriBuilder.append("type=drive") // 驾车模式
                .append("&policy=0")
                .append("&referer=examplereferer"); // 来源应用标识

        // 起点坐标(如果起点坐标有效则添加)
        if (originLat != 0) {
            // Tencent gets coordinates as single "lat,lng" values in fromcoord and tocoord,
            // unconverted.
            uriBuilder.append("&from=").append(originName)
                    .append("&fromcoord=").append(originLat).append(",").append(originLng);
        }

        // 终点坐标
        uriBuilder.append("&to=").append(Uri.encode(destName))
                .append("&tocoord=").append(destLat).append(",").append(destLng);

        // 创建Intent并启动腾讯地图
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(TENCENT_MAP_PACKAGE);
        intent.setData(Uri.parse(uriBuilder.toString()));
        context.startActivity(intent);
    }
}
