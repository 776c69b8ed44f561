/*
 * Collects the recipient's name, phone, house number and location for an errand order, and returns
 * them to the caller as an Address extra. The location comes from the address search screen
 * (request 1002). Name and phone can come from the system contacts picker (request 2), and a whole
 * saved recipient can come from the saved address list (request 2003). On submit the form is
 * checked and written into the incoming Address, then tested against the delivery area. For a
 * logged-in user it is also saved in the background as an agency address before the screen
 * returns. The activity joins NetChangeReceiver's static handler list in onCreate and leaves it in
 * onDestroy, so it can show or hide a network-error bar.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.agencyAddress.AgencyAddressDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.AreaUtil;
import com.util.CommonUtils;
import com.util.IsPolygonContainsPointListener;
import com.util.NetUtil;
import com.util.ThreadPoolManager;

/**
 * 填写收件人信息
 */
public class ReceiveInfoActivity extends BaseActivity implements
		BaseActivityForLocation.LocationChangedListener,
		OnGetGeoCoderResultListener, NetChangeReceiver.EventHandler {
	private EditText receive_man, receive_tel, receive_address;
	private TextView receive_area;
	private EditText remarks;
	private Button submit;
	private TextView head_right;
	private LinearLayout contacts_btn;
	private User user = null;

	private TextView head_title;
	/**
	 * Address received in the caller's "address" extra; submit writes the form into this same
	 * object and sends it back.
	 */
	private Address address;
	private TextView receive_address_location;
	private TextView send_address_location;
	/**
	 * _address is set by request 1001 and _address2 by request 1002; on submit only _address2's
	 * coordinates are copied into the result.
	 */
	private Address _address, _address2;
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private View mNetErrorView;
	// 地理编码搜索模块
	private GeoCoder mSearch = null;
	/**
	 * Geocode stage: 0 while the sender reply is awaited, 1 after it succeeded and the receiver
	 * lookup was issued; it is never set back to 0.
	 */
	private int flg = 0;
	/**
	 * Holds sender coordinates from request 1001 and coordinates from geocoding; submit does not
	 * read it.
	 */
	private OrderDto orderDto = new OrderDto();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.receive_info);
		address = (Address) getIntent().getSerializableExtra("address");
		contacts_btn = (LinearLayout) findViewById(R.id.contacts_btn);
		contacts_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Request code 2 is handled in onActivityResult, which reads the chosen contact's
				// name and phone numbers.
				startActivityForResult(intent, 2);
			}
		});
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		NetChangeReceiver.EventHandler eh = this;
		// Being in the shared static list lets NetChangeReceiver call onNetChange on this screen
		// until onDestroy removes it.
		NetChangeReceiver.ehList.add(eh);
		mSearch = GeoCoder.newInstance();
		// Geocode replies for mSearch are delivered to onGetGeoCodeResult on this activity.
		mSearch.setOnGetGeoCodeResultListener(this);
		dispatchEmployeeFormBean = (DispatchEmployeeFormBean) getIntent()
				.getSerializableExtra("dispatchEmployee");
		receive_man = (EditText) findViewById(R.id.receive_man);
		receive_tel = (EditText) findViewById(R.id.receive_tel);
		receive_area = (TextView) findViewById(R.id.receive_area);
		receive_address = (EditText) findViewById(R.id.receive_address);
		remarks = (EditText) findViewById(R.id.remarks);
		submit = (Button) findViewById(R.id.submit);
		head_title = (TextView) findViewById(R.id.head_center);
		head_title.setText("填写收件人信息");
		send_address_location = (TextView) findViewById(R.id.send_address_location);
		receive_address_location = (TextView) findViewById(R.id.receive_address_location);
		receive_address_location.setText(address.getAddress());
		// Name and phone are prefilled only when the passed address has a phone, and the house
		// number only when it has one.
		if (address != null && !CommonUtils.isEmpty(address.getPhone())) {
			receive_man.setText(address.getName());
			receive_tel.setText(address.getPhone());
		}
		if (address != null && !CommonUtils.isEmpty(address.getNumber())) {
			receive_address.setText(address.getNumber());
		}

		receive_address_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ReceiveInfoActivity.this,
						AgencySendAddressSearchActivity.class);
				it.putExtra("comefrom", "receive");
				// The reply to request 1002 sets _address2 and replaces the shown location text.
				startActivityForResult(it, 1002);

			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown; e.g. a 10-character
				// phone passes the empty check and fails the length check.
				if (CommonUtils.isEmpty(receive_tel.getText().toString())) {
					showMessage("收件人电话不能为空");
				} else if (!checkPhone(receive_tel.getText().toString())) {
					showMessage("请正确填写收件人电话");
				} else if (CommonUtils.isEmpty(receive_address_location
						.getText().toString())) {
					showMessage("收件地址不能为空");
				} else {
					createLoadingDialog(ReceiveInfoActivity.this, "正在加载",
							true);
					Intent it = new Intent();
					address.setAddress(receive_address_location.getText()
							.toString());
					address.setName(receive_man.getText().toString());
					address.setPhone(receive_tel.getText().toString());
					address.setNumber(receive_address.getText().toString());
					// Coordinates are replaced only when a location was picked on this screen;
					// otherwise the incoming address keeps its own lat/lon for the area check.
					if (_address2 != null) {
						address.setAddress_lat(_address2.getAddress_lat());
						address.setAddress_lon(_address2.getAddress_lon());
					}
					it.putExtra("address", address);
					// 判断添加的地址是否在配送区域范围内
					AreaUtil.isPolygonContainsPoint(ReceiveInfoActivity.this, address
							.getAddress_lat(), address.getAddress_lon(),
							new IsPolygonContainsPointListener() {
								@Override
								public void IsPolygonContainsPoint(
										boolean isPolygonContainsPoint) {
									// The loading dialog opened above is closed here whatever the
									// area check returns.
									dismisProgressDialog();
									if (!isPolygonContainsPoint) {
										showMessage("当前收件人地址不在配送区域");
									} else {

										final User user = CommonUtils
												.getUserInfo(ReceiveInfoActivity.this);
										// Without a logged-in user id the server save is skipped,
										// but the address is still returned to the caller.
										if (user != null
												&& !CommonUtils.isEmpty(user
														.getUserId())) {
											// 收件人添加
											ThreadPoolManager.getInstance()
													.addTask(new Runnable() {
														@Override
														public void run() {
															try {
																Agency agency = new AgencyBizImpl();
																// 代办地址持久化将数据存储到后台，是否为代办地址标记为1
																AgencyAddressDto _AgencyAddressDto = new AgencyAddressDto();
																_AgencyAddressDto
																		.setAddress(address
																				.getAddress());
																_AgencyAddressDto
																		.setName(address
																				.getName());
																_AgencyAddressDto
																		.setPhone(address
																				.getPhone());
																_AgencyAddressDto
																		.setAddress_lat(address
																				.getAddress_lat());
																_AgencyAddressDto
																		.setAddress_lon(address
																				.getAddress_lon());
																_AgencyAddressDto
																		.setHouse_number(address
																				.getNumber());
																_AgencyAddressDto
																		.setAgency_flag("1");
																_AgencyAddressDto
																		.setUser_id(user
																				.getUserId());
																// Runs on a pool thread; errors are only printed,
																// and the activity finishes without waiting for this
																// call.
																agency.addAgencyAddress(
																		_AgencyAddressDto,
																		ReceiveInfoActivity.this);
															} catch (Exception e) {
																e
																		.printStackTrace();
															}
														}
													});
										}
										Intent it = new Intent();
										it.putExtra("address", address);
										// Result code 2003 carries the filled address back to the
										// caller.
										setResult(2003, it);
										finish();
									}
								}
							});
				}
			}
		});
		head_right = (TextView) findViewById(R.id.head_right);
		head_right.setText(Html.fromHtml("<u>从常用收件人选择</u>"));
		head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ReceiveInfoActivity.this,
						AddressPtListActivity.class);
				it.putExtra("comefrom", "receive");
				startActivityForResult(it, 2003);// 跳到代办地址列表选择收件人信息返回的参数2003
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Replies from the address search screen: 1001 fills the sender side and orderDto, and
		// 1002 fills the receiver location.
		if (requestCode == 1001) {// 发件人回传
			if (intent != null) {
				_address = (Address) intent.getSerializableExtra("address");
				orderDto.setSender_address_lat(_address.getAddress_lat());
				orderDto.setSender_address_lon(_address.getAddress_lon());
				send_address_location.setText(_address.getAddress());
			}
		} else if (requestCode == 1002) {// 收件人回传
			if (intent != null) {
				_address2 = (Address) intent.getSerializableExtra("address");
				receive_address_location.setText(_address2.getAddress());
			}
		}
		if (requestCode == 2 && intent != null) {// 给收件人赋值
			String phoneNumber = null;
			Uri contactData = intent.getData();
			if (contactData == null) {
				return;
			}
			// managedQuery leaves the cursor's lifetime to the activity, whereas the phones cursor
			// below is closed by hand.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String hasPhone = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				String id = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// The provider reports HAS_PHONE_NUMBER as "1" when the contact has a number; this
				// is mapped to "true" or "false" and then parsed.
				if (hasPhone.equalsIgnoreCase("1")) {
					hasPhone = "true";
				} else {
					hasPhone = "false";
				}
				if (Boolean.parseBoolean(hasPhone)) {
					Cursor phones = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					// Walks every number of the contact; phoneNumber ends as the last row, so for
					// a contact with two numbers the one listed second is used.
					while (phones.moveToNext()) {
						phoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						this.setTitle(phoneNumber);
					}
					phones.close();
				}
				if (!CommonUtils.isEmpty(phoneNumber)) {// 开始给手机号码赋值
					// Dashes are removed, so "138-0000-0000" becomes an 11-character string that
					// passes checkPhone.
					if (phoneNumber.contains("-")) {
						phoneNumber = phoneNumber.replace("-", "");
					}
					receive_tel.setText(phoneNumber);
				}
				receive_man.setText(name);
				// 将光标移到最后
				Editable etext = receive_man.getText();
				int position = etext.length();
				Selection.setSelection(etext, position);
			}
		}
		// Picks from the saved address list bypass the form: the address goes straight to the
		// caller with result 2001 and a comefrom tag of "send" (2002) or "receive" (2003).
		if (intent != null && requestCode == 2002) {
			Intent it = new Intent();
			Address address = (Address) intent.getSerializableExtra("address");
			it.putExtra("address", address);
			it.putExtra("comefrom", "send");// 传递from对象，选择代办地址是发件人还是收件人
			setResult(2001, it);
			finish();// 关闭Activity
		} else if (intent != null && requestCode == 2003) {
			Intent it = new Intent();
			Address address = (Address) intent.getSerializableExtra("address");
			it.putExtra("address", address);
			it.putExtra("comefrom", "receive");// 传递from对象，选择代办地址是发件人还是收件人
			setResult(2001, it);
			finish();// 关闭Activity
		}
	}

	/**
	 * 校验电话号码长度（11位或8位）
	 * 
	 * @param phone
	 */
	public boolean checkPhone(String phone) {
		// Only the length is tested, so any 8 or 11 characters pass, e.g. "abcdefgh".
		return (phone.length() == 11 || phone.length() == 8);
	}

	// 百度地图
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Two-step chain: the first successful reply stores sender coordinates and sets flg to 1,
		// then geocodes the house-number field in a fixed city. That second reply lands in the flg
		// 1 branch and stores receiver coordinates.
		if (flg == 0) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				showMessage("抱歉,请正确填写发件人地址");
				dismisProgressDialog();
			} else {
				flg = 1;
				orderDto.setSender_address_lat(result.getLocation().latitude
						+ "");
				orderDto.setSender_address_lon(result.getLocation().longitude
						+ "");
				mSearch.geocode(new GeoCodeOption().city("沈阳").address(
						receive_address.getText().toString()));
			}
		} else if (flg == 1) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				showMessage("抱歉,请正确填写收件人地址");
				dismisProgressDialog();
			} else {
				// 设置收件人的经纬度
				orderDto.setReceiver_address_lat(result.getLocation().latitude
						+ "");
				orderDto.setReceiver_address_lon(result.getLocation().longitude
						+ "");
			}
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

	}

	@Override
	public void locationChanged(Intent intent) {
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The isNetConnected argument is not used; the state is queried again from NetUtil.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Checks again on each resume, so the bar is right even when no change event arrives.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		NetChangeReceiver.EventHandler eh = this;
		// Removing the handler stops NetChangeReceiver from calling this activity after it is
		// gone.
		NetChangeReceiver.ehList.remove(eh);
		super.onDestroy();
	}
}
