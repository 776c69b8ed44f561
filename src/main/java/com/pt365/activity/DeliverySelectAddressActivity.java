/*
 * Lets the user choose an order address, either by dragging a map or by searching for a keyword,
 * then fill in the door number, name and phone and return them to the caller as an activity
 * result. The int extra "option" decides which order model fills the fields at start and which
 * extras come back. The "TAG" extra decides whether a saved user address is added or updated. When
 * a map move ends, the code first asks the server for the area at the new centre and then runs an
 * AMap reverse geocode; that geocode's nearby POIs fill the nearby tab, and its city limits every
 * later keyword search. On confirm the fields are checked, the area id is resolved on the server,
 * and the result is set before the activity finishes.
 */
package com.pt365.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pt365.adapter.PoiAddressAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.RemarkTipPopwindow;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.NoScrollViewPager;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.HistoryAddressFragment;
import com.pt365.fragment.NearlyAddressFragment;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.ContactUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.MapStyleLoader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//选择地址
@ContentView(R.layout.delivery_address_activity)
public class DeliverySelectAddressActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, NearlyAddressFragment.AddressClickListener, HistoryAddressFragment.AddressSelectListener, ViewPager.OnPageChangeListener, PoiSearch.OnPoiSearchListener, PoiAddressAdapter.FavoriteClickListener {

    /**
     * Used for both the contacts permission request and the contact picker, so
     * onRequestPermissionsResult and onActivityResult both match on it.
     */
    private final static int CONTACTS_REQUEST_CODE = 1103;

    private Intent intent;
    /**
     * Each model keeps a default instance until onCreate replaces the one that matches option with
     * the serialized "orderInfo" extra: OrderInfoModel for options 1, 2, 21 and 22,
     * OrderBuyInfoModel for 3 and 4, OrderHelpInfoModel for 5.
     */
    private OrderBuyInfoModel buyInfo = new OrderBuyInfoModel();
    private OrderHelpInfoModel helpInfo = new OrderHelpInfoModel();
    private OrderInfoModel orderInfo = new OrderInfoModel();
    /**
     * setupViews gives it the current session city name, and the city picker result replaces it;
     * its address is the keyword for searchNearbyPois.
     */
    private CityBean cityBean = new CityBean();

    @ViewInject(R.id.order_activity_select_address_title)
    public TextView titleView;//顶部标题（当前城市）

    @ViewInject(R.id.order_activity_select_address_back)
    private ImageButton backButton;//返回

    /**
     * Title of the chosen address. Its visibility also marks the screen mode: GONE means search
     * mode, and the back key, the back button and confirm all check it.
     */
    @ViewInject(R.id.order_activity_select_address_txt)
    public TextView addressText;//地址

    @ViewInject(R.id.order_activity_select_address_marker)
    private ImageView markerView;//选址标识

    @ViewInject(R.id.order_activity_select_address_tabs)
    private TabLayout tabLayout;

    @ViewInject(R.id.order_activity_select_address_r_view)
    public LinearLayout detailLayout;

    /**
     * Door number field. emojiFilter checks its text, and the door-number suggestion popup is
     * anchored to it.
     */
    @ViewInject(R.id.order_activity_select_address_r)
    public ClearEditText doorNumberEdit;

    @ViewInject(R.id.order_activity_select_address_viewpager)
    private NoScrollViewPager viewPager;

    @ViewInject(R.id.order_activity_select_address_title_view)
    private LinearLayout titleLayout;

    @ViewInject(R.id.order_activity_select_address_tongxunlu)
    private ImageView contactsButton;

    @ViewInject(R.id.order_activity_select_address_name)
    private TextView nameView;

    @ViewInject(R.id.order_activity_select_address_lin)
    private TextView lineText;

    @ViewInject(R.id.order_activity_select_address_phone)
    private TextView phoneView;

    @ViewInject(R.id.main_address_sure)
    private TextView confirmButton;

    @ViewInject(R.id.main_address_sure1)
    private TextView confirmButtonAlt;

    @ViewInject(R.id.order_activity_select_address_nameandphonelin)
    private ImageView nameAndPhoneLine;

    @ViewInject(R.id.order_activity_select_address_nameandphone)
    private RelativeLayout nameAndPhoneLayout;

    //小区列表view
    @ViewInject(R.id.order_activity_addressList_view)
    private LinearLayout addressListLayout;

    //小区地址列表
    @ViewInject(R.id.order_activity_addressListView)
    private ListView addressListView;

    PoiAddressAdapter addressAdapter;

    @ViewInject(R.id.icon_sousuo)
    private TextView searchIcon;

    @ViewInject(R.id.order_activity_addressListView_tip)
    private TextView addressListTip;

    @ViewInject(R.id.order_activity_addressListView_line)
    private ImageView addressListLine;

    @ViewInject(R.id.order_activity_addressListView_none)
    private RelativeLayout addressListNone;

    /**
     * Keyword box shown in search mode; each text change starts a POI search unless searchEnabled
     * was cleared.
     */
    @ViewInject(R.id.order_activity_address_addr_edt)
    public ClearEditText addressEdit;


    /**
     * Tab indicator. setSlideWidth makes it half the screen wide and onPageSelected slides it
     * between the two tabs.
     */
    @ViewInject(R.id.line11)
    private RelativeLayout slideLayout;

    private List<Fragment> fragments;
    private FragmentTabsAdapter pagerAdapter;
    private int[] tabIcons = {R.drawable.selector_tab1, R.drawable.selector_tab2};
    private String[] tabTitles = {"附近地址", "常用地址"};

    //定位按钮
    @ViewInject(R.id.main_order_locationbtn)
    public ImageButton locationButton;

    @ViewInject(R.id.zoom_view)
    public LinearLayout zoomLayout;

    @ViewInject(R.id.view_bottom)
    public LinearLayout bottomLayout;

    /**
     * Placeholder that is shown and focused while addressText is empty; tapping it opens search
     * mode.
     */
    @ViewInject(R.id.nulledit)
    private EditText nullEdit;

    public NearlyAddressFragment nearbyFragment = new NearlyAddressFragment();
    public HistoryAddressFragment historyFragment = new HistoryAddressFragment();

