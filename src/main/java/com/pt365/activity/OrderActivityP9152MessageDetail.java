/*
 * Shows one message in detail: after the status bar is styled white with dark icons, the Intent
 * extras "title" and "content" are put into two text views.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.common.view.MyTextViewDetail;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_activity_p9_15_2_message_detail)
public class OrderActivityP9152MessageDetail extends BaseActivity {


    @ViewInject(R.id.textView59)
    private TextView textView59;
    @ViewInject(R.id.textView58)
    private MyTextViewDetail textView58;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("消息详情");
        textView59.setText(getIntent().getStringExtra("title"));
        // A missing extra gives null, which is handed to the view as it is.
        textView58.setText(getIntent().getStringExtra("content"));
    }

}
