/*
 * Base fragment for screens that load data from the app server and show toasts and a loading
 * dialog. loadDataFromNet posts the input object as JSON on a background thread, parses the reply
 * into a ParameterObject and sends a message carrying a status code to the handler. The default
 * handler stores the result in parameterObject and then calls the registered NetDataAble on
 * success, or loadFail plus a toast on failure. The loading dialog is held in one field, so each
 * new dialog replaces the one that dismisProgressDialog closes.
 */
package com.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

public class MyBaseFragment extends Fragment {

	public interface NetDataAble {
		public void loadData();
	}
	
	/**
	 * 统一的  holder数据
	 */
	protected ParameterObject parameterObject;
	protected boolean isFirstLoad = true;
	
	/**
	 * Created without a Looper, so it runs on the thread that builds the fragment, and network
	 * results are handled there. Codes: 200 means resultFlag "0", 404 means any other flag, 405
	 * means an exception with msg.obj left null.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 200:
				//网络数据处理成功
				parameterObject = (ParameterObject) msg.obj;
				// Without a registered NetDataAble the result is only stored and nothing else
				// runs.
				if (netDataAble != null) {
					netDataAble.loadData();
				}
				break;
			case 404:
				//网络失败处理
				parameterObject = (ParameterObject) msg.obj;
				loadFail();
				showMessage(parameterObject.getResultTips());
				break;
			case 405:
				loadFail();
				showMessage("当前网络不稳定，请稍后再试！");
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resolved once here, so subclasses can read both colors only after onCreate.
		FONT_DEFAULT_COLOR = Color.parseColor(getString(android.R.color.darker_gray));
		FONT_SELECT_COLOR = Color.parseColor(getString(R.color.orange));
	}
	
	public void showMessage(){
		showMessage("此功能正在研发中……");
	}
	
	public void showNetMessage(){
		showMessage("请先开启网络！");
	}
	
	public void showMessage(String message){
		showMessage(message,0);
	}
	
	public void showMessage(String message,int duration){
		// A detached fragment has no activity, so the toast is skipped.
		if (getActivity() == null) {
			return;
		}
		// Passing 0 from the one-argument overload gives Toast.LENGTH_SHORT.
		Toast.makeText(getActivity(), message, duration).show();
	}
	
	protected int FONT_DEFAULT_COLOR;
	protected int FONT_SELECT_COLOR;
	protected ViewGroup popupContainer;
	protected PopupWindow popupWindow;
	
	/**
	 * Turns each map entry into one form pair, in the map's key order, and logs the list.
	 */
	protected ArrayList<NameValuePair> convertMapToPostPair(Map<String, String> postParams){
		ArrayList<NameValuePair> namepair = new ArrayList<NameValuePair>();
		Iterator<String> iter = postParams.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			namepair.add(new BasicNameValuePair(key, postParams.get(key)));
		}
		Log.d("httputil", namepair.toString());
		return namepair;
	}
	
	/**
	 * Posts the params as a UTF-8 url-encoded form to the server base address plus the action
	 * path. The request goes through HttpConnectionUtils with the current activity.
	 */
	public HttpResponse execute(String action,Map<String, String> postParams) throws ClientProtocolException, IOException{
		HttpPost request = new HttpPost(
				"https://203.0.113.10:8090/pt365_app_server/"
						+ action);
		UrlEncodedFormEntity form = new UrlEncodedFormEntity(convertMapToPostPair(postParams),"UTF-8");
		request.setEntity(form);
		return HttpConnectionUtils.execute(getActivity(), request);
	}
	
	/**
	 * The whole input object becomes one JSON string under the key "inputParameter". The reply
	 * body must be a JSON string whose text is itself JSON, which is why getAsString is parsed a
	 * second time into ParameterObject.
	 */
	public void loadDataFromNet(final Object inputObject,final String action,final Handler handler){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				Gson gson = new Gson();				
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("inputParameter", gson.toJson(inputObject));
				try {
					JsonParser parser = new JsonParser();
					JsonElement je = parser.parse(new InputStreamReader(execute(action, postParams).getEntity().getContent()));
					ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);
					if ("0".equals(parameterObject.getResultFlag())) {
						msg.what = 200;
					} else {
						msg.what = 404;
					}
					msg.obj = parameterObject;
				} catch (Exception e) {
					msg.what = 405;
				}finally{
					// Runs in finally, so the handler gets exactly one message per call, even
					// after an exception.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	public void loadDataFromNet(final Object inputObject,final String action){
		loadDataFromNet(inputObject, action, handler);
	}
	
	
	/**
	 * No-op hook that subclasses override to react to codes 404 and 405.
	 */
	public void loadFail(){
		
	}
	
	private NetDataAble netDataAble;
	
	public void setNetDataAble(NetDataAble netDataAble) {
		this.netDataAble = netDataAble;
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
	
	
	  private Dialog loadingDialog;
	  private LinearLayout ll;
	     
	  /**
	    * 加载进度条
	    * @param context
	    * @param message 提示信息
	    */
	   public Dialog createLoadingDialog(Context context,String message, final boolean cancelable) {
		   // Any failure while building the dialog is only logged, and the previous loadingDialog,
		   // or null, is returned.
		   try {
			   
			   LayoutInflater inflater = LayoutInflater.from(context);
		       View v = inflater.inflate(R.layout.loading_dialog, null); // 得到加载view
		       LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view); // 加载布局
		       TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		       tipTextView.setText(message);// 设置加载信息
		       loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		       loadingDialog.setCancelable(cancelable);
		       loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.MATCH_PARENT,
		                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		       loadingDialog.show();
		       
		       // Records when the dialog was shown, so the key listener can measure how long it
		       // has been open.
		       mPreClickTime = System.currentTimeMillis();
		       loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// A cancelable dialog cancels the pool's tasks when Back is released. A
						// non-cancelable one ignores keys until more than 60 whole seconds have
						// passed: 61000 ms gives 61 > 60, while 60999 ms gives 60, which does not
						// pass.
						if (cancelable) {
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
								ThreadPoolManager.getInstance().cacelTask();
							}
						} else {
							long currentTime = System.currentTimeMillis();
							long deltaTime = currentTime - mPreClickTime;
							// 显示超过60秒后按键可取消
							if( deltaTime/1000 > 60 && loadingDialog!=null ){
							    loadingDialog.setCancelable(true); // 加载进度条从不可取消状态中重置过来
							    mPreClickTime = 0;
							    ThreadPoolManager.getInstance().cacelTask(); // 任务取消
							} 
							Log.e("=====================", (currentTime - mPreClickTime)+"========");
						}
						// Returning false leaves the key to the dialog's default handling, so a
						// dialog just made cancelable can then close.
						return false;
					}
		        });
		       
		   } catch (Throwable e) {
			 Log.e("dailog", "create dailog fail");
		   }

		return loadingDialog;
	 }
	   
	   private long mPreClickTime = 0l;
	   

	   /**
	    * 关闭等待进度框
	    */
	   protected void dismisProgressDialog() {
			// Only the dialog from the latest createLoadingDialog call is dismissed.
			try {
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
			} catch (Throwable e) {
				Log.e("BaseActivity", "dismis progress dialog fail");
			}
	   }
}
