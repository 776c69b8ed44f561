/*
 * A base fragment that subclasses extend to post form requests to a fixed app server, show toasts
 * and a loading dialog, and receive location fixes. loadDataFromNet turns an input object into
 * JSON with Gson and posts it on a new thread. It reports back through a Handler with codes 200,
 * 404 or 405. On 200 the result goes into parameterObject and the registered NetDataAble loads; on
 * failure the loadFail hook runs and a toast appears. The location listener sends null fixes to
 * receiveLocationFail and the rest to receiveLocation, both empty hooks for subclasses.
 */
package com.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.R;
import com.util.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class BaseFragment extends Fragment {
	/**
	 * Listener to register with a LocationClient; it forwards each fix to this fragment's location
	 * hooks.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Last dialog built by createLoadingDialog, kept so dismisProgressDialog can close it; a new
	 * call replaces the reference without dismissing the old dialog.
	 */
	private Dialog mLoadingDialog;
	/**
	 * Milliseconds when the loading dialog was shown; the key listener measures the 60-second
	 * limit from it.
	 */
	private long mPreClickTime;
	private NetDataAble netDataAble;
	protected ParameterObject parameterObject;
	/**
	 * Bound to the looper of the thread that creates the fragment, so the hooks and toasts below
	 * run there, not on the request thread.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			// The server flag was "0": store the result, then notify the callback; with no
			// callback set the result is only stored.
			case 200:
				parameterObject = (ParameterObject) msg.obj;
				if (netDataAble != null) {
					netDataAble.loadData();
				}
				break;
			// The server replied but the flag was not "0": loadFail runs first, then the server's
			// result tips are shown.
			case 404:
				loadFail();
				parameterObject = (ParameterObject) msg.obj;
				showMessage(parameterObject.getResultTips());
				break;
			// Network, parsing or other exception: msg.obj is null, so parameterObject keeps its
			// previous value.
			case 405:
				loadFail();
				showMessage("当前网络不稳定，请稍后再试！");
			default:
				break;
			}

		};
	};
	protected boolean isFirstLoad = true;

	public void receiveLocation(BDLocation location) {

	};

	public void receiveLocationFail() {

	};

	public void showMessage() {

		showMessage("此功能正在研发中……");
	}
	
	public void showNetMessage() {

		showMessage("请先开启网络！");
	}

	public void showMessage(String text) {

		showMessage(text, Toast.LENGTH_LONG);
	}

	public void showMessage(String text, int duration) {

		// With the fragment detached there is no Context for the toast, so nothing is shown.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), text, duration).show();
	}

	/**
	 * Each map entry becomes one form pair, in the map's key iteration order.
	 */
	protected ArrayList<NameValuePair> convertMapToPostPair(
			Map<String, String> postParams) {
		ArrayList<NameValuePair> namepair = new ArrayList<NameValuePair>();
		for (Iterator<String> iter = postParams.keySet().iterator(); iter
				.hasNext();) {
			String key = iter.next();
			namepair.add(new BasicNameValuePair(key, postParams.get(key)));
		}
		Log.d("httputil", namepair.toString());
		return namepair;
	}

	public HttpResponse execute(String action, Map<String, String> postParams)
			throws ClientProtocolException, IOException {
		// The action becomes the last path segment after a fixed server base.
		HttpPost request = new HttpPost("https://203.0.113.10:8090/pt365_app_server/" + action);
		UrlEncodedFormEntity form = new UrlEncodedFormEntity(
				convertMapToPostPair(postParams), HTTP.UTF_8);
		request.setEntity(form);
		// Blocking network call, so it must run off the UI thread, as loadDataFromNet does.
		return HttpConnectionUtils.execute(getActivity(), request);
	}

	/**
	 * 加载网络资源
	 */
	public void loadDataFromNet(final Object inputObject, final String action,
			final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Gson gson = new Gson();
				Map<String, String> postParams = new HashMap<String, String>();
				// The whole input object travels as one JSON string in the form field
				// inputParameter.
				postParams.put("inputParameter", gson.toJson(inputObject));
				try {
					JsonParser parser = new JsonParser();

					// The body must be a JSON string whose text is itself JSON: getAsString
					// unwraps it, then Gson maps the inner text to ParameterObject; any other
					// shape throws and becomes 405.
					JsonElement je = parser
							.parse(new InputStreamReader(execute(action,
									postParams).getEntity().getContent()));
					ParameterObject parameterObject = gson.fromJson(
							je.getAsString(), ParameterObject.class);
					if ("0".equals(parameterObject.getResultFlag())) {
						msg.what = 200;
					} else {
						msg.what = 404;
					}
					msg.obj = parameterObject;
				} catch (Exception e) {
					// The finally block still runs after this return, so the handler gets exactly
					// one message per request, here code 405 with no object.
					msg.what = 405;
					return;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void loadDataFromNet(final Object inputObject, final String action) {
		loadDataFromNet(inputObject, action, handler);
	}

	/**
	 * Set this before loadDataFromNet, otherwise a 200 result is stored with no callback.
	 */
	public void setNetDataAble(NetDataAble netDataAble) {
		this.netDataAble = netDataAble;
	}

	public interface NetDataAble {
		public void loadData();
	}

	public ParameterObject getParameterObject() {
		return parameterObject;
	}

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds and shows the dialog at once; on any exception it logs and returns whatever
	 * mLoadingDialog holds, possibly null.
	 */
	public Dialog createLoadingDialog(Context context, String msg, final boolean cancelable) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
			// The dialog's content is the dialog_view child, not the inflated root.
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
			TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
			tipTextView.setText(msg);
			mLoadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

			mLoadingDialog.setCancelable(cancelable);
			mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
			mLoadingDialog.show();
			mPreClickTime=System.currentTimeMillis();
			mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					// Returning false leaves the key to the dialog, so a cancelable dialog also
					// closes on back.
					if (cancelable) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
							ThreadPoolManager.getInstance().cacelTask();
						}
					} else {

						long currentTime = System.currentTimeMillis();

						// 超过60秒后允许取消并中止任务
						if ((currentTime - mPreClickTime) / 1000 > 60
								&& mLoadingDialog != null) {
							mLoadingDialog.setCancelable(true);
							mPreClickTime = 0;
							ThreadPoolManager.getInstance().cacelTask();
						}
						Log.e("=====================", (currentTime - mPreClickTime)
								+ "========");
					}

					return false;
				}
			});

		} catch (Throwable e) {
			Log.e("dailog","create dailog fail");
		}
		return mLoadingDialog;
	}

	/**
	 * Does nothing when no dialog was created; errors from dismiss are logged, not thrown.
	 */
	protected void dismisProgressDialog() {
		try {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				
			}
		} catch (Throwable e) {
			Log.e("BaseActivity", "dismis progress dialog fail");
		}
	}
	
	/**
	 * Hook run on 404 and 405 before the message toast; empty by default.
	 */
	public void loadFail(){};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is treated as a failure.
			if (location == null) {
				receiveLocationFail();
			} else {
				receiveLocation(location);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
