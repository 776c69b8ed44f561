/*
 * Shows the coupons awarded for one recommendation. onCreate reads the "id" extra and, when it is
 * present, loadCoupons posts it as recommendId and, on errorcode 100, fills the list with an
 * InviteAwardAdapter over the returned data. An empty or missing id shows a toast and leaves the
 * list empty; a server error shows the returned message, and an unparsable reply shows a generic
 * failure toast.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.InviteAwardAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.InviteAwardListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

public class InviteAwardActivity extends BaseActivity implements View.OnClickListener {

	private InviteAwardAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_award);

		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle_V2("推荐奖励");
		
		initViews();

		//获取数据
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// Returning here keeps the activity open with an empty list and sends no request.
		if(TextUtils.isEmpty(id)){
			ToastUtils.showToast(this, "获取数据失败，请重试");
			return;
		}
		loadCoupons(id);
	}

	@Override
	public void onClick(View v) {

	}

	private void loadCoupons(String id) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "recommendRegister/showCouponByRecommendId.do");
		params.addBodyParameter("recommendId",id);

		HttpUtil.doPost(this, params, new HttpCallback(this,params) {

			@Override
			public void onFinished() {
				// The loading dialog is dismissed only when the base callback has left canContinue
				// true.
				if(this.canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!this.canContinue){
					return;
				}

				InviteAwardListBean bean = JSON.parseObject(result,InviteAwardListBean.class);
				if(bean!=null){
					if(bean.errorcode==100){
						// Each successful load builds a new adapter and replaces any earlier one
						// on the list.
						adapter = new InviteAwardAdapter(InviteAwardActivity.this,bean.data);
						listView.setAdapter(adapter);
					}else{
						ToastUtils.showToast(InviteAwardActivity.this, bean.message);
					}
				}else{
					ToastUtils.showToast(InviteAwardActivity.this, "获取数据失败,请重试");
				}
			}
		});
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_inviteAward);
	}
}
