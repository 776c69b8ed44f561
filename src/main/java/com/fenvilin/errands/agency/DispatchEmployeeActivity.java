/*
 * Shows the dispatch employees near the user's current location in a pull-to-refresh list, and
 * lets the user pick one to place an order with. If a cached list is stored in Session, a pool
 * thread posts an empty message to handler, which shows that list. With no cached list, the code
 * starts the location service and waits for locationChanged. When the first location with an
 * address arrives, the code runs getDispatchEmployee on the thread pool, and that task posts the
 * server result to DispatchEmployeeHandler. The isFirstLoad flag makes each refresh fetch only
 * once. A tapped item leads to SubmitAgencyActivity, after a login round-trip if the user is
 * logged out.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.pinnedheaderlistview.XListView;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.DispatchEmployeeAdapter;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.Session;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 *  类说明：配送员列表
 */
public class DispatchEmployeeActivity extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener, NetChangeReceiver.EventHandler{
	
	private XListView listView;//配送员信息
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private List<DispatchEmployeeFormBean> dispatchEmployeeFormBeans;
	//显示缓存的配送员列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both the cached path and the refresh path end here, so the list's refresh and
			// load-more indicators are stopped before the list is rebuilt.
			listView.stopRefresh();
			listView.stopLoadMore();
			
			super.handleMessage(msg);

			// The adapter gets a fresh list in every case, so a null or empty cache gives an empty
			// list rather than null.
			List<DispatchEmployeeFormBean>  _dispatchEmployeeFormBeans = new ArrayList<DispatchEmployeeFormBean>();
			if(null != dispatchEmployeeFormBeans && dispatchEmployeeFormBeans.size() > 0){
				_dispatchEmployeeFormBeans.addAll(dispatchEmployeeFormBeans);
			}
			DispatchEmployeeAdapter adapter = new DispatchEmployeeAdapter(_dispatchEmployeeFormBeans, DispatchEmployeeActivity.this,locationName);
			listView.setAdapter(adapter);
			
