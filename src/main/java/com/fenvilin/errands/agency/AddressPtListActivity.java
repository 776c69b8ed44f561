/*
 * Lists the signed-in user's saved addresses for either the sender side (comefrom "send", agency
 * flag "0") or the receiver side (any other value, flag "1"), sorted by pinyin initial with a
 * letter side bar. Network calls run on ThreadPoolManager and report back through the handler by
 * message code. A tap checks the address against the delivery area with AreaUtil and, if it is
 * inside, returns it as the "address" extra with result 2002 for sender or 2001 for receiver. A
 * long press confirms and deletes the address on the server, then removes it locally. The activity
 * joins NetChangeReceiver.ehList in onCreate and leaves it in onDestroy, which drives the
 * network-error bar.
 */
package com.fenvilin.errands.agency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.example.listviewfilter.CharacterParser;
import com.example.listviewfilter.SideBar;
import com.green.pt365_data_interface.agencyAddress.AgencyAddressDto;
import com.green.pt365_data_interface.agencyAddress.AgencyAddressFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.LinkmanAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.AreaUtil;
import com.util.CommonUtils;
import com.util.IsPolygonContainsPointListener;
import com.util.NetUtil;
import com.util.PinyinComparator1;
import com.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressPtListActivity extends BaseActivity implements BaseCommonAdapter.OnViewClickListener, NetChangeReceiver.EventHandler {

	private static final String TAG = "ErrandsAddressListActivity";

	private TextView head_center;
	private ListView listView;
	private LinkmanAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	private CharacterParser characterParser;
	private PinyinComparator1 pinyinComparator;
	private String comefrom = "";
	private LinearLayout loading_ll;

	private LinearLayout login_ll;
	private TextView btn_login;

	private List<Address> list;
	private Address address;
	private View mNetErrorView;
	
	private String agency_flag;// 代购标志，区别送件人或收件人地址
	
	private String loadingMsg = "";

	/**
	 * The handler is created during construction on the UI thread, so background results are
	 * handled there. The codes are 1 for a loaded list, -1 for load failure text, -2 for delete
	 * failure text and 2 for a completed delete. Every code first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			dismisProgressDialog();
			switch (msg.what) {

			case 1:
				// Replaces the activity's list with the sorted result and builds a fresh adapter
				// from it. A null payload leaves the previous adapter in place.
				list = (List<Address>) msg.obj;
				if (list != null) {
					adapter = new LinkmanAdapter(list, AddressPtListActivity.this);
					listView.setAdapter(adapter);
				}
				break;
			case -1:
				showMessage(String.valueOf(msg.obj));
				break;

			case -2:

				showMessage(String.valueOf(msg.obj));
				break;

			case 2:// 删除常用地址成功

				// The record to drop is the one stored in the address field by the long press.
				removeAddressItem();
				break;

			default:

				dismisProgressDialog();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.link_man_main);

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator1();

		mNetErrorView = findViewById(R.id.net_status_bar_top);

		// Registering lets onNetChange update the error bar. The matching removal in onDestroy
		// keeps the receiver from holding this activity.
		NetChangeReceiver.ehList.add(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listView.setSelection(position);
					}
				} catch (Exception e) {
					Log.e("setOnTouchingLetterChangedListener", "setOnTouchingLetterChangedListener fail");
				}

			}
		});

		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The dialog stays up until the asynchronous area check calls back below.
				createLoadingDialog(AddressPtListActivity.this, "正在加载", true);

				// The position maps straight into list because the adapter was built from that
				// same list.
				Address address = list.get(position);

				final Intent it = new Intent();
				it.putExtra("address", address);
				// 判断地址是否在配送范围内
				AreaUtil.isPolygonContainsPoint(AddressPtListActivity.this, address.getAddress_lat(),
						address.getAddress_lon(), new IsPolygonContainsPointListener() {
							@Override
							public void IsPolygonContainsPoint(boolean IsPolygonContains) {
								dismisProgressDialog();
								if (!IsPolygonContains) {
									if ("send".equals(comefrom)) {
										showMessage("当前寄件人地址不再配送区域");
									} else {
										showMessage("当前收件人地址不再配送区域");
									}
								} else {
									if ("send".equals(comefrom)) {
										// The caller tells the two sides apart by result code:
										// 2002 for a sender address, 2001 for a receiver address.
										setResult(2002, it);
									} else {
										setResult(2001, it);
									}
									finish();
								}
							}
						});
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final String addressString;
				// Kept in a field so that the delete task and removeAddressItem know which record
				// to act on. A later long press overwrites it.
				address = list.get(position);
				if (!CommonUtils.isEmpty(address.getName()))// 有用户名称
				{
					// For example, a name "Li" with phone "123" gives "是否删除  Li(123)  ?". With no
					// name, only the phone is shown.
					addressString = "是否删除  " + address.getName() + "(" + address.getPhone() + ")  ?";
				} else {
					addressString = "是否删除  " + address.getPhone() + "  ?";
				}
				// 添加按钮事件提示
				AlertDialog dialog = new AlertDialog.Builder(AddressPtListActivity.this).setTitle("提示信息").setIcon(R.drawable.ic_launcher)
						.setMessage(addressString).setPositiveButton("删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// 删除该地址
								createLoadingDialog(AddressPtListActivity.this, "正在删除地址", true);
								ThreadPoolManager.getInstance().addTask(new Runnable() {

									@Override
									public void run() {
										final Message msg = new Message();
										try {
											AgencyAddressDto agencyAddressDto = new AgencyAddressDto();
											AgencyBizImpl agencyBizImpl = new AgencyBizImpl();
											User user = CommonUtils.getUserInfo(AddressPtListActivity.this);
											agencyAddressDto.setUser_id(user.getUserId());
											agencyAddressDto.setAgency_address_id(address.getAddressId());

											AgencyAddressDto outAgencyAddressDto = agencyBizImpl.delAgencyAddress(agencyAddressDto, AddressPtListActivity.this);
											// Starts as a failure carrying the network text. A
											// result flag "0" turns it into code 2, any other flag
											// keeps -2 but uses the server's tips, and a null
											// response keeps the network text.
											msg.what = -2;
											msg.obj = "当前网络不稳定，请稍后重试！";
											if (outAgencyAddressDto != null) {
												if ("0".equals(outAgencyAddressDto.getResultFlag())) {
													msg.what = 2;
												} else {
													msg.obj = outAgencyAddressDto.getResultTips();
												}
											}

										} catch (Exception e) {
											msg.what = -2;
											return;
										} finally {
											// finally runs even after the return in catch, so the
											// handler always gets a message and the delete dialog
											// is always dismissed.
											handler.sendMessage(msg);
										}
									}
								});

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				dialog.show();
				// Returning true consumes the long press, so the item-click handler does not also
				// fire.
				return true;
			}
		});

		loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
		// A missing extra gives null, and "send".equals(null) is false, so the screen falls to the
		// receiver branch.
		comefrom = getIntent().getStringExtra("comefrom");

		head_center = (TextView) findViewById(R.id.head_center);

		// 寄件人地址和收件人地址需要分开
		if ("send".equals(comefrom)) {
			loadingMsg = "正在获取寄件人常用地址";
			head_center.setText("常用寄件人地址");
			agency_flag = "0";
		} else {
			loadingMsg = "正在获取收件人常用地址";
			head_center.setText("常用收件人地址");
			agency_flag = "1";
		}
		User user = CommonUtils.getUserInfo(this);
		// A user whose isLogOut value is "-1" is treated the same as having no user: the login
		// panel is shown and no data is fetched.
		if (user == null || "-1".equals(user.getIsLogOut()))// 退出的则显示登陆界面
		{
			login_ll = (LinearLayout) findViewById(R.id.login_ll);
			login_ll.setVisibility(View.VISIBLE);
			btn_login = (TextView) findViewById(R.id.btn_login);
			btn_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(AddressPtListActivity.this, LoginActivity.class);
					loginIntent.putExtra("fromFlg", "ShopForTakeoutActivity");// 用于区分是从哪个页面跳转到登陆页面的
					// Request code 1 is the one onActivityResult waits for to start loading.
					startActivityForResult(loginIntent, 1);
				}
			});

		} else// 已经登陆的进行数据获取操作
		{
			createLoadingDialog(this, loadingMsg, true);
			getAddressData();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else
			mNetErrorView.setVisibility(View.GONE);

		super.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any non-null result intent for request 1 triggers the load, whatever the result code.
		// login_ll is set here because request 1 is only started from the logged-out branch.
		if (null != intent && 1 == requestCode) {// 从登陆页面成功登陆进行数据获取
			createLoadingDialog(this, loadingMsg, true);
			login_ll.setVisibility(View.GONE);
			getAddressData();
		}
	}

	private void getAddressData() {

		// Runs off the UI thread, and each outcome is posted to the handler as a Message.
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				User user = CommonUtils.getUserInfo(AddressPtListActivity.this);
				final Message msg = new Message();
				try {   
					AgencyAddressDto agencyAddressDto = new AgencyAddressDto();
					AgencyBizImpl agencyBizImpl = new AgencyBizImpl();
					agencyAddressDto.setUser_id(user.getUserId());
					agencyAddressDto.setAgency_flag(agency_flag);
					AgencyAddressDto outAgencyAddressDto = agencyBizImpl.getAgencyAddress(agencyAddressDto, AddressPtListActivity.this);

					// If getAgencyAddress returns null, this line throws, and the catch reports
					// the network message with code -1.
					if ("0".equals(outAgencyAddressDto.getResultFlag())) {
						List<Address> list = new ArrayList<Address>();
						if (null != outAgencyAddressDto.getAgencyAddressFormBeans() && outAgencyAddressDto.getAgencyAddressFormBeans().size() > 0) {
							// Converts each server form bean to an Address. The user id comes from
							// the local user, not from the response.
							for (int i = 0; i < outAgencyAddressDto.getAgencyAddressFormBeans().size(); i++) {
								AgencyAddressFormBean resultItem = outAgencyAddressDto.getAgencyAddressFormBeans().get(i);
								Address address = new Address();
								address.setAddressId(resultItem.getAgency_address_id());
								address.setAddress(resultItem.getAddress());
								address.setName(resultItem.getName());
								address.setPhone(resultItem.getPhone());
								address.setUserId(user.getUserId());
								address.setAddress_lon(resultItem.getAddress_lon());
								address.setAddress_lat(resultItem.getAddress_lat());
								address.setNumber(resultItem.getHouse_number());
								list.add(address);
							}
						}
						// filledData sets each address's sort letter first, so that
						// PinyinComparator1 can order the list.
						list = filledData(list);
						if (!CommonUtils.isEmpty(list)) {
							Collections.sort(list, pinyinComparator);
						}
						msg.what = 1;
						msg.obj = list;
					} else {
						msg.what = -1;
						msg.obj = outAgencyAddressDto.getResultTips();
					}

				} catch (Exception e) {
					msg.what = -1;
					msg.obj = "当前网络不稳定,请重试！";
					// As in the delete task, finally still posts the message after this return.
					return;
				} finally {
					handler.sendMessage(msg);
				}
			}
		});
	}

	public void LoadDataForScroll(int count) {

	}

	@Override
	public void onClick(View view, int position) {

	}

	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {

		case R.id.btn_01:
			// Opens another instance of this screen with no comefrom extra, so that instance takes
			// the receiver branch.
			startActivityForResult(new Intent(this, AddressPtListActivity.class), 100);
			break;

		default:
			break;
		}

	}

	/**
	 * 当删除常用地址成功后
	 */
	public void removeAddressItem() {

		// Removes only the first entry whose id matches the long-pressed address, then re-sorts
		// and rebinds the list.
		for (int i = 0; i < list.size(); i++) {
			Address _address = list.get(i);
			if (address.getAddressId().equals(_address.getAddressId())) {
				list.remove(i);
				break;
			}
		}

		if (!CommonUtils.isEmpty(list)) {
			Collections.sort(list, pinyinComparator);
		}

		// The adapter may still be null if the list was never bound, so it is created here.
		// Otherwise the existing one receives the updated list.
		if (adapter == null) {
			adapter = new LinkmanAdapter(list, this);
			listView.setAdapter(adapter);
		} else {
			adapter.updateList(list);
		}
	}

	/**
	 * 为地址填充拼音和排序首字母
	 */
	private ArrayList<Address> filledData(List<Address> date) {
		// Returns a new list that holds the same Address objects, each given a pinyin and a sort
		// letter. For example, if getSelling yields "zhang", the letter is "Z". If it yields
		// "123", or the name is empty, the letter is "#".
		ArrayList<Address> mSortList = new ArrayList<Address>();
		if (CommonUtils.isEmpty(date)) {
			mSortList = new ArrayList<Address>();
		} else {
			for (int i = 0; i < date.size(); i++) {
				Address address = date.get(i);
				address.setName(date.get(i).getName());
				String pinyin = characterParser.getSelling(date.get(i).getName());
				// 汉字转换成拼音
				String sortString = "";
				if (!CommonUtils.isEmpty(date.get(i).getName())) {
					// Only the first pinyin character counts toward the side-bar letter. Pinyin is
					// stored only for named addresses.
					sortString = pinyin.substring(0, 1).toUpperCase();
					address.setPinyin(pinyin);
				} else {
					address.setSortLetters("#");
				}

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					address.setSortLetters(sortString.toUpperCase());
				} else {
					address.setSortLetters("#");
				}
				mSortList.add(address);
			}
		}

		return mSortList;

	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// Reads connectivity again from NetUtil rather than using the isNetConnected argument.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else
			mNetErrorView.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the activity stops NetChangeReceiver from calling onNetChange on a destroyed
		// screen.
		NetChangeReceiver.ehList.remove(this);
	}

}
