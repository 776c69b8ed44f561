/*
 * Builds the "My" tab screen: user name and avatar, cache size, account shortcuts, cache clearing,
 * update checks and logout. Slow work runs on the thread pool or a new thread and reports back
 * through one shared Handler, which matches on msg.what (1 avatar, 2/-2 cache cleared or failed, 3
 * cache size, 10/11 version result). The Handler also closes any loading dialog on each message.
 * Login state comes from CommonUtils.getUserInfo: a user counts as logged in only when one exists
 * and its isLogOut is not "-1". The fragment joins NetChangeReceiver.ehList in onCreateView and
 * leaves it in onDestroy, so onNetChange runs only while the fragment is alive.
 */
package com.fenvilin.errands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.view.BaseActivity;
import com.custom.view.BaseFragment;
import com.green.pt365_data_interface.user.UserFormBean;
import com.green.pt365_data_interface.versionLevelUp.VersionDto;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.FindVersionBiz;
import com.fenvilin.errands.biz.bizimpl.FindVersionBizImpl;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.login.RegistActivity;
import com.fenvilin.errands.more.AboutUsActivity;
import com.fenvilin.errands.my.AddressListActivity;
import com.fenvilin.errands.my.FavouriteActivity;
import com.fenvilin.errands.my.MaterialActivity;
import com.fenvilin.errands.my.ModfiyPasswordActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.update.VAutoUpdate;
import com.util.CacheUtils;
import com.util.CommonUtils;
import com.util.FileSizeUtil;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.OssCommonUtil;
import com.util.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;

public class MyFregment extends BaseFragment implements View.OnClickListener,NetChangeReceiver.EventHandler,BaseFragment.NetDataAble{

