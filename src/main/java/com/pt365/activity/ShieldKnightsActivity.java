/*
 * Shows the entries returned by the blocked-employee query in a list, reloading on every resume so
 * the list is current after returning from AddShieldKnightsActivity. The adapter is created once
 * over the shieldKnights list, which each load clears and refills before handing it to the adapter
 * again. A tip appears when the server returns no entries. The title's left area closes the
 * screen, and the right text opens the add screen.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pt365.adapter.ShieldKnightAdapter2;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.ShieldKnightBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽骑士
 */

public class ShieldKnightsActivity extends BaseActivity{

    private ListView listView;
    private ShieldKnightAdapter2 adapter;
    private View footerView;
    private TextView titleRightText;
    private TextView emptyTip;
    private LinearLayout titleLeftLayout;
    private int pageSize = 1000;
    /**
     * The same list instance is given to the adapter, and each successful load clears and refills
     * it in place.
     */
    private List<ShieldKnightBean> shieldKnights = new ArrayList<>();

    public void initViews() {
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        emptyTip = findViewById(R.id.pic_norider_tip);
        // Hidden at start, so nothing shows until a load reports zero entries.
        emptyTip.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shield_knights);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);

        StatusBarUtil.setStatusBarDarkMode(this);
        // initViews must come first, because bindListeners attaches to the views it looks up.
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show after onCreate and again on every return, so entries added on the
        // add screen appear.
        loadShieldKnights();
    }
    public void bindListeners() {
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ShieldKnightsActivity.this,AddShieldKnightsActivity.class);
                startActivity(it);
            }
        });
        adapter = new ShieldKnightAdapter2(this, shieldKnights, this);
        listView.setAdapter(adapter);

        // The footer is attached and then hidden, so it takes no visible space.
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_mywallet_footview, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    public void loadShieldKnights() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"blockEmployeeController/queryBlockEmp.do");


        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 updates the list; any other code leaves the previous entries
                // and tip state as they were.
                if (100 == obj.getInteger("errorcode")) {

                    JSONArray arr = obj.getJSONArray("data");
                    if (shieldKnights != null) {
                        shieldKnights.clear();
                    }
                    // Each JSON object becomes one bean with four string fields; with fastjson, a
                    // missing key gives null for that field.
                    for (int i = 0; i < arr.size(); i++) {
                        ShieldKnightBean knight = new ShieldKnightBean();
                        knight.setBlockStatus(arr.getJSONObject(i).getString("blockStatus"));
                        knight.setEmpId(arr.getJSONObject(i).getString("empId"));
                        knight.setEmpPhone(arr.getJSONObject(i).getString("empPhone"));
                        knight.setEmpRealName(arr.getJSONObject(i).getString("empRealName"));

                        shieldKnights.add(knight);
                    }
                    adapter.setKnights(shieldKnights);

                    // Example: an empty "data" array clears the list and makes the empty-state tip
                    // visible.
                    if (shieldKnights != null && shieldKnights.size() > 0) {
                        emptyTip.setVisibility(View.GONE);
                    } else {
                        emptyTip.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFinished() {
                // The loading dialog is dismissed only when the base callback allows continuing.
                if (!canContinue) {
                    return;
                }
                DialogUtils.dismissLoadingDialog();
            }
        });
    }
}
