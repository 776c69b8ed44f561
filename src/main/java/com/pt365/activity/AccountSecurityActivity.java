/*
 * Account security screen with two entries. One opens the password-change screen; the other passes
 * a "safety" key and the 注销帐号 title to HttpUtil.getUrlLink. The layout and click handlers are
 * bound through xUtils annotations, so no listeners are set up by hand.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 账号安全
 */
@ContentView(R.layout.activity_account_security)
public class AccountSecurityActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set to white at alpha 0.0f and then switched to dark mode, the same
        // pair of calls the other screens here use.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(AccountSecurityActivity.this,getResources().getColor(R.color.white),0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        setupViews();
    }

    private void setupViews() {
    }

    @Event(R.id.title_left_layout)
    private void backView(View view){
        finish();
    }

    /**
     * 账号密码
     */
    @Event(R.id.layout_view1)
    private void layout_view1(View view){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    /**
     * 注销账号
     */
    @Event(R.id.layout_view2)
    private void layout_view2(View view){
        HttpUtil.getUrlLink(this, "safety", "注销帐号");
    }

}
