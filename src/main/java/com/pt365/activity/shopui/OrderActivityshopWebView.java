/*
 * Hosts a web page in a WebView and exposes a JavaScript bridge named "app" through which the page
 * asks the native side for data, payments, image picking, sharing, dialing and order screens. Each
 * bridge call carries a jumpControl code and a callback function name, and replies go back by
 * loading "javascript:callback('json')" into the same WebView. onCreate saves the launching Intent
 * and registers for push messages, then initWebView configures settings, loads the url extra and
 * installs PageClient and a chrome client. The fields callBackName, backCallBackName and params
 * are overwritten by later bridge calls, so a late result (payment, activity result, evaluation)
 * goes to whichever callback the most recent call named. Cancelling an order is a chain of steps:
 * cancelOrderMessage.do, a reason dialog, cancelOrderCostCheck.do, an optional confirm dialog, and
 * finally cancelOrder.
 */
package com.pt365.activity.shopui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.AdditionalCostActivity;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.DeliveryMoreMainActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.activity.MainSeniorDeliveryActivity;
import com.pt365.activity.OrderSharePopup;
import com.pt365.activity.ShareRecommendPopup;
import com.pt365.activity.SharePopupWindow;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.AskDialogNew;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.CancelOrderDialog;
import com.pt365.common.pop.EvaluateDialog;
import com.pt365.common.pop.OrderWebViewCoat;
import com.pt365.common.pop.TipDialog;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.thirdPartSDK.PushNotificationManager;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.ImagePicker;
import com.pt365.utils.KeyboardAdjuster;
import com.pt365.utils.ShareUtils;
import com.pt365.utils.StatusBarHelper;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation and webView from ViewInject; initWebView
 * dereferences webView, so that injection has to have run before onCreate calls it.
 */
@ContentView(R.layout.order_activityshop_webview)
public class OrderActivityshopWebView extends BaseActivity implements PushNotificationManager.PushListener{
    @ViewInject(R.id.webView)
    private WebView webView;
    /**
     * The launching Intent, saved in onCreate before initWebView runs; the bridge handlers read
     * its "url", "obj" and "orderId" extras.
     */
    private Intent intent;
    /**
     * JS function name from the latest appMethod call, overwritten on every call; callJs replies
     * from payments, activity results and the evaluation dialog read it when they fire, so a newer
     * bridge call redirects an older pending reply.
     */
    private String callBackName;
    /**
     * Set by code 1104 and cleared by PageClient on each page start; while it is non-empty, the
     * back key calls this function instead of finishing.
     */
    private String backCallBackName = "";
    /**
     * Set by code 1113, together with params.
     */
    private String paramsCallBackName = "";
	String url;
	/**
	 * Created with the activity, so its delayed tasks run on the main thread; used to dismiss the
	 * loading dialog a second after an image is handed to the page.
	 */
	private Handler delayHandler = new Handler();
	/**
	 * Code 1102 does nothing while this is true; the chrome-client file chooser paths set it, and
	 * every picker callback clears it.
	 */
	private boolean pickingImage = false;// 加个标志位防止重复拍照以及相册选择

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * Receives pushes because onCreate adds this activity to PushNotificationManager.listeners.
	 * Only pushFlg "4025" is handled: it opens CancelOrderCostActivity with the order id, total
	 * cost, pay cost and sender coordinates taken from pushMessage. Other flags are ignored.
	 */
	@Override
    public void onPushMessage(JSONObject jsonObj) {
        // A message with no pushFlg yields null, and "4025".equals(null) is false, so such a
        // message is dropped.
        if ("4025".equals(jsonObj.getString("pushFlg"))) {
            String orderId = jsonObj.getJSONObject("pushMessage").getString("orderId");
            String costAll = jsonObj.getJSONObject("pushMessage").getString("totalCost");
            String costDiff = jsonObj.getJSONObject("pushMessage").getString("payCost");
            Intent it = new Intent(this, CancelOrderCostActivity.class);
            it.putExtra("orderId", orderId);
            it.putExtra("costDiff", costDiff);
            it.putExtra("costAll", costAll);
            it.putExtra("lon", jsonObj.getJSONObject("pushMessage").getString("senderLon"));
            it.putExtra("lat", jsonObj.getJSONObject("pushMessage").getString("senderLat"));
            startActivity(it);
        }
    }

    /**
     * Parsed parameters of the latest bridge call, or the "obj" extra for codes that read it; the
     * evaluation handler and the cancellation dialogs read whatever it holds at that moment.
     */
    JSONObject params;


