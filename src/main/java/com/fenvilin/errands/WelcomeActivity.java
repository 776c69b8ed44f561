/*
 * Shows a splash layout for one second, then opens either the guide pager or IndexActivity
 * depending on a flag kept through FileUtil, and writes that flag so later launches go straight to
 * the index. Meanwhile, if a stored user exists whose log-out flag is not "-1", that user's saved
 * shopping cart is loaded into ShoppingCarManager. A worker thread starts BaiduLocationService and
 * requests area data for 沈阳, caching the market and shop-area lists both in Session and on disk.
 * loadData copies profile fields onto dbUser, publishes it in the application and updates its
 * database row on another thread.
 */
package com.fenvilin.errands;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.area.AreaDto;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.shopArea.ShopAreaFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.green.pt365_data_interface.user.UserFormBean;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.bizimpl.AreaBizImpl;
import com.fenvilin.errands.db.BaseDataHelper;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.Session;
import com.util.ShoppingCarManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面(首次打开需要引导页)
 */
public class WelcomeActivity extends BaseActivity implements BaseActivity.NetDataAble {
	protected static final String TAG = "ErrandsWelcomeActivity";
	private ViewGroup layout;
	private boolean isFirstVisit;
	private final int TYPE_VERSION = 1;
	private boolean isVersionReturn = true;
	private final int NORMAL = 1;
	private BaseApplication baseApplication;
	private User dbUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		layout = (ViewGroup) findViewById(R.id.container_01);
		isFirstVisit = "see".equals(readPreferences("welcome", "see"));
		// Registers this activity as BaseActivity's NetDataAble; loadData below is that
		// interface's method.
		setNetDataAble(this);
		baseApplication = (BaseApplication) this.getApplication();

		// 初始化购物车
		User user = CommonUtils.getUserInfo(this);
		// The cart is restored only for a non-null stored user whose log-out flag differs from
		// "-1"; otherwise the manager is left untouched.
		if (null != user && !"-1".equals(user.getIsLogOut())) {
			@SuppressWarnings("unchecked")
			List<ShoppingCarFormBean> shoppingCarFormBeans = (List<ShoppingCarFormBean>) FileUtil
					.getFile(this, user.getUserId() + "shoppingCarFormBeans");
			// getInstance is called first with this activity as context, before the static
			// initShoppingCards fills the manager.
			ShoppingCarManager.getInstance(WelcomeActivity.this);
			ShoppingCarManager.initShoppingCards(shoppingCarFormBeans);
		}
		// 开始定位获取区域信息
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The service start and the area request run on a worker thread, so the main
				// thread goes on to schedule the one-second redirect without waiting for them.
				startService(new Intent(WelcomeActivity.this,
						BaiduLocationService.class));
				AreaBizImpl areaImpl = new AreaBizImpl();
				AreaDto dto = new AreaDto();
				// The city is fixed here, and the same name is the prefix of the Session and file
				// keys written below.
				dto.setCity_name("沈阳");
				AreaDto outDto;
				try {
					outDto = areaImpl.getArea(dto,WelcomeActivity.this);
					ArrayList<MarketFormBean> marketFormBeans = outDto
							.getMarketFormBean();
					// Lists are cached only when outDto is non-null and its result flag is "0"; a
					// list that CommonUtils.isEmpty reports as empty is not written, so any
					// earlier Session or file value stays.
					if (outDto != null && "0".equals(outDto.getResultFlag())) {
						if (!CommonUtils.isEmpty(marketFormBeans)) {
							Session.put("沈阳marketFormBeans", marketFormBeans);
							FileUtil.saveFile(WelcomeActivity.this,
									"沈阳marketFormBeans", marketFormBeans);
						}

						ArrayList<ShopAreaFormBean> shopAreaFormBeans = outDto
								.getShopAreaFormBean();
						if (!CommonUtils.isEmpty(shopAreaFormBeans)) {
							Session.put("沈阳shopAreaFormBeans",
									shopAreaFormBeans);
							FileUtil.saveFile(WelcomeActivity.this,
									"沈阳shopAreaFormBeans", shopAreaFormBeans);
						}
					}
				} catch (Exception e) {
					// Any exception from the request is printed and dropped; the splash redirect
					// still happens.
					e.printStackTrace();
				}
			}
		}).start();
		Handler handler = new Handler();
		// The Handler is created on the main thread in onCreate, so this runnable runs there after
		// 1000 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String welcome_first = (String) FileUtil.getFile(
						WelcomeActivity.this, "welcome_first");
				// "no" is saved only in the else branch, so the guide pager shows when the file is
				// absent or holds anything else, and every later launch goes to IndexActivity.
				if ("no".equals(welcome_first)) {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, IndexActivity.class);
					startActivity(intent);
					// finish() closes the splash so pressing Back on the next screen does not
					// return to it.
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, Guidepager.class);
					startActivity(intent);
					FileUtil.saveFile(WelcomeActivity.this, "welcome_first",
							"no");
					finish();
				}
			}
		}, 1000);
	}

	/**
	 * 推送相关设置
	 */
	public static void setPushInfo(UserFormBean userFormBean, Context context) {
		// Reads five push values from the default SharedPreferences, each null when absent, and
		// writes them to the debug log; nothing is returned or stored.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String push_appid = preferences.getString("push_appid", null);
		String push_userId = preferences.getString("push_userId", null);
		String push_channelId = preferences.getString("push_channelId", null);
		String push_requestId = preferences.getString("push_requestId", null);
		String push_deviceId = preferences.getString("push_deviceId", null);
		Log.d(TAG, " ---------------push_appid=" + push_appid);
		Log.d(TAG, " ---------------push_userId=" + push_userId);
		Log.d(TAG, " ---------------push_channelId=" + push_channelId);
		Log.d(TAG, " ---------------push_requestId=" + push_requestId);
		Log.d(TAG, " ---------------push_deviceId=" + push_deviceId);

	}

	/**
	 * Copies the profile fields of parameterObject's UserFormBean onto dbUser, stores it under
	 * "member_login" in the application, then writes it back through the ORMLite DAO on a new
	 * thread.
	 */
	@Override
	public void loadData() {
		UserFormBean user = parameterObject.getUserFormBean();
		dbUser.setBirthday(user.getUser_birthday());
		dbUser.setEmail(user.getUser_mail());
		dbUser.setNickName(user.getUser_realname());
		dbUser.setQq(user.getUser_qq());
		dbUser.setSex(user.getUser_sex());
		dbUser.setUserName(user.getUser_name());
		dbUser.setUserUrl(user.getUser_logo());
		dbUser.setWeixin(user.getUser_weixin());
		Log.d(TAG, "---------------------登录成功");
		baseApplication.put("member_login", dbUser);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A fresh BaseDataHelper is created per call; ORMLite's update writes dbUser to
				// the row matching its id.
				BaseDataHelper databaseHelper = new BaseDataHelper(
						WelcomeActivity.this);
				try {
					Dao<Serializable, Integer> userDao = databaseHelper
							.getDataDao(User.class);
					userDao.update(dbUser);
				} catch (SQLException e) {
				}
			}
		}).start();
	}
}
