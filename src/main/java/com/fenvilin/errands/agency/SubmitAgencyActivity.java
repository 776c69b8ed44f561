/*
 * Runs a form for placing an errand order with the dispatch employee passed in the
 * "dispatchEmployee" extra. Coordinates come from the address picker via onActivityResult, or from
 * a two-step geocoder chain driven by flg. Both paths write into the shared orderDto. Once every
 * check passes, submit queues submitAgency on the thread pool. That task fills orderDto, calls the
 * Agency service and posts the outcome to submitAgencyHandler on the main thread. The handler
 * reports the outcome and, on success, closes the screen. A system contact picker can fill the
 * receiver's name and phone. The top bar shows network status while the activity is registered
 * with NetChangeReceiver.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.login.RegistProtocalActivity;
import com.fenvilin.errands.my.AddressSearchActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.ThreadPoolManager;

/**
 * 提交代办的界面
 */
public class SubmitAgencyActivity extends BaseActivity implements
		BaseActivityForLocation.LocationChangedListener, OnGetGeoCoderResultListener,NetChangeReceiver.EventHandler{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.pt_submit);
		agreement_ck = (CheckBox) findViewById(R.id.agreement_ck);
		agreement_btn = (TextView) findViewById(R.id.agreement_btn);
		// Wraps the protocol string in <u> so Html.fromHtml renders it underlined, like a link.
		agreement_btn.setText(Html.fromHtml("<u>"+getString(R.string.register_protocal)+"</u>"));
		agreement_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SubmitAgencyActivity.this,RegistProtocalActivity.class));
			}
		});
		contacts_btn = (Button) findViewById(R.id.contacts_btn);
		contacts_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked contact returns with request code 2, which the last branch of
				// onActivityResult handles.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});

		mNetErrorView = findViewById(R.id.net_status_bar_top);
		// Registration makes onNetChange fire on connectivity changes; onDestroy removes this
		// entry again.
		NetChangeReceiver.ehList.add(this);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Geocode results arrive asynchronously in onGetGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		
		// The bean is dereferenced for the title below and for the employee id in submitAgency, so
		// the extra must be present.
		dispatchEmployeeFormBean = (DispatchEmployeeFormBean) getIntent().getSerializableExtra("dispatchEmployee");

		// Kept in the field so submitAgency can attach the user id; the local user declared below
		// is used only for prefilling.
		user = CommonUtils.getUserInfo(this);
		send_man = (EditText) findViewById(R.id.send_man);
		send_tel = (EditText) findViewById(R.id.send_tel);
		send_area = (TextView) findViewById(R.id.send_area);
		send_address = (EditText) findViewById(R.id.send_address);
		receive_man = (EditText) findViewById(R.id.receive_man);
		receive_tel = (EditText) findViewById(R.id.receive_tel);
		receive_area = (TextView) findViewById(R.id.receive_area);
		receive_address = (EditText) findViewById(R.id.receive_address);
		send_name = (EditText) findViewById(R.id.send_name);
		remarks = (EditText) findViewById(R.id.remarks);
		agreement_ck = (CheckBox) findViewById(R.id.agreement_ck);
		submit = (Button) findViewById(R.id.submit);
		agreement_btn = (TextView) findViewById(R.id.agreement_btn);
		head_title = (TextView) findViewById(R.id.head_center);//专发互助标题
		head_title.setText(dispatchEmployeeFormBean.getUser_realname());
		User user = CommonUtils.getUserInfo(this);
		
		send_address_location = (TextView) findViewById(R.id.send_address_location);
		receive_address_location = (TextView) findViewById(R.id.receive_address_location);
		
		//发件人地址选择
		send_address_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SubmitAgencyActivity.this, AddressSearchActivity.class);
				// The two request codes tell onActivityResult whether the chosen address belongs
				// to the sender or the receiver.
				startActivityForResult(it, REQ_CODE_ADD_RES);
			}
		});
		//收件人地址选择
		receive_address_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SubmitAgencyActivity.this, AddressSearchActivity.class);
				startActivityForResult(it, REQ_CODE_ADD_RET);
			}
		});
		if (user != null) {
			// Both the sender name and sender phone fields start with the stored phone number.
			send_man.setText(user.getUserPhone());
			send_tel.setText(user.getUserPhone());
		}
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown; the loading dialog and
				// upload start only when every check passes.
				if (CommonUtils.isEmpty(send_man.getText().toString())) {
					showMessage("发件人不能为空");
					return;
				} else if (CommonUtils.isEmpty(send_tel.getText().toString())) {
					showMessage("发件人电话不能为空");
				} else if (!checkPhone(send_tel.getText().toString())) {
					showMessage("请正确填写发件人电话");
				} else if (CommonUtils.isEmpty(send_address_location.getText()
						.toString())) {
					showMessage("发件地址不能为空");
				} else if (CommonUtils.isEmpty(send_address.getText()
						.toString())) {
					showMessage("发件人详细地址不能为空");
				} else if (CommonUtils.isEmpty(receive_man.getText()
						.toString())) {
					showMessage("收件人不能为空");
				} else if (CommonUtils.isEmpty(receive_tel.getText()
						.toString())) {
					showMessage("收件人电话不能为空");
				} else if (!checkPhone(receive_tel.getText().toString())) {
					showMessage("请正确填写收件人电话");
				} else if (CommonUtils.isEmpty(receive_address_location.getText()
				.toString())) {
					showMessage("手机地址不能为空");
				} else if (CommonUtils.isEmpty(receive_address.getText().toString())) {
					showMessage("收件人详细地址不能为空");
				} else if (CommonUtils.isEmpty(send_man.getText().toString())) {
					showMessage("收件人不能为空");
				} else if (CommonUtils.isEmpty(send_man.getText().toString())) {
					showMessage("发件人不能为空");
				} else if (!agreement_ck.isChecked()) {
					showMessage("请阅读并同意协议");
				} else {
					// The dialog stays up until submitAgencyHandler dismisses it.
					createLoadingDialog(SubmitAgencyActivity.this, "正在提交订单信息", true);
					ThreadPoolManager.getInstance().addTask(submitAgency);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_ADD_RES) {
			if (null != data) {
				// The picked Address supplies coordinates directly, so no geocoding is needed for
				// this side; its name is later prefixed to the detail address.
				_address = (Address) data.getSerializableExtra("address");
				orderDto.setSender_address_lat(_address.getAddress_lat());
				orderDto.setSender_address_lon(_address.getAddress_lon());
				send_address_location.setText(_address.getName());
			}
		} else if (requestCode == REQ_CODE_ADD_RET) {
			if (null != data) {
				_address = (Address) data.getSerializableExtra("address");
				orderDto.setReceiver_address_lat(_address.getAddress_lat());
				orderDto.setReceiver_address_lon(_address.getAddress_lon());
				receive_address_location.setText(_address.getName());
			}
		}
		
		//使用android 自带的api,获取联系人
		if (requestCode==2 && data != null) {
			String phoneNumber = null;
			Uri contactData = data.getData();    
			if (contactData!=null) {
				 Cursor cursor = managedQuery(contactData, null, null, null, null);    
				   if (cursor.moveToFirst()) {    
				    //获取联系人的姓名    
				    String username = cursor.getString(cursor    
				      .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));    
				    //获取联系人是否有电话号码    
				    String contactId = cursor.getString(cursor.getColumnIndex
				      (ContactsContract.Contacts.HAS_PHONE_NUMBER));   
				    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));    

				    //当 HAS_PHONE_NUMBER 为 0 说明没有电话    
				    if (contactId.equalsIgnoreCase("1")) {
				    	contactId = "true";
				    } else {
				    	contactId = "false";
				    }

				    if (Boolean.parseBoolean(contactId)) {   
				     //查询ContactsContract.CommonDataKinds.Phone.CONTENT_URI，条件为联系人ID    
				     Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,     
				       null,     
				       ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);   
				     //遍历光标集    
				     while (phones.moveToNext()) {    
				      phoneNumber = phones.getString(phones.getColumnIndex     
				        (ContactsContract.CommonDataKinds.Phone.NUMBER));    
				      //将号码显示为标题    
				      setTitle(phoneNumber);
				     } 
				     phones.close();    
				    }
				    if (!CommonUtils.isEmpty(phoneNumber)) {
				    	// Dashes are stripped so a number typed as "138-0000-0000" becomes 11
				    	// characters and passes checkPhone.
				    	if (phoneNumber.contains("-")) {
					    	phoneNumber = phoneNumber.replace("-", "");
					    }
					    receive_tel.setText(phoneNumber);
					}
				    // The name is filled even if no number was found. The cursor is then placed
				    // after the last character.
				    receive_man.setText(username);
				    Editable etext = receive_man.getText();
				 	int position = etext.length();
				 	Selection.setSelection(etext, position);
				   } 
			}
		}
	}

	/**
	 * Only the length is checked: 7, 8, 11 or 12 characters pass. For example, "13800000000" has
	 * 11 characters and passes, while "12345" fails. Digits are not inspected, and callers always
	 * pass a toString result, never null.
	 */
	public boolean checkPhone(String phoneNumber) {
		if (phoneNumber.length() == 11 || phoneNumber.length() == 12
				|| phoneNumber.length() == 7 || phoneNumber.length() == 8) {
			return true;
		}
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// flg is the geocode stage. Stage 0 takes the sender result, moves to stage 1 and requests
		// the receiver address in a fixed city. Stage 1 takes the receiver result and queues the
		// upload. On an error, flg is left unchanged.
		if (flg == 0) {// 发件人
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showMessage("抱歉,请正确填写发件人地址");
				dismisProgressDialog();
			} else {
				flg = 1;
				// Coordinates are stored as strings by concatenating with an empty string.
				orderDto.setSender_address_lat(result.getLocation().latitude+	"");
				orderDto.setSender_address_lon(result.getLocation().longitude+"");
				mSearch.geocode(new GeoCodeOption().city("沈阳").address(receive_address.getText().toString()));
			}
		} else if (flg == 1) {// 收件人
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showMessage("抱歉,请正确填写收件人地址");
				dismisProgressDialog();
			} else {
				orderDto.setReceiver_address_lat(result.getLocation().latitude+	"");
				orderDto.setReceiver_address_lon(result.getLocation().longitude+"");
				ThreadPoolManager.getInstance().addTask(submitAgency);
			}
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops NetChangeReceiver from calling back into a destroyed activity.
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}

	/**
	 * @description 提交订单信息
	 */
	Runnable submitAgency = new Runnable() {
		@Override
		public void run() {
			// The message is sent in finally, so the handler always runs and dismisses the dialog,
			// whatever happens here.
			Message msg = new Message();
			try {
				send_man = (EditText) findViewById(R.id.send_man);
				send_tel = (EditText) findViewById(R.id.send_tel);
				send_area = (TextView) findViewById(R.id.send_area);
				send_address = (EditText) findViewById(R.id.send_address);
				receive_man = (EditText) findViewById(R.id.receive_man);
				receive_tel = (EditText) findViewById(R.id.receive_tel);
				receive_area = (TextView) findViewById(R.id.receive_area);
				receive_address = (EditText) findViewById(R.id.receive_address);
				send_name = (EditText) findViewById(R.id.send_name);
				remarks = (EditText) findViewById(R.id.remarks);
				agreement_ck = (CheckBox) findViewById(R.id.agreement_ck);

				orderDto.setSender_name(send_man.getText().toString());
				orderDto.setSender_phone(send_tel.getText().toString());
				// The full address is the picker's location name followed directly by the typed
				// detail, with no separator.
				orderDto.setSender_address(send_address_location.getText()+send_address.getText().toString());
				orderDto.setReceiver_name(receive_man.getText().toString());
				orderDto.setReceiver_phone(receive_tel.getText().toString());
				orderDto.setReceiver_address(receive_address_location.getText()+receive_address.getText().toString());
				
				orderDto.setSend_goods_name(send_name.getText().toString());
				orderDto.setOrder_note(remarks.getText().toString());
				// Ties the order to the employee whose name is shown in the title.
				orderDto.setEmployee_id(dispatchEmployeeFormBean.getUser_id());
				// The user id is attached only when a user is stored and its isLogOut value is not
				// "-1".
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					orderDto.setUser_id(user.getUserId());
				}
				
				OrderDto outOrderDto = agency.submitAgency(orderDto,SubmitAgencyActivity.this);
				// This is the default failure result. A result flag of "0" replaces it with what =
				// 1 and the order id; any other flag keeps -1 but shows the server's tips.
				msg.what = -1;
				msg.obj = "当前网络不稳定，请稍后重试！";
				if (outOrderDto != null) {
					if ("0".equals(outOrderDto.getResultFlag())) {
						msg.what = 1;
						msg.obj = outOrderDto.getOrder_id();
					} else {
						msg.obj = outOrderDto.getResultTips();
					}
				} 
			} catch (Exception e) {
				// Any exception, including one from the service call, is reported with the same
				// network message.
				msg.what = -1;
				msg.obj = "当前网络不稳定，请稍后重试！";
			} finally {
				submitAgencyHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * @description 接受处理返回值结果的Handler
	 */
	private Handler submitAgencyHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			String regist_msg;
			dismisProgressDialog();
			switch (msg.what) {
			case -1:
				regist_msg = (String) msg.obj;
				showMessage(regist_msg);
				break;
			// On success, obj holds the order id and is appended to the confirmation text.
			case 1:
				regist_msg = (String) msg.obj;
				showMessage("下单成功：" + regist_msg);
				User user = CommonUtils.getUserInfo(SubmitAgencyActivity.this);
				// Uses the same login test as submitAgency. Only a logged-in user is sent to
				// IndexActivity, with a marker extra.
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					Intent intent = new Intent(SubmitAgencyActivity.this,IndexActivity.class);
					intent.putExtra("SubmitAgency", "SubmitAgency");
					startActivity(intent);
				}
				// The form closes after any successful order, whether or not it navigated.
				finish();
				break;
			default:
				break;
			}
			dismisProgressDialog();
		}
	};

	@Override
	public void locationChanged(Intent intent) {
		
	}
	
	private TextView head_title;
	Agency agency = new AgencyBizImpl();

	private TextView agreement_btn;
	private CheckBox agreement_ck;
	private EditText send_man;// 发件人
	private EditText send_tel;// 发件人电话
	private TextView send_area;// 发件地址(省市区)
	private EditText send_address;// 发件详细地址
	private EditText receive_man;// 收件人
	private EditText receive_tel;// 收件人电话
	private TextView receive_area;// 收件地址(省市区)
	private EditText receive_address;// 收件详细地址
	private EditText send_name;// 物品名称
	private EditText remarks;// 备注
	private Button submit;// 提交按钮
	private Button contacts_btn;// 通讯录
	private User user = null;

	private GeoCoder mSearch = null; // 地理编码
	/**
	 * Starts at 0 (sender stage) and is set to 1 only after the sender geocode succeeds.
	 */
	private int flg = 0;
	/**
	 * Shared by onActivityResult, the geocoder callback and submitAgency, so coordinates set
	 * earlier persist into the upload.
	 */
	private OrderDto orderDto = new OrderDto();
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;

	private TextView send_address_location;
	private TextView receive_address_location;
	private Address _address;
	/**
	 * Request codes for the address picker; they must differ from each other and from the contact
	 * code 2.
	 */
	private static final int REQ_CODE_ADD_RES = 1001; // 发件地址
	private static final int REQ_CODE_ADD_RET = 1002; // 收件地址

	private View mNetErrorView;
	
	@Override
	public void onNetChange(boolean isNetConnected) {
		// The parameter is ignored, and the live state from NetUtil decides whether the error bar
		// shows.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		// Refreshes the bar from the current connection state each time the screen resumes.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
