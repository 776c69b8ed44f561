package com.pt365.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

/**
 * 推送设置 (settings → 消息推送): shows whether the app may post notifications (order states and
 * messages arrive as push notifications) and opens the system's notification settings of the app
 * to change it.
 */
public class PushSettingActivity extends BaseActivity {

    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle_V2("消息推送设置");
        stateText = findViewById(R.id.txt_push_state);
        findViewById(R.id.layout_push_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is read again on return from the system settings.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        stateText.setText(enabled ? "已开启" : "已关闭");
    }

    private void openNotificationSettings() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }
}