			dismisProgressDialog();
		}
	};
	Runnable getDispatchEmployee = new Runnable() {
		@Override
		public void run() {
			// Declares what 1 and a failure text before any work, and replaces obj with the server
			// list on success; any exception switches what to -1.
			Message msg = new Message();
			try {				
				msg.what = 1;
				msg.obj = "当前网络部稳定,请稍后重试！";
				Agency agency = new AgencyBizImpl(); 
				DispatchEmployeeDto dispatchEmployeeDto=new DispatchEmployeeDto();
				dispatchEmployeeDto.setCity_name("沈阳");
				dispatchEmployeeDto.setUser_lat(errandsBDLocation.getLatitude()+"");
				dispatchEmployeeDto.setUser_lon(errandsBDLocation.getLongitude()+"");
				// A null result or null list source throws into the catch below, so the user sees
				// the failure message instead of a crash.
				DispatchEmployeeDto outDispatchEmployeeDto = agency.getDispatchEmployee(dispatchEmployeeDto,DispatchEmployeeActivity.this);
				ArrayList<DispatchEmployeeFormBean> temps = outDispatchEmployeeDto.getDispatchemployeeFormBeans();				
				msg.obj=temps;
			} catch (Exception e) {
				msg.what = -1;
				msg.obj = "当前网络部稳定,请稍后重试！";
				// Even with this return, the finally block still runs, so the handler always gets
				// exactly one message per fetch.
				return;				
			} finally {
				DispatchEmployeeHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Overrides dispatchMessage instead of handleMessage, so every message sent here is handled
	 * directly with no callback routing.
	 */
	private Handler DispatchEmployeeHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
				listView.stopRefresh();
				listView.stopLoadMore();
				dismisProgressDialog();
				switch (msg.what) {
				case 1:
					List<DispatchEmployeeFormBean> list = (List<DispatchEmployeeFormBean>) msg.obj;
					DispatchEmployeeAdapter adapter = new DispatchEmployeeAdapter(list, DispatchEmployeeActivity.this,locationName);
					listView.setAdapter(adapter);
					dismisProgressDialog();
					break;
				case -1:
					String obj = (String) msg.obj;
					showMessage(obj+"");
					break;
				default:
					break;
				}
			}
	};
	/**
	 * Set by locationChanged before getDispatchEmployee is queued, because the fetch reads its
	 * latitude and longitude.
	 */
	private ErrandsBDLocation errandsBDLocation;
	private TextView text1;
	private String locationName;
	private View mNetErrorView;//通知头
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.round_employee);
		
		// Registers for location updates before any startService call below, so the first fix is
		// not missed.
		setLocationChangedListener(this);
		
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		// Adds this activity to a static receiver list; onDestroy must remove it, or the list
		// keeps a reference after the activity is gone.
		NetChangeReceiver.ehList.add(this);
		
		// Holds a list cached by an earlier screen; if it is null or empty, a fresh fetch is
		// triggered further down.
		this.dispatchEmployeeFormBeans=(List<DispatchEmployeeFormBean>) Session.get("shop_dispatch_employee_data");
		
		// The extra key is spelled exactly as callers must send it.
		this.locationName=getIntent().getStringExtra("loactionName");
		text1 = (TextView) findViewById(android.R.id.text1);
		text1.setText(locationName);
		
		listView = (XListView) findViewById(android.R.id.list);
		// 设置是否可以上拉刷新
		listView.setPullLoadEnable(false);
		// 设置是否可以下拉刷新
		listView.setPullRefreshEnable(true);
		// 设置自动加载
		listView.setAutoLoadEnable(false);
		String str_date = com.util.CommonUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(str_date);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			// 刷新时响应
			@Override
			public void onRefresh() {
				// The label is stamped with the current time, e.g. "2024-05-01 09:30:00" in the
				// yyyy-MM-dd HH:mm:ss pattern.
				String str_date = com.util.CommonUtils.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss");
				listView.setRefreshTime(str_date);
				// Setting the flag and restarting the location service makes the next
				// locationChanged run exactly one new fetch.
				isFirstLoad = true;
				Intent intent = new Intent(DispatchEmployeeActivity.this, BaiduLocationService.class);
				startService(intent);
			}
			// 加载更多事件
			@Override
			public void onLoadMore() {
				// Pull-load is disabled above, so this only clears the indicator if it ever fires.
				listView.stopLoadMore();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user = CommonUtils.getUserInfo(DispatchEmployeeActivity.this);
				// The user counts as logged out when no user is stored or isLogOut is "-1".
				if(null == user || "-1".equals(user.getIsLogOut())){
					showMessage("对不起,请您先登录!");
					Intent intent=new Intent(DispatchEmployeeActivity.this, LoginActivity.class);
					// The employee is kept in a field because onActivityResult needs it after the
					// login screen returns.
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView.getItemAtPosition(position); 
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					intent.putExtra("fromFlg", "DispatchEmployeeActivity");
					// Request code 1000 is the value onActivityResult matches to continue to
					// SubmitAgencyActivity.
					startActivityForResult(intent, 1000);
				}else{
					Intent intent=new Intent(DispatchEmployeeActivity.this, SubmitAgencyActivity.class);
					dispatchEmployeeFormBean = (DispatchEmployeeFormBean) listView.getItemAtPosition(position); 
					intent.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
					startActivity(intent);
				}
			}
		});
		if(com.util.CommonUtils.isEmpty(dispatchEmployeeFormBeans)){
			isFirstLoad = true;
			createLoadingDialog(DispatchEmployeeActivity.this, "正在获取配送员信息", true);
			Intent intent = new Intent(this, BaiduLocationService.class);
			startService(intent);
		}else{
			isFirstLoad = false;
			// The cached list is shown through the same handler as a refresh, so the indicators
			// and dialog are reset the same way; the message carries no data.
			ThreadPoolManager.getInstance().addTask(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}finally{
						// Posting in finally shows the cache even if the short sleep is
						// interrupted.
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}				
			});
		}
	}
	
	@Override
	public void locationChanged(Intent intent) {
		errandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");
		// A fix without an address string starts no fetch; the loading dialog is closed so it does
		// not hang.
		if (!com.util.CommonUtils.isEmpty(errandsBDLocation.getAddrStr())) {
			if (isFirstLoad) {
				// The flag is cleared before queuing, so later location updates in the same cycle
				// do not start duplicate fetches.
				isFirstLoad = false;
				ThreadPoolManager.getInstance().addTask(getDispatchEmployee);
			}
		} else {
			dismisProgressDialog();
		}
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// Checks the live connection state through NetUtil rather than using the passed flag.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Only a non-null result intent continues; for request 1000, the employee stored at tap
		// time is passed on.
		if(null != intent){			
			switch (requestCode) {
			case 1000:
				Intent it=new Intent(DispatchEmployeeActivity.this, SubmitAgencyActivity.class);
				it.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
				startActivity(it);
				break;
			default:
				break;
			}
		}
	}
	
}
