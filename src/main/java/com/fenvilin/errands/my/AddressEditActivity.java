/*
 * Edits an existing address passed in as the "editObj" extra and sends the changes to the server
 * as an update request. onCreate fills the fields from that record. A new location must still be
 * picked on the search screen (request code 1001), since saving is refused while _address is null.
 * The save click validates input, builds the request bean with the record's id and default flag,
 * and posts it on a background thread; handler shows the server's tip and, on success, finishes
 * with result code 20.
 */
package com.fenvilin.errands.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.user.UserAddressFormBean;
import com.j256.ormlite.dao.Dao;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.db.BaseDataHelper;
import com.util.CommonUtils;

import org.apache.http.HttpResponse;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址编辑页面
 * 
 */
public class AddressEditActivity extends BaseActivity implements BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble, OnGetGeoCoderResultListener, CloudListener{
	
	private static final String TAG = "ErrandsAddressEditActivity";
	
	/**
	 * Record being edited; it supplies the address id and default flag sent with the update.
	 */
	private Address address;
	
	private EditText usernameET;
	private EditText phoneET;
	private EditText addressET;
	private TextView address_sel;
	
	/**
	 * Location picked on the search screen; null until onActivityResult sets it, so the prefilled
	 * text alone does not allow saving.
	 */
	private Address _address;
	
	// 百度搜索
	GeoCoder mSearch = null;
	
