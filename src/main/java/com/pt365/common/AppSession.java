/*
 * Holds process-wide mutable state as public static fields that any screen can read or overwrite:
 * session and user identity, the current city and location, shop and sender/receiver address
 * drafts for an order, and the id of the order in progress. Alongside these sit fixed codes for
 * services, route modes, payment kinds and payment methods, file names and storage paths, and
 * paired drawable id arrays. Nothing here is synchronized or persisted, so values last only as
 * long as the process and are shared by every activity. BaseActivity writes pushManager and reads
 * isBack. The storage paths are built from the external storage directory once, when the class is
 * first loaded.
 */
package com.pt365.common;

import android.os.Environment;

import com.igexin.sdk.PushManager;
import com.fenvilin.errands.R;

public class AppSession {
    /**
     * Unlike most String fields here, APP_CODE, M_EQU_ID and pushId have no initializer, so they
     * start as null rather than empty.
     */
    public static String		APP_CODE;
	public static String		M_APP_ID = "2";
	public static String		M_EQU_ID;
	public static final String		SP_JSESSION_NAME="jsessionid";
	public static String		JSESSIONID = "";
	public static String		USER_ID = "";
	public static String  exteriorOrderId = "";
	public static String	 createOrder = "";
	public static String cityIdOri = "";

	public static String ORDER_ID = "";

	public static int     dispatchCar = 1;             //派送车辆
    public static int dispatchOther = 4;           //派送其他

	public static String	 type = "00";
	public static String	freightInfo = "";//预估费用
	public static final String cityListFileName = "city_list.txt";
	public static final String goodsFileName = "goods_list.txt";
	public static final String speGoodsFileName = "spe_goods_list.txt";
	public static final String zmnServiceType = "zmn_list.txt";

	public static String			WEICHATPAYID="YOUR_WECHAT_APP_ID"; //微信支付APPID
	public static String			WEICHATMINIPAYID="YOUR_WECHAT_MINI_PROGRAM_ID"; //微信小程序同意下单id
	public static boolean     VERSION_ISCESHI=false;  //是否是测试
	/**
	 * BaseActivity.onStop reads this: while it is true, every activity that stops runs
	 * LoginUtils.isLoggedIn.
	 */
	public static boolean	 isBack = true;
	public static String			USER_NAME = "";		//登录用户名
	public static String			USER_PHOTO = "";		//用户头像
	public static String			USER_REALNAME = "";	//用户真名
	public static String			USER_SHOP_PHOTO = "";	//商铺LOGO
	public static String		     CurrentCityCode="";
	public static String   		 CurrentCity="";
	public static String		     CityName="";
	public static String			     AREA_ID=""; 	//发货地地区Id
	public static String			 ADDRESS="";		//详细地址
	public static String addressName = "";

	/**
	 * These coordinates default to 0.0 until assigned, as do LAT and LON, so an unset value cannot
	 * be told apart from a real 0.0 by the field alone.
	 */
	public static double shopLatitude;//商家纬度
	public static double shopLongitude;//商家经度
	public static String shopReceiverName = "" ;//收货人姓名
	public static String shopReceiverPhone = "";//收货人电话
	public static String shopAddress = "";//详细地址
	public static String shopAddressDetail = "";//详细地址
	public static String shopAddressId = "";
	public static String shopAreaId = "";
	public static String shopDistrictId = "" ;


	public static int		ErrorCod;
	public static double		LAT;
	public static double		LON;
	public static boolean	isGetAreaId = false;		//判断GetAreaId是否已经执行
	public static boolean isVVip = false;//是否是会员

	/**
	 * The five route codes take each value from 0 to 4 exactly once.
	 */
	public static final int		WalkRoute=3;
	public static final int		RideRoute=4;
	public static final int		lineRoute=0;
	public static final int		DriveRoute=1;
	public static final int		BusRoute=2;	

	//订单类型服务id
	public static int Transportation_Car = 1601;
	public static int Transportation_Other = 1600;
	//高检车：1602
	public static int Transportation_Special_Car = 1602;
	//宅买菜服务id 1603
	public static int Transportation_ZMN = 1603;
	
	/**
	 * Payment-kind codes are Strings "0" through "8", one per constant, so they must be compared
	 * with equals and not ==, for example against TYPE_PAY.
	 */
	public static final String        Pay_General="0";// 普通订单
	public static final String        Pay_Activity="1";// 普通订单-活动
	public static final String        Pay_Order="2"; // 普通订单+ 额外支付
	public static final String        Pay_Invoice="3";
	public static final String        Pay_Activity_Platform="4";
	public static final String        Pay_Shopping="5";
	public static final String        Pay_After_Payment="6";
	public static final String        Pay_After_Tipping="7";//打赏
	public static final String        Pay_Order_Cancel="8";//订单取消
	
