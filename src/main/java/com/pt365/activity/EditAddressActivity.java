/*
 * Collects one address (a map point, house number, contact name and phone) for the order or
 * address-book slot chosen by the "option" extra, and hands it back or on to the next screen.
 * onCreate reads the extras, initViews binds views and listeners, and initFromOrder copies the
 * matching model slot into the fields. The point can come from the search screen, the used-address
 * dialog, a picked contact, or pasted text: clipboard text on resume, or the recognize button,
 * runs addressparse.js in a JsEvaluator and then a POI search whose callback trims the detail and
 * offers matches. The confirm button validates, then submitAddress resolves an area id for
 * latitude/longitude before routing by fromHome and option. latitude, longitude, currentAddress
 * and the parsed receiverName, receiverPhone and detailText are shared by all these paths.
 */
package com.pt365.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.keyboardlib.KeyboardChangeListener;
import com.pt365.common.nameutils.LastNameDictionary;
import com.pt365.common.pop.AddressTipPopwindow;
import com.pt365.common.pop.AskDialogAddress;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.RemarkTipPopwindow;
import com.pt365.common.view.MyScrollView;
import com.pt365.model.AddressParseModel;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.ContactUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增地址
 *
 */

public class EditAddressActivity extends BaseActivity implements AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, KeyboardChangeListener.KeyboardListener{

	/**
	 * Request code used both when asking for the contacts permission and when launching the
	 * contact picker; onActivityResult matches it to fill name and phone.
	 */
	private static final int CONTACTS_REQUEST_CODE = 1103;
	/**
	 * Rendered through Html.fromHtml in initViews, so the font tag colours the leading heading and
	 * the rest stays in the hint's default colour.
	 */
	private static final String INPUT_HINT = "<font color='#333333'>智能地址填写</font>  粘贴地址信息可自动识别并填充，例如沈阳市悦宾街1号方圆大厦13楼1304 张三 188****8888";
	/**
	 * Picks the model slot: 0 and 1 use orderInfo's sender fields, 2, 21 and 22 its recipient
	 * fields (plain, suffix 1, suffix 2), 3 and 4 buyInfo's sender and receiver fields, and 5
	 * helpInfo. onCreate replaces the -1 with the extra, defaulting to 0.
	 */
	private int option = -1;// 1寄件人地址 21收件人地址
	/**
	 * Read from the "TAG" extra and consulted only for option 0: 0 titles the screen as new and
	 * saves with addAddress, any other value loads the passed model and saves with updateAddress.
	 */
	private int tag = 0;// 0新增地址
	/**
	 * The three models start as empty instances; initFromOrder replaces the one its option uses
	 * with the Serializable "orderInfo" extra.
	 */
	private OrderBuyInfoModel buyInfo = new OrderBuyInfoModel();
	private OrderHelpInfoModel helpInfo = new OrderHelpInfoModel();
	private OrderInfoModel orderInfo = new OrderInfoModel();
	/**
	 * Current point; a zero coordinate means "no point yet", which hides the map in fillAddress
	 * and initFromOrder and stops onMapLoaded from drawing a marker.
	 */
	public double latitude = 0.0;
	public double longitude = 0.0;

	/**
	 * Set from the search screen's "cityCode" and overwritten by the getAreaId result during
	 * submit.
	 */
	public String areaId = "";
	public String cityName = "";
	public String cityIdOri = "";
	/**
	 * From the "home" extra; 1 makes submit open a fresh order screen instead of returning a
	 * result, and makes finish clear MainActivity.cityAutoSelect.
	 */
	private int fromHome = 0;
	/**
	 * Launching intent, kept so initFromOrder can read the model extra and option 0 can hand it
	 * back as its result.
	 */
	private Intent intent;
	private FrameLayout mapContainer;
	private View mapLine;
	private ImageView contactsIcon;
	private ImageView refreshBtn;
	private TextView usedAddressBtn;
	private CheckBox defaultCheck;
	private TextView clearBtn;
	private RelativeLayout inputControl;
	private TextView distinguishBtn;
	private RelativeLayout phoneView;
	private RelativeLayout nameView;
	private LinearLayout inputView;
	private ImageView backBtn;

	private MyScrollView scrollView;
	private FrameLayout keyHeightView;
	/**
	 * Focus flags written by the focus listeners; onKeyboardChange checks them in the order
	 * address box, name, phone, detail to size the spacer, and the first true one wins.
	 */
	private boolean addressEdtFocused = false;

	public static final int ADDRESS_REQUEST_CODE = 1100;
	private EditText inputEdt;
	private TextureMapView textureMapView;
	private TextView titleText;
	private AMap aMap;
	private UiSettings uiSettings;
	private TextView addressText;
	private EditText detailEdt;
	private EditText phoneEdt;
	private EditText nameEdt;
	private String currentAddress;
	private int dp50 = 0;
	private AddressSelectDialog usedAddressDialog = null;
	private AskDialogAddress askDialog = null;
	private RemarkTipPopwindow detailTipPop = null;
	private boolean detailFocused = false;
	private RemarkTipPopwindow phoneTipPop = null;
	private boolean nameFocused = false;
	private RemarkTipPopwindow nameTipPop = null;
	private boolean phoneFocused = false;
	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;
	/**
	 * Replaced wholesale by each POI result that matches the current query; AddressTipPopwindow
	 * receives this list and the pick callback indexes into it.
	 */
	public List<PoiItem> poiItems = new ArrayList<>();
	private AddressTipPopwindow addressTipPop = null;
	/**
	 * Text most recently handed to the parser; it is also the POI keyword and is searched for the
	 * first POI title when trimming detailText.
	 */
	String inputText = "";
	/**
	 * 0 for clipboard parsing on resume (results go through the ask dialog and failures stay
	 * silent), 1 for the recognize button (results fill the fields directly and failures toast).
	 */
	int parseMode = 0;
	String pendingText = "";
	/**
	 * Parsed contact and detail, held until the user confirms; a POI pick copies them into the
	 * address object passed to fillAddress.
	 */
	String receiverName = "";
	String receiverPhone = "";
	String detailText = "";
	String parseResultJson = "";
	/**
	 * Recreated on every parse, together with a fresh script string.
	 */
	com.evgenii.jsevaluator.JsEvaluator jsEvaluator;
	String jsScript;
	private Scanner scanner;
	HashMap<String, String> lastNameMap = new HashMap<>();
	private LinearLayout linView;
	private TextView sureTxt;
	private RelativeLayout sureLayout;
	/**
	 * Static and starting at 800 px, but onKeyboardChange overwrites it with the keyboard height,
	 * so after the first keyboard show the focus listeners subtract from that height; being
	 * static, the value carries over to later instances.
	 */
	public static int screenHeight = 800;
	private int screenWidth;
	boolean keyboardShowing = false;
	// 增长起止点：滚动距离最大起点和最大终点
	private int titleMarginMax;
	private int titleMarginStart;
	private float minTitleDp;
	private float maxTitleDp;
	private RelativeLayout titleView;
	private EditText hideEdt;
	private View nameLine;
	private View phoneLine;
	/**
	 * Created at the end of onCreate with this activity as listener and destroyed in onDestroy.
	 */
	private KeyboardChangeListener keyboardListener;
	/**
	 * 更新按钮状态：已填写信息，按钮绿色；未填写，按钮灰色
	 */
	private void updateNextButtonState() {
		if (option == 3) {
			//因为不需要收件人信息，所以只要有填写地址、门牌号，就是亮绿色
			if (TextUtils.isEmpty(addressText.getText().toString()) ||
					TextUtils.isEmpty(detailEdt.getText().toString())
			) {
				sureTxt.setTextColor(Color.parseColor("#FFCCCCCC"));
				sureLayout.setBackgroundResource(R.drawable.main_next_btn_bg1);
				sureLayout.setClickable(false);
				sureLayout.setEnabled(false);
			} else {
				sureTxt.setTextColor(Color.parseColor("#FFFFFFFF"));
				sureLayout.setBackgroundResource(R.drawable.main_next_btn_bg);
				sureLayout.setClickable(true);
				sureLayout.setEnabled(true);
			}
		} else {
			// 其余类型还需要填写电话
			if (TextUtils.isEmpty(phoneEdt.getText().toString()) ||
					TextUtils.isEmpty(addressText.getText().toString()) ||
					TextUtils.isEmpty(detailEdt.getText().toString())
			) {
				sureTxt.setTextColor(Color.parseColor("#FFCCCCCC"));
				sureLayout.setBackgroundResource(R.drawable.main_next_btn_bg1);
				sureLayout.setClickable(false);
				sureLayout.setEnabled(false);
			} else {
				sureTxt.setTextColor(Color.parseColor("#FFFFFFFF"));
				sureLayout.setBackgroundResource(R.drawable.main_next_btn_bg);
				sureLayout.setClickable(true);
				sureLayout.setEnabled(true);
			}
		}
	}

