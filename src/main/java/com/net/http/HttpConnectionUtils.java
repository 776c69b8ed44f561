/*
 * Static helpers for network state and blocking HTTP posts, built on Android's ConnectivityManager
 * and Apache HttpClient. The two state checks scan every network info for a connected entry.
 * getHttpClient builds a new client on each call and takes its proxy and connect timeout from the
 * first connected network. execute and PostHttpClient send a post through such a client, so no
 * client is shared between requests.
 */
package com.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvilin.errands.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 封装HttpClient、网络状态、代理、请求数据类
 *
 */
public class HttpConnectionUtils {

	/**
	 * getHttpClient picks one of these proxy hosts by the mobile network's extra-info string, and
	 * each of them uses PORT.
	 */
	private final static String UNIHTTP_PROXY = "10.0.10.172";
	private final static String CTHTTP_PROXY = "10.0.0.200";
	private final static String CMHTTP_PROXY = "10.0.0.172";
	private final static int PORT = 80;

	private static final String CHARSET_UTF8 = "UTF-8";
	
	private static String TAG = "HttpConnectionUtils";

	/**
	 * 判断当前网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {

		// A missing service and a null info array both count as no network; otherwise a single
		// CONNECTED entry of any type is enough.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;

		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info == null)
			return false;

		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED)
				return true;
		}
		return false;
	}

	public static boolean isState3G(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;

		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info == null)
			return false;

		for (int i = 0; i < info.length; i++) {
			// Works like isNetworkAvailable, but the connected entry must also report the type
			// name "MOBILE", so a connected Wi-Fi on its own gives false.
			if (info[i].getState() == NetworkInfo.State.CONNECTED
					&& "MOBILE".equals(info[i].getTypeName()))
				return true;
		}
		return false;

	}

	/**
	 * 取得HttpClient
	 * 
	 * @param context
	 * @return
	 */
	public static HttpClient getHttpClient(Context context) {
		int flg = 0;
		HttpClient httpClient = null;
		ConnectivityManager mConnManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Entries are scanned in array order, and the first CONNECTED one decides the client
		// setup; the break below ends the scan there.
		NetworkInfo[] info = mConnManager.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				// 网络是否连接
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					flg = 1;
					httpClient = new DefaultHttpClient();
					// A proxy is set only for a mobile entry whose extra info equals one of the
					// listed strings; any other connected entry gets a direct client.
					if ("MOBILE".equals(info[i].getTypeName())
							&& info[i].getExtraInfo() != null) {
						if ("uniwap".equals(info[i].getExtraInfo())
								|| "3gwap".equals(info[i].getExtraInfo())) {
							// 联通
							HttpHost proxy = new HttpHost(UNIHTTP_PROXY, PORT);
							httpClient.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY, proxy);
						} else if ("cmwap".equals(info[i].getExtraInfo())) {
							// 移动
							HttpHost proxy = new HttpHost(CMHTTP_PROXY, PORT);
							httpClient.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY, proxy);
						} else if ("ctwap".equals(info[i].getExtraInfo())) {
							// 电信
							HttpHost proxy = new HttpHost(CTHTTP_PROXY, PORT);
							httpClient.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY, proxy);
						}
					}
					// 超时时间
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
					break;
				}
			}
		}
		// 网络未连接
		if (flg == 0) {
			// With no connected entry, the client gets neither a proxy nor the 20000 ms connection
			// timeout.
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	/**
	 * 得到HttpPost
	 * 
	 * @param url
	 * @return
	 */
	public static HttpPost getHttpPost(String url) {

		HttpPost httpPost = new HttpPost(url);

		return httpPost;
	}

	public static HttpResponse execute(Context context, HttpPost request)
			throws ClientProtocolException, IOException {

		// Builds a fresh client for each call and blocks the calling thread until the response
		// arrives.
		HttpClient client = getHttpClient(context);

		HttpResponse response = client.execute(request);
		return response;
	}

	public static String PostHttpClient(Context context, String url, String obj) {

		try {

			StringEntity se = new StringEntity(obj.toString(), "UTF-8");
			HttpPost httpPost = new HttpPost(url);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole obj string travels as one URL-encoded UTF-8 form field; for example, obj
			// {"a":1} becomes the body inputParameter=%7B%22a%22%3A1%7D.
			params.add(new BasicNameValuePair("inputParameter", obj));
			UrlEncodedFormEntity paramsEntity = new UrlEncodedFormEntity(
					params, "UTF-8");
			httpPost.setEntity(paramsEntity);

			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter("inputParameter", obj);
			// Replaces the post's parameter set with one that holds obj; these are client settings
			// and are not part of the body that is sent.
			httpPost.setParams(httpParams);
			HttpClient httpClient = HttpConnectionUtils.getHttpClient(context);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 counts as success, and a 200 with no entity returns null. Any other
			// status throws a RuntimeException, which the IOException catch below does not
			// intercept.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				return (resEntity == null) ? null : EntityUtils.toString(
						resEntity, HTTP.UTF_8);
			} else {
				throw new RuntimeException("请求失败");
			}
		} catch (IOException e) {
			// IO failures, including ClientProtocolException, are rethrown unchecked with the
			// localized httpError message and the original cause attached.
			throw new RuntimeException(context.getResources().getString(R.string.httpError), e);
		}

	}
}