	private static final String TAG = "ErrandsMyFregment";
	private ImageView userIcon;
	private TextView cacheSize;
	private View mNetErrorView;
	/**
	 * Last rounded cache size, written by the pool task in getChacheSize and read by the Handler
	 * for msg.what 3 and -2.
	 */
	private double cacheSizeMb;
	private TextView lable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.fregment_my, container, false);
		cacheSize = (TextView) view.findViewById(R.id.cacheSize);
		mNetErrorView = view.findViewById(R.id.net_status_bar_top);
		setNetDataAble(this);
		
		// Adds the fragment to a static listener list; onDestroy must remove it, or the list keeps
		// holding the fragment.
		NetChangeReceiver.ehList.add(this);
		
		// Starts the cache-size calculation at once; the label is filled in later when the Handler
		// receives msg.what 3.
		getChacheSize();
		
		lable = (TextView) view.findViewById(R.id.lable);
		//测试版本增提示
		if(!"http://www.app-server.example:8090/app_server/".equals("http://203.0.113.21:8090/app_server/")){
			lable.setText("关于我们(测试版本(带区域限制))");
		}else{
			lable.setText("关于我们");
		}
		return view;
	}
	
	/**
	 * Picks the image cache folder on external storage when it is mounted, and otherwise the app's
	 * own cache folder. It measures the folder off the main thread and posts the rounded size as
	 * msg.what 3. Any exception is only printed, so the label keeps its layout text.
	 */
	public void getChacheSize(){
		
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				try{
					File cacheDir;
			        // 判断有没有SD卡
			        if (Environment.getExternalStorageState().equals(
			                Environment.MEDIA_MOUNTED)) {
			            cacheDir = StorageUtils.getOwnCacheDirectory(getActivity(),
			                    ConstantValue.SD_PATH_CACHE_IMAGE);
			        } else {
			            cacheDir = StorageUtils
			                    .getIndividualCacheDirectory(getActivity());
			        }
			        
			        double cacheSize = FileSizeUtil.getFileOrFilesSize(
			                cacheDir.getAbsolutePath(), 3);
			        
			        BigDecimal b  =  new  BigDecimal(cacheSize);  
			        // HALF_UP to one decimal place, so a measured 2.25 becomes 2.3 and 2.24
			        // becomes 2.2.
			        cacheSizeMb = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue(); 
			        Message msg = new Message();
					msg.what = 3;
					msg.obj = cacheSizeMb;
					handler.sendMessage(msg);
				    
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public void refreshChcheSize(){
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The buttons are looked up through the activity, so this only works once the fragment's
		// layout is attached, which is why it runs here and not in onCreateView.
		userIcon = (ImageView) getActivity().findViewById(R.id.user_icon);
		
		getActivity().findViewById(R.id.btn_login).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_register).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_sign_out).setOnClickListener(this);
		
		LinearLayout btn_02 = (LinearLayout) getActivity().findViewById(R.id.btn_02);
		// btn_02 gets its own listener, which replaces the fragment-wide onClick for this view; it
		// repeats the login check from that switch.
		btn_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isLogin()){
					((BaseActivity)getActivity()).showMessage("您还没有登录！");
				}else{
					Intent favouriteIntent = new Intent();
					favouriteIntent.setClass(getActivity(),FavouriteActivity.class);
					startActivity(favouriteIntent);
				}
			}
		});
		getActivity().findViewById(R.id.btn_03).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_04).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_05).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_06).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_07).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_08).setOnClickListener(this);
	}

	
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the header reflects a login or logout finished in another
		// activity.
		refreshUser();
      
        if (!NetUtil.isNetConnected(getActivity())) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 *  更新用户信息
	 */
	private void refreshUser() {
		// Shows the logged-out layout first. The early return for a missing or logged-out user
		// relies on this.
		getActivity().findViewById(R.id.container_gone).setVisibility(View.GONE);
		getActivity().findViewById(R.id.container_visible).setVisibility(View.VISIBLE);
		final User user = CommonUtils.getUserInfo(getActivity());
		if(user ==null || "-1".equals(user.getIsLogOut())){
			return;
		}
		if (user != null) {
			// 显示用户名
			getActivity().findViewById(R.id.container_gone).setVisibility(View.VISIBLE);
			TextView userNameTV = (TextView) getActivity().findViewById(R.id.username);
			userNameTV.setText(user.getUserName() != null ? user.getUserName() : user.getUserPhone());
			// 显示头像
			getActivity().findViewById(R.id.container_visible).setVisibility(View.GONE);
			// The avatar may need a download, so it loads on a plain new thread; the result
			// returns through the Handler.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					loadUserImage(user);
				}
			}).start();
			
			
		}
		
	}

	/**
	 * Tries the cached PNG on external storage first. If there is none, or the card is not
	 * mounted, it downloads from the user's URL and writes the file for next time. Exceptions are
	 * only logged. msg.what 1 is sent even when bitmap is still null, and the Handler then leaves
	 * the old image in place.
	 */
	private void loadUserImage(User user) {
		Bitmap bitmap = null;
		InputStream in;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File file = new File(getUserIconName(user));
				if (file.exists()) {
					bitmap = CacheUtils
							.getMyBitmap(new FileInputStream(file));
				}
			}
			if (bitmap == null) {
				in = CacheUtils.getUrlInputStream(user.getUserUrl());
				bitmap = CacheUtils.getMyBitmap(in);
				CacheUtils.createSDFile(getUserIconName(user), bitmap);
			}
		
		} catch (Exception e) {
			Log.d(TAG,"----fail="+e.getMessage());
			
		}
	
		Message msg = new Message();
		msg.what = 1;
		msg.obj = bitmap;
		handler.sendMessage(msg);
	}
	
	/**
	 * Creates the member folder only when storage is mounted, but always returns the path. The
	 * file is keyed by phone number, so two accounts with the same phone share one icon file.
	 */
	private String getUserIconName(User user) {
		File sdroot = Environment.getExternalStorageDirectory();//获取外存根目录
		// 当前sd卡可用
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 判断目录是否存在
			File fileFloder = new File(sdroot+"/Android/data/com.fenvilin.errands/member/");
			if (!fileFloder.exists()) {

				fileFloder.mkdirs();
			}
		}
		return sdroot+"/Android/data/com.fenvilin.errands/member/" + user.getUserPhone() + ".png";
	}
	
	@SuppressLint("ShowToast") 
	@Override
	public void onClick(View v) {
		// Each account page (addresses, items, password) shows a message instead of opening when
		// isLogin is false.
		switch (v.getId()) {
		case R.id.btn_01:

			break;
		case R.id.btn_02: // 我的收藏
			if(!isLogin()){
				((BaseActivity)getActivity()).showMessage("您还没有登录！");
			}else{
				Intent favouriteIntent = new Intent();
				favouriteIntent.setClass(getActivity(),FavouriteActivity.class);
				startActivity(favouriteIntent);
			}
			
			break;
		case R.id.btn_03: // 地址
			if(!isLogin()){
				((BaseActivity)getActivity()).showMessage("您还没有登录！");
			}else{
				Intent addressIntent = new Intent();
				addressIntent.setClass(getActivity(),AddressListActivity.class);
				startActivity(addressIntent);
			}
			break;
		case R.id.btn_04: // 物品栏
			if(!isLogin()){
				((BaseActivity)getActivity()).showMessage("您还没有登录！");
			}else{
				Intent materialIntent = new Intent();
				materialIntent.setClass(getActivity(),MaterialActivity.class);
				startActivity(materialIntent);
			}
			break;
		case R.id.btn_05: // 修改密码
			if(!isLogin()){
				((BaseActivity)getActivity()).showMessage("您还没有登录！");
			}else{
				Intent appraisalIntent = new Intent();
				appraisalIntent.setClass(getActivity(),ModfiyPasswordActivity.class);
				startActivity(appraisalIntent);
			}
			break;
		case R.id.btn_06: // 清除缓存
			
			// The dialog opened here stays up until the clearImageCache task posts 2 or -2 and the
			// Handler dismisses it.
			createLoadingDialog(getActivity(), "正在清除缓存", true);
			ThreadPoolManager.getInstance().addTask(clearImageCache);
			break;
		case R.id.btn_07: // 检查更新
			createLoadingDialog(getActivity(), "正在检查版本", true);
			ThreadPoolManager.getInstance().addTask(findVersionRunnable);
			break;
		case R.id.btn_08: // 关于我们
			Intent aboutusIntent = new Intent();
			aboutusIntent.setClass(getActivity(),AboutUsActivity.class);
			startActivity(aboutusIntent);
			break;
			
			
			
		case R.id.btn_login:
			Intent loginIntent = new Intent();
			loginIntent.setClass(getActivity(),LoginActivity.class);
			// Login and register use request codes 1 and 2. onActivityResult does not act on them;
			// onResume's refreshUser picks up the new state.
			startActivityForResult(loginIntent,1);
			break;
		case R.id.btn_register:
			Intent registerIntent = new Intent();
			registerIntent.setClass(getActivity(),RegistActivity.class);
			startActivityForResult(registerIntent,2);
			break;
		case R.id.btn_sign_out:
			
			User user = CommonUtils.getUserInfo(getActivity());
			// Same logged-in test as isLogin, repeated here because the User object is needed
			// below to fill the logout form.
			if(user ==null || "-1".equals(user.getIsLogOut())){
				
				Toast.makeText(getActivity(), "请您先登录！", 2000).show();
				break;
			}
			
			if(user !=null){
				try{
					createLoadingDialog(getActivity(), "正在退出", true);
					UserFormBean userFormBean = new UserFormBean();
					userFormBean.setUser_name(user.getUserName());
					userFormBean.setUser_id(user.getUserId());
					userFormBean.setUser_phone(user.getUserPhone());
					userFormBean.setApp_code(OssCommonUtil.getAppVersion(getActivity()));
					userFormBean.setM_equ_id(OssCommonUtil.getDeviceID(getActivity()));
					userFormBean.setM_app_id("1");
					userFormBean.setSystem_type("0");
					
					// Sends the logout form to the server. loadFail closes the dialog on failure,
					// and loadData clears the local login.
					loadDataFromNet(userFormBean,"loginOut.action");
				}catch(Exception e){
					Log.d(TAG,""+e.getMessage());
				}
			}
			
			break;
		default:
			((BaseActivity) getActivity()).showMessage("此功能正在研发中，敬请恭候！");
			break;
		}
	}
	
	
	/**
	 * 
	 *  失败后处理事件
	 */
	@Override
	public void loadFail(){
		// Also closes the "正在退出" dialog left open when the logout request fails.
		super.loadFail();
		dismisProgressDialog();
	}
	
	/**
	 * Holds the installed versionCode. If the package lookup fails, it keeps its last value, which
	 * starts at 0.
	 */
	private int oldVercode; 
	private int getVerCode(Context context) {
		try {
			oldVercode = context.getPackageManager().getPackageInfo("com.fenvilin.errands", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return oldVercode;
	}
	
	/**
	 * Asks the server for the newest version of app id "1". A result flag of "0" posts msg.what 11
	 * with version, desc, url and force flag in a Bundle. Any other flag, or any exception, posts
	 * 10, which only closes the dialog.
	 */
	private Runnable findVersionRunnable = new Runnable() {
		
		@Override
		public void run() {
			VersionDto versionDto = new VersionDto();
			Message message = Message.obtain();
			try {
				versionDto.setM_app_id("1");
				versionDto.setM_real_vercode(OssCommonUtil.getAppVersion(getActivity()));
				
				FindVersionBiz update = new FindVersionBizImpl();
				versionDto = update.findVersion(getActivity(), versionDto);
				
				// 获取结果标识符，"0" 表示成功
				String flag = versionDto.getResultFlag();
				
				if ("0".equals(flag)) {
					Bundle bundle = new Bundle();
					bundle.putString("version", versionDto.getM_real_vercode());
					bundle.putString("desc", versionDto.getM_pro_descript());
					bundle.putString("url", versionDto.getM_pro_up_uri());
					bundle.putString("eap_is_force_update", versionDto.getLevel_up_flag());// 版本强制更新标识
					
					
					message.what = 11;
					message.setData(bundle);
					handler.sendMessage(message);
					Log.e("-------------------------------", "url");
				}else{
					handler.sendEmptyMessage(10);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(10);
			}
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Runs first for every message, including 1 and 3, which do not come from a
			// dialog-opening action.
			dismisProgressDialog();
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					userIcon.setImageBitmap((Bitmap) msg.obj);
				}
				userIcon.invalidate();
				break;
			case 2 :
				
				 showMessage("清除缓存成功", 2 * 1000);
				 cacheSize.setText("已占用"+"0.0"+"MB空间");
				 
				 break;	
			// No break here on purpose: after the failure message it falls into case 3 and shows
			// the last measured size again.
			case -2 :
				 
				 showMessage("清除缓存失败,请重试",2 * 1000);
				 // 继续显示当前缓存大小
			case 3 :
				
				 cacheSize.setText("已占用"+cacheSizeMb+"MB空间");
				 
				 break;		 
				 
			case 11: // 版本信息
				try {
					Bundle bundle = msg.getData();
					String version = bundle.getString("version");
					String force = bundle.getString("name");
					String url = bundle.getString("url");
					
					getVerCode(getActivity());
					// Compares the server's version string to the installed code, e.g. "12"
					// against 11 opens VAutoUpdate. A non-numeric string throws, is caught below
					// and is only logged.
					if (Integer.valueOf(version) > oldVercode) {
						Intent it = new Intent(getActivity(),
								VAutoUpdate.class);
						// NEW_TASK lets the update screen start from the Handler even without an
						// activity task context.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Passes the whole Bundle, so the update screen gets the same keys set in
						// findVersionRunnable.
						it.putExtra("appUpdateInfo", bundle);
						startActivity(it);
					} else {
						Toast.makeText(getActivity(),
								"已经是最新版本了", 2000).show();
					}
				} catch (Exception e) {
					Log.e(TAG, "获取升级信息失败");
				}
				break;	 
			}
		}
	};
	
	//清图片缓存
	Runnable clearImageCache = new Runnable() {
		
		@Override
		public void run() {
			Message msg = new Message();
			try{
				
				// Posts 2 on success. Catching Throwable rather than Exception means errors in the
				// image loader also become -2 instead of leaving the dialog open.
				if(ImageLoader.getInstance()!=null)
				ImageLoader.getInstance().clearDiscCache();
				msg.what=2;
				handler.sendMessage(msg);
			}catch(Throwable tr)
			{
				msg.what=-2;
				handler.sendMessage(msg);
				Log.e(TAG,tr.getMessage());
			}
		}
	};
	
	/**
	 * 
	 *  判断是否登陆
	 * @return
	 */
	private boolean isLogin() {
		// A null user and a user saved with isLogOut "-1" both count as logged out.
		User user = CommonUtils.getUserInfo(getActivity());
		
		if(user!=null && !"-1".equals(user.getIsLogOut())){
			
			return true;
		}else{
			
			return false;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消网络状态监听
		NetChangeReceiver.ehList.remove(this);
	}

	@Override
	public void onNetChange(boolean netWorkState) {
		// Ignores the passed flag and asks NetUtil again, as onResume does, so both paths use the
		// same test.
		if (!NetUtil.isNetConnected(getActivity())) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData() {
		dismisProgressDialog();
		User user = CommonUtils.getUserInfo(getActivity());
		if(user !=null ){
			
			try{
				user.setChecked(false);
				user.setIsLogOut("-1");
				FileUtil.saveFile(getActivity(), "member_login", user);
			}catch(Exception e){
				Log.d(TAG,""+e.getMessage());
			}
		}
		refreshUser();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	
	

}
