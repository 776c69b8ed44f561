/*
 * Runs the launch screen: it shows a privacy agreement and a permission notice the first time,
 * then sends an advert request and starts a 2 s delay at the same time. Two shared flags join the
 * two paths. adRequestDone is set when the reply arrives, and countdownFinished is set when the
 * delay runs. Whichever path finishes second either shows the first advert with a skip control and
 * a 4 s countdown, or routes to the guide pager, main screen or login screen. onDestroy cancels
 * the timer and pending delay and clears countdownFinished, so a splash that is already gone opens
 * nothing later.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.pt365.BaseApplication;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.HomeAgreementDialog;
import com.pt365.common.pop.TipDialog;
import com.pt365.utils.DeviceUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.order_activity_splash)
public class OrderActivitySplash extends BaseActivity {

    @ViewInject(R.id.advert_img)
    private ImageView adImage;

    @ViewInject(R.id.advert_jump_view)
    private LinearLayout adJumpView;

    /**
     * Holds the data array from the last reply with errorcode 100. It stays null otherwise, and
     * showAd reads only element 0.
     */
    private JSONArray adList = null;

    /**
     * Built once in onCreate before any advert can be shown: RGB_565 bitmaps with a fade-in, used
     * when binding the advert image.
     */
    private ImageOptions imageOptions;

    //对广告有无接口完成的标志
    private boolean adRequestDone = false;

    //倒计时是否结束的标志
    private boolean countdownFinished = false;

    // Runs the 2 s StartDelayTask; onDestroy removes it so a splash left early opens nothing.
    private Handler delayHandler = new Handler();

    /**
     * Runs for 4000 ms and ignores its ticks. It is started only by showAd, so an advert stays up
     * at most 4 s before onFinish routes onward, unless the user skips or taps it first.
     */
    CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            goToNextPage();
        }
    };

    /**
     * Copies the device id and app version name into AppSession statics. It is called just before
     * each 2 s delay is posted, so those values are set before any routing happens.
     */
    private void initDeviceInfo() {
        AppSession.M_EQU_ID = DeviceUtils.getDeviceId2(this);
        AppSession.APP_CODE = DeviceUtils.getAppVersionName(this);
    }

    /**
     * Routing rule: a stored welcome_page of anything but 2 (including the default 0 when nothing
     * is stored) opens the guide pager. Otherwise a logged-in user goes to the main screen and
     * anyone else goes to login.
     */
    private void goToNextPage(){
        if (SpUtil.getInt(this, "welcome_page", 0) != 2) {
            startActivity(OrderActivityGuidepager.class);
        } else {
            if (LoginUtils.isLoggedIn(this)) {
                startActivity(MainActivity.class);
                // The user id is restored from preferences so later screens find it in AppSession.
                AppSession.USER_ID = SpUtil.getString(this, "userId");
            } else {
                startActivity(LoginActivity.class);
            }
        }
        // The splash is finished on every branch, so Back from the next screen does not return
        // here.
        finish();
    }

    /**
     * 展示弹出权限提示框
     */
    private void showPermissionTip(){
        // The flag defaults to true, so the first launch shows the notice. Confirming stores
        // false, and later launches take the else branch straight to the delay.
        if(SpUtil.getBoolean(this,"need_tip_permission",true)){
            final TipDialog tipDialog = new TipDialog(this);
            // The notice cannot be dismissed with Back, so its confirm button is the only way to
            // start the delay and the SDK setup.
            tipDialog.setCancelable(false);
            tipDialog.show();
            tipDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil.putBoolean(OrderActivitySplash.this,"need_tip_permission",false);
                    tipDialog.dismiss();
                    initDeviceInfo();
                    delayHandler.postDelayed(new StartDelayTask(), 2000);
                    // Third-party SDKs are initialised here, after the user confirms the notice;
                    // the else branch does not call this.
                    BaseApplication.initThirdPartySdks(getApplicationContext());
                }
            });
            tipDialog.setTitle("温馨提示");
            tipDialog.getTxt_askDialog_content().setGravity(Gravity.LEFT);
            tipDialog.getBtn_askDialog_confirm().setTextColor(Color.parseColor("#FE8449"));
            tipDialog.setContent("为了给您提供良好的服务，我们可能使用您以下服务\n" +
                    "存储权限：保存照片、上传图片、文件等\n" +
                    "设备信息：检查网络运营环境以及账号是否安全\n" +
                    "相机权限：提供拍照功能\n" +
                    "相册权限：提供图片调取功能\n" +
                    "通讯权限：快速查找联系方式\n" +
                    "定位权限：匹配周边骑士，为您提供精准同城服务");
        }else{
            initDeviceInfo();
            delayHandler.postDelayed(new StartDelayTask(), 2000);
        }
    }

    /**
     * If AppSession has no area id, the cached CityCode is used instead. When both are empty, no
     * request is sent.
     */
    private void requestAdvert(){
        // Reset first, so a delay that fires before the reply sees false and leaves navigation to
        // the reply callbacks.
        adRequestDone = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4215");
        String areaId = AppSession.AREA_ID;
        if (TextUtils.isEmpty(areaId)) {
            areaId = SpUtil.getString(this, "CityCode");
        }
        if (TextUtils.isEmpty(areaId)) {
            // Marking the request done with adList still null makes StartDelayTask call
            // goToNextPage directly when it runs.
            adRequestDone = true;
            return;
        } else {
            params.addBodyParameter("areaId", areaId);
        }
        params.addBodyParameter("userId", "");

        HttpUtil.doPost(OrderActivitySplash.this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // If the delay already ran, it found adRequestDone false and returned without
                // navigating, so this callback has to navigate.
                if (countdownFinished) {
                    goToNextPage();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so a delay that fires afterwards sees the
                // request as done and navigates on its own.
                adRequestDone = true;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    // As in onError: a delay that already ran left the navigating to this callback.
                    if (countdownFinished) {
                        goToNextPage();
                    }
                    return;
                }
                adRequestDone = true;
                // Only errorcode 100 stores the data. For example, a reply at 1.2 s stores the
                // list and the delay at 2 s shows it; a reply at 3 s finds countdownFinished
                // already set and shows the advert itself.
                if (100 == obj.getInteger("errorcode")) {

                    Log.d("广告接口1","倒计时是否走完"+countdownFinished);

                    adList = obj.getJSONArray("data");

                    if (countdownFinished) {
                        countdownFinished = true;
                        Log.d("广告接口1","倒计时走完进入：");
                        if (adList != null && adList.size() > 0) { //加载广告
                            showAd();
                        } else {
                            goToNextPage();
                        }
                    }
                } else {
                    // On any other code adList is left untouched. Navigation happens here only if
                    // the delay already ran; otherwise the delay task will find the request done
                    // and route onward.
                    if (countdownFinished) {
                        countdownFinished = true;
                        goToNextPage();
                    }
                }
            }

        });
    }

    /**
     * 显示广告
     */
    private void showAd() {
        // Only the first record is used. A touchFlag of 1 makes the image tappable: the tap logs
        // the view, opens the web page with that record's title, address and share fields, and
        // closes the splash.
        if (adList.getJSONObject(0) != null) {
            if (adList.getJSONObject(0).getInteger("touchFlag") == 1) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HttpUtil().addViewAdsLog(OrderActivitySplash.this, adList.getJSONObject(0).getString("advertId"));
                        Intent intent = new Intent(OrderActivitySplash.this, OrderActivityWebView.class);
                        intent.putExtra("title", adList.getJSONObject(0).getString("description"));
                        intent.putExtra("url", adList.getJSONObject(0).getString("connectAddress"));

										/*分享*/
                        intent.putExtra("shareFlag", adList.getJSONObject(0).getString("shareFlag"));
                        intent.putExtra("shareTitle", adList.getJSONObject(0).getString("shareTitle"));
                        intent.putExtra("shareMessage", adList.getJSONObject(0).getString("shareMessage"));
                        intent.putExtra("shareIconUrl", adList.getJSONObject(0).getString("shareIconUrl"));
                        startActivity(intent);
                        // Finishing triggers onDestroy, which cancels the 4 s timer so it cannot
                        // also route onward.
                        finish();
                    }
                });
            }
        }

        x.image().bind(adImage, adList.getJSONObject(0).getString("imageAddress"), imageOptions);

        // The skip control is shown only when an advert is actually displayed.
        adJumpView.setVisibility(View.VISIBLE);

        // On API 21 and 22 the layout's own margins are kept. Elsewhere the skip view is placed
        // below the status bar: top margin is the status bar height plus 5 dp, with a 10 dp right
        // margin.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {//5.0和5.1版本不设置边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adJumpView.getLayoutParams();
            int margin_top = MainActivity.getStatusBarHeight(this)+  MainActivity.dip2px(this, 5);
            int margin_right = MainActivity.dip2px(this, 10);
            params.setMargins(0, margin_top, margin_right, 0);
            adJumpView.setLayoutParams(params);
        }
        adJumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });
        // Starting the timer here means the 4 s runs from when the advert appears, not from
        // launch.
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸式状态栏
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarAlpha(this, 0);
       	StatusBarUtil.setStatusBarDarkMode(this);
        imageOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565).setFadeIn(true).build();

        Bundle extras = getIntent().getExtras();

        // When the activity is brought to the front of an existing task, it closes unless the
        // extras carry fromSeller true. With no extras at all it carries on.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (extras != null && !extras.getBoolean("fromSeller")) {
                finish();
                return;
            }
        }

        // Applies the same rule when the splash is not the task root.
        if (!isTaskRoot()) {
            if (extras != null && !extras.getBoolean("fromSeller")) {
                finish();
                return;
            }
        }



        adRequestDone = false;
        countdownFinished = false;

        // agree_tip defaults to false, so the first launch blocks on a dialog that cannot be
        // cancelled. The advert request and permission notice start only after the user agrees.
        if(!SpUtil.getBoolean(this,"agree_tip",false)){
        	final HomeAgreementDialog agreementDialog = new HomeAgreementDialog(this);
			agreementDialog.setCancelable(false);
        	agreementDialog.show();
        	agreementDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining asks again. The confirm button of this second dialog closes both
					// dialogs and the splash.
					final AskDialog dialog=new AskDialog(OrderActivitySplash.this);
					dialog.show();
					dialog.setTitle("温馨提示");
					dialog.setContent("您需要同意本隐私政策才能继续使用示例应用提供的服务哦");
					dialog.setCancelText("再次查看");
					dialog.setConfirmText("退出应用");

					    dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								agreementDialog.dismiss();
								finish();
							}
						});
				}
			});
        	agreementDialog.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					agreementDialog.dismiss();
					// Stored so that later launches take the else branch and skip the agreement.
					SpUtil.putBoolean(OrderActivitySplash.this,"agree_tip",true);
					// The request is sent before the notice, so it runs while the 2 s delay counts
					// down.
					requestAdvert();
					showPermissionTip();
				}
			});
        }else{
        	requestAdvert();
        	showPermissionTip();
		}

        // Set on each creation that gets past the task checks above.
        SpUtil.putBoolean(this, "Order_Num_tip", true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the advert countdown from opening the next screen after the splash is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The same for a 2 s delay still pending, and for an advert reply that arrives after the
        // delay ran: the reply navigates only while countdownFinished is set.
        delayHandler.removeCallbacksAndMessages(null);
        countdownFinished = false;
    }

    /**
     * Marks the delay as done. If the advert reply has already arrived, it shows the advert or
     * routes onward; otherwise the reply callbacks take over.
     */
    class StartDelayTask implements Runnable {
        public void run() {
            countdownFinished = true;
            Log.d("倒计时结束1","广告接口是否走完"+adRequestDone);
            if (adRequestDone) {
                Log.d("倒计时结束2","广告接走完进入接口数据：");
                adRequestDone = true;
                if (adList != null && adList.size() > 0) { //加载广告
                    showAd();
                } else {
                    goToNextPage();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For request code 1003, device info and the 2 s delay follow whether or not the
            // permissions were granted.
            case 1003:
                PermissionUtils.isGrantResultOk(grantResults);
                initDeviceInfo();
                delayHandler.postDelayed(new StartDelayTask(), 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Location updates have no effect on this screen.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

    }
}