	//收派件人信息

	//收件人等信息
	public static String    seceiver_name="";//姓名
	public static String    seceiver_phone="";//电话
	public static String    seceiver_address="";
	public static String    seceiver_address_details="";//门牌号
	public static double	seceiver_latitude=0;//纬度
	public static double	seceiver_longitude=0;//经度
	public static  String	seceiver_tableId="";//地址ID
	//发件人等信息
	public static String    sender_name="";//姓名
	public static String    sender_phone="";//电话
	public static String    sender_address="";//详细地址
	public static String    sender_address_details="";//门牌号
	public static double	sender_latitude=0;//纬度
	public static double	sender_longitude=0;//经度
	public static  String	sender_tableId="";//地址ID


	/**
	 * The payer codes (1402, 1403) and the payment-method codes below share one numeric range, but
	 * no two of these constants share a value.
	 */
	public static final int PAY_WAY_SENDER = 1402; //寄件人支付
	public static final int PAY_WAY_CONSIGNEE = 1403; //收货人支付

	public static final int PAY_WAY_ALIPAY = 1401; //支付宝支付
	public static final int PAY_WAY_WEIXIN = 1404; //支付方式，微信
	public static final int PAY_WAY_HUIFU_ALIPAY = 1423; //汇付支付宝支付
	public static final int PAY_WAY_WEIXINMINI = 1420; //支付方式，微信小程序
	public static final int PAY_WAY_UNIONPAY = 1405;
	public static final int PAY_WAY_PAOBI = 1406;
	public static final int PAY_WAY_BALANCE = 1407; //余额支付 
	public static final int PAY_WAY_ONENET = 1408; //onenet支付 
	public static final int PAY_WAY_YUE = 1409; //月结支付

	
	/**
	 * Starts as "0", the same value as Pay_General.
	 */
	public static String				TYPE_PAY	= "0"; //支付类型
	
	/**
	 * BaseActivity.onCreate assigns this only when the agree_tip preference is true, so it can
	 * still be null.
	 */
	public static PushManager 		pushManager;
	public static String				pushId;
	
	public static boolean 				COMPLETE_ORDER_PIC1 = false;	//完成的时候图片1
	public static boolean 				COMPLETE_ORDER_PIC2 = false;
	public static boolean 				COMPLETE_ORDER_PIC3 = false;

	
	/**
	 * ZMN_TYPE and COMMON_TYEP repeat the values of Transportation_ZMN (1603) and
	 * Transportation_Other (1600) as final constants, so they stay fixed even if those mutable
	 * fields are reassigned.
	 */
	public static final int ZMN_TYPE = 1603;
	public static final int COMMON_TYEP = 1600;
	
	public static String W_ORDER_ID = "";//订单id
	//资源图
	public static final int[] resid = new int[]{
		R.drawable.icon_goods_1_1_0,R.drawable.icon_goods_1_2_0,R.drawable.icon_goods_1_3_0,R.drawable.icon_goods_1_4_0,R.drawable.icon_goods_1_5_0,
		R.drawable.icon_goods_1_6_0,R.drawable.icon_goods_1_7_0,R.drawable.icon_goods_1_8_0,
	};
	
	/**
	 * Parallel to resid: entry i of both arrays names the same goods icon number and differs only
	 * in the final suffix, so one index selects the pair. Each array holds eight ids.
	 */
	public static final int[] resids = new int[]{
		R.drawable.icon_goods_1_1_1,R.drawable.icon_goods_1_2_1,R.drawable.icon_goods_1_3_1,R.drawable.icon_goods_1_4_1,R.drawable.icon_goods_1_5_1,
		R.drawable.icon_goods_1_6_1,R.drawable.icon_goods_1_7_1,R.drawable.icon_goods_1_8_1,
	};

	///定制地图的配置文件路径
	public static final String  mapConfig= Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateApkFile/style.data";
	///定制地图其他的配置文件路径
	public static final String mapExtraConfig= Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateApkFile/style_extra.data";
	///数据等文件的存储路径
	public static final String dataListConfig= Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateApkFile";
	/**
	 * The five vip codes are consecutive, from 4500 to 4504.
	 */
	public static int vip1 = 4500;
	public static int vip2 = 4501;
	public static int vip3 = 4502;
	public static int vip4 = 4503;
	public static int vip5 = 4504;

}