	private UserAddressFormBean userAddressFormBean = new UserAddressFormBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adress_edit);
		mSearch = GeoCoder.newInstance();
	    mSearch.setOnGetGeoCodeResultListener(this);
		
		// Requires the "editObj" extra with non-null name, phone and address, since each one's
		// length is read to put the cursor at the end of its text.
		address = (Address) getIntent().getSerializableExtra("editObj");
		usernameET = (EditText) findViewById(R.id.username);
		usernameET.setText(address.getName());
		usernameET.setSelection(address.getName().length());
		phoneET = (EditText) findViewById(R.id.phone);
		phoneET.setText(address.getPhone());
		phoneET.setSelection(address.getPhone().length());
		addressET = (EditText) findViewById(R.id.address);
		addressET.setText(address.getAddress());
		addressET.setSelection(address.getAddress().length());
		address_sel = (TextView) findViewById(R.id.address_sel);
		
		address_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AddressEditActivity.this,AddressSearchActivity.class);
				startActivityForResult(it, 1001);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.foot:
			// Same ordered checks as the add screen; the first failure shows its message and stops
			// the save.
			if (CommonUtils.isEmpty(usernameET.getText().toString())) {
				this.showMessage("请填写收货人姓名");
				return;
			} else if (CommonUtils.isEmpty(phoneET.getText().toString())) {
				this.showMessage("请填写收货人电话");
				return;
			} else if (!this.checkPhone(phoneET.getText().toString())) {
				this.showMessage("请正确填写手机号码");
				return;
			} else if (_address == null) {
				this.showMessage("请填写收餐地址");
				return;
			} else if (CommonUtils.isEmpty(addressET.getText().toString())) {
				this.showMessage("请填写收货人地址");
				return;
			}
			
			
			this.createLoadingDialog(AddressEditActivity.this, "正在修改收货地址", true);
			
			// Same concatenation as the add screen: picked place name followed by the typed detail
			// with no separator.
			userAddressFormBean.setUser_address(_address.getName() + addressET.getText().toString());
			userAddressFormBean.setUser_name(usernameET.getText().toString());
			userAddressFormBean.setUser_phone(phoneET.getText().toString());
			// The id and default flag come from the original record, so the update targets it and
			// keeps its default state, sent as "1" or "0".
			userAddressFormBean.setUser_address_id(this.address.getAddressId());
			userAddressFormBean.setUser_address_default_flag(this.address.isDefaultAddress() ? "1" : "0");
			userAddressFormBean.setUser_address_lat(_address.getAddress_lat() + "");
			userAddressFormBean.setUser_address_lon(_address.getAddress_lon() + "");
			
			User user = CommonUtils.getUserInfo(this);
			userAddressFormBean.setUser_id(user.getUserId());

			final UserAddressFormBean requestBean = userAddressFormBean;
			new Thread(new Runnable(){

				@Override
				public void run() {
					Gson gson = new Gson();
					Map<String, String> postParams = new HashMap<String, String>();
					postParams.put("inputParameter", gson.toJson(requestBean));
					Message msg = new Message();
					try {
						// The response is decoded as on the add screen: a JSON string unwrapped by
						// getAsString, then mapped to ParameterObject.
						HttpResponse httpResponse = execute("updateUserAddress.action", postParams);
						JsonParser jsonParser = new JsonParser();
						JsonElement je = jsonParser.parse(new InputStreamReader(httpResponse.getEntity().getContent()));
						ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);

						// Result flag "0" means success; any other flag is reported as a failure
						// with the server's tip.
						if ("0".equals(parameterObject.getResultFlag())) {
							msg.what = 1;
						} else {
							msg.what = 2;
						}
						msg.obj = parameterObject.getResultTips();
					} catch (Exception e) {
						msg.what = 2;
						msg.obj = "添加失败！";
					} finally {
						// Sent in finally so handler always gets one message and closes the
						// progress dialog.
						handler.sendMessage(msg);
					}
				}
				
			}).start();
			break;
		}
	}

	/**
	 * Returns true only for exactly 11 characters; the characters themselves are not checked.
	 */
	public boolean checkPhone(String phone) {
		boolean flag = false;
		if (phone.length() == 11) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	private Handler handler = new Handler() {

		// Runs on the main thread; success shows the tip and finishes with result code 20, failure
		// shows the tip and keeps the screen open, and the dialog is closed in both cases.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				AddressEditActivity.this.showMessage(String.valueOf(msg.obj));
				Intent intent = new Intent();
				intent.putExtra("", "");
				AddressEditActivity.this.setResult(20, intent);
				AddressEditActivity.this.finish();
				break;
			case 2:
				AddressEditActivity.this.showMessage(String.valueOf(msg.obj));
				break;
			}
			AddressEditActivity.this.dismisProgressDialog();
		}
	};

	@Override
	public void loadData() {

	}

	@Override
	public void locationChanged(Intent intent) {

	}
	
	@Override
	protected void onDestroy() {
		// Releases the geocoder created in onCreate.
		mSearch.destroy();
		super.onDestroy();
	}
	
	/**
	 * Updates the record through the ORM DAO; a SQLException is caught and the method returns
	 * normally.
	 */
	private void updateAdress(Address address) {
		BaseDataHelper addressDataHelper = new BaseDataHelper(this);
		try {

			Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(Address.class);
			dao.update(address);
		} catch (SQLException e) {

		}
	}
	
	@Override
	public void onGetSearchResult(CloudSearchResult result, int status) {
		
	}

	@Override
	public void onGetDetailSearchResult(DetailSearchResult result, int status) {
		
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Only replies to the search request that carry data are used; the selector then shows the
		// picked place name.
		if (requestCode == 1001 && intent != null) {
			_address = (Address) intent.getSerializableExtra("address");

			if(this.userAddressFormBean == null){
				this.userAddressFormBean = new UserAddressFormBean();
			}
			// Prefills the bean from the current fields; the save click overwrites these and adds
			// the record's id and default flag.
			userAddressFormBean.setUser_address(_address.getName() + addressET.getText().toString());
			
			userAddressFormBean.setUser_name(usernameET.getText().toString());
			userAddressFormBean.setUser_phone(phoneET.getText().toString());
			userAddressFormBean.setUser_address_lat(_address.getAddress_lat() + "");
			userAddressFormBean.setUser_address_lon(_address.getAddress_lon() + "");
			
			address_sel.setText(_address.getName());
		}
	}
}
