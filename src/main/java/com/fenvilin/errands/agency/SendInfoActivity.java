/*
 * Collects a sender's name, phone, house number and map location for an errand order, then hands
 * the edited address back to the calling screen. The address comes in as the "address" extra and
 * is prefilled, with the stored user's phone used as a fallback. Three pickers feed it through
 * onActivityResult: the phone contacts (request 2), a location search (1001) and a saved-sender
 * list (2002). On submit the phone and location are checked, the point is tested against the
 * delivery area, and a logged-in user's address is saved as a sender address on a pool thread
 * before the screen finishes. The screen registers with NetChangeReceiver.ehList in onCreate and
 * unregisters in onDestroy, so a bar can show while the device is offline.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.agencyAddress.AgencyAddressDto;
import com.green.pt365_data_interface.area.AreaDto;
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
 * 代办-寄件人信息
 */
public class SendInfoActivity extends BaseActivity implements BaseActivityForLocation.LocationChangedListener,
		NetChangeReceiver.EventHandler {

	private EditText send_man, send_tel, send_address, send_name;
	private TextView send_area, head_right, head_title;
	private Button submit;
	private TextView send_address_location;
	/**
	 * address is the object passed in, edited in place on submit and returned to the caller;
	 * _address2 holds the location chosen in the search screen.
	 */
	private Address address, _address, _address2;
	private User user = null;

	private int flg = 0;
	private AreaDto AreaDto = new AreaDto();

	/** 未连接网络提示栏 */
	private View mNetErrorView;
	private LinearLayout contacts_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_info);
		contacts_btn = (LinearLayout) findViewById(R.id.contacts_btn);
		contacts_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request code 2 is read by onActivityResult, which fills the name and phone from
				// the chosen contact.
				startActivityForResult(intent, 2);
			}
		});
		address = (Address) getIntent().getSerializableExtra("address");

		// 未连接网络提示栏
		mNetErrorView = findViewById(R.id.net_status_bar_top);
		// Adds this screen to the network-change listeners; onDestroy removes it.
		NetChangeReceiver.ehList.add(this);

		user = CommonUtils.getUserInfo(SendInfoActivity.this);

		send_man = (EditText) findViewById(R.id.send_man);
		send_tel = (EditText) findViewById(R.id.send_tel);
		send_area = (TextView) findViewById(R.id.send_area);
		send_address = (EditText) findViewById(R.id.send_address);
		
		head_title = (TextView) findViewById(R.id.head_center);
		head_title.setText("填写寄件人信息");
		User user = CommonUtils.getUserInfo(SendInfoActivity.this);

		send_address_location = (TextView) findViewById(R.id.send_address_location);
		send_address_location.setText(address.getAddress());
		// The house number is prefilled only when the passed address has a non-empty one.
		if (address != null && !CommonUtils.isEmpty(address.getNumber())) {

			send_address.setText(address.getNumber());
		}

		send_address_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SendInfoActivity.this, AgencySendAddressSearchActivity.class);
				it.putExtra("comefrom", "send");
				// The address returned for code 1001 is kept in _address2, and its coordinates are
				// only applied at submit.
				startActivityForResult(it, 1001);
			}
		});

		// The name and phone are copied only when the passed address has a phone; otherwise the
		// logged-in user's phone is shown and the name stays blank.
		if (address != null && !CommonUtils.isEmpty(address.getPhone())) {
			send_man.setText(address.getName());
			send_tel.setText(address.getPhone());
		} else if (user != null) {
			send_tel.setText(user.getUserPhone());
		}

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order (empty phone, phone length, empty location), and the
				// first failure shows a message and stops the submit.
				if (CommonUtils.isEmpty(send_tel.getText().toString())) {
					showMessage("寄件人电话不能为空");
					return;
				}
				if (!checkPhone(send_tel.getText().toString())) {
					showMessage("请正确填写寄件人电话");
					return;
				}
				if (CommonUtils.isEmpty(send_address_location.getText().toString())) {
					showMessage("寄件地址不能为空");
					return;
				}
				// This loading dialog is dismissed inside the delivery-area callback, whatever the
				// result.
				createLoadingDialog(SendInfoActivity.this, "正在加载", true);
				address.setAddress(send_address_location.getText().toString());
				address.setName(send_man.getText().toString());
				address.setPhone(send_tel.getText().toString());
				address.setNumber(send_address.getText().toString());

				// The coordinates are replaced only when a location was picked from the search
				// screen; otherwise the passed address's own coordinates are tested.
				if (_address2 != null) {
					address.setAddress_lat(_address2.getAddress_lat());
					address.setAddress_lon(_address2.getAddress_lon());
				}

				AreaUtil.isPolygonContainsPoint(SendInfoActivity.this, address
						.getAddress_lat(), address.getAddress_lon(),
						new IsPolygonContainsPointListener() {

							@Override
							public void IsPolygonContainsPoint(
									boolean isPolygonContainsPoint) {
								dismisProgressDialog();
								if (!isPolygonContainsPoint) {
									showMessage("当前寄件人地址不在配送区域");
								} else {
									final User user = CommonUtils
											.getUserInfo(SendInfoActivity.this);
									// The address is saved to the server only for a user with an
									// id, but the result below is returned either way.
									if (user != null
											&& !CommonUtils.isEmpty(user
													.getUserId())) {
										// The save runs on a pool thread, and the screen finishes
										// without waiting for it; any exception is only printed.
										ThreadPoolManager.getInstance()
												.addTask(new Runnable() {
													@Override
													public void run() {
														try {
															Agency agency = new AgencyBizImpl();
															AgencyAddressDto agencyAddressDto = new AgencyAddressDto();

															agencyAddressDto
																	.setAddress(address
																			.getAddress());
															agencyAddressDto
																	.setName(address
																			.getName());
															agencyAddressDto
																	.setPhone(address
																			.getPhone());
															agencyAddressDto
																	.setAddress_lat(address
																			.getAddress_lat());
															agencyAddressDto
																	.setAddress_lon(address
																			.getAddress_lon());
															agencyAddressDto
																	.setHouse_number(address
																			.getNumber());

															agencyAddressDto.setUser_id(user.getUserId());

															// 0 寄件
															agencyAddressDto.setAgency_flag("0");
															agency.addAgencyAddress(
																			agencyAddressDto,SendInfoActivity.this);
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

												});

									}

									// Result code 2002 carries the edited address back to the
									// caller.
									Intent it = new Intent();
									it.putExtra("address", address);
									setResult(2002, it);
									finish();
								}
							}
						});
			}
		});

		head_right = (TextView) findViewById(R.id.head_right);
		head_right.setText(Html.fromHtml("<u>从常用寄件人选择</u>"));
		head_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SendInfoActivity.this, AddressPtListActivity.class);
				it.putExtra("comefrom", "send");
				// A saved sender chosen here is forwarded straight to the caller by
				// onActivityResult.
				startActivityForResult(it, 2002);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The contact and location pickers are handled first; the forwarding check below runs
		// separately on the same data.
		if (requestCode == 1001 && data != null) {
			
			_address2 = (Address) data.getSerializableExtra("address");
			// Only the text is shown here; the coordinates are copied into address on submit.
			send_address_location.setText(_address2.getAddress());
			
		}else{
			if (requestCode == 2 && data != null) {
				String phoneNO=null;
				Uri contactData = data.getData();
				if (contactData == null) {
					return;
				}
				// The selected contact row supplies the display name, the has-phone flag and the
				// contact id.
				Cursor cursor = this.managedQuery(contactData, null, null,
						null, null);
				String contactId = "";
				if (cursor.moveToFirst()) {
					String username = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
					contactId = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));//获取联系人的ID
					// HAS_PHONE_NUMBER holds "1" when the contact has a number, so it is mapped to
					// "true" for parseBoolean.
					if (hasPhone.equalsIgnoreCase("1"))
						hasPhone = "true";
					else
						hasPhone = "false";
					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + contactId, null, null);// 根据联系人的ID获取此人的电话号码
						// Each phone row overwrites phoneNO, so the last number listed is the one
						// used.
						while (phones.moveToNext()) {
							phoneNO = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							setTitle(phoneNO);
							
						}
						phones.close();
					}
					if (!CommonUtils.isEmpty(phoneNO)) {
						// Dashes are removed, so "138-0013-8000" becomes "13800138000", whose 11
						// characters then pass checkPhone.
						if (phoneNO.contains("-")){
							phoneNO=phoneNO.replace("-", "");
						}
						send_tel.setText(phoneNO);
					}
					send_man.setText(username);
					Editable etext = send_man.getText();
                    int position = etext.length();
                    // Places the text cursor at the end of the filled-in name.
                    Selection.setSelection(etext, position);
				}
			}
		}
		if (data != null) {
			// A saved address is passed on with result 2001, tagged "send" for 2002 or "receive"
			// for 2003, and the screen closes.
			if (requestCode == 2002) {
				Intent it = new Intent();
				Address address = (Address) data.getSerializableExtra("address");
				it.putExtra("address", address);
				it.putExtra("comefrom", "send");
				setResult(2001, it);
				finish();
			} else if (requestCode == 2003) {
				Intent it = new Intent();
				Address address = (Address) data.getSerializableExtra("address");
				it.putExtra("address", address);
				it.putExtra("comefrom", "receive");
				setResult(2001, it);
				finish();
			}
		}
	}

	/**
	 * Only the length is checked: 11 or 8 characters pass, so "12345678" passes while a 7-digit
	 * number fails.
	 */
	public boolean checkPhone(String phone) {
		if (phone.length() == 11 || phone.length() == 8) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Location updates are ignored on this screen.
	 */
	@Override
	public void locationChanged(Intent intent) {
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// Visibility is decided by querying NetUtil, not by the isNetConnected argument.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Checked again on resume, so the bar matches the current connection when the screen
		// returns.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the listeners so the receiver stops calling it after it is
		// destroyed.
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}
}
