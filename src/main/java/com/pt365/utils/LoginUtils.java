package com.pt365.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCommonParams;

import org.xutils.http.cookie.DbCookieStore;

/**
 * The login kept on the device: the account and password of the last login (for the silent
 * re-login), the session id, the user's data and the server data that comes with a login
 * (data.dataInfo: rule version, area rules, menus, the addresses of the city and goods-type files).
 */
public class LoginUtils {

	/** Account and password of the request built last; saved once that login succeeds. */
	private static String pendingAccount;
	private static String pendingPassword;

	/**
	 * The login request (APP_LOGIN_ADDRESS) for an account and password, or null when one of them
	 * is empty (a login from the screen says so). loginType: 1 a login by the user or with the
	 * saved account, 2 the background login that fetches the city data.
	 */
	public static HttpCommonParams buildLoginParams(Activity activity, String account, String password, int loginType) {
		if (StringUtils.isEmpty(account)) {
			if (loginType == 1 && activity != null) {
				DialogUtils.showToast(activity, "请输入手机号");
			}
			return null;
		}
		if (StringUtils.isEmpty(password)) {
			if (loginType == 1 && activity != null) {
				DialogUtils.showToast(activity, "请输入密码");
			}
			return null;
		}
		if (StringUtils.isEmpty(AppSession.APP_CODE) && activity != null) {
			AppSession.APP_CODE = DeviceUtils.getAppVersionName(activity);
			AppSession.M_EQU_ID = DeviceUtils.getDeviceId2(activity);
		}
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_LOGIN_ADDRESS);
		params.addBodyParameter("user_phone", account);
		params.addBodyParameter("user_pwd", password);
		params.addBodyParameter("login_type", String.valueOf(loginType));
		params.addBodyParameter("app_code", AppSession.APP_CODE);
		params.addBodyParameter("m_app_id", AppSession.M_APP_ID);
		params.addBodyParameter("m_equ_id", AppSession.M_EQU_ID);
		params.addBodyParameter("system_type", "2601");
		params.addBodyParameter("city_id", AppSession.AREA_ID);
		params.addBodyParameter("user_lon", AppSession.LON == 0 ? "" : String.valueOf(AppSession.LON));
		params.addBodyParameter("user_lat", AppSession.LAT == 0 ? "" : String.valueOf(AppSession.LAT));
		params.addBodyParameter("user_push_id", AppSession.pushManager == null || activity == null ? "" : AppSession.pushManager.getClientid(activity));
		// the rules are asked for again when none are saved or they were fetched for another area
		String ruleVer = activity == null ? "" : SpUtil.getString(activity, "ruleVer");
		if (StringUtils.isEmpty(ruleVer) || !AppSession.AREA_ID.equals(SpUtil.getString(activity, "AREA_ID"))) {
			params.addBodyParameter("data_ver", "0");
		} else {
			params.addBodyParameter("data_ver", ruleVer);
		}
		pendingAccount = account;
		pendingPassword = password;
		return params;
	}

	/** Saves a successful login: data is the answer's "data", sessionid its "sessionid". */
	public static void saveLoginInfo(Context context, JSONObject data, String sessionid) {
		if (pendingAccount != null) {
			SpUtil.putString(context, "userName", pendingAccount);
			SpUtil.putString(context, "userPhone", pendingAccount);
			SpUtil.putString(context, "userPwd", pendingPassword);
			pendingAccount = null;
			pendingPassword = null;
		}
		SpUtil.putBoolean(context, "hasLogin", true);
		SpUtil.putString(context, AppSession.SP_JSESSION_NAME, sessionid == null ? "" : sessionid);
		AppSession.JSESSIONID = sessionid == null ? "" : sessionid;
		if (data == null) {
			return;
		}
		saveText(context, data, "userId");
		saveText(context, data, "userPhone");
		saveText(context, data, "userLogo");
		saveText(context, data, "companyAccount");
		saveText(context, data, "tipTicketFlag");
		AppSession.USER_ID = SpUtil.getString(context, "userId");
		AppSession.USER_NAME = SpUtil.getString(context, "userPhone");
		if (data.getString("userRealName") != null) {
			AppSession.USER_REALNAME = data.getString("userRealName");
		}
		if (data.getString("userLogo") != null) {
			AppSession.USER_PHOTO = data.getString("userLogo");
		}
		JSONObject dataInfo = data.getJSONObject("dataInfo");
		if (dataInfo != null) {
			// the rules are sent only when data_ver was behind; a login without them keeps the saved ones
			if (dataInfo.getString("ruleVer") != null) {
				SpUtil.putString(context, "ruleVer", dataInfo.getString("ruleVer"));
				SpUtil.putString(context, "AREA_ID", AppSession.AREA_ID);
			}
			for (String key : new String[]{"areaRule", "appLeftMenu", "appLeftList", "openCityList", "setupFile1Url", "setupFile2Url", "setupFile3Url"}) {
				if (dataInfo.get(key) != null) {
					SpUtil.put(context, key, dataInfo.get(key));
				}
			}
		}
	}

	public static void saveLoginData(Context context, JSONObject data, String sessionid) {
		saveLoginInfo(context, data, sessionid);
	}

	private static void saveText(Context context, JSONObject data, String key) {
		if (data.getString(key) != null) {
			SpUtil.putString(context, key, data.getString(key));
		}
	}

	/** Whether a login is saved; a saved one is put back into AppSession. */
	public static boolean isLoggedIn(Context context) {
		if (context == null || !SpUtil.getBoolean(context, "hasLogin", false)
				|| StringUtils.isEmpty(SpUtil.getString(context, "userId"))) {
			return false;
		}
		AppSession.USER_ID = SpUtil.getString(context, "userId");
		AppSession.USER_NAME = SpUtil.getString(context, "userPhone");
		if (StringUtils.isEmpty(AppSession.JSESSIONID)) {
			AppSession.JSESSIONID = SpUtil.getString(context, AppSession.SP_JSESSION_NAME);
		}
		return true;
	}

	/** Logs out on the device: the session, user and password go; the account stays for the login screen. */
	public static void clearLoginState(Context context) {
		AppSession.JSESSIONID = "";
		AppSession.USER_ID = "";
		AppSession.USER_PHOTO = "";
		AppSession.USER_REALNAME = "";
		if (context != null) {
			SpUtil.putBoolean(context, "hasLogin", false);
			SpUtil.remove(context, AppSession.SP_JSESSION_NAME);
			SpUtil.remove(context, "userId");
			SpUtil.remove(context, "userPwd");
			SpUtil.remove(context, "userLogo");
		}
		try {
			DbCookieStore.INSTANCE.removeAll();
		} catch (Throwable ignored) {
			// no cookie database before xUtils is set up
		}
	}

	public static String getSessionId(Context context) {
		if (StringUtils.isNotEmpty(AppSession.JSESSIONID) || context == null) {
			return AppSession.JSESSIONID;
		}
		return SpUtil.getString(context, AppSession.SP_JSESSION_NAME);
	}

	public static String getUserName(Context context) {
		return SpUtil.getString(context, "userName");
	}

	public static String getPassword(Context context) {
		return SpUtil.getString(context, "userPwd");
	}

	public static String getUserPassword(Context context) {
		return getPassword(context);
	}
}