	/**
	 * Returns null when the asset cannot be opened, after printing the stack trace; both parse
	 * methods append whatever comes back straight into the script.
	 */
	private String readAssetScript(String name){
		try {
			return readAsset(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wires each form field to a suggestion popup: focusing or emptying a field while it has focus
	 * asks the server for a value keyed by a neighbouring field, and any other change dismisses
	 * that popup. The name field pairs with phoneTipPop and searchNameByPhone (a name found from
	 * the phone), the phone field with nameTipPop and searchPhoneByName. Every watcher ends by
	 * refreshing the confirm button.
	 */
	private void bindWatchers(){
		addressText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				// Because searchDetailByAddress only queries when the address is non-empty, an
				// empty address reaching it just dismisses the popup, so every address change ends
				// with the detail suggestion hidden.
				if (TextUtils.isEmpty(charSequence.toString()) && detailFocused){
					searchDetailByAddress();
				}else {
					if (null != detailTipPop && detailTipPop.isShowing()){
						detailTipPop.dismiss();
					}
				}
				updateNextButtonState();
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		detailEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				// Clearing the detail while it has focus looks up a stored detail for the current
				// address again.
				if (TextUtils.isEmpty(charSequence.toString()) && detailFocused){
					searchDetailByAddress();
				}else {
					if (null != detailTipPop && detailTipPop.isShowing()){
						detailTipPop.dismiss();
					}
				}
				updateNextButtonState();
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		detailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				detailFocused = b;
				if (b){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
					// Sizes the spacer below the form to screenHeight minus the paste box, name
					// and phone rows and 54dp. For example screenHeight 800, rows of 300, 150 and
					// 150 px, and a density of 2 (54dp = 108 px) give 92 px; scrollToBottom then
					// moves the view to the end of the enlarged content.
					lp.height = screenHeight - inputView.getHeight() - nameView.getHeight() -
							phoneView.getHeight() - MainActivity.dpToPx(EditAddressActivity.this,57-3);
					keyHeightView.setLayoutParams(lp);
					scrollToBottom(scrollView,linView);
					searchDetailByAddress();
				}else {
					if (null != detailTipPop && detailTipPop.isShowing()){
						detailTipPop.dismiss();
					}
				}
			}
		});
		nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				nameFocused = b;
				if (b){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
					// The name row sits directly under the paste box, so only that box and 54dp
					// are subtracted.
					lp.height = screenHeight - inputView.getHeight()  -
							MainActivity.dpToPx(EditAddressActivity.this,54);
					keyHeightView.setLayoutParams(lp);
					scrollToBottom(scrollView,linView);
					searchNameByPhone();
				}else {
					if (null != phoneTipPop && phoneTipPop.isShowing()){
						phoneTipPop.dismiss();
					}
				}
			}
		});
		nameEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (TextUtils.isEmpty(charSequence.toString()) && nameFocused){
					searchNameByPhone();
				}else {
					if (null != phoneTipPop && phoneTipPop.isShowing()){
						phoneTipPop.dismiss();
					}
				}
				updateNextButtonState();
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				phoneFocused = b;
				if (b){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
					// The phone row is below the name row, so both the paste box and the name row
					// are subtracted.
					lp.height = screenHeight - inputView.getHeight() - nameView.getHeight() -
							MainActivity.dpToPx(EditAddressActivity.this,54);
					keyHeightView.setLayoutParams(lp);
					scrollToBottom(scrollView,linView);
					searchPhoneByName();
				}else {
					if (null != nameTipPop && nameTipPop.isShowing()){
						nameTipPop.dismiss();
					}
				}
			}
		});
		phoneEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (TextUtils.isEmpty(charSequence.toString()) && phoneFocused){
					searchPhoneByName();
				}else {
					if (null != nameTipPop && nameTipPop.isShowing()){
						nameTipPop.dismiss();
					}
				}
				updateNextButtonState();
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Runs in a posted Runnable so the measurement happens after the layout pass that applies a
	 * just-changed spacer height. The offset is content height minus viewport height, clamped at
	 * zero: content 1800 px in a 1200 px view scrolls to 600, and content shorter than the view
	 * stays at 0. new Handler() binds to the calling thread's looper, so callers must be on a
	 * looper thread such as the main one.
	 */
	public static void scrollToBottom(final View scrollView, final View view ) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (scrollView == null || view == null) {
					return;
				}
				int offset = view.getMeasuredHeight() - scrollView.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scrollView.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Scrolls so that the view's on-screen top minus the scroll view's measured height becomes the
	 * scroll position, clamped at zero; like scrollToBottom it waits for the next message-loop
	 * turn.
	 */
	public static void scrollToView(final View scrollView, final View view ) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (scrollView == null || view == null) {
					return;
				}
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int offset = location[1] - scrollView.getMeasuredHeight();
				if (offset < 0) {
					offset = 0;
				}
				scrollView.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Takes an address object with the keys address, addressDetail, addressLat, addressLon, name,
	 * phone and areaId, writes it into the model slot for the current option, and mirrors it into
	 * latitude, longitude, currentAddress and the form fields. Callers are the POI tip pick, the
	 * used-address dialog and request code 100. Option 3 ignores name and phone; an option with no
	 * case leaves the fields untouched, though the map visibility and marker are still refreshed
	 * from the previous point.
	 */
	private void fillAddress(JSONObject addressObj){
		switch (option){
			case 0: {
				orderInfo.setSender_address(addressObj.getString("address"));
				orderInfo.setSender_address_details(addressObj.getString("addressDetail"));
				orderInfo.setSender_latitude(addressObj.getDouble("addressLat"));
				orderInfo.setSender_longitude(addressObj.getDouble("addressLon"));
				orderInfo.setSender_name(addressObj.getString("name"));
				orderInfo.setSender_phone(addressObj.getString("phone"));
				orderInfo.setSender_adCode(addressObj.getString("areaId"));
				latitude = orderInfo.getSender_latitude();
				longitude = orderInfo.getSender_longitude();
				currentAddress = orderInfo.getSender_address();
				addressText.setText(orderInfo.getSender_address());
				detailEdt.setText(orderInfo.getSender_address_details());
				nameEdt.setText(orderInfo.getSender_name());
				phoneEdt.setText(orderInfo.getSender_phone());
				break;
			}
			// Same writes as option 0; only the order of the phone and name setText calls differs.
			case 1: {
				orderInfo.setSender_address(addressObj.getString("address"));
				orderInfo.setSender_address_details(addressObj.getString("addressDetail"));
				orderInfo.setSender_latitude(addressObj.getDouble("addressLat"));
				orderInfo.setSender_longitude(addressObj.getDouble("addressLon"));
				orderInfo.setSender_name(addressObj.getString("name"));
				orderInfo.setSender_phone(addressObj.getString("phone"));
				orderInfo.setSender_adCode(addressObj.getString("areaId"));
				latitude = orderInfo.getSender_latitude();
				longitude = orderInfo.getSender_longitude();
				currentAddress = orderInfo.getSender_address();
				addressText.setText(orderInfo.getSender_address());
				detailEdt.setText(orderInfo.getSender_address_details());
				phoneEdt.setText(orderInfo.getSender_phone());
				nameEdt.setText(orderInfo.getSender_name());
				break;
			}
			case 2: {
				orderInfo.setRecipient_address(addressObj.getString("address"));
				orderInfo.setRecipient_address_details(addressObj.getString("addressDetail"));
				orderInfo.setRecipient_latitude(addressObj.getDouble("addressLat"));
				orderInfo.setRecipient_longitude(addressObj.getDouble("addressLon"));
				orderInfo.setRecipient_name(addressObj.getString("name"));
				orderInfo.setRecipient_phone(addressObj.getString("phone"));
				orderInfo.setRecipient_areaId(addressObj.getString("areaId"));
				latitude = orderInfo.getRecipient_latitude();
				longitude = orderInfo.getRecipient_longitude();
				currentAddress = orderInfo.getRecipient_address();
				addressText.setText(orderInfo.getRecipient_address());
				detailEdt.setText(orderInfo.getRecipient_address_details());
				phoneEdt.setText(orderInfo.getRecipient_phone());
				nameEdt.setText(orderInfo.getRecipient_name());
				break;
			}
			// The buy address keeps no name or phone, matching the rows initFromOrder hides for
			// option 3.
			case 3: {
				buyInfo.setSenderAddress(addressObj.getString("address"));
				buyInfo.setSenderAddress_r(addressObj.getString("addressDetail"));
				buyInfo.setSenderAddressLat(addressObj.getDouble("addressLat"));
				buyInfo.setSenderAddressLon(addressObj.getDouble("addressLon"));
				buyInfo.setSenderAreaId(addressObj.getString("areaId"));
				latitude = buyInfo.getSenderAddressLat();
				longitude = buyInfo.getSenderAddressLon();
				currentAddress = buyInfo.getSenderAddress();
				addressText.setText(buyInfo.getSenderAddress());
				detailEdt.setText(buyInfo.getSenderAddress_r());
				break;
			}
			case 4: {
				buyInfo.setReceiverAddress(addressObj.getString("address"));
				buyInfo.setReceiverAddress_r(addressObj.getString("addressDetail"));
				buyInfo.setReceiverAddressLat(addressObj.getDouble("addressLat"));
				buyInfo.setReceiverAddressLon(addressObj.getDouble("addressLon"));
				buyInfo.setReceiverName(addressObj.getString("name"));
				buyInfo.setReceiverPhone(addressObj.getString("phone"));
				buyInfo.setReceiverAreaId(addressObj.getString("areaId"));
				latitude = buyInfo.getReceiverAddressLat();
				longitude = buyInfo.getReceiverAddressLon();
				currentAddress = buyInfo.getReceiverAddress();
				addressText.setText(buyInfo.getReceiverAddress());
				detailEdt.setText(buyInfo.getReceiverAddress_r());
				phoneEdt.setText(buyInfo.getReceiverPhone());
				nameEdt.setText(buyInfo.getReceiverName());
				break;
			}
			case 5: {
				helpInfo.setHelpAddr(addressObj.getString("address"));
				helpInfo.setHelpAddrDetail(addressObj.getString("addressDetail"));
				helpInfo.setHelpAddrLat(addressObj.getDouble("addressLat"));
				helpInfo.setHelpAddrLon(addressObj.getDouble("addressLon"));
				helpInfo.setUserName(addressObj.getString("name"));
				helpInfo.setUserPhone(addressObj.getString("phone"));
				helpInfo.setHelpAddrAreaId(addressObj.getString("areaId"));
				latitude = helpInfo.getHelpAddrLat();
				longitude = helpInfo.getHelpAddrLon();
				currentAddress = helpInfo.getHelpAddr();
				addressText.setText(helpInfo.getHelpAddr());
				detailEdt.setText(helpInfo.getHelpAddrDetail());
				phoneEdt.setText(helpInfo.getUserPhone());
				nameEdt.setText(helpInfo.getUserName());
				break;
			}
			case 21: {
				orderInfo.setRecipient_address1(addressObj.getString("address"));
				orderInfo.setRecipient_address_details1(addressObj.getString("addressDetail"));
				orderInfo.setRecipient_latitude1(addressObj.getDouble("addressLat"));
				orderInfo.setRecipient_longitude1(addressObj.getDouble("addressLon"));
				orderInfo.setRecipient_name1(addressObj.getString("name"));
				orderInfo.setRecipient_phone1(addressObj.getString("phone"));
				orderInfo.setRecipient_areaId1(addressObj.getString("areaId"));
				latitude = orderInfo.getRecipient_latitude1();
				longitude = orderInfo.getRecipient_longitude1();
				currentAddress = orderInfo.getRecipient_address1();
				addressText.setText(orderInfo.getRecipient_address1());
				detailEdt.setText(orderInfo.getRecipient_address_details1());
				phoneEdt.setText(orderInfo.getRecipient_phone1());
				nameEdt.setText(orderInfo.getRecipient_name1());
				break;
			}
			case 22: {
				orderInfo.setRecipient_address2(addressObj.getString("address"));
				orderInfo.setRecipient_address_details2(addressObj.getString("addressDetail"));
				orderInfo.setRecipient_latitude2(addressObj.getDouble("addressLat"));
				orderInfo.setRecipient_longitude2(addressObj.getDouble("addressLon"));
				orderInfo.setRecipient_name2(addressObj.getString("name"));
				orderInfo.setRecipient_phone2(addressObj.getString("phone"));
				orderInfo.setRecipient_areaId2(addressObj.getString("areaId"));
				latitude = orderInfo.getRecipient_latitude2();
				longitude = orderInfo.getRecipient_longitude2();
				currentAddress = orderInfo.getRecipient_address2();
				addressText.setText(orderInfo.getRecipient_address2());
				detailEdt.setText(orderInfo.getRecipient_address_details2());
				phoneEdt.setText(orderInfo.getRecipient_phone2());
				nameEdt.setText(orderInfo.getRecipient_name2());
				break;
			}
		}
		// The map is shown only when both coordinates are non-zero and an address text exists;
		// otherwise the divider line takes its place, yet the marker below is redrawn in both
		// cases.
		if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(currentAddress)){
			mapContainer.setVisibility(View.VISIBLE);
			mapLine.setVisibility(View.GONE);
		}else {
			mapContainer.setVisibility(View.GONE);
			mapLine.setVisibility(View.VISIBLE);
		}
		showMapMarker(latitude,longitude);
	}

	/**
	 * Applies the custom style, hides zoom and my-location controls, turns off rotate and tilt
	 * gestures and location tracking, and registers this activity for the map-loaded callback
	 * (which draws the first marker) and as the info window adapter. The logo offsets are pixel
	 * values.
	 */
	private void initMap() {
		uiSettings.setLogoLeftMargin(0);
		uiSettings.setLogoBottomMargin(550);
		//加载自定义地图样式
		MapStyleLoader styleLoader = new MapStyleLoader();
		aMap.setCustomMapStyle(styleLoader.getMapStyleOptions(this));
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(this);
	}
	/**
	 * Builds a new dropdown only when none is showing. It hides the keyboard and scrolls the form
	 * to the top first, then anchors the list under the address text, raised by 12dp. Picking a
	 * row combines that POI's title, coordinates and city code with the parsed detailText,
	 * receiverName and receiverPhone and runs fillAddress, so the parsed contact overwrites
	 * whatever the fields held; an open used-address dialog is closed as well.
	 */
	private void showAddressTips(){
		if (null == addressTipPop || !addressTipPop.isShowing()){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm){
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
			}
			scrollView.smoothScrollTo(0,0);
			addressTipPop = new AddressTipPopwindow(this, EditAddressActivity.this, poiItems, new AddressTipPopwindow.setOnItemListener() {
				@Override
				public void onItem(int position) {
					addressText.setText(poiItems.get(position).getTitle());
					JSONObject addressObj = new JSONObject();
					addressObj.put("address",poiItems.get(position).getTitle());
					addressObj.put("addressDetail",detailText);
					addressObj.put("addressLat",poiItems.get(position).getLatLonPoint().getLatitude());
					addressObj.put("addressLon",poiItems.get(position).getLatLonPoint().getLongitude());
					addressObj.put("name",receiverName);
					addressObj.put("phone",receiverPhone);
					addressObj.put("areaId",poiItems.get(position).getCityCode());
					fillAddress(addressObj);
					if (null != usedAddressDialog && usedAddressDialog.isShowing()){
						usedAddressDialog.dismiss();
					}
				}
			});
			addressTipPop.showAsDropDown(addressText, 0,-MainActivity.dpToPx(EditAddressActivity.this,12));
		}
	}
	/**
	 * Queries only while the phone is filled and the name is empty, passing the phone as the
	 * second lookup argument. The popup is created on the first non-empty name and reused
	 * afterwards through setContent, being re-shown if it was closed; an empty name in the reply
	 * leaves the popup as it was. Tapping the suggestion puts it into the name field and closes
	 * the popup.
	 */
	private void searchNameByPhone() {
		if (!TextUtils.isEmpty(phoneEdt.getText().toString()) && TextUtils.isEmpty(nameEdt.getText().toString())){
			HttpUtil httpUtil = new HttpUtil();
			httpUtil.getAddressData(EditAddressActivity.this,"",phoneEdt.getText().toString(),"",
					"", new HttpUtil.getAddressInfoListener() {
						@Override
						public void onResult(String name, String phone, String address,String addressDetail,String cityName, double lon, double lat) {
							if (!TextUtils.isEmpty(name)){
								if (null == phoneTipPop){
									phoneTipPop = new RemarkTipPopwindow(EditAddressActivity.this, name, new RemarkTipPopwindow.setOnContentListener() {
										@Override
										public void onContent(String content) {
											nameEdt.setText(content);
											phoneTipPop.dismiss();
										}
									});
									phoneTipPop.showAsDropDown(nameEdt);
								}else {
									phoneTipPop.setContent(name);
									if (!phoneTipPop.isShowing()){
										phoneTipPop.showAsDropDown(nameEdt);
									}
								}
							}
						}
					});
		}else {
			if (null != phoneTipPop && phoneTipPop.isShowing()){
				phoneTipPop.dismiss();
			}
		}
	}
	/**
	 * Mirror of searchNameByPhone: needs a name and an empty phone, sends the name as the first
	 * lookup argument, and offers the returned phone under the phone field through nameTipPop.
	 */
	private void searchPhoneByName() {
		if (!TextUtils.isEmpty(nameEdt.getText().toString()) && TextUtils.isEmpty(phoneEdt.getText().toString())){
			HttpUtil httpUtil = new HttpUtil();
			httpUtil.getAddressData(EditAddressActivity.this,nameEdt.getText().toString(),"",
					"", "", new HttpUtil.getAddressInfoListener() {
						@Override
						public void onResult(String name, String phone, String address, String addressDetail, String cityName, double lon, double lat) {
							if (!TextUtils.isEmpty(phone)){
								if (null == nameTipPop){
									nameTipPop = new RemarkTipPopwindow(EditAddressActivity.this, phone, new RemarkTipPopwindow.setOnContentListener() {
										@Override
										public void onContent(String content) {
											phoneEdt.setText(content);
											nameTipPop.dismiss();
										}
									});
									nameTipPop.showAsDropDown(phoneEdt);
								}else {
									nameTipPop.setContent(phone);
									if (!nameTipPop.isShowing()){
										nameTipPop.showAsDropDown(phoneEdt);
									}
								}
							}
						}
					});
		}else {
			if (null != nameTipPop && nameTipPop.isShowing()){
				nameTipPop.dismiss();
			}
		}
	}

	/**
	 * Needs an address and an empty detail; the address text is sent as the third lookup argument
	 * and a non-empty addressDetail in the reply is offered under the detail field.
	 */
	private void searchDetailByAddress() {
		if (!TextUtils.isEmpty(addressText.getText().toString()) && TextUtils.isEmpty(detailEdt.getText().toString())){
			HttpUtil httpUtil = new HttpUtil();
			httpUtil.getAddressData(EditAddressActivity.this,"","",
					addressText.getText().toString(), "", new HttpUtil.getAddressInfoListener() {
						@Override
						public void onResult(String name, String phone, String address, String addressDetail, String cityName, double lon, double lat) {
							if (!TextUtils.isEmpty(addressDetail)){
								if (null == detailTipPop){
									detailTipPop = new RemarkTipPopwindow(EditAddressActivity.this, addressDetail, new RemarkTipPopwindow.setOnContentListener() {
										@Override
										public void onContent(String content) {
											detailEdt.setText(content);
											detailTipPop.dismiss();
										}
									});
									detailTipPop.showAsDropDown(detailEdt);
								}else {
									detailTipPop.setContent(addressDetail);
									if (!detailTipPop.isShowing()){
										detailTipPop.showAsDropDown(detailEdt);
									}
								}
							}
						}
					});
		}else {
			if (null != detailTipPop && detailTipPop.isShowing()){
				detailTipPop.dismiss();
			}
		}
	}

	/**
	 * aMap.clear removes every overlay first, so only one marker exists at a time. The anchor
	 * centres the icon on the point, and the camera moves there and then zooms to level 15.
	 */
	private void showMapMarker(double lat, double lng) {
		LatLng l = new LatLng(lat,lng);
		aMap.clear();
		MarkerOptions options = new MarkerOptions();
		options.position(l);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_s));
		options.anchor(0.5f,0.5f);
		aMap.addMarker(options);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(l));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	/**
	 * Reads only the first item of the primary clip; coerceToText turns URI or intent items into
	 * text as well. Any missing step (no service, no clip, no item, no text) ends in null.
	 */
	public static String getClipboardText(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//通过context得到ClipBoardManager
		if (cm != null) {
			ClipData cd = cm.getPrimaryClip();
			if (cd != null) {
				if (cd.getItemCount() > 0) {
					ClipData.Item item = cd.getItemAt(0);
					if (item != null) {
						CharSequence charSequence = item.coerceToText(context);
						if (charSequence != null) {
							String str = charSequence.toString();
							return str;
						}
					}
				}
			}
		}
		// 如果所有步骤都失败，默认返回null
		return null;
	}
	/**
	 * Parses the paste box. The script is a fresh result variable, the asset library, a call to
	 * AddressParse on the text, and the result variable as the last expression, which is what the
	 * evaluator passes to onResult with a leading space. That value is read as an
	 * AddressParseModel; its detail, phone and name fill the fields at once and are kept for
	 * later, and the whole raw text then becomes the POI keyword, so onPoiSearched continues the
	 * flow.
	 */
	private void parseInputAddress(){
		jsEvaluator = new com.evgenii.jsevaluator.JsEvaluator(this);
		jsScript = "var jsEvaluatorResult = ''; ";
		inputText = inputEdt.getText().toString();
		jsScript += readAssetScript("real_library/addressparse.js");
		jsScript += "; ";
		// 以 JSON 字符串字面量传入，避免输入内容破坏脚本
		jsScript += "var autoAddress = " + JSON.toJSONString(inputText) + ";var parseResult = AddressParse(autoAddress, 0);jsEvaluatorResult += ' ' + parseResult.toString(); ";
		jsScript += "jsEvaluatorResult;";
		jsEvaluator.evaluate(jsScript, new com.evgenii.jsevaluator.interfaces.JsCallback() {
			@Override
			public void onError(String errorMessage) {
				Log.d("parseData-----", "errorMessage: " + errorMessage);
			}
			@Override
			public void onResult(final String resultValue) {
				parseResultJson = resultValue;
				AddressParseModel model = JSON.parseObject(resultValue, AddressParseModel.class);
				detailEdt.setText(model.getDetail());
				phoneEdt.setText(model.getPhone());
				nameEdt.setText(model.getName());
				receiverPhone = model.getPhone();
				detailText = model.getDetail();
				receiverName = model.getName();
				searchPoi(inputText);
				Log.d("parseData-----", "getDataFrom: " + model.toString());
			}
		});
	}

	/**
	 * Same pipeline as parseInputAddress but for a given string; onResume feeds clipboard text
	 * here. The fields are filled as soon as the parse returns, before the POI search, even though
	 * parseMode 0 later asks through a dialog.
	 */
	private void parseAddressText(String content){
		jsEvaluator = new com.evgenii.jsevaluator.JsEvaluator(this);
		jsScript = "var jsEvaluatorResult = ''; ";
		inputText = content;
		jsScript += readAssetScript("real_library/addressparse.js");
		jsScript += "; ";
		// 以 JSON 字符串字面量传入，避免输入内容破坏脚本
		jsScript += "var autoAddress = " + JSON.toJSONString(inputText) + ";var parseResult = AddressParse(autoAddress, 0);jsEvaluatorResult += ' ' + parseResult.toString(); ";
		jsScript += "jsEvaluatorResult;";
		jsEvaluator.evaluate(jsScript, new com.evgenii.jsevaluator.interfaces.JsCallback() {
			@Override
			public void onError(String errorMessage) {
				Log.d("parseData-----", "errorMessage: " + errorMessage);
			}
			@Override
			public void onResult(final String resultValue) {
				parseResultJson = resultValue;
				AddressParseModel model = JSON.parseObject(resultValue, AddressParseModel.class);
				detailEdt.setText(model.getDetail());
				phoneEdt.setText(model.getPhone());
				nameEdt.setText(model.getName());
				receiverPhone = model.getPhone();
				detailText = model.getDetail();
				receiverName = model.getName();
				searchPoi(inputText);
				Log.d("parseData-----", "getDataFrom: " + model.toString());
			}
		});
	}

	/**
	 * Collects each maximal run of ASCII digits in order: "A12-305" gives ["12", "305"], and text
	 * without digits gives an empty list.
	 */
	private List<String> extractDigits(String input) {
		List<String> digitList = new ArrayList<>();
		Pattern pattern = Pattern.compile("(\\d+)");
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			digitList.add(matcher.group(1).toString());
		}
		return digitList;
	}

	/**
	 * Opens only when no ask dialog is showing; onResume also returns early while it is open, so
	 * clipboard parsing waits. Confirming copies the parsed detail, phone and name into the fields
	 * and opens the POI list; cancelling leaves the fields as the parse already set them.
	 */
	private void showAskDialog(String addressTitle){
		if (null == askDialog || !askDialog.isShowing()){
			askDialog = new AskDialogAddress(this, addressTitle, detailText, receiverName, receiverPhone, option);
			askDialog.show();
			askDialog.setCallback(new BaseDialog.DialogBtnCallback() {
				@Override
				public void onConfirm(Bundle bundle) {
					detailEdt.setText(detailText);
					phoneEdt.setText(receiverPhone);
					nameEdt.setText(receiverName);
					showAddressTips();
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * bindWatchers runs before initFromOrder, so the setText calls there fire the watchers; all
	 * focus flags are still false then, so they only refresh the confirm button and dismiss popups
	 * that do not exist yet. aMap is obtained after that and must be set before the map listeners
	 * below are attached.
	 */
	private void initViews(){
		inputEdt = findViewById(R.id.input_edt);
		inputEdt.setHint(Html.fromHtml(INPUT_HINT));
		textureMapView = findViewById(R.id.map);
		titleText = findViewById(R.id.edit_address_title);
		addressText = findViewById(R.id.address);
		detailEdt = findViewById(R.id.detail);
		phoneEdt = findViewById(R.id.phone);
		nameEdt = findViewById(R.id.name);
		refreshBtn = findViewById(R.id.refresh);
		mapContainer = findViewById(R.id.map_view);
		mapLine = findViewById(R.id.map_line1);
		contactsIcon = findViewById(R.id.contacts);
		usedAddressBtn = findViewById(R.id.used_address);
		sureLayout = findViewById(R.id.edit_address_sure);
		sureTxt = findViewById(R.id.edit_address_sure_txt);
		defaultCheck = findViewById(R.id.default_check);
		clearBtn = findViewById(R.id.clear);
		inputControl = findViewById(R.id.input_control);
		distinguishBtn = findViewById(R.id.distinguish);
		phoneView = findViewById(R.id.phone_view);
		nameView = findViewById(R.id.name_view);
		inputView = findViewById(R.id.input_view);
		backBtn = findViewById(R.id.edit_address_back);
		scrollView = findViewById(R.id.scrollView);
		keyHeightView = findViewById(R.id.key_height_view);
		titleView = findViewById(R.id.edit_address_title_view);
		hideEdt = findViewById(R.id.hide_edt);
		linView = findViewById(R.id.lin_view);
		nameLine = findViewById(R.id.name_view_line);
		phoneLine = findViewById(R.id.phone_view_line);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bindWatchers();
		initFromOrder();
		if (aMap == null){
			aMap = textureMapView.getMap();
			uiSettings = aMap.getUiSettings();
			//初始化地图
			initMap();
		}
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMapMarker(latitude, longitude);
			}
		});
		contactsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestContactsPermission();
			}
		});
		// Opens the search screen with the current text, city, coordinates and option; the chosen
		// place comes back under ADDRESS_REQUEST_CODE.
		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(EditAddressActivity.this, SearchAddressActivity.class);
				intent.putExtra("address", addressText.getText().toString());
				intent.putExtra("cityName", cityName);
				intent.putExtra("cityIdOri", cityIdOri);
				intent.putExtra("latitude",latitude);
				intent.putExtra("longitude",longitude);
				intent.putExtra("option", option);
				startActivityForResult(intent, ADDRESS_REQUEST_CODE);
			}
		});

		// Tapping the map opens a detail view of the current point without waiting for a result.
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				Intent intent = new Intent(EditAddressActivity.this,AddressDetailActivity.class);
				intent.putExtra("address", addressText.getText().toString());
				intent.putExtra("latitude",latitude);
				intent.putExtra("longitude",longitude);
				startActivity(intent);
			}
		});
		// While a finger is on the map the scroll view is told not to steal the gesture, so the
		// map can pan; lifting the finger hands scrolling back.
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP){
					scrollView.requestDisallowInterceptTouchEvent(false);
				}else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
			}
		});
		usedAddressBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picked saved address goes through fillAddress and the dialog closes.
				usedAddressDialog = new AddressSelectDialog(EditAddressActivity.this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
					@Override
					public void onAddressSelected(JSONObject addressObj,int currentTab) {
						fillAddress(addressObj);
						usedAddressDialog.dismiss();
					}
				});
				usedAddressDialog.show();
			}
		});
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				inputEdt.setText("");
			}
		});
		inputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// INVISIBLE rather than GONE keeps the row's space, so the layout does not jump as
				// the paste box empties.
				if (TextUtils.isEmpty(charSequence.toString())){
					inputControl.setVisibility(View.INVISIBLE);
				}else {
					inputControl.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// Focusing the paste box makes the spacer screenHeight minus 44dp and scrolls to the
		// bottom; losing focus shrinks it back to 20dp. The other fields do not shrink the spacer
		// on blur, which is left to onKeyboardChange when the keyboard hides.
		inputEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				addressEdtFocused = b;
				if (b){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
					lp.height = screenHeight - MainActivity.dpToPx(EditAddressActivity.this,37 + 7);
					keyHeightView.setLayoutParams(lp);
					scrollToBottom(scrollView,linView);
				}else {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
					lp.height = MainActivity.dpToPx(EditAddressActivity.this,20);
					keyHeightView.setLayoutParams(lp);
				}
			}
		});
		distinguishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Button-triggered parsing: found results fill the fields directly and failures
				// show toasts. The catch covers only building and submitting the script; the
				// result callback runs later, outside it.
				parseMode = 1;
				try {
					parseInputAddress();
				}catch (Exception ex){
					ToastUtils.showToast(EditAddressActivity.this,"识别有误");
				}

			}
		});
		// "1" marks the default and "2" clears it, in orderInfo's sender slot; updateAddress sends
		// this flag for option 0, while addAddress sends none.
		defaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					orderInfo.setSender_address_defaultFlag("1");
				}else {
					orderInfo.setSender_address_defaultFlag("2");
				}
			}
		});
		// Hides the keyboard, then checks the trimmed address with a message worded for the option
		// (option 0 has no case and skips this check), then the detail, then the phone except for
		// option 3. The first failure toasts and stops; the name is never checked.
		sureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (null != imm){
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
				}
				switch (option){
					case 1: {
						if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
							ToastUtils.showToast(EditAddressActivity.this, "请输入寄件地址！");
							return;
						}
						break;
					}
					case 2:
					case 4:
					case 21:
					case 22: {
						if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
							ToastUtils.showToast(EditAddressActivity.this, "请输入收件地址！");
							return;
						}
						break;
					}
					case 3: {
						if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
							ToastUtils.showToast(EditAddressActivity.this, "请输入购买地址！");
							return;
						}
						break;
					}
					case 5: {
						if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
							ToastUtils.showToast(EditAddressActivity.this, "请输入帮助地址！");
							return;
						}
						break;
					}
				}

				if (TextUtils.isEmpty(detailEdt.getText().toString().trim())) {
					ToastUtils.showToast(EditAddressActivity.this, "请输入门牌号！");
					return;
				}

				if (option != 3) {
					if (TextUtils.isEmpty(phoneEdt.getText().toString().trim())) {
						ToastUtils.showToast(EditAddressActivity.this, "请输入电话号码！");
						return;
					}
				}

				submitAddress();
			}
		});

		lastNameMap = LastNameDictionary.getLastNameMap(this);

		// Moves and shrinks the title as the form scrolls. The top margin is titleMarginMax minus
		// scrollY, clamped to 0..titleMarginMax; the left margin is titleMarginStart plus scrollY,
		// capped where the text would be centred. The size is 28sp minus scrollY/10, bold above
		// 18sp and plain at the 18sp floor. With 70dp = 140 px and 15dp = 30 px, scrollY 50 gives
		// top 90, left 80 (if under the cap) and 23sp; from scrollY 100 on the size stays at 18sp.
		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The new params carry only the current width and height, so both margins are set
				// afresh on every scroll.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleView.getLayoutParams());
				int titleTop = titleMarginMax - scrollY;
				titleTop = titleTop > titleMarginMax ? titleMarginMax : titleTop;
				titleTop = titleTop <= 0 ? 0 : titleTop;
				int textWid = titleText.getWidth();
				int titleBeginLeft = screenWidth/2 - textWid/2;
				int titleLeft = titleMarginStart+scrollY;
				titleLeft = titleLeft > titleBeginLeft ? titleBeginLeft : titleLeft;
				titleLeft = titleLeft <= 0 ? 0 : titleLeft;
				layoutParams.setMargins(titleLeft,titleTop,0,0);
				titleView.setLayoutParams(layoutParams);
				// 标题字号在 28sp 与 18sp 之间随滚动变化
				float textSize = 28f - scrollY/10f;
				textSize = textSize > 28f ? 28f : textSize;
				if (textSize <= 18f){
					titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					textSize = 18f;
				}else {
					titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}

				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
				Log.e("移动2",">>"+textSize+">>"+scrollY);
			}
		});

	}

	/**
	 * First posts the point to the area endpoint; on errorcode 100 it asks getAreaId for the same
	 * point and routes on the result. From the home screen, options 1, 4 and 5 build a new model
	 * from the fields, open the matching order screen and finish, and other options do nothing.
	 * Otherwise options 1, 2, 3, 4, 5, 21 and 22 return the fields to the caller (option 3 without
	 * name and phone), and option 0 saves through addAddress or updateAddress.
	 */
	private void submitAddress() {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
		params.addBodyParameter("lat", String.valueOf(latitude));
		params.addBodyParameter("lon", String.valueOf(longitude));
		DialogUtils.showDefaultLoadingDialog(this);
		HttpUtil.doPost(EditAddressActivity.this, params, new HttpCallback(EditAddressActivity.this, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!this.canContinue) {
					return;
				}
				// errorcode 100 is treated as success; the data object is read but not used.
				if (100 == obj.getInteger("errorcode")) {
					obj.getJSONObject("data");
					HttpUtil util = new HttpUtil();
					util.getAreaId(EditAddressActivity.this, latitude, longitude, new HttpUtil.setAreaIdResultListener() {
						@Override
						public void onResult(boolean result, String areaId, String info) {
							EditAddressActivity.this.areaId = areaId;
							// Only the sender-type options 0, 1, 3 and 5 move the session's
							// current city code, and only when an area id came back.
							if (!TextUtils.isEmpty(areaId) && (option == 0 || option == 1
								|| option == 3 || option == 5)) {
								AppSession.CurrentCityCode = areaId;
							}
							if (fromHome == 1) {
								//来自首页
								switch (option) {
									case 1: {
										// Tab 1 in the passed order chooses the senior delivery
										// screen; any other tab value goes to the regular delivery
										// screen.
										if (orderInfo.getTab() == 1) {
											Intent intent = new Intent(EditAddressActivity.this, MainSeniorDeliveryActivity.class);
											OrderInfoModel model = new OrderInfoModel();
											model.setSender_address(addressText.getText().toString());
											model.setSender_latitude(latitude);
											model.setSender_longitude(longitude);
											model.setSender_address_details(detailEdt.getText().toString());
											model.setSender_name(nameEdt.getText().toString());
											model.setSender_phone(phoneEdt.getText().toString());
											model.setSender_areaId(areaId);
											intent.putExtra("orderInfo", model);
											startActivityForResult(intent, 1000);
											finish();
										} else {
											Intent intent = new Intent(EditAddressActivity.this, MainDeliveryActivity.class);
											OrderInfoModel model = new OrderInfoModel();
											model.setSender_address(addressText.getText().toString());
											model.setSender_latitude(latitude);
											model.setSender_longitude(longitude);
											model.setSender_address_details(detailEdt.getText().toString());
											model.setSender_name(nameEdt.getText().toString());
											model.setSender_phone(phoneEdt.getText().toString());
											model.setSender_areaId(areaId);
											intent.putExtra("orderInfo", model);
											startActivityForResult(intent, 1000);
											finish();
										}
										break;
									}
									case 5: {
										Intent intent = new Intent(EditAddressActivity.this, MainHelpActivity.class);
										OrderHelpInfoModel model = new OrderHelpInfoModel();
										model.setHelpAddr(addressText.getText().toString());
										model.setHelpAddrLat(latitude);
										model.setHelpAddrLon(longitude);
										model.setHelpAddrDetail(detailEdt.getText().toString());
										model.setUserName(nameEdt.getText().toString());
										model.setUserPhone(phoneEdt.getText().toString());
										model.setHelpAddrAreaId(areaId);
										intent.putExtra("orderInfo", model);
										startActivityForResult(intent, 1000);
										finish();
										break;
									}
									case 4: {
										Intent intent = new Intent(EditAddressActivity.this, MainBuyActivity.class);

										OrderBuyInfoModel model = new OrderBuyInfoModel();
										model.setReceiverAddress(addressText.getText().toString());
										model.setReceiverAddress_r(detailEdt.getText().toString());
										model.setReceiverAddressLat(latitude);
										model.setReceiverAddressLon(longitude);
										model.setReceiverName(nameEdt.getText().toString());
										model.setReceiverPhone(phoneEdt.getText().toString());
										model.setReceiverAreaId(areaId);
										intent.putExtra("orderInfo", model);
										startActivityForResult(intent, 1000);
										finish();
										break;
									}
								}
							} else {
								switch (option) {
									case 3: {
										Intent intent = new Intent(EditAddressActivity.this, DeliveryMainActivity.class);
										intent.putExtra("addr", addressText.getText().toString());
										intent.putExtra("latitude", latitude);
										intent.putExtra("longitude", longitude);
										intent.putExtra("areaId", areaId);
										intent.putExtra("addr_r", detailEdt.getText().toString());
										intent.putExtra("option", option);
										setResult(RESULT_OK, intent);
										finish();
										break;
									}
									case 0: {
										// The save request below closes the screen once it succeeds.
										setResult(RESULT_OK, EditAddressActivity.this.intent);
										break;
									}
									case 1:
									case 2:
									case 4:
									case 5:
									case 21:
									case 22: {
										Intent intent = new Intent(EditAddressActivity.this, DeliveryMainActivity.class);
										intent.putExtra("addr", addressText.getText().toString());
										intent.putExtra("latitude", latitude);
										intent.putExtra("longitude", longitude);
										intent.putExtra("areaId", areaId);
										intent.putExtra("addr_r", detailEdt.getText().toString());
										intent.putExtra("name", nameEdt.getText().toString());
										intent.putExtra("phone", phoneEdt.getText().toString());
										intent.putExtra("option", option);
										setResult(RESULT_OK, intent);
										finish();
										break;
									}
								}
								// Runs after the switch has set RESULT_OK with the launching
								// intent; tag 0 adds the address with an empty tableId, any other
								// tag updates it, and either request finishes on success.
								if (option == 0) {
									if (tag == 0) {
										addAddress(addressText.getText().toString(),latitude,longitude,areaId, detailEdt.getText().toString(), nameEdt.getText().toString(), phoneEdt.getText().toString(), "");
									} else {
										//修改
										updateAddress(addressText.getText().toString(),latitude,longitude,areaId, detailEdt.getText().toString(), nameEdt.getText().toString(), phoneEdt.getText().toString());
									}
								}

							}
						}
					});
				} else {
					// When the area request fails, receiver-type options still return the entered
					// address, with areaId carrying whatever it held before; other options only
					// show the server's message.
					if (option == 2 || option == 4 || option == 21 || option == 22) {
						Intent intent = new Intent(EditAddressActivity.this, DeliveryMainActivity.class);
						intent.putExtra("addr", addressText.getText().toString());
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						intent.putExtra("areaId", areaId);
						intent.putExtra("addr_r", detailEdt.getText().toString());
						intent.putExtra("name", nameEdt.getText().toString());
						intent.putExtra("phone", phoneEdt.getText().toString());
						intent.putExtra("option", option);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						DialogUtils.showToast(EditAddressActivity.this, obj.getString("message"));
					}
				}
			}
		});
	}

	/**
	 * Sets the title and hints for the option and, except for a new option 0 address, loads the
	 * "orderInfo" extra and copies the slot into latitude, longitude, currentAddress and the
	 * fields. The extra must be present and match the option: OrderInfoModel for 0 (editing), 1,
	 * 2, 21 and 22, OrderBuyInfoModel for 3 and 4, OrderHelpInfoModel for 5. Option 0 also shows
	 * the default checkbox, ticked when the flag is "1"; option 3 hides the name and phone rows
	 * and their lines.
	 */
	private void initFromOrder() {
		switch (option){
			case 0:{
				if (tag == 0){
					titleText.setText("新增地址");
				}else {
					titleText.setText("修改地址");
					orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
					latitude = orderInfo.getSender_latitude();
					longitude = orderInfo.getSender_longitude();
					currentAddress = orderInfo.getSender_address();
					addressText.setText(orderInfo.getSender_address());
					detailEdt.setText(orderInfo.getSender_address_details());
					nameEdt.setText(orderInfo.getSender_name());
					phoneEdt.setText(orderInfo.getSender_phone());
					if ("1".equals(orderInfo.getSender_address_defaultFlag())){
						defaultCheck.setChecked(true);
					}
				}
				defaultCheck.setVisibility(View.VISIBLE);
				addressText.setHint("点击搜索地址");
				phoneEdt.setHint("联系电话");
				nameEdt.setHint("联系人姓名");
				break;
			}
			case 1:{
				titleText.setText("填写寄件人信息");
				orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = orderInfo.getSender_latitude();
				longitude = orderInfo.getSender_longitude();
				currentAddress = orderInfo.getSender_address();
				addressText.setText(orderInfo.getSender_address());
				addressText.setHint("点击搜索寄件地址");
				phoneEdt.setHint("寄件人电话");
				nameEdt.setHint("寄件人姓名");
				detailEdt.setText(orderInfo.getSender_address_details());
				nameEdt.setText(orderInfo.getSender_name());
				phoneEdt.setText(orderInfo.getSender_phone());
				break;
			}
			case 2:{
				titleText.setText("填写收件人信息");
				addressText.setHint("点击搜索收件地址");
				phoneEdt.setHint("收件人电话");
				nameEdt.setHint("收件人姓名");
				orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = orderInfo.getRecipient_latitude();
				longitude = orderInfo.getRecipient_longitude();
				currentAddress = orderInfo.getRecipient_address();
				addressText.setText(orderInfo.getRecipient_address());
				detailEdt.setText(orderInfo.getRecipient_address_details());
				nameEdt.setText(orderInfo.getRecipient_name());
				phoneEdt.setText(orderInfo.getRecipient_phone());
				break;
			}
			case 3:{
				titleText.setText("填写购买地址");
				buyInfo = (OrderBuyInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = buyInfo.getSenderAddressLat();
				longitude = buyInfo.getSenderAddressLon();
				currentAddress = buyInfo.getSenderAddress();
				addressText.setText(buyInfo.getSenderAddress());
				addressText.setHint("点击搜索购买地址");
				phoneEdt.setHint("联系电话");
				nameEdt.setHint("联系人姓名");
				detailEdt.setText(buyInfo.getSenderAddress_r());

				// These hidden rows match updateNextButtonState and the confirm click, which do
				// not ask for a phone when option is 3.
				phoneView.setVisibility(View.GONE);
				nameView.setVisibility(View.GONE);
				nameLine.setVisibility(View.GONE);
				phoneLine.setVisibility(View.GONE);

				break;
			}
			case 4:{
				titleText.setText("填写收件人信息");
				buyInfo = (OrderBuyInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = buyInfo.getReceiverAddressLat();
				longitude = buyInfo.getReceiverAddressLon();
				addressText.setHint("点击搜索收件地址");
				phoneEdt.setHint("收件人电话");
				nameEdt.setHint("收件人姓名");
				currentAddress = buyInfo.getReceiverAddress();
				addressText.setText(buyInfo.getReceiverAddress());
				detailEdt.setText(buyInfo.getReceiverAddress_r());
				nameEdt.setText(buyInfo.getReceiverName());
				phoneEdt.setText(buyInfo.getReceiverPhone());
				break;
			}
			case 5:{
				titleText.setText("填写帮帮信息");
				helpInfo = (OrderHelpInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = helpInfo.getHelpAddrLat();
				longitude = helpInfo.getHelpAddrLon();
				addressText.setText(helpInfo.getHelpAddr());
				addressText.setHint("点击搜索帮忙地址");
				phoneEdt.setHint("联系电话");
				nameEdt.setHint("联系人姓名");
				currentAddress = helpInfo.getHelpAddr();
				detailEdt.setText(helpInfo.getHelpAddrDetail());
				nameEdt.setText(helpInfo.getUserName());
				phoneEdt.setText(helpInfo.getUserPhone());
				break;
			}
			case 21:{
				titleText.setText("填写收件人信息");
				orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = orderInfo.getRecipient_latitude1();
				longitude = orderInfo.getRecipient_longitude1();
				currentAddress = orderInfo.getRecipient_address1();
				addressText.setText(orderInfo.getRecipient_address1());
				addressText.setHint("点击搜索收件地址");
				phoneEdt.setHint("收件人电话");
				nameEdt.setHint("收件人姓名");
				detailEdt.setText(orderInfo.getRecipient_address_details1());
				nameEdt.setText(orderInfo.getRecipient_name1());
				phoneEdt.setText(orderInfo.getRecipient_phone1());
				break;
			}
			case 22:{
				titleText.setText("填写收件人信息");
				orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
				latitude = orderInfo.getRecipient_latitude2();
				longitude = orderInfo.getRecipient_longitude2();
				currentAddress = orderInfo.getRecipient_address2();
				addressText.setText(orderInfo.getRecipient_address2());
				addressText.setHint("点击搜索收件地址");
				phoneEdt.setHint("收件人电话");
				nameEdt.setHint("收件人姓名");
				detailEdt.setText(orderInfo.getRecipient_address_details2());
				nameEdt.setText(orderInfo.getRecipient_name2());
				phoneEdt.setText(orderInfo.getRecipient_phone2());
				break;
			}
		}
		// Same visibility rule as the end of fillAddress, applied to the freshly loaded slot; the
		// marker itself is drawn later by onMapLoaded.
		if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(currentAddress)){
			mapContainer.setVisibility(View.VISIBLE);
			mapLine.setVisibility(View.GONE);
		}else {
			mapContainer.setVisibility(View.GONE);
			mapLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True when any ASCII letter appears in a non-empty string: "B" and "3b" give true, "3" or a
	 * CJK character gives false, and null or empty gives false. onPoiSearched calls it on single
	 * characters just before a digit run.
	 */
	public static boolean containsLetters(String input) {
		if (!TextUtils.isEmpty(input)){
			return Pattern.compile(".*[a-zA-Z]+.*").matcher(input).matches();
		}
		return false;
	}

	/**
	 * Asks for fine location with request code 1; the granted callback body is empty.
	 */
	public void requestLocationPermission() {
		PermissionUtils.requestPermissionWithReasonCallback(this,
				Manifest.permission.ACCESS_FINE_LOCATION, 1, "申请位置权限精准定位用户位置", new PermissionUtils.HasPermissionCallback() {
					@Override public void onHasPermission() {
					}
				});
	}

	/**
	 * When the permission is held, the callback opens the system contact picker; the chosen
	 * contact comes back under CONTACTS_REQUEST_CODE.
	 */
	public void requestContactsPermission(){
		PermissionUtils.requestPermissionWithReasonCallback(this, Manifest.permission.READ_CONTACTS, CONTACTS_REQUEST_CODE, "申请用户设备联系人权限快速填写用户信息", new PermissionUtils.HasPermissionCallback() {
			@Override public void onHasPermission() {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, CONTACTS_REQUEST_CODE);
			}
		});
	}

	/**
	 * Only options 0 (a saved address, held in the sender fields), 2 and 4 add addressId, tableId
	 * and defaultFlag; a missing tableId is sent as an empty string.
	 */
	public void updateAddress(String address,double addressLat,double addressLon,String areaId,String addressDetail,String name,String phone) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/updateUserAddressInfo.do");
		if(option == 0) {
			params.addBodyParameter("addressId", orderInfo.getSenderId());
			if (TextUtils.isEmpty(orderInfo.getSender_tableId())) {
				params.addBodyParameter("tableId", "");
			} else {
				params.addBodyParameter("tableId", orderInfo.getSender_tableId());
			}
			params.addBodyParameter("defaultFlag", orderInfo.getSender_address_defaultFlag());
		}else if(option == 2){
			params.addBodyParameter("addressId", orderInfo.getRecipientId());
			if (TextUtils.isEmpty(orderInfo.getRecipient_tableId())) {
				params.addBodyParameter("tableId", "");
			} else {
				params.addBodyParameter("tableId", orderInfo.getRecipient_tableId());
			}
			params.addBodyParameter("defaultFlag", orderInfo.getRecipient_address_defaultFlag());
		}else if(option == 4){
			params.addBodyParameter("addressId", buyInfo.getReceiverAddressId());
			if (TextUtils.isEmpty(buyInfo.getReceivertableId())) {
				params.addBodyParameter("tableId", "");
			} else {
				params.addBodyParameter("tableId", buyInfo.getReceivertableId());
			}
			params.addBodyParameter("defaultFlag", buyInfo.getReceiverdefaultFlag());

		}

		// These fields are sent for every option, after any option-specific id fields.
		params.addBodyParameter("address",address);
		params.addBodyParameter("lat",String.valueOf(addressLat));
		params.addBodyParameter("lon",String.valueOf(addressLon));
		params.addBodyParameter("areaId",areaId);
		params.addBodyParameter("detail",addressDetail);
		params.addBodyParameter("name",name);
		params.addBodyParameter("phone",phone);
		DialogUtils.showDefaultLoadingDialog(EditAddressActivity.this);
		HttpUtil.doPost(EditAddressActivity.this, params, new HttpCallback(EditAddressActivity.this, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!this.canContinue){
					return;
				}
				// On errorcode 100 the screen returns RESULT_OK with an empty intent and closes;
				// any other code shows the server's message and stays open.
				if (100== obj.getInteger("errorcode")){
					Intent intent = new Intent();
					setResult(RESULT_OK,intent);
					finish();
				}else {
					DialogUtils.showToast(EditAddressActivity.this, obj.getString("message"));
				}
			}
		});

	}

	/**
	 * Every path that closes this screen goes through here, including the back button and
	 * successful submits, so a home-screen launch always clears the city auto-select flag after
	 * the normal finish.
	 */
	@Override
	public void finish() {
		super.finish();
		if (fromHome ==1){
			MainActivity.cityAutoSelect = false;
		}
	}

	/**
	 * Builds a fresh info view per call showing currentAddress as it is at that moment.
	 */
	@Override public View getInfoWindow(Marker marker) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_edit_address, null);
		TextView item_address_txt = view.findViewById(R.id.item_address_txt);
		item_address_txt.setText(currentAddress);
		return view;
	}

	/**
	 * Only RESULT_OK results are handled. Code 500 closes the screen; code 100 rebuilds an address
	 * object from the "detail", "lat" and "lon" extras and runs fillAddress. The search result
	 * replaces the point and city and always shows the map. A picked contact fills the name only
	 * when it is empty but always overwrites the phone.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 500:
					finish();
					break;
				case 100:
					JSONObject addressObj = new JSONObject();
					addressObj.put("address",data.getStringExtra("address"));
					addressObj.put("addressDetail",data.getStringExtra("detail"));
					// Missing coordinates default to 0.0, which fillAddress treats as no point and
					// so hides the map.
					addressObj.put("addressLat",data.getDoubleExtra("lat",0.0));
					addressObj.put("addressLon",data.getDoubleExtra("lon",0.0));
					addressObj.put("name",data.getStringExtra("name"));
					addressObj.put("phone",data.getStringExtra("phone"));
					addressObj.put("areaId",data.getStringExtra("areaId"));
					fillAddress(addressObj);
					if (null != usedAddressDialog && usedAddressDialog.isShowing()){
						usedAddressDialog.dismiss();
					}
					break;
				case ADDRESS_REQUEST_CODE:
					currentAddress = data.getStringExtra("address");
					latitude = data.getDoubleExtra("latitude",0.0);
					longitude = data.getDoubleExtra("longitude",0.0);
					// The search screen's "cityCode" is stored as areaId, and submitAddress later
					// replaces it with the looked-up area.
					areaId = data.getStringExtra("cityCode");
					cityName = data.getStringExtra("cityName");
					addressText.setText(currentAddress);
					showMapMarker(latitude, longitude);
					mapContainer.setVisibility(View.VISIBLE);
					mapLine.setVisibility(View.GONE);
					break;
				case CONTACTS_REQUEST_CODE: {
					if (data == null) {
						return;
					}
					Uri uri = data.getData();

					// 解析获取联系人姓名、手机号
					String[] contact = ContactUtils.parseContact(uri, this);
					// The parser's array holds the name at index 0 and the phone number at index
					// 1.
					String name = contact[0];
					String phoneNumber = contact[1];
					if (TextUtils.isEmpty(nameEdt.getText().toString())){
						nameEdt.setText(name);
					}
					phoneEdt.setText(phoneNumber);
					break;
				}

			}
		}
	}

	/**
	 * Screen width and the title margins are taken first for the scroll animation. The extras must
	 * be read before initViews because initFromOrder depends on option, tag and intent; option and
	 * TAG default to 0 and home to 0. The map view's lifecycle calls (onCreate here, then
	 * onResume, onPause, onSaveInstanceState and onDestroy) follow the activity's.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_addrsss);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
		StatusBarUtil.setStatusBarDarkMode(this);
		dp50 = DensityUtil.dip2px(EditAddressActivity.this,50);
		titleMarginMax = DensityUtil.dip2px(EditAddressActivity.this,70);
		titleMarginStart = DensityUtil.dip2px(EditAddressActivity.this,15);
		minTitleDp = DensityUtil.dip2px(EditAddressActivity.this,18);
		maxTitleDp = DensityUtil.dip2px(EditAddressActivity.this,28);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		screenWidth = width;
		intent = getIntent();
		option = intent.getIntExtra("option",0);
		tag = intent.getIntExtra("TAG",0);
		fromHome = intent.getIntExtra("home",0);
		cityName = AppSession.CurrentCity;
		cityIdOri = AppSession.cityIdOri;
		requestLocationPermission();
		initViews();
		textureMapView.onCreate(savedInstanceState);
		keyboardListener = KeyboardChangeListener.create(EditAddressActivity.this);
		keyboardListener.setKeyboardListener(EditAddressActivity.this);
	}

	/**
	 * Releases the map view and unregisters the keyboard listener created in onCreate.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		textureMapView.onDestroy();
		keyboardListener.destroy();
	}

	/**
	 * When the keyboard opens, its height is stored in the static screenHeight and the spacer is
	 * sized for the first focused field in the order address box, name, phone, detail, with the
	 * same subtractions the focus listeners use. For example a 700 px keyboard at density 2 with
	 * the address box focused gives 700 - 88 = 612 px. When it closes the spacer drops to 20dp and
	 * focus moves to the hidden field, so the visible field loses focus and its flag is cleared by
	 * its own listener.
	 */
	@Override
	public void onKeyboardChange(boolean isShow, int keyboardHeight) {
		keyboardShowing = isShow;
		if (isShow) {
			screenHeight = keyboardHeight;

			if (addressEdtFocused){
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
				lp.height = keyboardHeight - MainActivity.dpToPx(EditAddressActivity.this,37 + 7);
				keyHeightView.setLayoutParams(lp);
				scrollToBottom(scrollView,linView);
			}else if (nameFocused){
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
				lp.height = keyboardHeight - inputView.getHeight() - MainActivity.dpToPx(EditAddressActivity.this,54);
				keyHeightView.setLayoutParams(lp);
				scrollToBottom(scrollView,linView);
			}else if (phoneFocused){
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
				lp.height = keyboardHeight - inputView.getHeight() - nameView.getHeight() - MainActivity.dpToPx(EditAddressActivity.this,54);
				keyHeightView.setLayoutParams(lp);
				scrollToBottom(scrollView,linView);
			}else if (detailFocused){
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
				lp.height = keyboardHeight - inputView.getHeight() - nameView.getHeight() -
						phoneView.getHeight() - MainActivity.dpToPx(EditAddressActivity.this,54);
				keyHeightView.setLayoutParams(lp);
				scrollToBottom(scrollView,linView);
			}
		}else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyHeightView.getLayoutParams();
			lp.height = MainActivity.dpToPx(EditAddressActivity.this,20);
			keyHeightView.setLayoutParams(lp);
			if (addressEdtFocused){
				hideEdt.setFocusable(true);
				hideEdt.requestFocus();
			}else if (nameFocused){
				hideEdt.setFocusable(true);
				hideEdt.requestFocus();
			}else if (phoneFocused){
				hideEdt.setFocusable(true);
				hideEdt.requestFocus();
			}else if (detailFocused){
				hideEdt.setFocusable(true);
				hideEdt.requestFocus();
			}
		}
		Log.e("监听键盘",isShow+"》》"+keyboardHeight);
	}

	/**
	 * Only latitude is checked, so a point with zero latitude is never drawn when the map loads.
	 */
	@Override
	public void onMapLoaded() {
		if (latitude == 0){
			return;
		}
		showMapMarker(latitude, longitude);
	}

	@Override protected void onPause() {
		super.onPause();
		textureMapView.onPause();
	}

	/**
	 * Handles only successful searches whose query is the current poiQuery, so an older search
	 * finishing late is ignored. An empty list ends the flow with a toast in mode 1. Otherwise
	 * detailText is trimmed and then either offered through the ask dialog (mode 0, only when both
	 * phone and name were parsed) or written to the fields with the POI list opened (mode 1).
	 */
	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (poiResult != null && poiResult.getQuery() != null) {  // 搜索poi的结果
				if (poiResult.getQuery().equals(poiQuery)) { // 是否是同一条
					List<PoiItem> tempItems = new ArrayList<>();
					tempItems.addAll(poiResult.getPois());
					if (poiResult.getQuery().equals(poiQuery)) {// 再次判断poi搜索
						poiItems = tempItems;
						if (poiItems.size() <= 0){
							if (parseMode != 0){
								ToastUtils.showToast(this,"未识别出地址信息");
							}
							return;
						}
						// When the first POI title appears in the parsed text and in detailText,
						// the detail is cut just after the title's position in detailText. Any
						// exception is swallowed and detailText stays as it was.
						if (inputText.contains(poiItems.get(0).getTitle())){
							try{
								int keyPos = detailText.indexOf(poiItems.get(0).getTitle());
								if (keyPos >= 0){
									detailText = detailText.substring(keyPos + poiItems.get(0).getTitle().length());
								}
							}catch (Exception ex){}
						}
						// Moves the detail start back to the first digit run, keeping up to two
						// letters in front of it. For " B1203" the run "1203" sits at index 2; the
						// character before it is "B", a letter, but the one before that is a
						// space, so the text becomes "B1203". A detail that starts with a digit,
						// or has none, is left as it is.
						List<String> digitList = extractDigits(detailText);
						if (null != digitList && digitList.size()>0){
							int digitIndex = detailText.indexOf(digitList.get(0));
							if (digitIndex != 0 ){
								if (containsLetters(detailText.substring(digitIndex - 1, digitIndex))){
									if (digitIndex > 1){
										if (containsLetters(detailText.substring(digitIndex - 2, digitIndex - 1))){
											detailText = detailText.substring(digitIndex - 2);
										}else {
											detailText = detailText.substring(digitIndex - 1);
										}
									}else {
										detailText = detailText.substring(digitIndex - 1);
									}
								}else {
									detailText = detailText.substring(digitIndex);
								}
							}
						}
						if (parseMode == 0){
							if (!TextUtils.isEmpty(receiverPhone) && !TextUtils.isEmpty(receiverName)){
								showAskDialog(poiItems.get(0).getTitle());
							}
						}else {
							detailEdt.setText(detailText);
							phoneEdt.setText(receiverPhone);
							nameEdt.setText(receiverName);
							showAddressTips();
						}
					}
				}
			} else {
				// A missing result or query is silent for clipboard parsing and toasts for the
				// button; non-success codes are ignored in both modes.
				if (parseMode == 0) {
					return;
				}
				ToastUtils.showToast(EditAddressActivity.this, "未搜索到地址信息！");
			}
		}
	}

	@Override public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	/**
	 * Each time the screen returns, new clipboard text is parsed once. Text equal to the stored
	 * "cipContent" value is skipped, so the same clip is not parsed again; a new clip resets the
	 * parse state to mode 0 before parsing and is then stored. Any exception here is swallowed.
	 */
	@Override protected void onResume() {
		super.onResume();
		textureMapView.onResume();
		if (null != askDialog && askDialog.isShowing()){
			return;
		}

		try {
			String cipContent = getClipboardText(this);
			if (!TextUtils.isEmpty(cipContent)){
				if (!cipContent.equals(SpUtil.getString(this,"cipContent"))){
					parseMode = 0;
					pendingText = "";
					receiverPhone = "";
					receiverName = "";
					detailText = "";
					parseAddressText(cipContent);
					SpUtil.putString(this,"cipContent",cipContent);
				}
			}
		}catch (Exception ex){

		}
	}
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		textureMapView.onSaveInstanceState(outState);
	}
	/**
	 * Creates a saved address with fixed addressType, dispatchFlag and pageFlag values and the
	 * given tableId; success returns RESULT_OK with an empty intent and closes the screen, and
	 * failure shows the server's message.
	 */
	public void addAddress(String address,double addressLat,double addressLon,String areaId,String detail,String name,String phone,String tableId) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
		params.addBodyParameter("addressType","01");
		params.addBodyParameter("address",address);
		params.addBodyParameter("lat",String.valueOf(addressLat));
		params.addBodyParameter("lon",String.valueOf(addressLon));
		params.addBodyParameter("areaId",areaId);
		params.addBodyParameter("tableId", tableId);
		params.addBodyParameter("detail",detail);
		params.addBodyParameter("name",name);
		params.addBodyParameter("phone",phone);
		params.addBodyParameter("dispatchFlag","2");
		params.addBodyParameter("pageFlag","3");
		DialogUtils.showDefaultLoadingDialog(EditAddressActivity.this);
		HttpUtil.doPost(EditAddressActivity.this, params, new HttpCallback(EditAddressActivity.this, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!this.canContinue){
					return;
				}
				if (100== obj.getInteger("errorcode")){
					Intent intent = new Intent();
					setResult(RESULT_OK,intent);
					finish();
				}else {
					DialogUtils.showToast(EditAddressActivity.this, obj.getString("message"));
				}
			}
		});

	}

	/**
	 * Searches for the whole keyword within the session's current city only, asking for the first
	 * page of at most 10 results. The search runs asynchronously and reports to onPoiSearched,
	 * which compares against the poiQuery stored here, so a newer call supersedes any older one
	 * still pending.
	 */
	protected void searchPoi(String keyWord) {
		poiQuery = new PoiSearch.Query(keyWord, "",AppSession.CurrentCity);
		poiQuery.setPageSize(10); // 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0);
		poiQuery.setCityLimit(true);
		try {
			poiSearch = new PoiSearch(this, poiQuery);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn(); // 异步poi查询
	}

	/**
	 * The "\\A" delimiter makes next() return the whole stream as one token, decoded as UTF-8; for
	 * an empty asset next() throws NoSuchElementException instead of returning an empty string.
	 */
	protected String readAsset(String name) throws IOException {
		InputStream assetsInputStream = getAssets().open(name);
		scanner = new Scanner(assetsInputStream, "UTF-8");
		return scanner.useDelimiter("\\A").next();
	}


	/**
	 * Returning null here leaves the info window's look wholly to getInfoWindow.
	 */
	@Override public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * The body is empty and does not call super, so nothing in this method reacts to a grant or a
	 * denial.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {

	}
}
