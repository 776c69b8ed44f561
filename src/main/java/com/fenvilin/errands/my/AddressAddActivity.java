/*
 * Collects a new delivery contact and location and sends it to the server as an add-address
 * request. The location comes from the search screen: tapping the selector opens it with request
 * code 1001, and onActivityResult stores the picked Address in _address and fills
 * userAddressFormBean. The save click validates the fields, completes that bean and posts it as
 * JSON on a background thread. That thread reports through handler, which either returns the new
 * address to an order-submit screen or finishes with result code 20. Saving is refused while
 * _address is null, so a location must be picked first.
 */
package com.fenvilin.errands.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.custom.baidu.ErrandsBDLocation;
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
 * 地址添加页面
 * 
 */
public class AddressAddActivity extends BaseActivity implements BaseActivityForLocation.LocationChangedListener, BaseActivity.NetDataAble, OnGetGeoCoderResultListener{
	
	private Address address;
	private ErrandsBDLocation serrandsBDLocation;
	/**
	 * Caller name from the launching intent's "comeFrom" extra; handler compares it with two
	 * order-submit screen names to choose what result to return.
	 */
	private String comeFrom;
	
	private EditText usernameET;
	private EditText phoneET;
	private EditText addressET;
	private TextView address_sel;
	
	/**
	 * Location picked on the search screen; null until onActivityResult receives one, and while
	 * null the save click stops with a message.
	 */
	private Address _address;
	
	// 百度搜索
	GeoCoder mSearch = null;
	
