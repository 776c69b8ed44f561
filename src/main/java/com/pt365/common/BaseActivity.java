/*
 * Base for the app's activities: each instance joins ActivityStack when created and leaves it on
 * finish() and onDestroy(), so exitApp and finishLast can act on every open screen. Bugtags and
 * MobclickAgent reporting and push setup run only once the agree_tip preference is true, and that
 * preference is read on every call rather than cached. Title-bar helpers look up shared view ids
 * in the current layout and wire the back control to finish(). onStop runs a login check while
 * AppSession.isBack is true.
 */
package com.pt365.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bugtags.library.Bugtags;
import com.igexin.sdk.PushManager;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.thirdPartSDK.PtIntentService;
import com.pt365.thirdPartSDK.PtPushService;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import org.xutils.x;

/**
 * BaseActivity 类
 */
public class BaseActivity extends AppCompatActivity implements AMapLocationHelper.LocationCallback{

	/**
	 * initTitle and initTitleRight fill these title views; they stay null when the layout has no
	 * title_left_layout.
	 */
	protected LinearLayout	iv_left;
	protected TextView tv_title;
	protected TextView tv_right;
	TextView tv_title_v2;
	protected TextView tv_secondTitle_v2;
	protected ImageView iv_left_img;

	/**
	 * The preference is read on every dispatched touch event, so reporting starts as soon as
	 * consent is stored, without recreating the activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (SpUtil.getBoolean(this,"agree_tip", false)){
			//在所有触摸事件分发前调用上报接口
			Bugtags.onDispatchTouchEvent(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	protected String getResString(int resid){
		return this.getResources().getString(resid);
	}

	protected void startActivity(Class<?> mClass){
		startActivity(mClass, null);
	}

	/**
	 * obj is cast to Serializable and put under the "data" key. A non-null object that is not
	 * Serializable throws ClassCastException here, and null sends no extra at all.
	 */
	public void startActivity(Class<?> mClass, Object obj) {
		Intent intent = new Intent(this, mClass);
		if(obj != null){
			intent.putExtra("data", (Serializable)obj);
		}
		startActivity(intent);
	}

	protected void exitApp(){
		ActivityStack.finishAllActivities();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityStack.removeActivity(this);
	}

	protected void finishLast(){
		ActivityStack.finishCurrentActivity();
	}

	/**
	 * Returns early, leaving tv_title and tv_right unset, when the layout lacks title_left_layout.
	 * Otherwise title_main_text must exist in the layout, or setText throws.
	 */
	protected void initTitle(String title) {
		iv_left = (LinearLayout) findViewById(R.id.title_left_layout);
		if(iv_left == null) return;
		// The back click finishes the activity and then hides the soft keyboard using the decor
		// view's window token; imm may be null, hence the check.
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				//强制隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
				}
			}
		});
		tv_right = (TextView) findViewById(R.id.title_right_text);
		tv_title = (TextView) findViewById(R.id.title_main_text);
		tv_title.setText(title);
	}

	protected void initTitle_V2(String title) {
		initTitle_V2(title, null, null);
	}

	/**
	 * Uses btn_title_back rather than the title_left_layout used by initTitle. The right button is
	 * touched only when right is non-empty; otherwise it keeps whatever the layout defines.
	 */
	protected void initTitle_V2(String title, String right, View.OnClickListener listener) {
		tv_title_v2 = (TextView) findViewById(R.id.title_main_text);
		tv_title_v2.setText(title);
		if(!TextUtils.isEmpty(right)){
			TextView rightTv = (TextView) findViewById(R.id.btn_title_right);
			rightTv.setText(right);
			rightTv.setOnClickListener(listener);
		}
		findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Same as the three-argument version, but also sets the right button's text color.
	 * rightBtnColor goes straight to setTextColor, so it must be a color value and not a resource
	 * id.
	 */
	protected void initTitle_V2(String title, String right,int rightBtnColor, View.OnClickListener listener) {
		tv_title_v2 = (TextView) findViewById(R.id.title_main_text);
		tv_title_v2.setText(title);
		if(!TextUtils.isEmpty(right)){
			TextView rightTv = (TextView) findViewById(R.id.btn_title_right);
			rightTv.setText(right);
			rightTv.setTextColor(rightBtnColor);
			rightTv.setOnClickListener(listener);
		}
		findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Unlike initTitle, this makes title_right_text visible and attaches listener to it, and its
	 * back click does not hide the keyboard.
	 */
	protected void initTitleRight(String title,String right,View.OnClickListener listener ) {
		iv_left = (LinearLayout) findViewById(R.id.title_left_layout);
		if(iv_left == null) return;
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.title_main_text);
		tv_title.setText(title);
		tv_right = (TextView) findViewById(R.id.title_right_text);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(right);
		tv_right.setOnClickListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将每次创建的Activity添加到自定义的Activity堆栈中
		ActivityStack.addActivity(this);
		// xUtils view injection runs right after super.onCreate, before any code a subclass places
		// after its own super call.
		x.view().inject(this);
		// Push setup runs again in every activity's onCreate once consent is stored, and each time
		// it reassigns AppSession.pushManager from PushManager.getInstance().
		if (SpUtil.getBoolean(this,"agree_tip", false)){
			AppSession.pushManager = PushManager.getInstance();
			AppSession.pushManager.initialize(getApplicationContext(), PtPushService.class);
			AppSession.pushManager.registerPushIntentService(getApplicationContext(),PtIntentService.class);
			AppSession.pushManager.getClientid(this);
		}
	}
	@Override
	protected void onDestroy() {
		//将要销毁的Activity也从自定义的Activity堆栈中移除
		ActivityStack.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SpUtil.getBoolean(this,"agree_tip", false)){
			MobclickAgent.onResume(this);
			Bugtags.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (SpUtil.getBoolean(this,"agree_tip", false)){
			MobclickAgent.onPause(this);
			Bugtags.onPause(this);
		}
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Because every activity inherits this, the login check runs on each stop of any screen
		// unless some code sets isBack to false.
		if(AppSession.isBack == true){
			LoginUtils.isLoggedIn(this);
		}
	}

	/**
	 * Empty, so location updates do nothing unless a subclass overrides this callback.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

	}

	/**
	 * Looks up title_main_secondTitle on first use and caches it, as setSecondTitleTextColor also
	 * does; the layout must contain that view or the setter throws.
	 */
	protected void setSecondTitleText(String secondTitleText){
		if(tv_secondTitle_v2==null){
			tv_secondTitle_v2= (TextView) findViewById(R.id.title_main_secondTitle);
		}
		tv_secondTitle_v2.setText(secondTitleText);
	}

	protected void setSecondTitleTextColor(int color){
		if(tv_secondTitle_v2==null){
			tv_secondTitle_v2= (TextView) findViewById(R.id.title_main_secondTitle);
		}
		tv_secondTitle_v2.setTextColor(color);
	}
}