    private AMap map;
    @ViewInject(R.id.map)
    private MapView mapView;
    private UiSettings uiSettings;
    /**
     * Map centre after the last camera move ended; it is reverse geocoded once the area lookup for
     * it finishes.
     */
    private LatLonPoint centerPoint;
    private GeocodeSearch geocodeSearch;
    /**
     * Selected coordinate. onMapLoaded treats a latitude of 0 as "nothing chosen" and uses the
     * session location instead.
     */
    public double latitude = 0;
    public double longitude = 0;

    /**
     * Area id sent back to the caller. Area lookups, geocode city codes, picked POIs, history
     * entries and the city picker all write it, and the last one to write wins.
     */
    public String areaId = "";
    public String areaName = "";
    /**
     * POIs from the latest reverse geocode, passed to the nearby tab.
     */
    public List<PoiItem> pois = new ArrayList<>();
    /**
     * Value of the "TAG" extra. With option 0, a tag of 0 adds a new saved address and any other
     * value updates one; with option 1, only a tag of 1 updates.
     */
    private int tag = 0;
    /**
     * While true, the next reverse geocode stores its first POI title in defaultKeyword. Every
     * reverse geocode clears it, and picking a search result sets it again.
     */
    private boolean firstSearch = true;//当前是否是进入页面后的首次搜索
    /**
     * Filtered keyword results; row positions in addressListView index into this list.
     */
    public List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Holds the latest query. onPoiSearched drops results whose query no longer equals it, so a
     * slow earlier search cannot replace newer results.
     */
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;

    private int screenWidth = 0;
    private Animation slideAnimation = null;

    private String cachedAddress;
    /**
     * City name from the last reverse geocode; every POI query is limited to it.
     */
    private String city = "";

    private RemarkTipPopwindow addressTipPopup = null;
    /**
     * Focus flags let the text watchers reopen a suggestion popup only while its own field has
     * focus.
     */
    private boolean addressFocused = false;
    private RemarkTipPopwindow nameTipPopup = null;
    private boolean nameFocused = false;
    private RemarkTipPopwindow phoneTipPopup = null;
    private boolean phoneFocused = false;

    /**
     * True only after loadAreaName got errorcode 100. onRegeocodeSearched then keeps the server's
     * area name as the title instead of the geocoded city.
     */
    private boolean areaResolved = false;

    /**
     * Last-resort keyword for searchPois when the box, addressText and the earlier results are all
     * empty.
     */
    private String defaultKeyword = "";

    /**
     * With 1, onRegeocodeSearched also runs searchNearbyPois; with 0, it only refreshes the nearby
     * tab. The field is shared, so overlapping requests see the latest value.
     */
    private int regeocodeType = 0;

    ArrayList<DistrictItem> districts = new ArrayList<>();
    boolean pendingFlag = false;
    /**
     * When false, the next addressEdit change skips searchPois. The watcher sets it back to true
     * after that one change.
     */
    boolean searchEnabled = true;
    /**
     * When false, the next addressText change leaves the placeholder as it is; the watcher then
     * sets it back to true.
     */
    boolean updateEmptyHint = true;

    private static final int CITY_REQUEST_CODE = 0x014;

    /**
     * searchNearbyPois sets it and searchPois clears it, so only nearby results move the map.
     */
    private boolean moveCameraOnResult = false;

    /**
     * onCreate overwrites it from the "option" extra. The hints show 1 as sender, 2, 21 and 22 as
     * recipients, 3 as purchase, 4 as buy-order recipient and 5 as help address; 0 loads no model.
     */
    public int option = 1;
    /**
     * Last door-number text that was accepted; it is restored when an emoji is rejected.
     */
    private String lastText = "";

    /**
     * Rejects emoji in the door-number field and controls the door-number suggestion popup.
     */
    private TextWatcher emojiFilter = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted. Typing one character skips the
            // scan, while a paste or an inserted emoji (count of 2 or more) scans the whole text.
            if (count >= 2) {
                //表情符号的字符长度最小为2
                if (StringUtils.containsEmoji(s.toString())) {
                    DialogUtils.showToast(DeliverySelectAddressActivity.this, "不允许输入表情");
                    // Restoring lastText calls this watcher again with the old text. That text has
                    // no emoji, so it passes and lastText stays the same.
                    doorNumberEdit.setText(lastText + "");
                    if (!TextUtils.isEmpty(lastText)) {
                        doorNumberEdit.setSelection(lastText.length());
                    }
                    return;
                }
            }
            lastText = s.toString();

