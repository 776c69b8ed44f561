/*
 * Shows the signed-in user's favourite shops and lets them remove one. onCreate checks the login,
 * shows a loading dialog and starts the location service. The first location fix queues
 * getFavourite on the thread pool. A tap opens the shop, and a confirmed long press queues
 * updateFavourite. Both runnables report back through favouriteHandler with a code: -1 for an
 * error, 1 for a loaded list and 2 for a confirmed removal. On code 2, removeFavItem drops the
 * shop from the list that the code 1 load stored.
 */
package com.fenvilin.errands.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.user.UserCollectDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.FavouriteAdapter;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.FavouriteBiz;
import com.fenvilin.errands.biz.bizimpl.FavouriteBizImpl;
import com.fenvilin.errands.home.takeout.ShopForTakeoutActivity;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;

import java.util.List;

public class FavouriteActivity extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener {

	/**
	 * Does the server calls for both loading and removing favourites.
	 */
	private FavouriteBiz favouriteBiz = new FavouriteBizImpl();
	private ListView listView;
	/**
	 * Holds the shops on screen; set by handler code 1 and shrunk in place by removeFavItem.
	 */
	List<ShopFormBean> list;
	private FavouriteAdapter adapter;
	private LinearLayout nothing_img;
	private TextView text;
	/**
	 * The shop picked for removal; written on the UI thread by the dialog, then read by
	 * updateFavourite on a worker thread and by removeFavItem to match by shop id.
	 */
	private ShopFormBean delShopFormBean;
	private User user;
	private ErrandsBDLocation location;
	private int itemPosition;
	private UserCollectDto userCollectDto;
	private UserCollectDto outUserCollectDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favourite);
		nothing_img = (LinearLayout) findViewById(R.id.nothing_img);
		text = (TextView) findViewById(R.id.text);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavouriteActivity.this, ShopForTakeoutActivity.class);
				// The tapped ShopFormBean goes to the shop screen as the "shop" extra.
				intent.putExtra("shop", (ShopFormBean)listView.getItemAtPosition(position));
				startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				new AlertDialog.Builder(FavouriteActivity.this).setTitle("确定删除")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The item is read when the delete button is pressed and kept in a field,
						// because the shared runnable takes no arguments.
						delShopFormBean = (ShopFormBean)listView.getItemAtPosition(position);
						createLoadingDialog(FavouriteActivity.this, "正在取消收藏", true);
						ThreadPoolManager.getInstance().addTask(updateFavourite);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
				
				// Returning true consumes the long press so the item click does not also open the
				// shop.
				return true;
			}
		});
		setLocationChangedListener(this);
		user = CommonUtils.getUserInfo(this);
		// A null user or an IsLogOut of "-1" counts as logged out; then the location service is
		// not started, so nothing is ever loaded.
		if(user == null || "-1".equals(user.getIsLogOut())){
			showMessage("您还没有登录，请到\"我的\"进行登录!");
		}else{
			createLoadingDialog(this, "正在加载数据", true);
			// Only the first location fix after this triggers a fetch; locationChanged clears the
			// flag so later fixes are ignored.
			isFirstLoad = true;
			startService(new Intent(this, BaiduLocationService.class));
		}
	}
	
	@Override
	public void locationChanged(Intent intent) {
		if(isFirstLoad) {
			isFirstLoad = false;
			// getFavourite reads this location for the latitude and longitude it sends.
			location = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");
			ThreadPoolManager.getInstance().addTask(getFavourite);
		}
	}
	
	Runnable updateFavourite = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try{
				userCollectDto = new UserCollectDto();
				userCollectDto.setUser_id(user.getUserId());
				userCollectDto.setShop_id(delShopFormBean.getShop_id());
				outUserCollectDto = favouriteBiz.updateFavourite(FavouriteActivity.this, userCollectDto);
				// The message starts as an error with the default text; only a result flag of "0"
				// turns it into code 2, and any other flag shows the server's tips instead.
				msg.what = -1;
				msg.obj = "当前网络不稳定，请稍后重试！";
				if(null != outUserCollectDto){
					if ("0".equals(outUserCollectDto.getResultFlag())) {
						msg.what = 2;
					}else{
						msg.obj = outUserCollectDto.getResultTips();
					}
				}
			}catch (Exception e) {
				msg.what = -1;
			}finally{
				// Sent in finally so the handler always runs and the loading dialog is dismissed
				// even after an exception.
				favouriteHandler.sendMessage(msg);
			}
		}
	};
	
	Runnable getFavourite = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try{
				UserCollectDto userCollectDto = new UserCollectDto();
				userCollectDto.setUser_id(user.getUserId());
				// Coordinates are sent as strings by appending "".
				userCollectDto.setUser_address_lat(location.getLatitude() + "");
				userCollectDto.setUser_address_lon(location.getLongitude() + "");
				UserCollectDto outUserCollectDto = favouriteBiz.getFavourite(FavouriteActivity.this, userCollectDto);
				msg.what = -1;
				msg.obj = "当前网络不稳定，请稍后重试！";
				if(null != outUserCollectDto){
					if ("0".equals(outUserCollectDto.getResultFlag())) {
						msg.what = 1;
						// On success the shop list travels in obj and is cast back in handler code
						// 1.
						msg.obj = outUserCollectDto.getShopFormBean();
					}else{
						msg.obj = outUserCollectDto.getResultTips();
					}
				}
			}catch (Exception e) {
				msg.what = -1;
				msg.obj = "当前网络不稳定，请稍后重试！";
			}finally{
				favouriteHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Created on the main thread, so dispatchMessage runs on the UI thread; every code ends by
	 * dismissing the progress dialog.
	 */
	private Handler favouriteHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case -1:
					String obj = (String) msg.obj;
					nothing_img.setVisibility(View.VISIBLE);
					text.setText(obj+"");
					break;
				case 1:
					list = (List<ShopFormBean>) msg.obj;
					// A null or empty list shows the placeholder and sets no adapter.
					if(null != list && list.size()>0){
						adapter = new FavouriteAdapter(list, FavouriteActivity.this);
						listView.setAdapter(adapter);
						nothing_img.setVisibility(View.GONE);
					}else{
						nothing_img.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					removeFavItem();
					break;
			}
			dismisProgressDialog();
			
		}

	};
	

	/**
	 * Scans for the first shop whose id equals the removed one, drops only that entry, then clears
	 * the adapter's maps and hands it the shortened list; relies on list and adapter from an
	 * earlier code 1 load.
	 */
	public void removeFavItem(){
		for(int i=0; i<list.size(); i++){
			ShopFormBean _shopFromBean =list.get(i);
			if(_shopFromBean.getShop_id().equals(delShopFormBean.getShop_id())){
				list.remove(i);
				break;
			}
		}
		adapter.clearMaps();
		adapter.updateList(list);
	}
}
