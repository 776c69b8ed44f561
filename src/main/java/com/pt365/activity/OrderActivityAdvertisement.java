/*
 * Launch advertisement screen. It shows an image whose address comes from the intent, then moves
 * on after five seconds or when the skip view is tapped. When touchFlag is 1, tapping the image
 * opens a web view with the link and share extras. jumpToNext routes to the guide pages, the main
 * screen or the login screen, then finishes this activity.
 */
package com.pt365.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动页广告页
 */
@ContentView(R.layout.order_activity_advert)
public class OrderActivityAdvertisement extends BaseActivity {
    private ImageOptions imageOptions;
    private String imageAddress = "";
    private String connectAddress = "";
    private String description = "";
    private String shareFlag = "";
    private String shareTitle = "";
    private String shareMessage = "";
    private String shareIconUrl = "";
    /**
     * 1 makes the image open the link; any other value, including the default 0, leaves the image
     * without a click action.
     */
    private int touchFlag = 0;

    @ViewInject(R.id.advert_jump_view)
    private LinearLayout jumpLayout;
    @ViewInject(R.id.advert_jump)
    private TextView jumpText;
    @ViewInject(R.id.advert_img)
    private ImageView advertImg;


    /**
     * Runs five seconds in total; ticks are ignored, and onFinish triggers the same jumpToNext as
     * the skip button.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1000) {//5秒倒计时

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //停留5秒，结束倒计时，跳转下一页面
            jumpToNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0f);//状态栏透明,alpha=0f
        StatusBarUtil.setStatusBarDarkMode(this);
        // RGB_565 decodes at two bytes per pixel and has no alpha channel.
        this.imageOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565).setFadeIn(true).build();
        imageAddress = getIntent().getStringExtra("imageAddress");
        connectAddress = getIntent().getStringExtra("connectAddress");
        description = getIntent().getStringExtra("description");
        shareFlag = getIntent().getStringExtra("shareFlag");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareMessage = getIntent().getStringExtra("shareMessage");
        shareIconUrl = getIntent().getStringExtra("shareIconUrl");
        touchFlag = getIntent().getIntExtra("touchFlag", 0);//0不跳转内链，1跳转内链

        final int i = Build.VERSION.SDK_INT;
        if (1 == touchFlag) {
            //跳转内链情况
            advertImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderActivityAdvertisement.this, OrderActivityWebView.class);
                    intent.putExtra("title", description);
                    intent.putExtra("url", connectAddress);
                    intent.putExtra("shareFlag", shareFlag);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("shareMessage", shareMessage);
                    intent.putExtra("shareIconUrl", shareIconUrl);
                    startActivity(intent);
                }
            });
        }
        x.image().bind(advertImg, imageAddress, imageOptions);
        // On API 21 and 22 the skip view keeps its layout margins. On other versions it moves
        // below the status bar by 5dp and in from the right by 10dp.
        if (i != 21 && i != 22) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumpLayout.getLayoutParams();
            layoutParams.setMargins(0, MainActivity.getStatusBarHeight(OrderActivityAdvertisement.this) + MainActivity.dp2px(OrderActivityAdvertisement.this, 5.0F), MainActivity.dp2px(OrderActivityAdvertisement.this, 10.0F), 0);
            jumpLayout.setLayoutParams(layoutParams);
        }
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from calling jumpToNext a second time.
                countDownTimer.cancel();
                jumpToNext();
            }
        });
        countDownTimer.start();
    }

    /**
     * Shows the guide pages until the stored welcome_page value is 2. After that a logged-in user
     * goes to the main screen and gets USER_ID restored, and anyone else goes to login.
     */
    private void jumpToNext() {
        if (SpUtil.getInt(this, "welcome_page", 0) != 2) {
            startActivity(OrderActivityGuidepager.class);
        } else {
            if (LoginUtils.isLoggedIn(this)) {
                startActivity(MainActivity.class);
                AppSession.USER_ID = SpUtil.getString(OrderActivityAdvertisement.this, "userId");
            } else {
                startActivity(LoginActivity.class);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onFinish cannot call jumpToNext after this activity is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
