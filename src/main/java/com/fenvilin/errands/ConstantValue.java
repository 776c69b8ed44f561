/*
 * Collects app-wide settings in one static holder: database name and version, server status codes,
 * date patterns, session and download keys, the city used for area lookups, the page size and
 * process result keys. Almost every field is a compile-time constant, but the two storage paths
 * are computed from the external storage root when the class loads. The two display size fields
 * are the only non-final members, so any code can overwrite them and every reader sees the shared
 * value.
 */
package com.fenvilin.errands;

import android.os.Environment;

/**
 * 功能: 常量定义
 */
public class ConstantValue {

    /**
     * 数据库相关
     */
    public static final String DATABASE_NAME = "errands.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * APP_ID
     */
    public static final String APP_ID = "1";
    //流程1
    public static final int PROC_NO_1 = 1;
    //流程2
    public static final int PROC_NO_2 = 2;
    //流程3
    public static final int PROC_NO_3 = 3;
    //流程4
    public static final int PROC_NO_4 = 4;
    /**
     * 内部调用来源标识
     */
    public static final String COM_FROM_SERVER = "1";

    /**
     * 首页专区编码
     */
    public static final String SHOP_DINNING = "0";
    public static final String SHOP_SUPER = "1";
    //访问服务器状态码
    public static final int NET_200 = 200;
    /**
     * Status codes that server responses are compared against, as plain ints rather than strings.
     */
    public static final int NET_404 = 404;

    /**
     * 商品数量
     */
    public static final String GOODS_COUNT_0 = "0";
    /**
     * 日期格式有关
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_LOG = "yyyy-MM-dd HH:mm:ss";
    //货币标识
    public static final String RMB = "\u00a5";
    public static final String APP_FLG = "1";
    //System TAG
    public static final String SYS_TAG = "Errands";
    //访问服务器地址
static final public String SERVER_ADDRESS = "http://203.0.113.10:8090/pt365_app_server/";

    static final public String SERVER_SC_ADDRESS = "http://203.0.113.10";

    static final public String SERVER_PORTAL_ADDRESS = "";

    public static final boolean PT_AVAILABLE = false;

    /**
     * 商圈标识
     */
    public static final String MARKET_TYPE_LEVEL_1 = "1";
    public static final String MARKET_TYPE_LEVEL_2 = "2";
    public static final String MARKET_TYPE_LEVEL_3 = "3";

    //shareSession Key
    public static final String SHOPPINGCAR = "shoppingcar";
    /**
     * city keeps the full name with its administrative suffix; city_name is the short form, which
     * IndexActivity uses both as the area query and as the prefix of its Session and file cache
     * keys.
     */
    public static final String city = "沈阳市";
    public static final String city_name = "沈阳";

    /**
     * 同步购物车 1，增加；-1，减少；0，修改
     */
    public static final String SHOP_CAR_SYNC_ADD = "1";
    public static final String SHOP_CAR_SYNC_DEL = "-1";
    public static final String SHOP_CAR_SYNC_UPDATE = "0";

    /**
     * 下载安装有关
     */
    public static final String SD_PATH_FILES = Environment
            .getExternalStorageDirectory()
            + "/com.fenvilin.errands/files/";
    /**
     * Like the files path above, this string is built once at class load from the external storage
     * root, so it keeps that root for the life of the process.
     */
    public static final String SD_PATH_CACHE_IMAGE = Environment.getExternalStorageDirectory()
            + "/com.fenvilin.errands/cache/images/";
    public static final String INSTALL_APK_TYPE = "application/vnd.android.package-archive";
    // 分页大小
    public static final int pageSize = 20;
    //包名
    public static final String PACKAGE_MEITUAN = "com.sankuai.meituan";
    public static final String PACKAGE_BAIDU = "com.baidu.lbs.waimai";

    //登录标识
    public static final String MEMBER_LOGIN = "member_login";

    /**
     * 下载有关
     */
    public static final String URI_TEMP = "/download/";
    public static final String URI_TEMP_IN = "etemp.apk";
    public static final String APK = ".apk";
    public static final int EXCEPTION_405 = 405;

    public static final long SLEEP = 100L;

    /**
     * 500 * 1024 = 512,000 bytes.
     */
    public static final int BUFFER_MAX = 500 * 1024;


    /**
     * These start at 0 and stay 0 until some code assigns the current screen size, so a reader
     * seeing 0 gets no size.
     */
    public static int currentDisplayHeight = 0;
    public static int currentDisplayWidth = 0;

    /**
     * 消息发送对象有关
     */
    public static final String KEY_PROCESS_ERROR = "error";
    public static final String KEY_PROCESS_FAILED = "failed";
    public static final String KEY_PROCESS_SUCCESS = "success";

    /**
     * 检查更新有关
     */
    public static final String updataError = "error";
}