	/**
	 * Picks one image, compresses it on a worker thread, encodes the PNG bytes as a base64 data
	 * URL, then calls callbackName(dataUrl, length) in the page. An empty pick or a cancel writes
	 * resultCode 101 and a message into resultJson.
	 */
	private void chooseImage(final JSONObject resultJson, final String callbackName) {
		ImagePicker.pickImages(OrderActivityshopWebView.this, null, 1, new ImagePicker.PickCallback() {
			@Override
			public void onPicked(List<String> pathList) {
				try {
					// A null or empty pathList goes to the else branch, which records the 101
					// failure.
					if (pathList != null && pathList.size() > 0) {
						String path = pathList.get(0);
						final File file = new File(path);
						Log.d("chooseImage", "==原图: " + file.length());

						// Shown on the UI thread before the worker starts; it is dismissed either
						// by the too-large path or one second after the page call.
						DialogUtils.showDefaultLoadingDialog(OrderActivityshopWebView.this);

						// Decoding, compressing and encoding run off the main thread; every UI or
						// WebView touch afterwards is posted back with runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 压缩图片
								Bitmap bitmap = ImageCompressor.with(OrderActivityshopWebView.this).compressToBitmap(file);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// PNG is lossless, so Bitmap.compress ignores the quality argument
								// of 100.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								String base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
								Log.d("chooseImage", "==base64——1: " + base64Str.length());

								try {
									baos.close();
								} catch (IOException ioe) {
									ioe.printStackTrace();
								}

								// The data URL prefix takes its subtype from
								// DensityUtil.getImageType(file), while the payload is always the
								// PNG bytes encoded above.
								String finalBase64Str = "data:image/"+DensityUtil.getImageType(file)+";base64," + base64Str;

								// Size cap of 1,400,000 characters on the whole data URL. For
								// example, a first result of 2,000,000 characters triggers a
								// second compression bounded to 600 by 800; if that still exceeds
								// the cap, the user gets a toast and the page gets no call.
								if (finalBase64Str.length() > 1400000) {
									// 进一步压缩图片
									bitmap = new ImageCompressor.Builder(OrderActivityshopWebView.this)
											.setMaxWidth(600.0F)
											.setMaxHeight(800.0F)
											.build()
											.compressToBitmap(file);
									baos = new ByteArrayOutputStream();
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
									base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
									// 头部的字符串“data:image/png;base64,"
									finalBase64Str = "data:image/"+DensityUtil.getImageType(file)+";base64," + base64Str;

									try {
										baos.close();
									} catch (IOException ioe) {
										ioe.printStackTrace();
									}
									Log.d("chooseImage", "==base64——2: " + finalBase64Str.length());

									// Second and final check; there is no third attempt.
									if (finalBase64Str.length() > 1400000) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.showToast(OrderActivityshopWebView.this, "图片过大，请重新选择或拍照");
												DialogUtils.dismissLoadingDialog();
											}
										});

										// Ends only the worker; pickingImage was already cleared
										// on the UI thread right after the thread started.
										return;
									}
								}


								Log.d("chooseImage", "==base64——3: " + finalBase64Str.length());
								// Copied into a final local so the anonymous Runnable can capture
								// it.
								final String finalBase64Str1 = finalBase64Str;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The page receives two arguments, for example
										// callbackName('data:image/...;base64,...', 123456), the
										// second being the data URL's character count.
										webView.loadUrl("javascript:" + callbackName + "('" + finalBase64Str1 + "',"+ finalBase64Str1.length() +")");
										// The loading dialog stays up for 1000 ms after the call
										// instead of closing at once.
										delayHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												DialogUtils.dismissLoadingDialog();
											}
										}, 1000);
									}
								});
							}
						}).start();


					} else {
						// resultCode 101 marks failure here, against 100 for success elsewhere in
						// this class.
						resultJson.put("resultCode", 101);
						resultJson.put("message", "图片获取失败");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Cleared as soon as the worker is started, not when compression finishes.
				pickingImage = false;
			}

			@Override
			public void onCancel() {
				// Cleared before writing the cancel result, so a failing put cannot leave the flag
				// set.
				pickingImage = false;
				try {
					resultJson.put("resultCode", 101);
					resultJson.put("message", "取消选择图片操作");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * When StatusBarHelper.Compat supports this device, attaches the keyboard layout listener,
	 * adjusts the content frame and sets view_stub's height to the status bar height, so content
	 * below it starts under the status bar.
	 */
	private void applyImmersiveLayout() {
		if (StatusBarHelper.Compat.isSupported(this)) {
			KeyboardAdjuster.assistActivity(this).addLayoutListener();

			View contentFrame = findViewById(android.R.id.content);
			StatusBarHelper.Compat.adjustContentView(contentFrame);

			RelativeLayout rlViewStub = (RelativeLayout) findViewById(R.id.view_stub);
			// 获取状态栏高度
			int statusBarHeight = StatusBarHelper.Compat.getStatusBarHeight(this);
			// 重新设置状态栏容器高度
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlViewStub.getLayoutParams();
			// Only the height changes; the rest of the existing RelativeLayout params are kept.
			rlParams.height = statusBarHeight;
			rlViewStub.setLayoutParams(rlParams);
		}
	}



	/**
	 * Needs the intent field to be set first, which onCreate does. It configures WebSettings,
	 * registers the bridge, loads the url and then installs the page and chrome clients.
	 */
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript is required both for the "app" bridge and for the javascript: callback URLs
		// this class loads.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);

		// 启用 DOM 存储
		webSettings.setDomStorageEnabled(true);
		// 使用具有“ viewport”（ HTML ）标签或宽视口模式的布局宽度。
		webSettings.setUseWideViewPort(true);
		// 将显示内容缩小至会话视图中，再允许用户放大。
		webSettings.setLoadWithOverviewMode(true);
		// The original UA is read before it is overwritten and then prefixed with no separator,
		// e.g. "pt365KeHuMozilla/5.0 ...".
		String oldUa = webView.getSettings().getUserAgentString();
		webSettings.setUserAgentString("pt365KeHu" + oldUa);

		// setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			/**
			 *  设置webview如何处理https请求
			 *
			 *  <p>MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容</p>
			 *  <p>MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容, 即不允许从安全环境下获取不安全的内容</p>
			 *  <p>MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格</p>
			 */
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		/**
		 * 设置地理定位数据库路径
		 */
		String databasePath = "/data/data/org.itri.html5webview/databases/";
		webSettings.setGeolocationDatabasePath(databasePath);
		// Exposed to the page as window.app, so the page calls app.appMethod(jsonString).
		// JavascriptInterface methods run on a WebView background thread, which is why the
		// handlers post UI work with runOnUiThread.
		webView.addJavascriptInterface(new JsBridge(), "app");

		// A missing "url" extra leaves url null, and the startsWith check below then throws a
		// NullPointerException.
		url = intent.getStringExtra("url");

		//判断是否是以http开头，不是自动添加
		if(!url.startsWith("http"))
		{
			url = "http://"+url;
		}
		webView.loadUrl(url);
		webView.setWebViewClient(new PageClient());

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				final TipDialog dialog = new TipDialog(OrderActivityshopWebView.this);
				dialog.setCancelable(true);
				dialog.show();
				dialog.getTxt_askDialog_content().setGravity(Gravity.START | Gravity.TOP);
				dialog.setConfirmText("确定");
				dialog.setTitle("提示");
				// Appending "" turns a null message into the text "null" rather than passing null.
				dialog.setContent(message+"");
				dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						result.confirm();
					}
				});
				return true;
			}

			// Not part of the public WebChromeClient API; older WebView versions look this method
			// up by signature for an input of type file. It delivers only one Uri.
			public void openFileChooser(final ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
				pickingImage = true;
				ImagePicker.pickImages(OrderActivityshopWebView.this, null, 1, new ImagePicker.PickCallback() {
					@Override
					public void onPicked(List<String> pathList) {
						pickingImage = false;
						if (pathList.size() > 0 && uploadMessage != null) {
							Uri[] backUri = new Uri[pathList.size()];
							for (int i = 0; i < pathList.size(); i++) {
								backUri[i] = Uri.fromFile(new File(pathList.get(i)));
							}

							uploadMessage.onReceiveValue(backUri[0]);
						}
					}

					@Override
					public void onCancel() {
						pickingImage = false;
						if (uploadMessage != null) {
							// Passing null tells the WebView the selection ended, so the file
							// input can be used again.
							uploadMessage.onReceiveValue(null);
						}
					}
				});

			}

			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				pickingImage = true;
				ImagePicker.pickImages(OrderActivityshopWebView.this, null, 1, new ImagePicker.PickCallback() {
					@Override
					public void onPicked(List<String> pathList) {
						pickingImage = false;
						if (pathList.size() > 0 && filePathCallback != null) {
							Uri[] backUri = new Uri[pathList.size()];
							for (int i = 0; i < pathList.size(); i++) {
								backUri[i] = Uri.fromFile(new File(pathList.get(i)));
							}

							filePathCallback.onReceiveValue(backUri);
						}
					}

					@Override
					public void onCancel() {
						pickingImage = false;
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(null);
						}
					}
				});

				return true;
			}
		});

	}

	/**
	 * 检测微信是否安装，已安装返回true；
	 * @param wxAppID appId；
	 * @return boolean 结果；
	 */
	private boolean isWeChatInstalled(String wxAppID){
		// Creates the API with a null app id and then registers the given id before asking whether
		// WeChat is installed.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		api.registerApp(wxAppID);
		boolean isInstalled = api.isWXAppInstalled();
		return isInstalled;
	}

	/**
	 * Created by handler message 1 and dismissed by message 0.
	 */
	EvaluateDialog evaluateDialog;

	/**
	 * Builds the dialog with messageHandler, so the dialog can send message 0 back here once the
	 * evaluation is done.
	 */
	private void showEvaluateDialog(JSONObject params,String titleType,String orderId) {
		evaluateDialog = new EvaluateDialog(this, this, params, messageHandler, R.style.dialog_style,titleType,orderId,null);
		evaluateDialog.show();
	}

	/**
	 * Created with the activity, so handleMessage runs on the main thread; bridge code sends
	 * message 1 to it instead of building dialogs on its own thread. Message 0 reports success to
	 * callBackName and closes evaluateDialog.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// A fixed success object; its string form is pasted into the JS call below.
					JSONObject resultJson = JSON.parseObject("{\"resultCode\": \"100\",\"message\": \"message\",\"data\": \"success\"}");
					webView.loadUrl("javascript:" + callBackName + "('" + resultJson + "')");

					evaluateDialog.dismiss();

					break;
				case 1:
					// The title type comes from params' assessFlag and the order id from the
					// launching Intent.
					showEvaluateDialog(params,params.getString("assessFlag"),getIntent().getStringExtra("orderId"));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Always posts to the UI thread, because the WebView must be driven from there and callers
	 * include the bridge thread. The JSON text is wrapped in single quotes, so the page function
	 * receives a string it must parse.
	 */
	private void callJs(final JSONObject json, final String callBack) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + callBack + "('" + json.toString() + "')");
			}
		});
	}


	/**
	 * Each page call passes one JSON string with jumpControl, callBack and often params. The
	 * handlers are separate if blocks rather than an else-if chain, so a code that matches nothing
	 * simply returns after updating callBackName.
	 */
	public class JsBridge {
		@JavascriptInterface
		public void appMethod(final String obj) {
			// callBackName is overwritten even for codes that never reply.
			final JSONObject jsonObject = JSON.parseObject(obj);
			String jumpControl = jsonObject.getString("jumpControl");
			callBackName = jsonObject.getString("callBack");
			if("1103".equals(jumpControl)){
				// Code 1103 closes the page.
				finish();
			}

			// Code 1110 replies with the logged-in user id as data.
			if("1110".equals(jumpControl)){
				JSONObject json = new JSONObject();
				json.put("resultCode", 100);
				json.put("message", "");
				json.put("data", AppSession.USER_ID);
				callJs(json, callBackName);
			}

			// Code 1000 replies with an empty success object.
			if("1000".equals(jumpControl)){
				JSONObject json = new JSONObject();
				json.put("resultCode", 100);
				json.put("message", "");
				callJs(json, callBackName);
			}

			// Code 1104 registers the current callback as the back-key handler, until the next
			// page start clears it.
			if("1104".equals(jumpControl)){
				backCallBackName = callBackName;
			}

			// Code 1111 replies with the current city code.
			if("1111".equals(jumpControl)){
				JSONObject json = new JSONObject();
				json.put("resultCode", 100);
				json.put("message", "");
				json.put("data", AppSession.CurrentCityCode);
				callJs(json, callBackName);
			}

			// Code 1113 stores its params and callback name without replying.
			if("1113".equals(jumpControl)){
				paramsCallBackName = callBackName;
				params = jsonObject.getJSONObject("params");
			}

			//跳转订单填写页和再来一单
			if("1001".equals(jumpControl)) {
				// Code 1001 reads the order from the "obj" extra, not from the bridge params.
				// orderFlag 2902 opens MainBuyActivity with option 5, 2903 opens MainHelpActivity,
				// and 2901 opens one of the delivery screens.
				params = JSON.parseObject(intent.getStringExtra("obj"));
				if (params.getString("orderFlag").equals("2902")){
					// This local shadows the intent field for the rest of the block.
					Intent intent = new Intent(OrderActivityshopWebView.this,MainBuyActivity.class);
					OrderBuyInfoModel buy = new OrderBuyInfoModel();
					buy.setSenderAddressLon(params.getDouble("senderAddressLon"));
					buy.setSenderAddressLat(params.getDouble("senderAddressLat"));
					buy.setSenderAddress_r(params.getString("senderAddressDetail"));
					buy.setSenderAddress(params.getString("senderAddress"));
					buy.setReceiverAddress(params.getString("receiverAddress"));
					buy.setReceiverAddress_r(params.getString("receiverAddressDetail"));
					buy.setReceiverAddressLat(params.getDouble("receiverAddressLat"));
					buy.setReceiverAddressLon(params.getDouble("receiverAddressLon"));
					buy.setReceiverName(params.getString("receiverName"));
					buy.setReceiverPhone(params.getString("receiverPhone"));
					buy.setOrderNote(params.getString("orderNote"));
					buy.setNearbyPurchase(params.getString("nearbyPurchase"));
					intent.putExtra("orderInfo",buy);
					intent.putExtra("remark",params.getString("orderNote"));
					intent.putExtra("option",5);
					startActivity(intent);
				}
				if (params.getString("orderFlag").equals("2903")){
					Intent intent = new Intent(OrderActivityshopWebView.this,MainHelpActivity.class);
					OrderHelpInfoModel info = new OrderHelpInfoModel();
					info.setHelpAddr(params.getString("senderAddress"));
					info.setHelpAddrDetail(params.getString("senderAddressDetail"));
					info.setUserPhone(params.getString("senderPhone"));
					info.setHelpAddrLat(params.getDouble("senderAddressLat"));
					info.setHelpAddrLon(params.getDouble("senderAddressLon"));
					// Any exception while reading or setting transport falls back to service type
					// 1600.
					try {
						info.setServiceType(params.getInteger("transport"));
					} catch (Exception e) {
						info.setServiceType(1600);
					}
					intent.putExtra("orderInfo",info);
					startActivity(intent);
				}else if(params.getString("orderFlag").equals("2901")){
					receiverInfo = params.getJSONArray("lReceiverInfo");
					Intent intent;
					// Exactly one receiver opens MainSeniorDeliveryActivity when superEmpFlag is
					// "1" and MainDeliveryActivity otherwise; any other count opens
					// DeliveryMoreMainActivity.
					if (receiverInfo.size() == 1){
						if(params.getString("superEmpFlag").equals("1")) {
							intent = new Intent(OrderActivityshopWebView.this,MainSeniorDeliveryActivity.class);
						}else{
							intent = new Intent(OrderActivityshopWebView.this,MainDeliveryActivity.class);
						}
					}else {
						intent = new Intent(OrderActivityshopWebView.this,DeliveryMoreMainActivity.class);
					}
					OrderInfoModel info = new OrderInfoModel();
					info.setSender_phone(params.getString("senderPhone"));
					info.setSender_name(params.getString("senderName"));
					info.setSender_longitude(params.getDouble("senderAddressLon"));
					info.setSender_latitude(params.getDouble("senderAddressLat"));
					info.setSender_address_details(params.getString("senderAddressDetail"));
					info.setSender_address(params.getString("senderAddress"));
					// The first receiver is always copied, so an empty lReceiverInfo array fails
					// here.
					info.setRecipient_address(receiverInfo.getJSONObject(0).getString("receiverAddress"));
					info.setRecipient_address_details(receiverInfo.getJSONObject(0).getString("receiverAddressDetail"));
					info.setRecipient_latitude(receiverInfo.getJSONObject(0).getDouble("receiverAddressLat"));
					info.setRecipient_longitude(receiverInfo.getJSONObject(0).getDouble("receiverAddressLon"));
					info.setRecipient_name(receiverInfo.getJSONObject(0).getString("receiverName"));
					info.setRecipient_phone(receiverInfo.getJSONObject(0).getString("receiverPhone"));
					// At most three receivers are copied (indexes 0, 1 and 2); any further entries
					// are not passed on.
					if(receiverInfo.size()>1){
						info.setRecipient_name1(receiverInfo.getJSONObject(1).getString("receiverName"));
						info.setRecipient_phone1(receiverInfo.getJSONObject(1).getString("receiverPhone"));
						info.setRecipient_address1(receiverInfo.getJSONObject(1).getString("receiverAddress"));
						info.setRecipient_address_details1(receiverInfo.getJSONObject(1).getString("receiverAddressDetail"));
						info.setRecipient_latitude1(receiverInfo.getJSONObject(1).getDouble("receiverAddressLat"));
						info.setRecipient_longitude1(receiverInfo.getJSONObject(1).getDouble("receiverAddressLon"));
					}
					if(receiverInfo.size()>2){
						info.setRecipient_name2(receiverInfo.getJSONObject(2).getString("receiverName"));
						info.setRecipient_phone2(receiverInfo.getJSONObject(2).getString("receiverPhone"));
						info.setRecipient_address2(receiverInfo.getJSONObject(2).getString("receiverAddress"));
						info.setRecipient_address_details2(receiverInfo.getJSONObject(2).getString("receiverAddressDetail"));
						info.setRecipient_latitude2(receiverInfo.getJSONObject(2).getDouble("receiverAddressLat"));
						info.setRecipient_longitude2(receiverInfo.getJSONObject(2).getDouble("receiverAddressLon"));
					}
					// Stores the count minus one, e.g. three receivers give 2.
					info.setReceiverNum(receiverInfo.size()-1);
					intent.putExtra("orderInfo",info);
					intent.putExtra("option",3);
					// Request code 500; a RESULT_OK return makes onActivityResult report success
					// to callBackName.
					startActivityForResult(intent, 500);

				}
			}

			// 弹出评价窗口
			if("1002".equals(jumpControl)) {
				// Code 1002 loads the order from the "obj" extra and hands dialog creation to the
				// main-thread handler.
				params = JSON.parseObject(intent.getStringExtra("obj"));
				receiverInfo = params.getJSONArray("lReceiverInfo");
				messageHandler.sendEmptyMessage(1);
			}

			// Code 1003 shows OrderSharePopup when orderStatus is "1104" or "1110", and
			// ShareRecommendPopup for any other status.
			if("1003".equals(jumpControl)) {
				params = JSON.parseObject(intent.getStringExtra("obj"));
				final String orderStatus = params.getString("orderStatus");
				final String orderId=getIntent().getStringExtra("orderId");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if("1104".equals(orderStatus)||"1110".equals(orderStatus)) {
							orderPopup = new OrderSharePopup(OrderActivityshopWebView.this, OrderActivityshopWebView.this,orderId);
							orderPopup.showAtLocation((View) findViewById(R.id.webView), Gravity.BOTTOM, 0, 0);
						}else{
							abnormalPopup = new ShareRecommendPopup(OrderActivityshopWebView.this, OrderActivityshopWebView.this,orderId);
							abnormalPopup.showAtLocation((View) findViewById(R.id.webView), Gravity.BOTTOM, 0, 0);
						}
					}
				});
			}

			//跳转差价支付
			if("1004".equals(jumpControl)){
				// Code 1004 opens TheDifferenceActivity with costs, both picture fields and sender
				// coordinates; request code 100 leads to the same success reply in
				// onActivityResult.
				params = JSON.parseObject(intent.getStringExtra("obj"));
				Intent it = new Intent(OrderActivityshopWebView.this,TheDifferenceActivity.class);
				it.putExtra("orderId", getIntent().getStringExtra("orderId"));
				it.putExtra("costDiff", params.getString("costDiff"));
				it.putExtra("costUserPay", params.getString("costUserPay"));
				it.putExtra("costEmpPay", params.getString("costEmpPay"));
				it.putExtra("pictureEmp1", params.getString("pictureEmp1"));
				it.putExtra("pictureEmp2", params.getString("pictureEmp2"));
				it.putExtra("lon", params.getString("senderAddressLon"));
				it.putExtra("lat", params.getString("senderAddressLat"));
				startActivityForResult(it,100);
			}

			//跳转补差价支付
			if("1006".equals(jumpControl)){
				// Code 1006 opens AdditionalCostActivity with the cost difference and sender
				// coordinates.
				params = JSON.parseObject(intent.getStringExtra("obj"));
				Intent it = new Intent(OrderActivityshopWebView.this,AdditionalCostActivity.class);
				it.putExtra("orderId", getIntent().getStringExtra("orderId"));
				it.putExtra("costDiff", params.getString("costDiff"));
				it.putExtra("lon", params.getString("senderAddressLon"));
				it.putExtra("lat", params.getString("senderAddressLat"));
				startActivityForResult(it,100);
			}

			//跳转取消订单补差价支付
			if("1099".equals(jumpControl)){
				// Code 1099 opens CancelOrderCostActivity with the cost difference and total cost,
				// using the same extras the 4025 push sends.
				params = JSON.parseObject(intent.getStringExtra("obj"));
				Intent it = new Intent(OrderActivityshopWebView.this,CancelOrderCostActivity.class);
				it.putExtra("orderId", getIntent().getStringExtra("orderId"));
				it.putExtra("costDiff", params.getString("costDiff"));
				it.putExtra("costAll", params.getString("costAll"));
				it.putExtra("lon", params.getString("senderAddressLon"));
				it.putExtra("lat", params.getString("senderAddressLat"));
				startActivityForResult(it,100);
			}

			if("1005".equals(jumpControl)){
				params = JSON.parseObject(intent.getStringExtra("obj"));
				// This local HttpCommonParams shadows the params field, which is therefore reached
				// as OrderActivityshopWebView.this.params.
				HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelOrderMessage.do");
				params.addBodyParameter("orderFlag", OrderActivityshopWebView.this.params.getString("orderFlag"));
				// A null or empty transport is sent as "1600".
				if(!TextUtils.isEmpty(OrderActivityshopWebView.this.params.getString("transport"))) {
					params.addBodyParameter("transport", OrderActivityshopWebView.this.params.getString("transport"));
				}else{
					params.addBodyParameter("transport", "1600");
				}
				// A successful reply opens the cancel-reason dialog through CancelCheckCallback.
				HttpUtil.doPost(OrderActivityshopWebView.this, params, new CancelCheckCallback(OrderActivityshopWebView.this, params));
			}

			// Code 2101 stores sessionId, payOrderId and totalPrice in static fields, which every
			// instance of this activity shares, and then opens the payment dialog with them.
			if("2101".equals(jumpControl)){
				params = jsonObject.getJSONObject("params");
				sessionId=params.getString("sessionId");
				payOrderId=params.getString("payOrderId");
				totalPrice=params.getString("totalPrice");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any payment dialog still showing is closed first, so only one is ever
						// up.
						if (payDialog != null && payDialog.isShowing()){
							payDialog.dismiss();
						}

						payDialog = new OrderWebViewCoat(OrderActivityshopWebView.this,
								params.getString("payBody"),
								totalPrice,
								params.getString("transId"),
								payOrderId,
								1404,
								sessionId,
								new OrderWebViewCoat.PaySuccessListener() {
									@Override
									public void payCostSuccess(String message, int resultCode,int code) {
										payDialog.dismiss();
										JSONObject json = new JSONObject();
										json.put("resultCode", code);
										json.put("message", message);
										json.put("data", "success");
										callJs(json, callBackName);
									}
								});
						payDialog.showDialog();
						// Outside touches cannot close the 2101 dialog; the 1101 dialog does not
						// set this.
						payDialog.setCanceledOnTouchOutside(false);
					}
				});
			}


			//金额支付
			if("1101".equals(jumpControl)){
				// Code 1101 opens the same payment dialog with totalPrice and orderId taken from
				// params, and an empty session id.
				params = jsonObject.getJSONObject("params");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (payDialog != null && payDialog.isShowing()){
							payDialog.dismiss();
						}
						payDialog = new OrderWebViewCoat(OrderActivityshopWebView.this,
								params.getString("payBody"),
								params.getString("totalPrice"),
								params.getString("transId"),
								params.getString("orderId"),
								1404,
								"",
								new OrderWebViewCoat.PaySuccessListener() {
									@Override
									public void payCostSuccess(String message, int resultCode,int code) {
										payDialog.dismiss();
										JSONObject json = new JSONObject();
										json.put("resultCode", code);
										json.put("message", message);
										json.put("data", "success");
										callJs(json, callBackName);
									}
								});
						payDialog.showDialog();
					}
				});
			}

			// 选择图片
			if ("1102".equals(jumpControl)) {
				// Code 1102 passes a fresh resultJson and the current callback to chooseImage.
				if (!pickingImage) {
					final JSONObject resultJson = new JSONObject();
					chooseImage(resultJson, callBackName);
				}
			}

			// Code 1020 shows a share popup built from params' title, text, icon and url.
			if ("1020".equals(jumpControl)) {
				params = jsonObject.getJSONObject("params");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SharePopupWindow sharePopupWindow = new SharePopupWindow(OrderActivityshopWebView.this,
								OrderActivityshopWebView.this,
								params.getString("title"),
								params.getString("text"),
								params.getString("icon"),
								params.getString("url"));

						sharePopupWindow.showAtLocation((View) findViewById(R.id.webView),
								Gravity.BOTTOM, 0, 0);
					}
				});
			}


			// Code 1100 sets the native title text, but only when the page sends a non-empty
			// title.
			if ("1100".equals(jumpControl)) {
				params = jsonObject.getJSONObject("params");
				final String title = params.getString("title");

				if(!TextUtils.isEmpty(title)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TextView textView = (TextView)findViewById(R.id.title_main_text);
							textView.setText(title);
						}
					});

				}
			}

			/**
			 * 微信小程序
			 */
			if ("1021".equals(jumpControl)) {
				// Code 1021 launches a WeChat mini program. If WeChat is missing, the user sees a
				// toast and the page gets no reply.
				params = jsonObject.getJSONObject("params");
				boolean result = isWeChatInstalled("YOUR_WX_APP_ID");
				if (!result) {
					Toast.makeText(OrderActivityshopWebView.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				IWXAPI api = WXAPIFactory.createWXAPI(OrderActivityshopWebView.this, "YOUR_WX_APP_ID");
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = params.getString("appletId");//微信小程序的原始id
				req.path = params.getString("page");//拉起的小程序页面路径
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
				// Both outcomes reply with resultCode 100; only message and data ("success" or
				// "fail") tell them apart.
				boolean isFlag = api.sendReq(req);
				if (isFlag) {
					JSONObject json = new JSONObject();
					json.put("resultCode", 100);
					json.put("message", "成功");
					json.put("data", "success");
					callJs(json, callBackName);
				} else {
					JSONObject json = new JSONObject();
					json.put("resultCode", 100);
					json.put("message", "失败");
					json.put("data", "fail");
					callJs(json, callBackName);
				}
			}


			/**
			 * 分享
			 * params：type  1：分享给朋友圈  其他：分享给朋友
			 */
			if ("1022".equals(jumpControl)) {
				// Code 1022 shares to WeChat; type "1" uses scene 1, and any other value,
				// including a missing one, uses scene 0.
				params = jsonObject.getJSONObject("params");
				String title = params.getString("title");
				String text = params.getString("text");
				String icon = params.getString("icon");
				String url = params.getString("url");
				if ("1".equals(params.getString("type"))) {
					//朋友圈
					ShareUtils.shareWeixin(OrderActivityshopWebView.this, title, text, url, icon, 1);
				} else {
					//微信好友
					ShareUtils.shareWeixin(OrderActivityshopWebView.this, title, text, url, icon, 0);
				}
			}

			// Code 1112 asks before dialing the given number.
			if ("1112".equals(jumpControl)) {
				params = jsonObject.getJSONObject("params");
				final String phoneNum = params.getString("phoneNum");
				Log.e("dataphonezzz", phoneNum);
				if (!TextUtils.isEmpty(phoneNum)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								final AskDialog adManage = new AskDialog(OrderActivityshopWebView.this);
								adManage.show();
								adManage.setCancelText("取消");
								adManage.setConfirmText("呼叫");
								adManage.setContent(phoneNum);
								adManage.setContent_Color();
								adManage.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											// ACTION_DIAL opens the dialer with the number filled
											// in but does not place the call.
											Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
											adManage.dismiss();
										} catch (Exception ignored) {
										}
									}
								});
								// Any exception while building or using the dialog is swallowed,
								// so a failure shows nothing.
								adManage.setTitle_GONE();
							} catch (Exception ignored) {
							}
						}
					});
				}
			}
		}


		/**
		 * Handles cancelOrderMessage.do. super.onSuccess fills canContinue and obj, which the
		 * checks below rely on, so super must be called first.
		 */
		class CancelCheckCallback extends HttpCallback{

			CancelCheckCallback(Activity context, HttpCommonParams params) {
				super(context, params);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				if (this.canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!this.canContinue) {
					return;
				}

				// errorcode 100 means success; the data array feeds the reason list in
				// CancelOrderDialog, together with params' orderFlag and transport.
				if(100 == obj.getInteger("errorcode")){
					JSONArray tips = obj.getJSONArray("data");
					cancelOrderDialog = new CancelOrderDialog(OrderActivityshopWebView.this, new CancelConfirmListener(), OrderActivityshopWebView.this, tips,OrderActivityshopWebView.this.params.getString("orderFlag"),OrderActivityshopWebView.this.params.getString("transport"));
					cancelOrderDialog.show();
				}
			}

			/**
			 * Runs when the user confirms a reason: it posts the order id and message to
			 * cancelOrderCostCheck.do under a loading dialog.
			 */
			class CancelConfirmListener implements CancelOrderDialog.ConfirmCallBack{

				@Override
				public void onConfirm(final String content, final String message) {
					HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/cancelOrderCostCheck.do");
					params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
					params.addBodyParameter("message", message);
					DialogUtils.showDefaultLoadingDialog(OrderActivityshopWebView.this);
					// Passes (content, message) into a constructor whose parameters are named
					// (message, content), so the field names are swapped. cancelOrder is called as
					// (message, content) while declared as (content, message), which swaps them
					// back, so the original content reaches cancelOrder's content.
					HttpUtil.doPost(OrderActivityshopWebView.this, params, new CancelCostCheckCallback(OrderActivityshopWebView.this, params,content,message));
				}

				class CancelCostCheckCallback extends HttpCallback{
					final String message;
					final String content;
					CancelCostCheckCallback(Activity context, HttpCommonParams params,String message,String content) {
						super(context, params);
						this.message = message;
						this.content = content;
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (!this.canContinue) {
							return;
						}

						// When data.flag is "1", the reason dialog closes and AskDialogNew shows
						// cancelOrderPayCostMsg before cancelling. Any other flag cancels at once.
						if("100".equals(obj.getString("errorcode"))){
							if("1".equals(obj.getJSONObject("data").getString("flag"))){
								cancelOrderDialog.dismiss();
								AskDialogNew adn = new AskDialogNew(OrderActivityshopWebView.this, "确定取消订单？", obj.getJSONObject("data").getString("cancelOrderPayCostMsg"), "暂不取消",
										"取消订单");
								adn.show();
								adn.setCallback(new AskDialogCallback(adn));
							}else{
								cancelOrder(message,content,getIntent().getStringExtra("orderId"));
								cancelOrderDialog.dismiss();
							}
						}
					}

					/**
					 * "暂不取消" only dismisses; "取消订单" proceeds to cancelOrder, which closes the
					 * activity when the server returns 100.
					 */
					class AskDialogCallback implements BaseDialog.DialogBtnCallback{
						final AskDialogNew askDialog;
						AskDialogCallback(AskDialogNew askDialog ){
							this.askDialog = askDialog;
						}
						@Override
						public void onCancel() {
							askDialog.dismiss();
						}

						@Override
						public void onConfirm(Bundle bundle) {
							cancelOrder(message,content,getIntent().getStringExtra("orderId"));
						}

					}
				}
			}
		}

	}

	/**
	 * 取消订单
	 */
	final void cancelOrder(String content, String message, String orderID) {
		// Posts cancelOrder.do with the user id and order id. A non-empty content is sent as the
		// message; otherwise the message argument is sent.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/cancelOrder.do");
		params.addBodyParameter("operator_id", AppSession.USER_ID);
		params.addBodyParameter("ordersId", orderID);
		if(!content.equals("")){
			params.addBodyParameter("message", content);
		}else{
			params.addBodyParameter("message", message);
		}
		DialogUtils.showDefaultLoadingDialog(this);
		HttpUtil.doPost(this, params, new HttpCallback(this, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!this.canContinue) {
					return;
				}
				if ("100".equals(obj.getString("errorcode"))) {
					// The activity closes only on errorcode "100", but the server's message is
					// shown as a toast either way.
					finish();
				}
				DialogUtils.showToast(OrderActivityshopWebView.this, obj.getString("message"));
			}
		});

	}


	/**
	 * Shows a loading dialog for each allowed page and dismisses it when the page finishes.
	 * Navigation to any other host is handed to an outside app instead.
	 */
	class PageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DialogUtils.dismissLoadingDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// For a host that fails isShopUrl, the load is stopped and the url goes out as an
			// ACTION_VIEW intent; startActivity throws if no app can handle it.
			if(!isShopUrl(url)){
				view.stopLoading();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return;
			}
			// Clears the previous page's back handler, so the back key finishes unless the new
			// page registers again with 1104.
			backCallBackName = "";
			DialogUtils.showDefaultLoadingDialog(OrderActivityshopWebView.this);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
		}

		/**
		 * Accepts the exact allowed host or any subdomain of it; because the suffix check includes
		 * the leading dot, a host that only ends with the same letters fails. URLs without a host,
		 * such as about:blank, return false.
		 */
		private boolean isShopUrl(String url) {
			String host = Uri.parse(url).getHost();
			return host != null && (host.equals("shop.example") || host.endsWith(".shop.example"));
		}
	}

	/**
	 * Request codes are not checked: any RESULT_OK return (500 or 100) sends the same success
	 * object to callBackName, and other result codes send nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK){
			JSONObject json = new JSONObject();
			json.put("resultCode", 100);
			json.put("message", "成功");
			json.put("data", "success");
			callJs(json, callBackName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener list is static, so this activity stays referenced until onDestroy removes
		// it.
		PushNotificationManager.listeners.add(this);
		StatusBarUtil.makeStatusBarTransparentWithAlpha(this,0);
		StatusBarUtil.setStatusBarDarkMode(this);
		// Must run before initWebView, which reads the url extra through this field.
		intent = getIntent();
		option = intent.getIntExtra("option", 0);
		fullFlag = intent.getStringExtra("fullFlag");
		if (!TextUtils.isEmpty(fullFlag)){
			if("1".equals(fullFlag)) {

			}
		}
		
		initWebView();
	}

	@Override
	protected void onDestroy() {
		PushNotificationManager.listeners.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always ends here and returns true, so WebView history is never walked. With no
		// registered handler the activity finishes; otherwise the page's 1104 callback gets a
		// success object.
		if (KeyEvent.KEYCODE_BACK == keyCode){
						if (TextUtils.isEmpty(backCallBackName)){
							finish();
						} else {
							JSONObject json = new JSONObject();
							json.put("resultCode", 100);
							json.put("message", "message");
							json.put("data", "success");
							callJs(json, backCallBackName);
						}

					   return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Read from the "option" extra in onCreate.
	 */
	private int option = 0;
	/**
	 * Receivers of the current order, set by codes 1001 and 1002.
	 */
	private JSONArray receiverInfo;

	private OrderSharePopup orderPopup;
	private ShareRecommendPopup abnormalPopup;
	/**
	 * Static, like payOrderId, totalPrice and transId, so values written by 2101 are shared across
	 * instances.
	 */
	private static String sessionId;
	private static String payOrderId;
	private static String totalPrice;
	private static String transId;
	/**
	 * Created by CancelCheckCallback and dismissed by CancelCostCheckCallback.
	 */
	CancelOrderDialog cancelOrderDialog;
    String fullFlag = "0";
	/**
	 * The open payment dialog; it is replaced by each 1101 or 2101 call after the previous one is
	 * dismissed.
	 */
	OrderWebViewCoat payDialog = null;
}
