/*
 * Runs an address picker for starting an order. The user either types a keyword, which fires an
 * AMap POI search whose filtered results fill an overlay list, or picks from two pager tabs:
 * nearby POIs from reverse geocoding and saved addresses. Nearby POIs come from a chain:
 * fetchAreaInfo posts the coordinates to the server, its onFinished calls regeocode on
 * centerPoint, and onRegeocodeSearched hands the POIs to nearlyFragment. The tab buttons set
 * addressType (1 to 7), which decides the hints, which fields are shown and which order screen
 * receives the data. On confirm, requestAreaAndGo resolves the area id and starts that screen.
 */
package com.pt365.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.util.TypedValue;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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
import com.pt365.common.view.ShapeView;
import com.pt365.contactsUtils.utils.CityBean;
import com.pt365.fragment.HistoryAddressFragment;
import com.pt365.fragment.NearlyAddressFragment;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.ContactUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.KeyboardUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The class is the listener for AMap camera, geocode and POI callbacks, for the fragments' pick
 * callbacks, for the pager and for every tab and button click. The annotations are xUtils
 * view-injection markers. onCreate uses the injected fields only after super.onCreate, so the
 * views must be bound by then.
 */
@ContentView(R.layout.main_address_activity)
public class MainSelectAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener,
        NearlyAddressFragment.AddressClickListener,
        HistoryAddressFragment.AddressSelectListener,
        ViewPager.OnPageChangeListener,
        PoiSearch.OnPoiSearchListener,
        PoiAddressAdapter.FavoriteClickListener{
    /**
     * Request code for the city picker started by setCity. onActivityResult matches it to apply
     * the returned CityBean.
     */
    private static final int CITY_REQUEST_CODE = 20;
    /**
     * One value serves two purposes: it is the runtime-permission request code and the activity
     * request code for the system contact picker. That is why onRequestPermissionsResult and
     * onActivityResult both test for it.
     */
    private static final int CONTACTS_REQUEST_CODE = 1103;

    /**
     * Built in initViewPager over the two fragments below and kept so the pager keeps its adapter.
     */
    private AddressPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * The launching intent, read once in onCreate for coordinates, mode flags and the option
     * switches.
     */
    private Intent intent;
    private UiSettings uiSettings;
    /**
     * Created in initListeners and used by every regeocode call. Reverse geocoding therefore
     * cannot start before initListeners has run.
     */
    private GeocodeSearch geocodeSearch;
    @ViewInject(R.id.order_activity_select_address_back)
    private ImageButton backButton;
    @ViewInject(R.id.order_activity_select_address_title)
    public TextView titleText;
    /**
     * Read-only display of the chosen address. Its visibility is also the mode flag: GONE means
     * search mode is open. onClick and onKeyDown test it to decide whether back or confirm should
     * close search mode first.
     */
    @ViewInject(R.id.order_activity_select_address_txt)
    public TextView addressText;
    /**
     * Placeholder shown in place of an empty addressText. Tapping it opens search mode.
     */
    @ViewInject(R.id.nulledit)
    private EditText emptyAddressEdit;
    /**
     * Keyword box for search mode. Every text change calls searchPois.
     */
    @ViewInject(R.id.order_activity_address_addr_edt)
    public ClearEditText addressEdit;
    /**
     * House-number field. Confirm requires it non-empty, and inputWatcher rejects emoji typed into
     * it.
     */
    @ViewInject(R.id.order_activity_select_address_r)
    public ClearEditText detailEdit;
    @ViewInject(R.id.order_activity_select_address_tongxunlu)
    private ImageView contactIcon;
    /**
     * Contact name. Its focus and text listeners drive the phone suggestion popup.
     */
    @ViewInject(R.id.order_activity_select_address_name)
    private TextView nameText;
    @ViewInject(R.id.order_activity_select_address_lin)
    private TextView linText;
    /**
     * Contact phone. Confirm requires it for every type except 3, and its listeners drive the name
     * suggestion popup.
     */
    @ViewInject(R.id.order_activity_select_address_phone)
    private TextView phoneText;
    @ViewInject(R.id.order_activity_select_address_nameandphonelin)
    private ImageView nameAndPhoneIcon;
    /**
     * Row holding the name and phone. updateAddressType collapses it only for type 3.
     */
    @ViewInject(R.id.order_activity_select_address_nameandphone)
    private RelativeLayout nameAndPhoneLayout;
    @ViewInject(R.id.order_activity_addressList_view)
    private LinearLayout addressListLayout;
    @ViewInject(R.id.order_activity_addressListView)
    private ListView addressListView;
    /**
     * Made non-swipeable in initViewPager, so pages change only through the tab layout.
     */
    @ViewInject(R.id.order_activity_select_address_viewpager)
    private NoScrollViewPager viewPager;
    /**
     * Agent-buy option group. Its visibility is set first from the stored "openAgentBuy" flag in
     * initListeners, and refreshOptionViews later overwrites it from option2Flag.
     */
    @ViewInject(R.id.main_address_mai_view)
    private LinearLayout agentBuyLayout;
    @ViewInject(R.id.icon_sousuo)
    private TextView searchIcon;
    @ViewInject(R.id.icon_sousuo1)
    private TextView searchIcon1;
    /**
     * Option group shown when option1Flag is non-zero. Its title text depends on openSuperEmp.
     */
    @ViewInject(R.id.layout_address_normal)
    private LinearLayout normalLayout;

    @ViewInject(R.id.txt_address_sameCityTitle)
    private TextView sameCityTitle;
    @ViewInject(R.id.layout_address_expert)
    private LinearLayout expertLayout;
    @ViewInject(R.id.layout_address_help)
    private LinearLayout helpLayout;

    @ViewInject(R.id.view_bottom)
    public LinearLayout bottomLayout;
    @ViewInject(R.id.address_top_view)
    private LinearLayout addressTopLayout;
    /**
     * Tab indicator strip. initScreenWidth makes it half the screen wide, and onPageSelected
     * slides it by that width.
     */
    @ViewInject(R.id.line11)
    private RelativeLayout indicatorLayout;
    /**
     * The seven tab buttons map to addressType values in onClick: tcJijian 1, tcShoujian 2, dmMa
     * 3, dmShou 4, expertJijian 5, expertShoujian 6, help 7.
     */
    @ViewInject(R.id.mian_address_tc_jijian)
    private ShapeView tcJijianTab;
    @ViewInject(R.id.mian_address_tc_shoujian)
    private ShapeView tcShoujianTab;
    @ViewInject(R.id.btn_address_expert_jijian)
    private ShapeView expertJijianTab;
    @ViewInject(R.id.btn_address_expert_shoujian)
    private ShapeView expertShoujianTab;
    @ViewInject(R.id.mian_address_dm_ma)
    private ShapeView dmMaTab;
    @ViewInject(R.id.mian_address_dm_shou)
    private ShapeView dmShouTab;
    @ViewInject(R.id.btn_address_help)
    private ShapeView helpTab;
    @ViewInject(R.id.main_address_sure)
    private TextView sureButton;
    /**
     * Second confirm button. It is shown only while addressType is 3, because the name and phone
     * row is hidden in that mode.
     */
    @ViewInject(R.id.main_address_sure1)
    private TextView sureButton1;

    /**
     * Area id from the server. It is overwritten by fetchAreaInfo, fetchAreaAndCity and
     * requestAreaAndGo, whichever response arrives last.
     */
    private String areaId;
    private String areaName;
    @ViewInject(R.id.order_activity_select_address_tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.order_activity_select_address_r_view)
    public LinearLayout resultLayout;

    /**
     * Replaced by the city picker's result. Its address is the keyword for searchCityPois.
     */
    private CityBean cityBean = new CityBean();
    /**
     * Both fragments are created up front. The same instances are given to the pager and are also
     * called directly: filterAddresses, showPoiResults and reload.
     */
    public NearlyAddressFragment nearlyFragment= new NearlyAddressFragment();
    public HistoryAddressFragment historyFragment = new HistoryAddressFragment();

    /**
     * Coordinates of the current pick. They are 0 when the launching intent carries no extras, are
     * updated by every list or history pick, and are the values requestAreaAndGo sends and
     * forwards.
     */
    public double latitude = 0D;
    public double longitude = 0D;
    /**
     * POIs from the most recent successful reverse geocode, passed on to nearlyFragment.
     */
    public List<PoiItem> poiItems = new ArrayList<>();
    private int tag = 0;
    /**
     * True until a successful reverse geocode has captured firstPoiTitle. A pick from the search
     * list sets it back to true, so the next reverse geocode records a new fallback title.
     */
    private boolean firstGeocode = true;
    /**
     * Filtered keyword search results. They are index-aligned with addressListView rows, which the
     * item click handler relies on when it calls get(position).
     */
    public List<PoiItem> searchResults = new ArrayList<>();

    @ViewInject(R.id.main_address_circle1)
    private ImageView circleIcon1;
    @ViewInject(R.id.main_address_circle2)
    private ImageView circleIcon2;
    @ViewInject(R.id.main_address_circle3)
    private ImageView circleIcon3;
    @ViewInject(R.id.main_address_circle4)
    private ImageView circleIcon4;
    @ViewInject(R.id.main_address_circle5)
    private ImageView circleIcon5;

    /**
     * Defaults to 1 when the intent omits it. 0 shows the expert group with the alternate title in
     * refreshOptionViews. The value is forwarded to the delivery screens for types 1, 2 and 6.
     */
    private int openSuperEmp = 1;
    private int option1Flag = 0;//默认关闭
    private int option2Flag = 0;//默认关闭
    private int option3Flag = 0;//默认关闭
    /**
     * Display width in pixels, set by initScreenWidth before any page change uses it for the
     * indicator offset.
     */
    private int screenWidth = 0;
    private Animation tabAnimation = null;

    /**
     * City limit for POI queries. It starts from the stored "city_name" value and is replaced by
     * the city from each successful reverse geocode.
     */
    private String cityName = "";
    /**
     * The most recently issued POI query. onPoiSearched compares each result's query with it, so
     * responses to earlier keystrokes are dropped.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;

    /**
     * Rebuilt on every refreshAddressList call rather than updated in place.
     */
    PoiAddressAdapter addressListAdapter;
    @ViewInject(R.id.order_activity_addressListView_line)
    private ImageView addressListLine;
    @ViewInject(R.id.order_activity_addressListView_tip)
    private TextView addressListTip;
    @ViewInject(R.id.order_activity_addressListView_none)
    private RelativeLayout addressListNone;

    /**
     * Each suggestion popup is created lazily on the first non-empty server suggestion and then
     * reused through setContent. Each focus flag mirrors whether its field holds focus.
     */
    private RemarkTipPopwindow addressDetailTip = null;
    private boolean addressFocused = false;

    private RemarkTipPopwindow nameTip = null;
    private boolean nameFocused = false;

    private RemarkTipPopwindow phoneTip = null;
    private boolean phoneFocused = false;

    @ViewInject(R.id.btn_address_expand)
    private ImageView expandButton;
    @ViewInject(R.id.title_top)
    private LinearLayout titleTopLayout;

    /**
     * Title of the first POI from a reverse geocode. searchPois falls back to it when both the
     * keyword and addressText are empty.
     */
    private String firstPoiTitle = "";
    /**
     * Point that fetchAreaInfo reverse-geocodes when its request finishes. Callers set it to the
     * same coordinates before calling fetchAreaInfo.
     */
    private LatLonPoint centerPoint = null;
    /**
     * Records whether the last fetchAreaInfo response had errorcode 100.
     */
    private boolean areaResolved = false;
    /**
     * Set to true by searchCityPois and to false by searchPois, marking which kind of POI search
     * was issued last.
     */
    private boolean searchingNearby = false;

    private int[] tabIcons = {R.drawable.selector_tab1, R.drawable.selector_tab2};
    /**
     * Indexed by getPageTitle in the same order as the fragments list: 0 nearby, 1 saved. The list
     * must not grow past these two titles.
     */
    private String[] tabTitles = {"附近地址", "常用地址"};
    /**
     * Order kind, from 1 to 7, chosen by the tab buttons. It selects the target screen and the
     * model fields in requestAreaAndGo, and it is passed to each fragment as the "option" argument
     * when the pager creates the page.
     */
    public int addressType = 1;
    /**
     * Last detail text that passed the emoji check. It is restored when a rejected edit is undone.
     */
    private String lastInput = "";
    /**
     * Watches detailEdit. It rejects emoji and shows or hides the detail suggestion popup.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted. Emoji outside the Basic
            // Multilingual Plane take two UTF-16 units, so single-character edits skip the check.
            if (count >= 2){
                if (StringUtils.containsEmoji(s.toString())){
                    //判断是否有表情符号
                    DialogUtils.showToast(MainSelectAddressActivity.this, "不允许输入表情");
                    // Restoring the text re-enters this method with count equal to lastInput's
                    // length. lastInput holds no emoji, so that pass succeeds and simply stores
                    // the same value again.
                    detailEdit.setText(""+lastInput);

                    if (!TextUtils.isEmpty(lastInput)) {
                        // Puts the caret after the restored text. An empty restore has no end to
                        // move to.
                        detailEdit.setSelection(lastInput.length());
                    }
                    return;
                }
            }

            // Stored only after the emoji check passes, so a rejected edit never becomes the
            // restore point.
            lastInput = s.toString();


            // The suggestion is wanted only while the field is empty and focused. Any typed
            // character hides the popup.
            if (TextUtils.isEmpty(s.toString()) && addressFocused){
                checkAddressDetailLookup();
            }else{
                if (addressDetailTip != null){
                    if (addressDetailTip.isShowing()) {
                        addressDetailTip.dismiss();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Event(R.id.btn_address_expand)
    private void controlExpand(View v){
        expandButton.clearAnimation();
        // The selected state before toggling decides the direction. Selected means currently open,
        // so the button moves back to the fixed 42dp margin. Otherwise it moves to the title bar's
        // height.
        boolean opened = expandButton.isSelected();

        // Converts 42dp to pixels for the current density. For example, at density 3.0 this is
        // 126px.
        int paddingTop1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
        // The measured height is 0 until the layout has been measured. Before that, opening
        // animates the margin to 0.
        int paddingTop2 = titleTopLayout.getMeasuredHeight();

        expandButton.setSelected(!opened);
        if (opened){
            expandButton.setImageResource(R.drawable.bg_open_01);
        }else{
            expandButton.setImageResource(R.drawable.bg_retract_01);
        }

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expandButton.getLayoutParams();
        // Animates from the current top margin to the target. For example, with a 126px margin and
        // a 150px title bar, opening runs 126 to 150 over 200ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.topMargin, opened ? paddingTop1 : paddingTop2);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Margins are not animatable properties, so each frame writes the new value into
                // the shared params and reapplies them to force a relayout.
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                expandButton.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    @Event(2131298375)
    private void editAddr(View v){
        // Same action as tapping the empty-address placeholder: opens keyword search mode.
        showSearchMode();
    }

    /**
     * Wires every listener and creates geocodeSearch. It ends by starting the area fetch and
     * reverse-geocode chain for the launch coordinates. It must run before anything that calls
     * regeocode.
     */
    private void initListeners() {
        // Syncs the placeholder with the initial address text once. The watcher added below keeps
        // them in sync afterwards.
        if (TextUtils.isEmpty(addressText.getText().toString())){
            if (emptyAddressEdit.getVisibility() == View.GONE) {
                emptyAddressEdit.setVisibility(View.VISIBLE);
                emptyAddressEdit.setFocusable(true);
                emptyAddressEdit.requestFocus();
            }
        }else{
            if (emptyAddressEdit.getVisibility() == View.VISIBLE) {
                emptyAddressEdit.setVisibility(View.GONE);
            }
        }

        emptyAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchMode();
            }
        });

        addressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(addressText.getText().toString())) {
                    if (emptyAddressEdit.getVisibility() == View.GONE) {
                        emptyAddressEdit.setVisibility(View.VISIBLE);
                        emptyAddressEdit.setFocusable(true);
                        emptyAddressEdit.requestFocus();
                    }
                } else {
                    if (emptyAddressEdit.getVisibility() == View.VISIBLE) {
                        emptyAddressEdit.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the agent-buy group from the stored flag. refreshOptionViews, called later in
        // onCreate, overrides this from option2Flag.
        boolean openAgentBuy = SpUtil.getBoolean(this, "openAgentBuy", false);
        if (openAgentBuy){
            agentBuyLayout.setVisibility(View.VISIBLE);
        }else{
            agentBuyLayout.setVisibility(View.GONE);
        }
        // Title and cityBean start from the session's current city. The city picker and
        // fetchAreaAndCity replace them later.
        titleText.setText(AppSession.CurrentCity);
        cityBean.setCityName(AppSession.CurrentCity);
        detailEdit.addTextChangedListener(inputWatcher);

        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tcJijianTab.setOnClickListener(this);
        tcShoujianTab.setOnClickListener(this);
        dmMaTab.setOnClickListener(this);
        dmShouTab.setOnClickListener(this);
        helpTab.setOnClickListener(this);
        expertJijianTab.setOnClickListener(this);
        expertShoujianTab.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        sureButton1.setOnClickListener(this);

        try {
            // Without this object, the setOnGeocodeSearchListener call on the next lines and every
            // regeocode call would have nothing to act on.
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);

        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag is stored before the lookup because checkAddressDetailLookup proceeds
                // only when addressFocused is true.
                addressFocused = hasFocus;
                if (hasFocus){
                    checkAddressDetailLookup();
                }else{
                    if (addressDetailTip != null){
                        if (addressDetailTip.isShowing()){
                            addressDetailTip.dismiss();
                        }
                    }
                }
            }
        });

        nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the name field asks the server for a phone number to suggest. Leaving
                // the field hides that popup.
                nameFocused = hasFocus;
                if (hasFocus){
                    checkNameLookup();
                }else{
                    if (nameTip != null){
                        if (nameTip.isShowing()){
                            nameTip.dismiss();
                        }
                    }
                }
            }
        });

        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied name field that still holds focus re-runs the lookup. Any non-empty
                // text hides the popup.
                if (TextUtils.isEmpty(s.toString()) && nameFocused){
                    checkNameLookup();
                }else{
                    if (nameTip != null){
                        if (nameTip.isShowing()){
                            nameTip.dismiss();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the phone field asks the server for a name to suggest. Leaving the
                // field hides that popup.
                phoneFocused = hasFocus;
                if (hasFocus){
                    checkPhoneLookup();
                }else{
                    if (phoneTip != null){
                        if (phoneTip.isShowing()){
                            phoneTip.dismiss();
                        }
                    }
                }
            }
        });

        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString()) && phoneFocused){
                    checkPhoneLookup();
                }else{
                    if (phoneTip != null){
                        if (phoneTip.isShowing()){
                            phoneTip.dismiss();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every keystroke. Clearing the field sends an empty key, which
                // searchPois replaces with the fallback chain.
                searchPois(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes searchResults, the same list the adapter was built from in
                // refreshAddressList.
                addressText.setText(searchResults.get(position).getTitle());
                latitude = searchResults.get(position).getLatLonPoint().getLatitude();
                longitude = searchResults.get(position).getLatLonPoint().getLongitude();
                // Switching back to list mode clears addressEdit. That fires its watcher with an
                // empty key, so searchPois runs again using the title just written to addressText.
                showAddressListMode();

                // A pick from the search list resets firstGeocode, so the reverse geocode that
                // follows records a new fallback title.
                firstGeocode = true;
                // centerPoint must be set before fetchAreaInfo, whose onFinished reverse-geocodes
                // centerPoint rather than its own arguments.
                centerPoint = new LatLonPoint(latitude, longitude);
                fetchAreaInfo(latitude, longitude);

                // Runs after showAddressListMode has requested focus on detailEdit. The lookup
                // proceeds only if the focus listener has already set addressFocused.
                checkAddressDetailLookup();
            }
        });

        // Starts the first area and reverse-geocode chain from the launch coordinates, which are
        // 0,0 when the intent carried none.
        centerPoint = new LatLonPoint(latitude, longitude);
        fetchAreaInfo(latitude, longitude);
    }

    /**
     * Confirms the pick. It posts the coordinates to the area endpoint behind a loading dialog,
     * then builds the model and starts the screen that matches addressType, always with request
     * code 1000. On errorcode 100, types 1 and 3 also copy the new area id into AppSession. On
     * other codes, recipient types 2, 4 and 6 still proceed using the session's existing code,
     * while the rest show the server's message.
     */
    private void requestAreaAndGo(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", String.valueOf(latitude));
        params.addBodyParameter("lon", String.valueOf(longitude));
        DialogUtils.showDefaultLoadingDialog(MainSelectAddressActivity.this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are inherited from HttpCallback and are read only after
                // super.onSuccess has processed the result.
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")){
                    JSONObject jobj = obj.getJSONObject("data");
                    // 解析
                    areaId = jobj.getString("areaId");
                    if (!TextUtils.isEmpty(areaId)){
                        // Only these types write the area id into the session. Types 2, 4, 5, 6
                        // and 7 fill their area fields from whatever AppSession.CurrentCityCode
                        // already held.
                        if (addressType == 0 || addressType == 1 || addressType == 3){
                            AppSession.CurrentCityCode = areaId;//城市id
                        }
                    }
                    switch (addressType){
                        // Types 1 and 2 fill the sender or recipient fields of OrderInfoModel for
                        // MainDeliveryActivity and forward openSuperEmp.
                        case 1:
                            Intent intent1 = new Intent(MainSelectAddressActivity.this, MainDeliveryActivity.class);
                            OrderInfoModel orderInfo1 = new OrderInfoModel();
                            orderInfo1.setSender_address(addressText.getText().toString());
                            orderInfo1.setSender_latitude(latitude);
                            orderInfo1.setSender_longitude(longitude);
                            orderInfo1.setSender_address_details(detailEdit.getText().toString());
                            orderInfo1.setSender_name(nameText.getText().toString());
                            orderInfo1.setSender_phone(phoneText.getText().toString());
                            orderInfo1.setSender_areaId(AppSession.CurrentCityCode);
                            intent1.putExtra("orderInfo", orderInfo1);
                            intent1.putExtra("openSuperEmp", openSuperEmp);
                            startActivityForResult(intent1, 1000);
                            break;
                        case 2:
                            Intent intent2 = new Intent(MainSelectAddressActivity.this, MainDeliveryActivity.class);
                            OrderInfoModel orderInfo2 = new OrderInfoModel();
                            orderInfo2.setRecipient_address(addressText.getText().toString());
                            orderInfo2.setRecipient_latitude(latitude);
                            orderInfo2.setRecipient_longitude(longitude);
                            orderInfo2.setRecipient_address_details(detailEdit.getText().toString());
                            orderInfo2.setRecipient_name(nameText.getText().toString());
                            orderInfo2.setRecipient_phone(phoneText.getText().toString());
                            orderInfo2.setRecipient_areaId(AppSession.CurrentCityCode);
                            intent2.putExtra("orderInfo", orderInfo2);
                            intent2.putExtra("openSuperEmp", openSuperEmp);
                            startActivityForResult(intent2, 1000);
                            break;
                        // Type 3 carries only the address, detail and coordinates, with no name,
                        // phone or area id. This matches confirm not requiring a phone for type 3.
                        case 3:
                            Intent intent3 = new Intent(MainSelectAddressActivity.this, MainBuyActivity.class);
                            OrderBuyInfoModel orderBuyInfo0 = new OrderBuyInfoModel();
                            orderBuyInfo0.setSenderAddress(addressText.getText().toString());
                            orderBuyInfo0.setSenderAddress_r(detailEdit.getText().toString());
                            orderBuyInfo0.setSenderAddressLat(latitude);
                            orderBuyInfo0.setSenderAddressLon(longitude);
                            intent3.putExtra("orderInfo", orderBuyInfo0);
                            startActivityForResult(intent3, 1000);
                            break;
                        case 4:
                            Intent intent4 = new Intent(MainSelectAddressActivity.this, MainBuyActivity.class);
                            OrderBuyInfoModel orderBuyInfo1 = new OrderBuyInfoModel();
                            orderBuyInfo1.setReceiverAddress(addressText.getText().toString());
                            orderBuyInfo1.setReceiverAddress_r(detailEdit.getText().toString());
                            orderBuyInfo1.setReceiverAddressLat(latitude);
                            orderBuyInfo1.setReceiverAddressLon(longitude);
                            orderBuyInfo1.setReceiverName(nameText.getText().toString());
                            orderBuyInfo1.setReceiverPhone(phoneText.getText().toString());
                            orderBuyInfo1.setReceiverAreaId(AppSession.CurrentCityCode);
                            intent4.putExtra("orderInfo", orderBuyInfo1);
                            startActivityForResult(intent4, 1000);
                            break;
                        // Types 5 and 6 target MainSeniorDeliveryActivity. Only type 6 forwards
                        // openSuperEmp.
                        case 5:
                            Intent intent5 = new Intent(MainSelectAddressActivity.this, MainSeniorDeliveryActivity.class);
                            OrderInfoModel orderInfo5 = new OrderInfoModel();
                            orderInfo5.setSender_address(addressText.getText().toString());
                            orderInfo5.setSender_latitude(latitude);
                            orderInfo5.setSender_longitude(longitude);
                            orderInfo5.setSender_address_details(detailEdit.getText().toString());
                            orderInfo5.setSender_name(nameText.getText().toString());
                            orderInfo5.setSender_phone(phoneText.getText().toString());
                            orderInfo5.setSender_areaId(AppSession.CurrentCityCode);
                            intent5.putExtra("orderInfo", orderInfo5);
                            startActivityForResult(intent5, 1000);
                            break;
                        case 6:
                            Intent intent6 = new Intent(MainSelectAddressActivity.this, MainSeniorDeliveryActivity.class);
                            OrderInfoModel orderInfo6 = new OrderInfoModel();
                            orderInfo6.setRecipient_address(addressText.getText().toString());
                            orderInfo6.setRecipient_latitude(latitude);
                            orderInfo6.setRecipient_longitude(longitude);
                            orderInfo6.setRecipient_address_details(detailEdit.getText().toString());
                            orderInfo6.setRecipient_name(nameText.getText().toString());
                            orderInfo6.setRecipient_phone(phoneText.getText().toString());
                            orderInfo6.setRecipient_areaId(AppSession.CurrentCityCode);
                            intent6.putExtra("orderInfo", orderInfo6);
                            intent6.putExtra("openSuperEmp", openSuperEmp);
                            startActivityForResult(intent6, 1000);
                            break;
                        // Type 7 fills OrderHelpInfoModel for MainHelpActivity, including the
                        // contact name and phone.
                        case 7:
                            Intent intent7 = new Intent(MainSelectAddressActivity.this, MainHelpActivity.class);
                            OrderHelpInfoModel orderHelpInfo = new OrderHelpInfoModel();
                            orderHelpInfo.setHelpAddr(addressText.getText().toString());
                            orderHelpInfo.setHelpAddrLat(latitude);
                            orderHelpInfo.setHelpAddrLon(longitude);
                            orderHelpInfo.setHelpAddrDetail(detailEdit.getText().toString());
                            orderHelpInfo.setUserName(nameText.getText().toString());
                            orderHelpInfo.setUserPhone(phoneText.getText().toString());
                            orderHelpInfo.setHelpAddrAreaId(AppSession.CurrentCityCode);
                            intent7.putExtra("orderInfo", orderHelpInfo);
                            startActivityForResult(intent7, 1000);
                            break;
                    }
                }else{
                    // Without an area id, the recipient types still open their screens with the
                    // same fields as above. For example, type 4 with errorcode 200 opens
                    // MainBuyActivity, while type 1 shows the server message and stays.
                    switch (addressType){
                        case 2:
                        case 4:
                        case 6:
                            switch (addressType){
                                case 2:
                                    Intent intent1 = new Intent(MainSelectAddressActivity.this, MainDeliveryActivity.class);
                                    OrderInfoModel orderInfo1 = new OrderInfoModel();
                                    orderInfo1.setRecipient_address(addressText.getText().toString());
                                    orderInfo1.setRecipient_latitude(latitude);
                                    orderInfo1.setRecipient_longitude(longitude);
                                    orderInfo1.setRecipient_address_details(detailEdit.getText().toString());
                                    orderInfo1.setRecipient_name(nameText.getText().toString());
                                    orderInfo1.setRecipient_phone(phoneText.getText().toString());
                                    orderInfo1.setRecipient_areaId(AppSession.CurrentCityCode);
                                    intent1.putExtra("orderInfo", orderInfo1);
                                    intent1.putExtra("openSuperEmp", openSuperEmp);
                                    startActivityForResult(intent1, 1000);
                                    break;
                                case 4:
                                    Intent intent2 = new Intent(MainSelectAddressActivity.this, MainBuyActivity.class);
                                    OrderBuyInfoModel orderBuyInfo = new OrderBuyInfoModel();
                                    orderBuyInfo.setReceiverAddress(addressText.getText().toString());
                                    orderBuyInfo.setReceiverAddress_r(detailEdit.getText().toString());
                                    orderBuyInfo.setReceiverAddressLat(latitude);
                                    orderBuyInfo.setReceiverAddressLon(longitude);
                                    orderBuyInfo.setReceiverName(nameText.getText().toString());
                                    orderBuyInfo.setReceiverPhone(phoneText.getText().toString());
                                    orderBuyInfo.setReceiverAreaId(AppSession.CurrentCityCode);
                                    intent2.putExtra("orderInfo", orderBuyInfo);
                                    startActivityForResult(intent2, 1000);
                                    break;
                                case 6:
                                    Intent intent3 = new Intent(MainSelectAddressActivity.this, MainSeniorDeliveryActivity.class);
                                    OrderInfoModel orderInfo2 = new OrderInfoModel();
                                    orderInfo2.setRecipient_address(addressText.getText().toString());
                                    orderInfo2.setRecipient_latitude(latitude);
                                    orderInfo2.setRecipient_longitude(longitude);
                                    orderInfo2.setRecipient_address_details(detailEdit.getText().toString());
                                    orderInfo2.setRecipient_name(nameText.getText().toString());
                                    orderInfo2.setRecipient_phone(phoneText.getText().toString());
                                    orderInfo2.setRecipient_areaId(AppSession.CurrentCityCode);
                                    intent3.putExtra("orderInfo", orderInfo2);
                                    intent3.putExtra("openSuperEmp", openSuperEmp);
                                    startActivityForResult(intent3, 1000);
                                    break;
                            }
                            break;
                        default:
                            DialogUtils.showToast(MainSelectAddressActivity.this, obj.getString("message"));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Leaves search mode. The address row is re-anchored below the expand button, the address text
     * and map-position views are shown, the search box is hidden, and focus moves to the detail
     * field with the keyboard raised. Clearing addressEdit comes last, after the result overlay is
     * hidden.
     */
    private void showAddressListMode(){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addressTopLayout.getLayoutParams();
        // addRule replaces the earlier BELOW anchor, which showSearchMode set to the included
        // header.
        lp.addRule(RelativeLayout.BELOW, R.id.btn_address_expand);
        addressTopLayout.setLayoutParams(lp);

        addressText.setVisibility(View.VISIBLE);
        addressEdit.setVisibility(View.GONE);

        findViewById(R.id.ll_search).setVisibility(View.GONE);
        findViewById(R.id.iv_position).setVisibility(View.VISIBLE);
        findViewById(R.id.weizhi_tip11).setVisibility(View.VISIBLE);
        findViewById(R.id.weizhi_tip_line).setVisibility(View.VISIBLE);

        searchIcon1.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        addressEdit.clearFocus();
        detailEdit.setFocusable(true);
        detailEdit.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, detailEdit, true);

        resultLayout.setVisibility(View.VISIBLE);
        addressListLayout.setVisibility(View.GONE);
        // The exit animation is attached after the overlay is set to GONE, so the overlay animates
        // out instead of vanishing.
        addressListLayout.setAnimation(AnimUtil.exitAnimation(400));

        // Clearing the search box fires its watcher, which refills searchResults using addressText
        // as the key.
        addressEdit.setText("");
    }

    /**
     * Enters search mode. It searches with the current address before hiding it, swaps the address
     * text for the keyword box, hides the bottom panel and detail area, and shows the results
     * overlay with the keyboard on addressEdit.
     */
    private void showSearchMode(){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addressTopLayout.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.include);
        addressTopLayout.setLayoutParams(lp);

        // Runs before addressText is hidden so the overlay is filled with results for the address
        // already chosen.
        searchPois(addressText.getText().toString());
        addressText.setVisibility(View.GONE);
        emptyAddressEdit.setVisibility(View.GONE);
        addressEdit.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_position).setVisibility(View.GONE);
        findViewById(R.id.weizhi_tip11).setVisibility(View.GONE);
        findViewById(R.id.weizhi_tip_line).setVisibility(View.GONE);

        searchIcon.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        addressEdit.setFocusable(true);
        addressEdit.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, addressEdit, true);

        resultLayout.setVisibility(View.GONE);
        addressListLayout.setVisibility(View.VISIBLE);
        addressListLayout.setAnimation(AnimUtil.enterAnimation(400));
    }

    @Event(R.id.order_activity_select_address_title)
    private void setCity(View v) {
        // Passes the displayed city to the picker. The choice comes back under CITY_REQUEST_CODE.
        Intent intent = new Intent(MainSelectAddressActivity.this, CityMainActivity.class);
        intent.putExtra("city", titleText.getText().toString());
        startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // Tab buttons only set addressType and restyle the screen. Nothing is sent until a confirm
        // button is pressed.
        switch (v.getId()){
            case R.id.mian_address_tc_jijian:
                addressType = 1;
                updateAddressType(addressType);
                break;
            case R.id.mian_address_tc_shoujian:
                addressType = 2;
                updateAddressType(addressType);
                break;
            case R.id.btn_address_expert_jijian:
                addressType = 5;
                updateAddressType(addressType);
                break;
            case R.id.btn_address_expert_shoujian:
                addressType = 6;
                updateAddressType(addressType);
                break;
            case R.id.mian_address_dm_ma:
                addressType = 3;
                updateAddressType(addressType);
                break;
            case R.id.mian_address_dm_shou:
                addressType = 4;
                updateAddressType(addressType);
                break;
            case R.id.btn_address_help:
                addressType = 7;
                updateAddressType(addressType);
                break;
            case R.id.main_address_sure:
            case R.id.main_address_sure1: {
                // Hides the keyboard before either closing search mode or validating.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // In search mode, confirm only closes the overlay. Validation and submission
                // happen on a later press.
                if (addressText.getVisibility() == View.GONE) {
                    showAddressListMode();
                }else{
                    // The address is required for types 1 to 4, each with its own message. Types
                    // 5, 6 and 7 fall through without an address check.
                    switch (addressType){
                        case 1:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())){
                                ToastUtils.showText(this, "请输入寄件地址！");
                                return;
                            }
                            break;
                        case 2:case 4:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())){
                                ToastUtils.showText(this, "请输入收件地址！");
                                return;
                            }
                            break;
                        case 3:
                            if (TextUtils.isEmpty(addressText.getText().toString().trim())){
                                ToastUtils.showText(this, "请输入购买地址！");
                                return;
                            }
                            break;
                    }

                    // The detail field is required for every type. The phone is required for all
                    // but type 3. For example, type 3 with an address and detail but no phone
                    // passes on to requestAreaAndGo.
                    if (TextUtils.isEmpty(detailEdit.getText().toString().trim()) ){
                        ToastUtils.showText(this, "请输入门牌号！");
                        return;
                    }

                    if(addressType!=3) {
                        if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
                            ToastUtils.showText(this, "请输入手机号！");
                            return;
                        }
                    }

                    requestAreaAndGo();
                }
                break;
            }
            case R.id.order_activity_select_address_back: {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Back closes search mode first. It leaves the screen only from list mode,
                // matching onKeyDown.
                if (addressText.getVisibility() == View.GONE) {
                    showAddressListMode();
                }else{
                    finish();
                }
                break;
            }
            case R.id.order_activity_select_address_tongxunlu:
                // Opens the contact picker directly if the permission is held. Otherwise it asks
                // for the permission first.
                requestContactPermission();
                break;
        }
    }

    /**
     * Lights one of five indicator circles: types 1 and 2 use circle 1, 5 and 6 circle 2, 3 and 4
     * circle 3, 7 circle 4, and 8 circle 5. Any other value leaves the circles unchanged.
     */
    private void updateCircles(int option){
        switch (option){
            default:
                break;
            case 1:
            case 2:
                circleIcon1.setBackgroundResource(R.drawable.main_select_addr_circle);
                circleIcon2.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon3.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon4.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon5.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                break;
            case 3:
            case 4:
                circleIcon1.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon2.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon3.setBackgroundResource(R.drawable.main_select_addr_circle);
                circleIcon4.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon5.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                break;
            case 5:
            case 6:
                circleIcon1.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon2.setBackgroundResource(R.drawable.main_select_addr_circle);
                circleIcon3.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon4.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon5.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                break;
            case 7:
                circleIcon1.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon2.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon3.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon4.setBackgroundResource(R.drawable.main_select_addr_circle);
                circleIcon5.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                break;
            case 8:
                circleIcon1.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon2.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon3.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon4.setBackgroundResource(R.drawable.main_select_addr_no_circle);
                circleIcon5.setBackgroundResource(R.drawable.main_select_addr_circle);
                break;
        }
    }

    /**
     * Restyles the screen for a type. Exactly one tab gets the orange text and tag, and every
     * other tab gets gray text and a transparent tag. The hint text follows the order role. The
     * visibility checks make a repeated tap on the same tab skip the animations.
     */
    private void updateAddressType(int type){
        updateCircles(type);

        switch (type){
            case 1:
                addressEdit.setHint("请输入寄件地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入寄件地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                tcJijianTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                dmMaTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmMaTab.setTagColor(getResources().getColor(R.color.transparent));
                dmShouTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmShouTab.setTagColor(getResources().getColor(R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                helpTab.setTagColor(getResources().getColor(R.color.transparent));
                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                if (nameAndPhoneLayout.getVisibility() == View.GONE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, true, 200);
                    nameAndPhoneIcon.setVisibility(View.VISIBLE);
                }
                if (sureButton1.getVisibility() == View.VISIBLE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(1, 0, 100));
                    sureButton1.setVisibility(View.GONE);
                }
                break;
            case 2:
                addressEdit.setHint("请输入收件地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入收件地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                expertJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                dmMaTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmMaTab.setTagColor(getResources().getColor(R.color.transparent));
                dmShouTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmShouTab.setTagColor(getResources().getColor(R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                helpTab.setTagColor(getResources().getColor(R.color.transparent));
                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                if (nameAndPhoneLayout.getVisibility() == View.GONE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, true, 200);
                    nameAndPhoneIcon.setVisibility(View.VISIBLE);
                }
                if (sureButton1.getVisibility() == View.VISIBLE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(1, 0, 100));
                    sureButton1.setVisibility(View.GONE);
                }
                break;
            case 3:
                addressEdit.setHint("请输入购买地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入购买地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                dmMaTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                dmMaTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                dmShouTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmShouTab.setTagColor(getResources().getColor(R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                helpTab.setTagColor(getResources().getColor(R.color.transparent));

                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                // Type 3 collapses the name and phone row and fades in the second confirm button.
                // Every other type does the reverse.
                if (nameAndPhoneLayout.getVisibility() == View.VISIBLE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, false, 200);
                    nameAndPhoneIcon.setVisibility(View.GONE);
                }
                if (sureButton1.getVisibility() == View.GONE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(0, 1, 400));
                    sureButton1.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                addressEdit.setHint("请输入收件地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入收件地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                dmMaTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmMaTab.setTagColor(getResources().getColor(R.color.transparent));
                dmShouTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                dmShouTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                helpTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                helpTab.setTagColor(getResources().getColor(R.color.transparent));
                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                if (nameAndPhoneLayout.getVisibility() == View.GONE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, true, 200);
                    nameAndPhoneIcon.setVisibility(View.VISIBLE);
                }
                if (sureButton1.getVisibility() == View.VISIBLE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(1, 0, 100));
                    sureButton1.setVisibility(View.GONE);
                }
                break;
            case 5:
                addressEdit.setHint("请输入寄件地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入寄件地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertJijianTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                expertJijianTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                dmMaTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmMaTab.setTagColor(getResources().getColor(R.color.transparent));
                dmShouTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmShouTab.setTagColor(getResources().getColor(R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                helpTab.setTagColor(getResources().getColor(R.color.transparent));
                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                if (nameAndPhoneLayout.getVisibility() == View.GONE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, true, 200);
                    nameAndPhoneIcon.setVisibility(View.VISIBLE);
                }
                if (sureButton1.getVisibility() == View.VISIBLE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(1, 0, 100));
                    sureButton1.setVisibility(View.GONE);
                }
                break;
            case 6:
                addressEdit.setHint("请输入收件地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入收件地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                dmMaTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmMaTab.setTagColor(getResources().getColor(R.color.transparent));
                dmShouTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmShouTab.setTagColor(getResources().getColor(R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                helpTab.setTagColor(getResources().getColor(R.color.transparent));
                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                if (nameAndPhoneLayout.getVisibility() == View.GONE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, true, 200);
                    nameAndPhoneIcon.setVisibility(View.VISIBLE);
                }
                if (sureButton1.getVisibility() == View.VISIBLE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(1, 0, 100));
                    sureButton1.setVisibility(View.GONE);
                }
                break;
            case 7:
                addressEdit.setHint("请输入帮忙地址，小区名/大厦名/街道门牌号");
                addressText.setHint("请输入帮忙地址，小区名/大厦名/街道门牌号");

                tcJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                tcShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                tcShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertJijianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertJijianTab.setTagColor(getResources().getColor(R.color.transparent));
                expertShoujianTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                expertShoujianTab.setTagColor(getResources().getColor(R.color.transparent));
                dmMaTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmMaTab.setTagColor(getResources().getColor(R.color.transparent));
                dmShouTab.setTextColor(getResources().getColor(R.color.grayFontColor));
                dmShouTab.setTagColor(getResources().getColor(R.color.transparent));
                helpTab.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                helpTab.setTagColor(getResources().getColor(R.color.orangeFontColor1));
                if (nameText.getVisibility() == View.GONE){
                    nameText.setVisibility(View.VISIBLE);
                }
                if (linText.getVisibility() == View.GONE){
                    linText.setVisibility(View.VISIBLE);
                }
                if (nameAndPhoneLayout.getVisibility() == View.GONE){
                    AnimUtil.toggleView(this, nameAndPhoneLayout, true, 200);
                    nameAndPhoneIcon.setVisibility(View.VISIBLE);
                }
                if (sureButton1.getVisibility() == View.VISIBLE){
                    sureButton1.setAnimation(AnimUtil.alphaAnimation(1, 0, 100));
                    sureButton1.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Applies the launch option flags. A flag of 0 hides its group. When option1Flag is on,
     * openSuperEmp picks the title: 0 shows the expert group, anything else hides it. For example,
     * option1Flag=1 and openSuperEmp=1 show the normal group titled 同城速递 without the expert group.
     */
    private void refreshOptionViews() {
        if (option1Flag == 0) {
            normalLayout.setVisibility(View.GONE);
            expertLayout.setVisibility(View.GONE);
        } else {
            if (openSuperEmp == 0) {
                sameCityTitle.setText("普通专送");
                expertLayout.setVisibility(View.VISIBLE);
            } else {
                sameCityTitle.setText("同城速递");
                expertLayout.setVisibility(View.GONE);
            }
            normalLayout.setVisibility(View.VISIBLE);
        }

        if (option2Flag == 0) {
            agentBuyLayout.setVisibility(View.GONE);
        } else {
            agentBuyLayout.setVisibility(View.VISIBLE);
        }

        if (option3Flag == 0) {
            helpLayout.setVisibility(View.GONE);
        } else {
            helpLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initScreenWidth(){
        // For example, a 1080px screen gives a 540px indicator, and page changes slide it by
        // 540px.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
        layoutParams.width = (screenWidth / 2);
        indicatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * Offers a saved house number for the chosen address. The server is queried with the address
     * only, and only when the detail field is focused, the address is set and the detail is still
     * empty. Choosing the suggestion writes it into detailEdit and dismisses the popup. In every
     * other state, any visible popup is dismissed.
     */
    private void checkAddressDetailLookup(){
        if (addressFocused && !TextUtils.isEmpty(addressText.getText().toString()) && TextUtils.isEmpty(detailEdit.getText().toString())){
            new HttpUtil().getAddressData(this, "", "",
                    addressText.getText().toString(), "",
                    new HttpUtil.getAddressInfoListener() {
                        @Override
                        public void onResult(String name, String phone, String address, String addressDetail, String areaId, double lon, double lat) {
                            if (!TextUtils.isEmpty(addressDetail)) {
                                if (addressDetailTip == null){
                                    addressDetailTip = new RemarkTipPopwindow(
                                            MainSelectAddressActivity.this, addressDetail, new RemarkTipPopwindow.setOnContentListener() {
                                        @Override
                                        public void onContent(String content) {
                                            detailEdit.setText(content);
                                            addressDetailTip.dismiss();
                                        }
                                    });
                                    // The popup is built once and reused. Later suggestions
                                    // replace its content and re-show it only if it was hidden.
                                    addressDetailTip.showAsDropDown(detailEdit);
                                }else{
                                    addressDetailTip.setContent(addressDetail);
                                    if (!addressDetailTip.isShowing()){
                                        addressDetailTip.showAsDropDown(detailEdit);
                                    }
                                }
                            }
                        }
                    });
        }else{
            if (addressDetailTip != null){
                if (addressDetailTip.isShowing()){
                    addressDetailTip.dismiss();
                }
            }
        }
    }

    /**
     * Suggests a name from the phone number. The query sends only the phone, and only when the
     * phone is filled and the name is empty. Unlike the detail lookup, it does not require focus,
     * so onAddressSelected can trigger it.
     */
    private void checkNameLookup(){
        if (!TextUtils.isEmpty(phoneText.getText().toString()) && TextUtils.isEmpty(nameText.getText().toString())){
            new HttpUtil().getAddressData(this, "", phoneText.getText().toString(), "",
                    "", new HttpUtil.getAddressInfoListener() {
                @Override
                public void onResult(String name, String phone, String address, String addressDetail, String areaId, double lon, double lat) {
                    if (!TextUtils.isEmpty(name)) {
                        if (nameTip == null){
                            nameTip = new RemarkTipPopwindow(
                                    MainSelectAddressActivity.this, name, new RemarkTipPopwindow.setOnContentListener() {
                                @Override
                                public void onContent(String content) {
                                    nameText.setText(content);
                                    nameTip.dismiss();
                                }
                            });
                            nameTip.showAsDropDown(nameText);
                        }else{
                            nameTip.setContent(name);
                            if (!nameTip.isShowing()){
                                nameTip.showAsDropDown(nameText);
                            }
                        }
                    }
                }
            });
        }else{
            if (nameTip != null){
                if (nameTip.isShowing()){
                    nameTip.dismiss();
                }
            }
        }
    }

    /**
     * Mirror of checkNameLookup: it sends only the name and offers the phone from the server's
     * answer when the phone field is empty.
     */
    private void checkPhoneLookup(){
        if (!TextUtils.isEmpty(nameText.getText().toString()) && TextUtils.isEmpty(phoneText.getText().toString())){
            new HttpUtil().getAddressData(this, nameText.getText().toString(), "", "",
                    "", new HttpUtil.getAddressInfoListener() {
                        @Override
                        public void onResult(String name, String phone, String address, String addressDetail, String areaId, double lon, double lat) {
                            if (!TextUtils.isEmpty(phone)) {
                                if (phoneTip == null){
                                    phoneTip = new RemarkTipPopwindow(
                                            MainSelectAddressActivity.this, phone, new RemarkTipPopwindow.setOnContentListener() {
                                        @Override
                                        public void onContent(String content) {
                                            phoneText.setText(content);
                                            phoneTip.dismiss();
                                        }
                                    });
                                    phoneTip.showAsDropDown(phoneText);
                                }else{
                                    phoneTip.setContent(phone);
                                    if (!phoneTip.isShowing()){
                                        phoneTip.showAsDropDown(phoneText);
                                    }
                                }
                            }
                        }
                    });
        }else{
            if (phoneTip != null){
                if (phoneTip.isShowing()){
                    phoneTip.dismiss();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightStatusBar(this);

        // Missing extras fall back to coordinates 0, openSuperEmp 1 and every option group off.
        intent = getIntent();
        latitude =  intent.getDoubleExtra("latitude", 0D);
        longitude =  intent.getDoubleExtra("longitude", 0D);
        tag = intent.getIntExtra("TAG", 0);
        openSuperEmp = intent.getIntExtra("openSuperEmp", 1);
        option1Flag = intent.getIntExtra("openOption1", 0);
        option2Flag = intent.getIntExtra("openOption2", 0);
        option3Flag = intent.getIntExtra("openOption3", 0);

        cityName = SpUtil.getString(this, "city_name");

        // initListeners must come first: it creates geocodeSearch and starts the area chain.
        // initViewPager then registers this activity with the fragments.
        initListeners();

        initScreenWidth();
        refreshOptionViews();
        initViewPager();

        // No popup exists yet at this point, so this only issues a lookup if detailEdit already
        // holds focus.
        checkAddressDetailLookup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the back button's rule and consumes the event in both
        // cases.
        if ( KeyEvent.KEYCODE_BACK == keyCode ) {
            if (addressText.getVisibility() == View.GONE) {
                showAddressListMode();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including back, result 500 and the back button.
        MainActivity.selectAddressClosed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CITY_REQUEST_CODE) {
                // The picked city becomes the title and the session city and code. Its coordinates
                // are reverse-geocoded with marker "1", which makes onRegeocodeSearched also run
                // searchCityPois.
                cityBean = (CityBean) data.getSerializableExtra("citybean");
                titleText.setText(cityBean.getCityName());
                AppSession.CurrentCity = cityBean.getCityName();
                AppSession.CurrentCityCode= cityBean.getCityId();
                // The city's lat and lon are strings. Double.parseDouble throws
                // NumberFormatException if either is not numeric.
                regeocode(new LatLonPoint(Double.parseDouble(cityBean.getLat()), Double.parseDouble(cityBean.getLon())), "1");
            }
            else if (requestCode == 500){
                // A RESULT_OK from a screen started with request code 500 closes this picker as
                // well.
                finish();
            } else if (requestCode == CONTACTS_REQUEST_CODE) {
                if (data == null) {
                    return;
                }
                // readContact's result is read as index 0 for the name and 1 for the phone.
                // Setting both non-empty makes their watchers hide any suggestion popups.
                String[] contact = ContactUtils.readContact(data.getData(), this);
                nameText.setText(contact[0]);
                phoneText.setText(contact[1]);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            default:
                break;
            case 0:
                // Slides the indicator from half the screen width back to 0. setFillAfter keeps it
                // there, because a TranslateAnimation does not move the view's layout position.
                tabAnimation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
                tabAnimation.setFillAfter(true);
                tabAnimation.setDuration(200);
                indicatorLayout.startAnimation(tabAnimation);
                break;
            case 1:
                // Saved addresses are reloaded every time their tab is selected, so records added
                // elsewhere appear.
                historyFragment.reload();

                tabAnimation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
                tabAnimation.setFillAfter(true);
                tabAnimation.setDuration(200);
                indicatorLayout.startAnimation(tabAnimation);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter over the two address fragments. Pages are shown and hidden through the
     * fragment manager rather than detached, so each fragment keeps its state while off screen.
     */
    public class AddressPagerAdapter extends FragmentPagerAdapter{
        private List<Fragment> fragments;
        public android.support.v4.app.FragmentManager fragmentManager;

        public AddressPagerAdapter(
                android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            // The bundle carries addressType as it was when the page was first created.
            // FragmentPagerAdapter calls getItem only for fragments not yet in the manager, so
            // later type changes are not passed through here.
            Bundle b = new Bundle();
            b.putInt("option", addressType);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            // Re-shows a fragment that destroyItem hid earlier.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Hides the fragment instead of calling super, which would detach it, so the fragment
            // stays in the manager for instantiateItem to show again.
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager uses these titles as the tab labels.
            return tabTitles[position];
        }
    }

    /**
     * Pick from the nearby tab. It copies the POI's title and coordinates and narrows the nearby
     * list to that title. The area name the server returns becomes the title, and a detail
     * suggestion may follow. Unlike a search-list pick, it neither changes mode nor starts the
     * reverse-geocode chain.
     */
    @Override
    public void onAddressClick(AdapterView<?> parent, View view,
                               int position, long id, List<PoiItem> poilist) {
        addressText.setText(poilist.get(position).getTitle());
        latitude = poilist.get(position).getLatLonPoint().getLatitude();
        longitude = poilist.get(position).getLatLonPoint().getLongitude();

        nearlyFragment.filterAddresses(addressText.getText().toString());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getAreaId(this, latitude, longitude, new HttpUtil.setAreaIdResultListener() {
            @Override
            public void onResult(boolean suc, String id, String name) {
                titleText.setText(name);
            }
        });
        checkAddressDetailLookup();
    }

    @Override
    public void onAddressSelected(AdapterView<?> parent, View view,
                                      int position, long id, JSONArray addresses) {
        // Pick from the saved tab. The record's fields fill every input. The session code is set
        // from the record first and then overwritten by fetchAreaAndCity if that request succeeds.
        JSONObject address = addresses.getJSONObject(position);
        if (address != null) {
            addressText.setText(address.getString("address"));
            latitude = address.getDouble("addressLat");
            longitude = address.getDouble("addressLon");
            detailEdit.setText(address.getString("addressDetail"));
            nameText.setText(address.getString("name"));
            phoneText.setText(address.getString("phone"));
            AppSession.CurrentCityCode = address.getString("areaId");
            fetchAreaAndCity(latitude, longitude);
            // With the record's name and phone both filled, both lookups take their dismiss
            // branches. They query the server only when the record lacks one of the two.
            checkNameLookup();
            checkPhoneLookup();
        }
    }

    /**
     * Starts an asynchronous reverse geocode within 200 metres. The result arrives in
     * onRegeocodeSearched. The type string is stored on the query and read back there to tell
     * callers apart: "1" comes from the city picker and "0" from fetchAreaInfo.
     */
    public void regeocode(LatLonPoint latLng, String type) {
        RegeocodeQuery query = new RegeocodeQuery(latLng, 200, "autonavi");
        // "all" asks for the extended result, which is where onRegeocodeSearched reads the POI
        // list from.
        query.setExtensions("all");
        query.setLatLonType(type);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Searches the picked city's address within cityName. onRegeocodeSearched updates cityName
     * just before calling this, so the limit is the city from that reverse geocode. Results go
     * through onPoiSearched into the same overlay list as keyword searches, limited to 10.
     */
    protected void searchCityPois(){
        searchingNearby = true;
        poiQuery = new PoiSearch.Query(cityBean.getAddress(), "", cityName);
        poiQuery.setPageSize(10);//设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);//设置查询第几页
        poiQuery.setCityLimit(true);

        try {
            poiSearch = new PoiSearch(this, poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Keyword search limited to cityName, 20 results. An empty key falls back to addressText, then
     * to firstPoiTitle. For example, an empty key with addressText "Central Plaza" searches
     * "Central Plaza". If all three are empty, no query is sent and the list stays as it was.
     */
    protected void searchPois(String key) {
        if (TextUtils.isEmpty(key)) {
            key = addressText.getText().toString();
            if (TextUtils.isEmpty(key)) {
                key = firstPoiTitle;
                if (TextUtils.isEmpty(key)) return;
            }
        }
        searchingNearby = false;

        // Replacing poiQuery makes any in-flight result from an earlier keystroke fail the equals
        // check in onPoiSearched.
        poiQuery = new PoiSearch.Query(key, "", cityName);
        poiQuery.setPageSize(20);//设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);//设置查询第几页
        poiQuery.setCityLimit(true);

        try {
            poiSearch = new PoiSearch(this, poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        //不会用到
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // rcode为1000时为成功,其他为失败
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Results from superseded queries are ignored, so the list always reflects the
                // latest keyword.
                if (poiResult.getQuery().equals(poiQuery)) {
                    List<PoiItem> items = new ArrayList<>();
                    for (int i = 0; i < poiResult.getPois().size(); i++) {
                        Log.d("查询结果"+i, "onPoiSearched: "+poiResult.getPois().get(i).getTitle()+">>"+poiResult.getPois().get(i).getAdName()+">>"+poiResult.getPois().get(i).getProvinceName()+">>"+poiResult.getPois().get(i).getCityName()+">>"+poiResult.getPois().get(i).getBusinessArea());
                        // Drops POIs whose title is just the district, city or province name. For
                        // example, a result titled with its own city name is left out.
                        if (!poiResult.getPois().get(i).getTitle().equals(poiResult.getPois().get(i).getAdName())
                                && !poiResult.getPois().get(i).getTitle().equals(poiResult.getPois().get(i).getCityName())
                                && !poiResult.getPois().get(i).getTitle().equals(poiResult.getPois().get(i).getProvinceName())){
                            items.add(poiResult.getPois().get(i));
                        }
                    }

                    // searchResults is replaced wholesale, keeping it aligned with the adapter
                    // built in refreshAddressList.
                    if (poiResult.getQuery().equals(poiQuery)) {
                        searchResults = items;
                        refreshAddressList();
                    }
                }
            } else {
                // A successful code with no result or query shows the no-result toast. Non-1000
                // codes are ignored silently.
                ToastUtils.showTextRes(MainSelectAddressActivity.this, R.string.no_result);
            }
        }
    }

    public void initViewPager() {
        // Fragment listeners are set before the adapter so picks from either tab reach this
        // activity.
        viewPager.setNoScroll(true);
        nearlyFragment.setItemClickListener(this);
        historyFragment.setItemListener(this);
        // 管理容器，相当于构造一个list
        fragments = new ArrayList<>();
        // 把创建的页面添加到容器里面
        fragments.add(nearlyFragment);
        fragments.add(historyFragment);

        // 创建适配器
        pagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Tabs take their labels from getPageTitle. Selecting page 0 leaves the nearby tab showing
        // first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Posts the area id to the open-business endpoint. The errorcode is read, and every value goes
     * to the default branch.
     */
    public void queryOpenBusiness(String area_id){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryOpenBusinessInfo.do");
        params.addBodyParameter("area_id", area_id);
        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                int errorcode = obj.getInteger("errorcode");

                switch (errorcode){
                    default:
                        break;
                }
            }
        });
    }

    public void requestContactPermission(){
        // If READ_CONTACTS is already held, the callback opens the contact picker under
        // CONTACTS_REQUEST_CODE. Otherwise PermissionUtils asks for it with the given reason text.
        PermissionUtils.requestPermissionWithReasonCallback(this,
                "android.permission.READ_CONTACTS",
                CONTACTS_REQUEST_CODE,
                "申请用户设备联系人权限用于快速填写用户信息",
                new PermissionUtils.HasPermissionCallback() {
            @Override
            public void onHasPermission() {
                //已有权限，打开联系人列表选择
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CONTACTS_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // After the permission dialog, the request is repeated. If the permission was granted, the
        // has-permission callback now opens the picker.
        if (requestCode == CONTACTS_REQUEST_CODE){
            requestContactPermission();
        }
    }

    /**
     * Looks up the area for a point. On errorcode 100 it stores areaName and areaId and marks
     * areaResolved, otherwise it clears that mark. onFinished reverse-geocodes centerPoint after
     * success and error alike, so every call refreshes the nearby list.
     */
    public void fetchAreaInfo(double lat, double lon){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", ""+lat);
        params.addBodyParameter("lon", ""+lon);

        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")){
                    JSONObject jobj = obj.getJSONObject("data");
                    // 解析
                    areaName = jobj.getString("areaName");
                    areaId = jobj.getString("areaId");
                    areaResolved = true;
                }else{
                    areaResolved = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Uses centerPoint rather than lat and lon. Each caller sets centerPoint to the
                // same point before calling.
                regeocode(centerPoint, "0");
            }
        });
    }

    /**
     * Like fetchAreaInfo, but on success it also updates the title and the session's city name and
     * code, and it does not reverse-geocode afterwards.
     */
    public void fetchAreaAndCity(double lat, double lon){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.IP_AreaBy1);
        params.addBodyParameter("lat", ""+lat);
        params.addBodyParameter("lon", ""+lon);

        HttpUtil.doPost(this, params, new HttpCallback(this, params){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")){
                    JSONObject jobj = obj.getJSONObject("data");
                    // 解析
                    areaName = jobj.getString("areaName");
                    areaId = jobj.getString("areaId");
                    titleText.setText(areaName);
                    AppSession.CurrentCityCode = areaId;
                    AppSession.CurrentCity = areaName;
                }
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires continuously while the camera moves. It only logs, leaving the lookup to
        // onCameraChangeFinish.
        Log.e("坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("最终坐标", ">>" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
        // The final camera target becomes the new center and starts the area and reverse-geocode
        // chain.
        centerPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        fetchAreaInfo(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only code 1000 is handled. A success without a formatted address shows the no-result
        // toast.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                // Stored before searchCityPois runs so that search is limited to this city.
                cityName = regeocodeResult.getRegeocodeAddress().getCity();

                // Marker "1" comes from the city picker's regeocode call, so only city changes
                // also run a POI search for the city's address.
                if ("1".equals(regeocodeResult.getRegeocodeQuery().getLatLonType())){
                    searchCityPois();
                }

                // Only the first successful geocode after a reset captures the fallback title.
                // Later camera moves leave firstPoiTitle as it is.
                if (firstGeocode){
                    if (poiItems != null){
                        if(poiItems.size() > 0) {
                            firstPoiTitle = poiItems.get(0).getTitle();
                        }
                    }
                }
                firstGeocode = false;

                // Hands the new POIs to the nearby tab along with the current address text.
                nearlyFragment.showPoiResults(poiItems, 1, null , addressText.getText().toString());
            } else {
                ToastUtils.showTextRes(MainSelectAddressActivity.this, R.string.no_result);
            }
        }
    }

    public void refreshAddressList(){
        // A null or empty list hides the divider and tip and shows the no-result view. The adapter
        // is rebuilt either way, so an empty list clears the rows.
        if(searchResults == null || searchResults.size() == 0){
            addressListLine.setVisibility(View.GONE);
            addressListTip.setVisibility(View.GONE);
            addressListNone.setVisibility(View.VISIBLE);
        }else{
            addressListLine.setVisibility(View.VISIBLE);
            addressListTip.setVisibility(View.VISIBLE);
            addressListNone.setVisibility(View.GONE);
        }
        addressListAdapter = new PoiAddressAdapter(this, searchResults, this, false);
        addressListView.setAdapter(addressListAdapter);
    }

    /**
     * This class only sends reverse-geocode queries, so the forward geocode callback has no work.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Favorite clicks from the search list's adapter are received here and take no action.
     */
    @Override
    public void click(View view) {

    }
}