	/**
	 * Request bean shared by onActivityResult, the save click, the worker thread (which writes the
	 * server-assigned id into it) and handler (which reads it back).
	 */
	private UserAddressFormBean userAddressFormBean = new UserAddressFormBean();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adress_add);
		// The geocoder is created here with this activity as its result listener and released in
		// onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		usernameET = (EditText) findViewById(R.id.username);
		phoneET = (EditText) findViewById(R.id.phone);
		addressET = (EditText) findViewById(R.id.address);
		comeFrom = getIntent().getStringExtra("comeFrom");
		address_sel = (TextView) findViewById(R.id.address_sel);
		
		address_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AddressAddActivity.this,AddressSearchActivity.class);
				startActivityForResult(it, 1001);
			}
		});
		
		this.init();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only a missing or failed reverse-geocode result is handled, by closing the progress
		// dialog and showing a toast; a successful result is ignored.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 反向地理编码失败
			this.dismisProgressDialog();
			Toast.makeText(AddressAddActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			
		}
	}

	private void init() {
		TextView textView = (TextView) findViewById(R.id.name);
		textView.setText("保存地址");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.foot:
			// Checks run in order and return at the first failure, so each tap shows at most one
			// message and no request is sent.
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
			
			
			this.createLoadingDialog(AddressAddActivity.this, "正在添加收货地址", true);
			
			// The stored address is the picked place name followed directly by the typed detail
			// with no separator, e.g. "Park Plaza" + "Room 5" gives "Park PlazaRoom 5".
			userAddressFormBean.setUser_address(_address.getName() + addressET.getText().toString());
			
			userAddressFormBean.setUser_name(usernameET.getText().toString());
			userAddressFormBean.setUser_phone(phoneET.getText().toString());
			userAddressFormBean.setUser_address_lat(_address.getAddress_lat());
			userAddressFormBean.setUser_address_lon(_address.getAddress_lon() + "");
			
			User user = CommonUtils.getUserInfo(this);
			userAddressFormBean.setUser_id(user.getUserId());

			final UserAddressFormBean requestBean = userAddressFormBean;
			new Thread(new Runnable(){

				@Override
				public void run() {
					Gson gson = new Gson();
					Map<String, String> postParams = new HashMap<String, String>();
					// The whole bean goes as one form field, inputParameter, whose value is the
					// bean's JSON.
					postParams.put("inputParameter", gson.toJson(requestBean));
					Message msg = new Message();
					try {
						HttpResponse httpResponse = AddressAddActivity.this.execute("addUserAddress.action", postParams);
						JsonParser jsonParser = new JsonParser();
						// The body is parsed as a JSON string whose content is itself JSON;
						// getAsString unwraps it before Gson maps it to ParameterObject.
						JsonElement je = jsonParser.parse(new InputStreamReader(httpResponse.getEntity().getContent()));
						UserAddressFormBean responBean = gson.fromJson(je.getAsString(), UserAddressFormBean.class);
						ParameterObject parameterObject = gson.fromJson(je.getAsString(), ParameterObject.class);

						// Result flag "0" means success; only then is the new address id copied
						// into the shared bean so handler can return it.
						if ("0".equals(parameterObject.getResultFlag())) {
							msg.what = 1;
							userAddressFormBean.setUser_address_id(parameterObject.getUserAddressFormBean().getUser_address_id());
						} else {
							msg.what = 2;
						}
						msg.obj = parameterObject.getResultTips();
					} catch (Exception e) {
						msg.what = 2;
						msg.obj = "添加失败！";
					} finally {
						// Sent in finally so handler always receives exactly one message and
						// closes the progress dialog.
						handler.sendMessage(msg);
					}
				}
				
			}).start();
			break;
		}
	}

	/**
	 * Returns true only when the text has exactly 11 characters, e.g. a 10-character entry fails;
	 * the characters themselves are not checked.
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

	/**
	 * Created while the activity is constructed on the main thread, so dispatchMessage runs there
	 * and may touch views; what 1 is success, 2 is failure, and the dialog is dismissed after
	 * either.
	 */
	private Handler handler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 从下单页面进入时，把新地址直接返回给下单页面
				if ("TakeOutOrderSubmitActivity".equals(comeFrom) || "SuperShopOrderSubmitActivity".equals(comeFrom)) {
					// The address is rebuilt from the shared bean, including the id written by the
					// worker thread, and returned under "editObj" with result code 1001.
					Intent intent = new Intent();
					
					Address addresbean = new Address();
					User user=CommonUtils.getUserInfo(AddressAddActivity.this);
					addresbean.setUserId(user.getUserId());
					addresbean.setAddressId(userAddressFormBean.getUser_address_id());
					addresbean.setAddress(userAddressFormBean.getUser_address());
					addresbean.setAddress_lat(userAddressFormBean.getUser_address_lat());
					addresbean.setAddress_lon(userAddressFormBean.getUser_address_lon());
					addresbean.setPhone(userAddressFormBean.getUser_phone());
					addresbean.setName(userAddressFormBean.getUser_name());
					
					intent.putExtra("editObj", addresbean);
					AddressAddActivity.this.setResult(1001,intent);
					AddressAddActivity.this.finish();
				} else {
					// Other callers get the server's tip as a message and result code 20.
					AddressAddActivity.this.showMessage(String.valueOf(msg.obj));
					Intent intent = new Intent(AddressAddActivity.this, AddressListActivity.class);
					AddressAddActivity.this.setResult(20, intent);
					AddressAddActivity.this.finish();
				}
				break;
			case 2:
				AddressAddActivity.this.showMessage(String.valueOf(msg.obj));
				break;
			}
			AddressAddActivity.this.dismisProgressDialog();
		}
	};

	/**
	 * Inserts the record through the ORM DAO; a SQLException is caught and the method returns
	 * normally.
	 */
	private void saveAdress(Address address) {
		BaseDataHelper addressDataHelper = new BaseDataHelper(this);
		try {

			Dao<Serializable, Integer> dao = addressDataHelper.getDataDao(Address.class);
			dao.create(address);
		} catch (SQLException e) {

		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void locationChanged(Intent intent) {
		// Keeps the latest location from the broadcast intent's location extra.
		serrandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");
	}
	
	@Override
	protected void onDestroy() {
		// Releases the geocoder created in onCreate before the superclass teardown.
		mSearch.destroy();
		super.onDestroy();
	}
	
	/**
	 * 通过startActivityForResult得到此方法返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Only replies to the search request that carry data are used; a reply without data leaves
		// _address as it was.
		if (requestCode == 1001 && intent != null) {
			_address = (Address) intent.getSerializableExtra("address");

			if(this.userAddressFormBean == null){
				this.userAddressFormBean = new UserAddressFormBean();
			}
			// Prefills the bean from the current fields; the save click writes these again, so
			// edits made after picking still reach the request.
			userAddressFormBean.setUser_address(_address.getName() + addressET.getText().toString());
			
			userAddressFormBean.setUser_name(usernameET.getText().toString());
			userAddressFormBean.setUser_phone(phoneET.getText().toString());
			userAddressFormBean.setUser_address_lat(_address.getAddress_lat() + "");
			userAddressFormBean.setUser_address_lon(_address.getAddress_lon() + "");
			
			address_sel.setText(_address.getName());
		}
	}
}
