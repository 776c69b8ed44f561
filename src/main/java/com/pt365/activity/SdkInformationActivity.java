/*
 * Shows a list of SDK information entries fetched from the server. The adapter starts on an empty
 * list. A successful response with errorcode 100 replaces that list through setInfoList and
 * refreshes the view; otherwise the list stays empty.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pt365.adapter.SdkInformationAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.SdkInformationBean;
import com.fenvilin.errands.R;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sdk信息清单
 */
public class SdkInformationActivity extends BaseActivity {
	private SdkInformationAdapter sdkAdapter;
	private List<SdkInformationBean> sdkInfoList;
	private ListView sdkListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdk_information);
		initTitle_V2("SDK信息清单");
		sdkListView = (ListView) findViewById(R.id.sdklist);
		// Empty until the request succeeds, so the list first renders with no rows.
		sdkInfoList = new ArrayList<>();
		sdkAdapter = new SdkInformationAdapter(this, sdkInfoList);
		sdkListView.setAdapter(sdkAdapter);
		loadSdkInformation();

	}

	private void loadSdkInformation() {
		HttpCommonParams httpParams = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "person/sdkinformation.do");
		HttpUtil.doPost(this, httpParams, new HttpCallback(this, httpParams) {
			@Override
			public void onCancelled(CancelledException cex) {
				super.onCancelled(cex);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}

				if (100 == obj.getInteger("errorcode")) {
					String data = obj.getString("data");
					// The parsed list replaces the field instead of filling the original, so it
					// must be handed to the adapter through setInfoList before the adapter is
					// notified.
					sdkInfoList = JSON.parseArray(data,
							SdkInformationBean.class);
					sdkAdapter.setInfoList(sdkInfoList);
					sdkAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