            // When the field is emptied while focused, the remembered door number can be offered
            // again; any other text hides the popup.
            if (TextUtils.isEmpty(s.toString()) && addressFocused) {
                showAddressSuggest();
            } else if (addressTipPopup != null && addressTipPopup.isShowing()) {
                addressTipPopup.dismiss();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sets the placeholder, installs every listener, creates the map once and starts the first
     * reverse geocode with type 1. The placeholder state comes from addressText, so onCreate must
     * fill the fields before calling this.
     */
    private void setupViews() {
        if (TextUtils.isEmpty(addressText.getText().toString())) {
            if (nullEdit.getVisibility() == View.GONE) {
                nullEdit.setVisibility(View.VISIBLE);
                nullEdit.setFocusable(true);
                nullEdit.requestFocus();
            }
        } else {
            if (nullEdit.getVisibility() == View.VISIBLE) {
                nullEdit.setVisibility(View.GONE);
            }

        }

        nullEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchMode();
            }
        });

        // Keeps the placeholder in step with addressText after setup, because picks and history
        // entries change the text later.
        addressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (updateEmptyHint) {
                    if (TextUtils.isEmpty(addressText.getText().toString())) {
                        if (nullEdit.getVisibility() == View.GONE) {
                            nullEdit.setVisibility(View.VISIBLE);
                            nullEdit.setFocusable(true);
                            nullEdit.requestFocus();
                        }
                    } else {
                        if (nullEdit.getVisibility() == View.VISIBLE) {
                            nullEdit.setVisibility(View.GONE);
                        }
                    }
                }
                // Turns the check back on, so a false updateEmptyHint skips only one change.
                updateEmptyHint = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleView.setText(AppSession.CurrentCity);
        cityBean.setCityName(AppSession.CurrentCity);

        // Creates and configures the map only while map is still null.
        if (map == null) {
            map = mapView.getMap();
            uiSettings = map.getUiSettings();
            initMap();
        }

        // Type 1 makes the geocode result also start searchNearbyPois.
        reverseGeocode(centerPoint, 1);

        doorNumberEdit.addTextChangedListener(emojiFilter);
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        contactsButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButtonAlt.setOnClickListener(this);

        doorNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                addressFocused = hasFocus;
                if (hasFocus) {
                    showAddressSuggest();
                } else {
                    if (addressTipPopup != null && addressTipPopup.isShowing()) {
                        addressTipPopup.dismiss();
                    }
                }
            }
        });

        nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nameFocused = hasFocus;
                if (hasFocus) {
                    showNameSuggest();
                } else {
                    if (nameTipPopup != null && nameTipPopup.isShowing()) {
                        nameTipPopup.dismiss();
                    }
                }
            }
        });

        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString()) && nameFocused) {
                    showNameSuggest();
                } else {
                    if (nameTipPopup != null && nameTipPopup.isShowing()) {
                        nameTipPopup.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneFocused = hasFocus;
                if (hasFocus) {
                    showPhoneSuggest();
                } else {
                    if (phoneTipPopup != null && phoneTipPopup.isShowing()) {
                        phoneTipPopup.dismiss();
                    }
                }
            }
        });

        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString()) && phoneFocused) {
                    showPhoneSuggest();
                } else {
                    if (phoneTipPopup != null && phoneTipPopup.isShowing()) {
                        phoneTipPopup.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Entering the keyword box hides all three suggestion popups so they do not cover the
        // result list.
        addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (addressTipPopup != null && addressTipPopup.isShowing()) {
                        addressTipPopup.dismiss();
                    }
                    if (nameTipPopup != null && nameTipPopup.isShowing()) {
                        nameTipPopup.dismiss();
                    }
                    if (phoneTipPopup != null && phoneTipPopup.isShowing()) {
                        phoneTipPopup.dismiss();
                    }
                }
            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on each keystroke. An empty box still searches, because searchPois
                // falls back to other keywords.
                if (searchEnabled) {
                    searchPois(s + "");
                }
                searchEnabled = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes poiItems, the same list refreshSearchAdapter built the adapter
                // from.
                addressText.setText(poiItems.get(position).getTitle());
                latitude = poiItems.get(position).getLatLonPoint().getLatitude();
                longitude = poiItems.get(position).getLatLonPoint().getLongitude();
                // The POI's city code replaces areaId only when it is present; otherwise the
                // previous value is kept.
                if (!TextUtils.isEmpty(poiItems.get(position).getCityCode())) {
                    areaId = poiItems.get(position).getCityCode();
                }
                showMapMode();
                // Set before the map moves, so the next reverse geocode refreshes defaultKeyword
                // from the new place.
                firstSearch = true;
                moveMapTo(latitude, longitude);
                showAddressSuggest();

            }
        });
    }

    //切换至地图模式
    private void showMapMode() {
        // Leaves search mode: shows the address and map controls, slides the detail panel back and
        // hides the result list. Clearing addressEdit at the end fires its watcher, and
        // searchPois("") then falls back to addressText, for example the building name that was
        // just picked.
        addressText.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        findViewById(R.id.iv_position).setVisibility(View.VISIBLE);
        findViewById(R.id.weizhi_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.weizhi_tip_line).setVisibility(View.VISIBLE);
        locationButton.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        addressEdit.clearFocus();
        // Focus and keyboard move to the door number, which is usually the next thing to fill in.
        doorNumberEdit.setFocusable(true);
        doorNumberEdit.requestFocus();
        DensityUtil.showKeyboard(this, doorNumberEdit, true);
        AnimUtil.slideView(this, detailLayout, true, 200);
        addressListLayout.setVisibility(View.GONE);
        addressListLayout.setAnimation(AnimUtil.createHideAnimation(400));
        addressEdit.setText("");
    }

    //搜索状态，输入搜索关键字
    private void showSearchMode() {
        // Searches at once with the current address, so the list has results before the user
        // types. Hiding addressText is what marks search mode for the back key and confirm.
        searchPois(addressText.getText().toString());
        addressText.setVisibility(View.GONE);
        nullEdit.setVisibility(View.GONE);
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_position).setVisibility(View.GONE);
        findViewById(R.id.weizhi_tip).setVisibility(View.GONE);
        findViewById(R.id.weizhi_tip_line).setVisibility(View.GONE);
        locationButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        zoomLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        addressEdit.setFocusable(true);
        addressEdit.requestFocus();
        DensityUtil.showKeyboard(this, addressEdit, true);
        AnimUtil.slideView(this, detailLayout, false, 200);
        addressListLayout.setVisibility(View.VISIBLE);
        addressListLayout.setAnimation(AnimUtil.createShowAnimation(400));
    }

    //提交地址
    private void resolveAreaAndFinish() {
        //回去查询areaId
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        // Sends the chosen coordinate to the area endpoint. On errorcode 100 the returned areaId
        // is kept and a result is built for the option. For example, option 3 returns addr,
        // latitude, longitude, areaId, addr_r and option, but no name or phone.
        params.addBodyParameter("lat", String.valueOf(latitude));
        params.addBodyParameter("lon", String.valueOf(longitude));
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj come from the base HttpCallback; when canContinue is false
                // the response is not read.
                if (!canContinue) {
                    return;
                }
                int errorcode = obj.getInteger("errorcode");
                // 100 is the success code checked by every request in this class.
                if (100 == errorcode) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    areaId = jsonObject.getString("areaId");
                    if (!TextUtils.isEmpty(areaId)) {
                        // Only options 0, 1, 3 and 5 change the session's current city code; the
                        // recipient options 2, 4, 21 and 22 leave it as it is.
                        if (option == 0 || option == 1 || option == 3 || option == 5) {
                            AppSession.CurrentCityCode = areaId;
                        }
                    }
                    switch (option) {
                        // Option 0 returns RESULT_OK with no extras; the address is saved further
                        // down.
                        case 0:
                            Intent i = new Intent(DeliverySelectAddressActivity.this, DeliveryMainActivity.class);
                            setResult(RESULT_OK, i);
                            finish();
                            break;
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 21:
                        case 22:
                            Intent intent1 = new Intent(DeliverySelectAddressActivity.this, DeliveryMainActivity.class);
                            intent1.putExtra("addr", addressText.getText().toString());
                            intent1.putExtra("latitude", latitude);
                            intent1.putExtra("longitude", longitude);
                            intent1.putExtra("areaId", areaId);
                            intent1.putExtra("addr_r", doorNumberEdit.getText().toString());
                            intent1.putExtra("name", nameView.getText().toString());
                            intent1.putExtra("phone", phoneView.getText().toString());
                            intent1.putExtra("option", option);
                            setResult(RESULT_OK, intent1);
                            finish();
                            break;
                        case 3:
                            Intent intent = new Intent(DeliverySelectAddressActivity.this, DeliveryMainActivity.class);
                            intent.putExtra("addr", addressText.getText().toString());
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("areaId", areaId);
                            intent.putExtra("addr_r", doorNumberEdit.getText().toString());
                            intent.putExtra("option", option);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                    }

                    // After the result is set, option 0 saves the address as a new or existing
                    // user address depending on tag, and option 1 with tag 1 updates it. Both post
                    // a request whose success also sets RESULT_OK and calls finish.
                    if (option == 0) {
                        if (tag == 0) {
                            addUserAddress(addressText.getText().toString(), latitude, longitude, areaId, doorNumberEdit.getText().toString(), nameView.getText().toString(), phoneView.getText().toString(), "");
                        } else {
                            updateAddress(addressText.getText().toString(), latitude, longitude, areaId, doorNumberEdit.getText().toString(), nameView.getText().toString(), phoneView.getText().toString());
                        }
                    } else if (option == 1) {
                        if (tag == 1) {
                            updateAddress(addressText.getText().toString(), latitude, longitude, areaId, doorNumberEdit.getText().toString(), nameView.getText().toString(), phoneView.getText().toString());
                        }
                    }

                } else {
                    // When the area lookup does not return 100, the recipient options still return
                    // the address with whatever areaId was set last. The other options show the
                    // server message and stay open.
                    if (option == 2 || option == 4 || option == 21 || option == 22) {
                        Intent intent1 = new Intent(DeliverySelectAddressActivity.this, DeliveryMainActivity.class);
                        intent1.putExtra("addr", addressText.getText().toString());
                        intent1.putExtra("latitude", latitude);
                        intent1.putExtra("longitude", longitude);
                        intent1.putExtra("areaId", areaId);
                        intent1.putExtra("addr_r", doorNumberEdit.getText().toString());
                        intent1.putExtra("name", nameView.getText().toString());
                        intent1.putExtra("phone", phoneView.getText().toString());
                        intent1.putExtra("option", option);
                        setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        DialogUtils.showToast(DeliverySelectAddressActivity.this, obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Bound by xUtils to a view through its raw resource id; opens search mode.
     */
    @Event(value = 2131298375)
    private void editAddr(View v) {
        showSearchMode();
    }

    /**
     * Zooms to level 15 first, then centres on the point.
     */
    private void moveMapTo(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    //地图组件设置
    private void initMap() {

        uiSettings.setLogoLeftMargin(0);//设置logo位置
        uiSettings.setLogoBottomMargin(550);

        MapStyleLoader mapStyleLoader = new MapStyleLoader();
        //给地图设置自定义样式
        map.setCustomMapStyle(mapStyleLoader.getMapStyleOptions(this));

        // Built-in zoom and location buttons are turned off; zoomLayout and locationButton, with
        // their handlers, take their place.
        uiSettings.setZoomControlsEnabled(false);//关闭缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);//关闭自带的定位按钮
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);//禁用倾斜手势

        map.setMyLocationEnabled(false);//不显示定位图层


        map.setOnCameraChangeListener(this);
        map.setOnMapLoadedListener(this);

        // If creating GeocodeSearch throws, the exception is only printed.
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("最终坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
        centerPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        loadAreaName(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    private void showNameSuggest() {
        // Skipped for option 0 and for option 1 with tag 1, the cases where resolveAreaAndFinish
        // saves a user address. Otherwise it looks up a remembered name for the typed phone, but
        // only when the phone is filled and the name is empty; in other states it hides the popup.
        if (option == 0 || (option == 1 && tag == 1)) {
        } else {
            if (!TextUtils.isEmpty(phoneView.getText().toString()) && TextUtils.isEmpty(nameView.getText().toString())) {
                new HttpUtil().getAddressData(DeliverySelectAddressActivity.this, "", phoneView.getText().toString(), "", "", new HttpUtil.getAddressInfoListener() {
                    @Override
                    public void onResult(String name, String phone, String addr, String addrR, String areaId, double lon, double lat) {
                        if (!TextUtils.isEmpty(name)) {
                            // The popup is built once and reused with new content. Tapping its
                            // content fills the field and closes it.
                            if (nameTipPopup == null) {
                                nameTipPopup = new RemarkTipPopwindow(DeliverySelectAddressActivity.this, name, new RemarkTipPopwindow.setOnContentListener() {
                                    @Override
                                    public void onContent(String content) {
                                        nameView.setText(content);
                                        nameTipPopup.dismiss();
                                    }
                                });
                                nameTipPopup.showAsDropDown(nameView);
                            } else {
                                nameTipPopup.setContent(name);
                                //PopupWindow已经是显示的就不用调用showAsDropDown了
                                if (!nameTipPopup.isShowing()) {
                                    nameTipPopup.showAsDropDown(nameView);
                                }
                            }
                        }
                    }
                });
            } else {
                if (nameTipPopup != null && nameTipPopup.isShowing()) {
                    nameTipPopup.dismiss();
                }
            }
        }
    }

    @Event(value = 2131298221)
    private void location(View v) {
        // Centres on the session location at zoom 15. A 0 in either coordinate counts as no fix
        // and shows a toast instead.
        if (AppSession.LAT != 0 && AppSession.LON != 0) {
            LatLng latLng = new LatLng(AppSession.LAT, AppSession.LON);
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            map.moveCamera(CameraUpdateFactory.zoomTo(15));
        } else {
            ToastUtils.showToast(this, "未获取到位置信息！！");
        }
    }

    @Event(value = 2131298220)//放大
    private void locationadd(View v) {
        map.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Event(value = 2131298222)//缩小
    private void locationlow(View v) {
        map.moveCamera(CameraUpdateFactory.zoomOut());
    }

    private void showPhoneSuggest() {
        // Same rules as showNameSuggest with the fields swapped: with a name and no phone, it asks
        // for a phone remembered for that name.
        if (option == 0 || (option == 1 && tag == 1)) {
        } else {
            if (!TextUtils.isEmpty(nameView.getText().toString()) && TextUtils.isEmpty(phoneView.getText().toString())) {
                new HttpUtil().getAddressData(DeliverySelectAddressActivity.this, nameView.getText().toString(), "", "", "", new HttpUtil.getAddressInfoListener() {
                    @Override
                    public void onResult(String name, String phone, String addr, String addrR, String areaId, double lon, double lat) {
                        if (!TextUtils.isEmpty(phone)) {
                            if (phoneTipPopup == null) {
                                phoneTipPopup = new RemarkTipPopwindow(DeliverySelectAddressActivity.this, phone, new RemarkTipPopwindow.setOnContentListener() {
                                    @Override
                                    public void onContent(String content) {
                                        phoneView.setText(content);
                                        phoneTipPopup.dismiss();
                                    }
                                });
                                phoneTipPopup.showAsDropDown(phoneView);
                            } else {
                                phoneTipPopup.setContent(phone);
                                //PopupWindow已经是显示的就不用调用showAsDropDown了
                                if (!phoneTipPopup.isShowing()) {
                                    phoneTipPopup.showAsDropDown(phoneView);
                                }
                            }
                        }
                    }
                });
            } else {
                if (phoneTipPopup != null && phoneTipPopup.isShowing()) {
                    phoneTipPopup.dismiss();
                }
            }
        }
    }

    private void showAddressSuggest() {
        // Same rules, keyed by addressText: with an address and an empty door number, it offers
        // the door number remembered for that address.
        if (option == 0 || (option == 1 && tag == 1)) {
        } else {
            if (!TextUtils.isEmpty(addressText.getText().toString()) && TextUtils.isEmpty(doorNumberEdit.getText().toString())) {
                new HttpUtil().getAddressData(DeliverySelectAddressActivity.this, "", "", addressText.getText().toString(), "", new HttpUtil.getAddressInfoListener() {
                    @Override
                    public void onResult(String name, String phone, String addr, String addrR, String areaId, double lon, double lat) {
                        if (!TextUtils.isEmpty(addrR)) {
                            if (addressTipPopup == null) {
                                addressTipPopup = new RemarkTipPopwindow(DeliverySelectAddressActivity.this, addrR, new RemarkTipPopwindow.setOnContentListener() {
                                    @Override
                                    public void onContent(String content) {
                                        doorNumberEdit.setText(content);
                                        addressTipPopup.dismiss();
                                    }
                                });
                                addressTipPopup.showAsDropDown(doorNumberEdit);
                            } else {
                                addressTipPopup.setContent(addrR);
                                //PopupWindow已经是显示的就不用调用showAsDropDown了
                                if (!addressTipPopup.isShowing()) {
                                    addressTipPopup.showAsDropDown(doorNumberEdit);
                                }
                            }
                        }
                    }
                });
            } else {
                if (addressTipPopup != null && addressTipPopup.isShowing()) {
                    addressTipPopup.dismiss();
                }
            }
        }
    }


    //设置上方的切换标签栏
    public void setupViewPager() {
        // Builds two tabs, nearby at index 0 and history at index 1, which matches tabTitles.
        // Swiping is turned off, so only tab taps change page. Both fragments get their listeners
        // before the adapter receives them.
        viewPager.setNoScroll(true);//禁止滑动

        nearbyFragment.setItemClickListener(this);
        historyFragment.setItemListener(this);
        fragments = new ArrayList<>();
        fragments.add(nearbyFragment);
        fragments.add(historyFragment);
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Event(value = 2131298372)
    private void setCity(View v) {
        // Opens the city picker with the current title; the chosen city comes back in
        // onActivityResult under CITY_REQUEST_CODE.
        Intent intent = new Intent(this, CityMainActivity.class);
        intent.putExtra("city", titleView.getText().toString());
        startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    private void setSlideWidth() {
        // For example, on a display 1080 pixels wide the indicator becomes 540 pixels, one tab
        // wide.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = slideLayout.getLayoutParams();
        lp.width = screenWidth / 2;
        slideLayout.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_activity_select_address_back: {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // In search mode the back button returns to map mode instead of closing.
                if (addressText.getVisibility() == View.GONE) {
                    showMapMode();
                } else {
                    finish();
                }
                break;
            }
            case R.id.main_address_sure:
            case R.id.main_address_sure1: {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Pressing confirm in search mode only returns to map mode; it does not submit.
                if (addressText.getVisibility() == View.GONE) {
                    showMapMode();
                } else {
                    // Each option checks the address with its own message; option 0 has no case
                    // here, so its address is not checked.
                    switch (option) {
                        case 1:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                                ToastUtils.showToast(this, "请输入寄件地址！");
                                return;
                            }
                            break;
                        case 2:
                        case 4:
                        case 21:
                        case 22:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                                ToastUtils.showToast(this, "请输入收件地址！");
                                return;
                            }
                            break;
                        case 3:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                                ToastUtils.showToast(this, "请输入购买地址！");
                                return;
                            }
                            break;
                        case 5:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                                ToastUtils.showToast(this, "请输入帮助地址！");
                                return;
                            }
                            break;
                    }
                    // The door number is required for every option.
                    if (TextUtils.isEmpty(doorNumberEdit.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入门牌号！");
                        return;
                    }
                    // The phone is required except for option 3, whose name and phone rows are
                    // hidden.
                    if (!(option == 3)) {
                        if (TextUtils.isEmpty(phoneView.getText().toString().trim())) {
                            ToastUtils.showToast(this, "请输入手机号！");
                            return;
                        }
                    }
                    resolveAreaAndFinish();
                }
                break;
            }
            case R.id.order_activity_select_address_tongxunlu:
                pickContact();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Passes the saved state on to the MapView, as the map SDK requires before the map is
        // used.
        mapView.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(DeliverySelectAddressActivity.this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(DeliverySelectAddressActivity.this);
        setSlideWidth();
        intent = getIntent();
        // A missing "option" reads as 0, which replaces the field's starting value of 1.
        option = getIntent().getIntExtra("option", 0);
        tag = getIntent().getIntExtra("TAG", 0);
        firstSearch = true;
        // Options 1 to 5, 21 and 22 need the "orderInfo" extra of the matching model type. Each
        // case fills in the coordinate, address and door number, and every case except 3 also
        // fills in the name and phone.
        switch (option) {
            case 0:
                break;
            case 1:
                addressEdit.setHint("寄件地址的小区名、大厦名");
                orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
                latitude = orderInfo.getSender_latitude();
                longitude = orderInfo.getSender_longitude();
                confirmButtonAlt.setVisibility(View.GONE);
                addressText.setText(orderInfo.getSender_address());
                addressText.setHint("寄件地址的小区名、大厦名");
                doorNumberEdit.setText(orderInfo.getSender_address_details());
                nameView.setText(orderInfo.getSender_name());
                phoneView.setText(orderInfo.getSender_phone());
                break;
            case 2:
                addressEdit.setHint("收件地址的小区名、大厦名");
                orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
                latitude = orderInfo.getRecipient_latitude();
                longitude = orderInfo.getRecipient_longitude();
                confirmButtonAlt.setVisibility(View.GONE);
                addressText.setText(orderInfo.getRecipient_address());
                addressText.setHint("收件地址的小区名、大厦名");
                doorNumberEdit.setText(orderInfo.getRecipient_address_details());
                nameView.setText(orderInfo.getRecipient_name());
                phoneView.setText(orderInfo.getRecipient_phone());
                break;
            case 3:
                addressEdit.setHint("购买地址的小区名、大厦名");
                buyInfo = (OrderBuyInfoModel) intent.getSerializableExtra("orderInfo");
                // Purchase addresses have no contact, so the name and phone rows are hidden and
                // the other confirm button is shown.
                nameAndPhoneLine.setVisibility(View.GONE);
                nameAndPhoneLayout.setVisibility(View.GONE);
                confirmButtonAlt.setVisibility(View.VISIBLE);
                latitude = buyInfo.getSenderAddressLat();
                longitude = buyInfo.getSenderAddressLon();
                addressText.setText(buyInfo.getSenderAddress());
                addressText.setHint("购买地址的小区名、大厦名");
                doorNumberEdit.setText(buyInfo.getSenderAddress_r());
                break;
            case 4:
                addressEdit.setHint("收件地址的小区名、大厦名");
                buyInfo = (OrderBuyInfoModel) intent.getSerializableExtra("orderInfo");
                latitude = buyInfo.getReceiverAddressLat();
                longitude = buyInfo.getReceiverAddressLon();
                confirmButtonAlt.setVisibility(View.GONE);
                addressText.setText(buyInfo.getReceiverAddress());
                addressText.setHint("收件地址的小区名、大厦名");
                doorNumberEdit.setText(buyInfo.getReceiverAddress_r());
                nameView.setText(buyInfo.getReceiverName());
                phoneView.setText(buyInfo.getReceiverPhone());
                break;
            case 5:
                addressEdit.setHint("帮忙地址的小区名、大厦名");
                helpInfo = (OrderHelpInfoModel) intent.getSerializableExtra("orderInfo");
                latitude = helpInfo.getHelpAddrLat();
                longitude = helpInfo.getHelpAddrLon();
                addressText.setText(helpInfo.getHelpAddr());
                addressText.setHint("帮忙地址的小区名、大厦名");
                doorNumberEdit.setText(helpInfo.getHelpAddrDetail());
                nameView.setText(helpInfo.getUserName());
                phoneView.setText(helpInfo.getUserPhone());
                break;
            case 21:
                addressEdit.setHint("收件地址的小区名、大厦名");
                orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
                latitude = orderInfo.getRecipient_latitude1();
                longitude = orderInfo.getRecipient_longitude1();
                confirmButtonAlt.setVisibility(View.GONE);
                addressText.setText(orderInfo.getRecipient_address1());
                addressText.setHint("收件地址的小区名、大厦名");
                doorNumberEdit.setText(orderInfo.getRecipient_address_details1());
                nameView.setText(orderInfo.getRecipient_name1());
                phoneView.setText(orderInfo.getRecipient_phone1());
                break;
            case 22:
                addressEdit.setHint("收件地址的小区名、大厦名");
                orderInfo = (OrderInfoModel) intent.getSerializableExtra("orderInfo");
                latitude = orderInfo.getRecipient_latitude2();
                longitude = orderInfo.getRecipient_longitude2();
                confirmButtonAlt.setVisibility(View.GONE);
                addressText.setText(orderInfo.getRecipient_address2());
                addressText.setHint("收件地址的小区名、大厦名");
                doorNumberEdit.setText(orderInfo.getRecipient_address_details2());
                nameView.setText(orderInfo.getRecipient_name2());
                phoneView.setText(orderInfo.getRecipient_phone2());
                break;
        }
        // Fields are filled before setupViews reads them; then the tabs are built and the
        // door-number suggestion for a pre-filled address is shown.
        setupViews();
        setupViewPager();
        showAddressSuggest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is released before the activity itself is destroyed.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        LatLng latLng;
        // Centres on the pre-filled coordinate. A latitude of 0 (option 0, or nothing set) falls
        // back to the session location.
        if (latitude == 0) {
            latLng = new LatLng(AppSession.LAT, AppSession.LON);
        } else {
            latLng = new LatLng(latitude, longitude);
        }
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    public void addUserAddress(final String address, final double lat, final double lon, final String areaId, String detail, String name, String phone, String tableId) {
        // Saves the address as a new user address with fixed type and flag values and an empty
        // tableId. On errorcode 100 it sets RESULT_OK with an empty intent and finishes; otherwise
        // it shows the server message.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/addUserAddressInfo.do");
        params.addBodyParameter("addressType", "01");
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("tableId", tableId);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("dispatchFlag", "2");
        params.addBodyParameter("pageFlag", "3");
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    DialogUtils.showToast(DeliverySelectAddressActivity.this, obj.getString("message"));
                }
            }
        });
    }

    public void updateAddress(final String address, final double lat, final double lon, final String areaId, String detail, String name, String phone) {
        // Updates a stored address. The id, tableId and default flag come from the model for
        // option 1 (sender), 2 (recipient) or 4 (buy-order recipient); any other option sends none
        // of these three.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/updateUserAddressInfo.do");
        switch (option) {
            case 1:
                params.addBodyParameter("addressId", orderInfo.getSenderId());
                // An empty or null tableId is sent as an empty string.
                if (TextUtils.isEmpty(orderInfo.getSender_tableId())) {
                    params.addBodyParameter("tableId", "");
                } else {
                    params.addBodyParameter("tableId", orderInfo.getSender_tableId());
                }
                params.addBodyParameter("defaultFlag", orderInfo.getSender_address_defaultFlag());
                break;
            case 2:
                params.addBodyParameter("addressId", orderInfo.getRecipientId());
                if (TextUtils.isEmpty(orderInfo.getRecipient_tableId())) {
                    params.addBodyParameter("tableId", "");
                } else {
                    params.addBodyParameter("tableId", orderInfo.getRecipient_tableId());
                }
                params.addBodyParameter("defaultFlag", orderInfo.getRecipient_address_defaultFlag());
                break;
            case 4:
                params.addBodyParameter("addressId", buyInfo.getReceiverAddressId());
                if (TextUtils.isEmpty(buyInfo.getReceivertableId())) {
                    params.addBodyParameter("tableId", "");
                } else {
                    params.addBodyParameter("tableId", buyInfo.getReceivertableId());
                }
                params.addBodyParameter("defaultFlag", buyInfo.getReceiverdefaultFlag());
                break;
        }
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    DialogUtils.showToast(DeliverySelectAddressActivity.this, obj.getString("message"));
                }
            }
        });
    }

    protected void searchNearbyPois() {
        // Searches page 0 for up to 10 hits on cityBean's address within city. It also flags the
        // result so the map is recentred on the first hit.
        moveCameraOnResult = true;
        poiQuery = new PoiSearch.Query(cityBean.getAddress(), "", city);
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);
        poiQuery.setCityLimit(true);
        try {
            poiSearch = new PoiSearch(this, poiQuery);
        } catch (AMapException amapException) {
            amapException.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    protected void searchPois(String keywords) {
        // Picks the keyword in order: the given text, then addressText, then the first earlier
        // result's title, then defaultKeyword; it returns if all of these are empty. The search
        // asks for page 0 with up to 20 hits inside city and does not move the map.
        if (TextUtils.isEmpty(keywords)) {
            keywords = addressText.getText().toString();
            if (TextUtils.isEmpty(keywords)) {
                if (poiItems != null && poiItems.size() > 0) {
                    keywords = poiItems.get(0).getTitle();
                } else {
                    keywords = defaultKeyword;
                }
            }
            if (TextUtils.isEmpty(keywords)) {
                return;
            }
        }
        moveCameraOnResult = false;
        poiQuery = new PoiSearch.Query(keywords, "", city);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        poiQuery.setCityLimit(true);
        // If PoiSearch creation throws, the exception is only printed.
        try {
            poiSearch = new PoiSearch(this, poiQuery);
        } catch (AMapException amapException) {
            amapException.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void reverseGeocode(LatLonPoint centerPoint, int regeocodeType) {
        // Asks for the address around the point with radius 200 and full extensions, which include
        // POIs. regeocodeType is stored in the shared field for onRegeocodeSearched to read.
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
        query.setExtensions(GeocodeSearch.ALL);
        this.regeocodeType = regeocodeType;
        geocodeSearch.getFromLocationAsyn(query);
    }

    public void loadAreaName(double lat, double lon) {
        // Cleared before each request, so the title choice in onRegeocodeSearched matches this
        // lookup and not an earlier one.
        areaResolved = false;
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lon", lon + "");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The reverse geocode starts from onFinished rather than onSuccess, so it also
                // runs when the area lookup fails; areaResolved then stays false and the title
                // falls back to the geocoded city.
                reverseGeocode(centerPoint, 0);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    areaName = jsonObject.getString("areaName");
                    areaId = jsonObject.getString("areaId");
                    titleView.setText(jsonObject.getString("areaName"));
                    areaResolved = true;
                } else {
                    areaResolved = false;
                }
            }
        });
    }

    public void loadAreaId(double lat, double lon) {
        // Asks HttpUtil for the area of a coordinate. Only a successful answer overwrites areaId,
        // areaName and the title.
        new HttpUtil().getAreaId(this, lat, lon, new HttpUtil.setAreaIdResultListener() {
            @Override
            public void onResult(boolean isSuccess, String id, String name) {
                if (isSuccess) {
                    areaId = id;
                    areaName = name;
                    titleView.setText(areaName);
                }
            }
        });
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void onAddressSelected(AdapterView<?> parent, View view, int position, long id, JSONArray list) {
        JSONObject jsonObject = list.getJSONObject(position);
        if (jsonObject != null) {
            addressText.setText(jsonObject.getString("address"));
            latitude = jsonObject.getDouble("addressLat");
            longitude = jsonObject.getDouble("addressLon");
            doorNumberEdit.setText(jsonObject.getString("addressDetail"));
            // Called right after the door number is set, so an entry that has a stored door number
            // hides the popup instead of opening it.
            showAddressSuggest();
            nameView.setText(jsonObject.getString("name"));
            phoneView.setText(jsonObject.getString("phone"));

            if (!TextUtils.isEmpty(jsonObject.getString("cityName"))) {
                titleView.setText(jsonObject.getString("cityName"));
            }

            // The entry's areaId is used only when present; loadAreaId may then replace it, and
            // the title, when it answers.
            if (!TextUtils.isEmpty(jsonObject.getString("areaId"))) {
                areaId = jsonObject.getString("areaId");
            }
            loadAreaId(latitude, longitude);
            showNameSuggest();
            showPhoneSuggest();
        }
    }

    @Override
    public void onAddressClick(AdapterView<?> parent, View view, int position, long id, List<PoiItem> poilist) {
        addressText.setText(poilist.get(position).getTitle());
        latitude = poilist.get(position).getLatLonPoint().getLatitude();
        longitude = poilist.get(position).getLatLonPoint().getLongitude();
        nearbyFragment.filterAddresses(addressText.getText().toString());
        showAddressSuggest();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Slides the indicator half a screen width: right when history is selected, back left for
        // nearby; fillAfter keeps it where it stops. History reloads each time it is selected.
        switch (position) {
            case 0:
                slideAnimation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
                slideAnimation.setFillAfter(true);
                slideAnimation.setDuration(200);
                slideLayout.startAnimation(slideAnimation);
                break;
            case 1:
                historyFragment.reload();
                slideAnimation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
                slideAnimation.setFillAfter(true);
                slideAnimation.setDuration(200);
                slideLayout.startAnimation(slideAnimation);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // Results from a query other than the current poiQuery are ignored.
                if (result.getQuery().equals(poiQuery)) {
                    if (result.getPois() != null && result.getPois().size() > 0) {
                        // Only searchNearbyPois results recentre the map, on the first hit at zoom
                        // 15.
                        if (moveCameraOnResult) {
                            LatLng latLng = new LatLng(result.getPois().get(0).getLatLonPoint().getLatitude(), result.getPois().get(0).getLatLonPoint().getLongitude());
                            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                            map.moveCamera(CameraUpdateFactory.zoomTo(15));
                        }
                    }
                    List<PoiItem> poiItemtmpList = new ArrayList<>();
                    for (int i = 0; i < result.getPois().size(); i++) {
                        Log.d("查询结果" + i, "onPoiSearched: " + result.getPois().get(i).getTitle() + ">>" + result.getPois().get(i).getAdName() + ">>" + result.getPois().get(i).getProvinceName() + ">>" + result.getPois().get(i).getCityName() + ">>" + result.getPois().get(i).getBusinessArea());
                        // Drops POIs that are only administrative names, meaning the title equals
                        // the POI's district, city or province name. For example, a hit titled the
                        // same as its city is skipped.
                        if (result.getPois().get(i).getTitle().equals(result.getPois().get(i).getAdName())
                                || result.getPois().get(i).getTitle().equals(result.getPois().get(i).getCityName())
                                || result.getPois().get(i).getTitle().equals(result.getPois().get(i).getProvinceName())) {
                            continue;
                        }
                        poiItemtmpList.add(result.getPois().get(i));
                    }
                    // The filtered list replaces poiItems and a new list adapter is built, even
                    // when every hit was dropped.
                    if (result.getQuery().equals(poiQuery)) {
                        poiItems = poiItemtmpList;
                        refreshSearchAdapter();
                    }
                }
            } else {
                // A success code with no result or query shows the no-result toast; any other code
                // shows nothing.
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        }
    }

    public void pickContact() {
        // Asks for READ_CONTACTS with a reason text. Once the permission is held, the callback
        // opens the system contact picker, whose result comes back under the same request code.
        PermissionUtils.requestPermissionWithReasonCallback(this, Manifest.permission.READ_CONTACTS, CONTACTS_REQUEST_CODE,
                "申请用户设备联系人权限快速填写用户信息", new PermissionUtils.HasPermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, CONTACTS_REQUEST_CODE);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        if (requestCode == CONTACTS_REQUEST_CODE) {
            // Runs pickContact again for this request code only when the permission was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    public void refreshSearchAdapter() {
        // Builds a new adapter over poiItems with this activity as its favorite listener, so list
        // positions always match poiItems.
        addressAdapter = new PoiAddressAdapter(this, poiItems, this, false);
        addressListView.setAdapter(addressAdapter);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 is handled; other codes are dropped without a message.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The city is stored before searchNearbyPois runs, so that search is limited to
                // the city just geocoded.
                city = result.getRegeocodeAddress().getCity();
                if (regeocodeType == 1) {
                    searchNearbyPois();
                }
                pois = result.getRegeocodeAddress().getPois();
                // The server's area name wins when the last area lookup succeeded; otherwise the
                // geocoded city and its city code are used.
                if (areaResolved) {
                    titleView.setText(areaName);
                } else {
                    titleView.setText(result.getRegeocodeAddress().getCity() + "");
                    areaId = result.getRegeocodeAddress().getCityCode();
                }
                if (firstSearch) {
                    if (pois != null && pois.size() > 0) {
                        defaultKeyword = pois.get(0).getTitle();
                    }
                }
                firstSearch = false;
                // Sends the reverse-geocode POIs to the nearby tab together with the current
                // address text.
                nearbyFragment.showPoiResults(pois, 1, null, addressText.getText().toString());
            } else {
                ToastUtils.showToastResId(this, R.string.no_result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CITY_REQUEST_CODE:
                    // A city pick updates the title and area and then reverse geocodes the city's
                    // coordinate with type 1. The result then searches for POIs near the new
                    // cityBean's address inside the new city.
                    cityBean = (CityBean) data.getSerializableExtra("citybean");
                    titleView.setText(cityBean.getCityName());
                    areaName = cityBean.getCityName();
                    areaId = cityBean.getCityId();
                    reverseGeocode(new LatLonPoint(Double.parseDouble(cityBean.getLat()), Double.parseDouble(cityBean.getLon())), 1);
                    break;
                case CONTACTS_REQUEST_CODE:
                    // Leaving the picker without choosing anyone gives no data.
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    // 获取联系人信息
                    String[] details = ContactUtils.parseContactData(uri, this);
                    // parseContactData returns an array; index 0 is used as the name and index 1
                    // as the phone.
                    nameView.setText(details[0]);
                    phoneView.setText(details[1]);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both modes: search mode returns to map mode, and map mode closes the
        // screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (addressText.getVisibility() == View.GONE) {
                showMapMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages the fixed fragment list given by setupViewPager and hides pages instead of removing
     * them.
     */
    public class FragmentTabsAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        public android.support.v4.app.FragmentManager fragmentManager;

        public FragmentTabsAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Each time the pager asks for a fragment, its arguments are replaced by a bundle
            // holding the current option.
            fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("option", option);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A reused fragment is shown again here, because destroyItem only hid it; fragments
            // keep their state while off screen.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitles, which has two entries, one for each fragment.
            return tabTitles[position];
        }

    }

}
