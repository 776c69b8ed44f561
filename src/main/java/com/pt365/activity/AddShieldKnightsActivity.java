/*
 * Screen listing riders for the block feature, filled from one POST to
 * blockEmployeeController/queryLatelyEmp.do. onCreate binds the views, builds the adapter over the
 * shieldKnights list, then starts the request. On errorcode 100 the callback clears and refills
 * that same list from the response and hands it to the adapter. The empty-state tip starts hidden
 * and is shown only when a successful response yields no entries.
 */
package com.pt365.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pt365.adapter.ShieldKnightAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.ShieldKnightBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ShieldKnightsTipDialog;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择屏蔽骑士
 */
public class AddShieldKnightsActivity extends BaseActivity {

	private LinearLayout titleLeftLayout;
	private ShieldKnightAdapter adapter;
	private ListView listView;
	private TextView tipView;
	/**
	 * Owned by this activity and handed to the adapter; loadShieldKnights clears and refills it in
	 * place rather than replacing it.
	 */
	private List<ShieldKnightBean> shieldKnights = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shield_knights);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(AddShieldKnightsActivity.this, getResources().getColor(R.color.white), 0.0f);
		StatusBarUtil.setStatusBarDarkMode(this);
		findViews();
		// Order matters: findViews must run first, because initAdapter uses listView and
		// titleLeftLayout.
		initAdapter();
		loadShieldKnights();
	}

	public void initAdapter(){
		adapter = new ShieldKnightAdapter(this, shieldKnights, this);
		listView.setAdapter(adapter);
		
		titleLeftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	public void findViews(){
		titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);

		tipView = findViewById(R.id.pic_norider_tip);
		// Kept hidden until a successful response decides whether the list is empty.
		tipView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.lv_list);
	}

	/**
	 * 获取屏蔽骑士列表
	 */
	public void loadShieldKnights() {
		String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "blockEmployeeController/queryLatelyEmp.do";//屏蔽骑士
		HttpCommonParams policy = new HttpCommonParams(url);
		HttpUtil.doPost(AddShieldKnightsActivity.this,policy,new HttpCallback(AddShieldKnightsActivity.this,policy) {
			@Override
			public void onError(Throwable ex,boolean isOnCallback) {
				super.onError(ex,isOnCallback);
			}
			@Override
			public void onFinished() {
				// canContinue is a field of HttpCallback; the loading dialog is dismissed only
				// while it is set.
				if (canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// super.onSuccess runs first; canContinue and obj read below are HttpCallback
				// fields, and a false canContinue stops all processing.
				if (!canContinue){
					return;
				}
				// Only errorcode 100 is handled; any other code leaves the list, the adapter and
				// the tip unchanged.
				if (100 == obj.getInteger("errorcode")) {
					JSONArray jsonArray = obj.getJSONArray("data");
					if(shieldKnights!=null){
						shieldKnights.clear();
					}
					for (int i = 0; i < jsonArray.size(); i++) {
						ShieldKnightBean bean = new ShieldKnightBean();
						bean.setBlockStatus(jsonArray.getJSONObject(i).getString("blockStatus"));
						bean.setEmpId(jsonArray.getJSONObject(i).getString("empId"));
						bean.setEmpPhone(jsonArray.getJSONObject(i).getString("empPhone"));
						bean.setEmpRealName(jsonArray.getJSONObject(i).getString("empRealName"));
						shieldKnights.add(bean);
					}
					adapter.replaceData(shieldKnights);
					// Example: a data array of 3 entries hides the tip, while an empty array
					// leaves the list empty and shows it.
					if (shieldKnights != null && shieldKnights.size() > 0) {
						tipView.setVisibility(View.GONE);
					} else {
						tipView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 显示说明
	 */
	public void showTipDialog() {
		Dialog dialog = new ShieldKnightsTipDialog(AddShieldKnightsActivity.this);
		dialog.setCancelable(true);
		dialog.show();
	}
}
