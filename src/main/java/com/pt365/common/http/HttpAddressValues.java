/*
 * Holds the app's server addresses as static strings. Most are fetched at class load from native
 * getters, so the native library must be loaded before this class is first used, or its static
 * initialisation fails. Static fields are set in text order, so the base and page addresses exist
 * before the login, interface and agreement URLs are joined onto them.
 */
package com.pt365.common.http;

public class HttpAddressValues {
	public static final String INFO_FROM = "1301";
	public static final String SYSTEM_TYPE = "2601";

	/**
	 * Every native address getter below gets this value together with false for isDebug.
	 */
	private static final int Iptype = 1;
	public static String IP_ADDRESS = getBase(false, Iptype);

	public static String IP_AreaBy =  getAreaBy(false, Iptype);

	public static String IP_AreaBy1 = getAreaBy1(false, Iptype);

	public static final  String LBS_ADDRESS =  getLBS(false, Iptype);

	public static final  String AD_ADDRESS  =  getAD(false, Iptype);

	public static String Part_Time_IP_ADDRESS = getPartTime(false, Iptype);

	public static String HTML_ADDRESS = getHtml();

	/**
	 * These depend on IP_ADDRESS being set above. If the two were reordered, the compiler would
	 * reject the forward reference.
	 */
	public static String APP_LOGIN_ADDRESS = IP_ADDRESS+"/OrderAppServer/tUser/userLogin.do";
	public static String APP_INTERFACE_SERVER_ADDRESS = IP_ADDRESS+"/OrderAppServer/";

	//用户注册协议
	public static String Registration_Agreement = HTML_ADDRESS + "/orderApp/agreement/main.html";
	//开发票说明
	public static String  InvoiceExplain = HTML_ADDRESS + "/orderApp/invoice/main.html";

	public  static String YUNSJOPIP_ADDRESS = "http://prod-ys.web.shop-platform.example/";
	public  static String YUNSHANGSHOP_SELECT = "https://ys.shop-select.example/";

	public static native  String getBase(boolean isDebug, int iptype);

	public static native  String getAreaBy(boolean isDebug, int iptype);

	public static native String getAreaBy1(boolean isDebug, int iptype);

	public static native  String getLBS(boolean isDebug, int iptype);

	public static native  String getAD(boolean isDebug, int iptype);

	public static native  String getPartTime(boolean isDebug, int iptype);

	public static native  String getHtml();

	public static native  String getA();





}
