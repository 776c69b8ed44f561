/*
 * Offers two mutually exclusive transport choices and two service levels, showing each choice by
 * swapping the caise_bj and huise_bj backgrounds. onCreate takes the incoming "dispatch" and
 * "service" extras and replays the matching click handlers so the highlights fit the state. sure
 * returns both values with result -1. The links open a service page or an info dialog.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ToolDialog;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务等级与配送
 *
 */
@Deprecated
@ContentView(R.layout.delivery_main_activity_service)
public class DeliveryMainServiceActivity extends BaseActivity {
    @ViewInject(R.id.delivery_main_goods_view)
    private RelativeLayout goodsView;
    @ViewInject(R.id.delivery_main_dispatch_other)
    private TextView otherTextView;
    @ViewInject(R.id.delivery_main_dispatch_car)
    private TextView carTextView;
    @ViewInject(R.id.service_level_1)
    private TextView level1TextView;
    @ViewInject(R.id.service_level_2)
    private TextView level2TextView;
    /**
     * The default applies when the "dispatch" extra is missing; serviceLevel defaults to 0 the
     * same way.
     */
    private int dispatchType = AppSession.Transportation_Other;
    private int serviceLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setAlpha(this, 0);

        dispatchType = getIntent().getIntExtra("dispatch", AppSession.Transportation_Other);
        serviceLevel = getIntent().getIntExtra("service", 0);
        // This runs after the extras are read, because the handlers it calls both highlight a
        // choice and set the fields.
        restoreSelection();
    }

    @Event(2131296854)
    private void back(View view) {
        finish();
    }

    @Event(R.id.delivery_main_dispatch_other)
    private void other(View view) {
        otherTextView.setBackgroundResource(R.drawable.caise_bj);
        carTextView.setBackgroundResource(R.drawable.huise_bj);
        dispatchType = AppSession.Transportation_Other;
    }

    @Event(R.id.delivery_main_dispatch_car)
    private void car(View view) {
        otherTextView.setBackgroundResource(R.drawable.huise_bj);
        carTextView.setBackgroundResource(R.drawable.caise_bj);
        dispatchType = AppSession.Transportation_Car;
    }

    @Event(R.id.service_level_1)
    private void level1(View view) {
        level1TextView.setBackgroundResource(R.drawable.caise_bj);
        level2TextView.setBackgroundResource(R.drawable.huise_bj);
        serviceLevel = 0;
    }

    @Event(R.id.service_level_2)
    private void level2(View view) {
        level1TextView.setBackgroundResource(R.drawable.huise_bj);
        level2TextView.setBackgroundResource(R.drawable.caise_bj);
        serviceLevel = 1;
    }

    @Event(2131296751)
    private void deliveryService(View view) {
        // Opens the page that HttpUtil resolves for the key "deliveryService", titled with the
        // given text.
        HttpUtil.getUrlLink(DeliveryMainServiceActivity.this,"deliveryService","配送服务");
    }
    @Event(2131296752)
    private void deliveryTool(View view) {
        ToolDialog pop = new ToolDialog(DeliveryMainServiceActivity.this);
        pop.setCancelable(true);
        pop.show();
        // The text view's gravity and content are set only after show(), on the dialog's own
        // content view.
        pop.getTxt_askDialog_content().setGravity(Gravity.START|Gravity.TOP);
        pop.setContent("   汽车配送：为私家小汽车配送！");
    }

    /**
     * Returns the current selections even if the user changed nothing; -1 equals
     * Activity.RESULT_OK.
     */
    @Event(2131296852)
    private void sure(View view) {
        Intent intent = new Intent(this, DeliveryMoreMainActivity.class);
        intent.putExtra("dispatch", dispatchType);
        intent.putExtra("service", serviceLevel);
        setResult(-1, intent);
        finish();
    }

    /**
     * The handlers ignore their View argument, so passing null here is fine. A value matching no
     * case leaves the field as received and the layout's default backgrounds unchanged.
     */
    private void restoreSelection() {
        // 1600: other transportation, 1601: car
        switch (dispatchType) {
            case 1600:
                other(null);
                break;
            case 1601:
                car(null);
                break;
        }
        switch (serviceLevel) {
            case 0:
                level1(null);
                break;
            case 1:
                level2(null);
                break;
        }
    }
}
