/*
 * Drives the home screen's RecyclerView, rendering seven row types (0 to 6): an address editor, a
 * goods-type strip, a help list, a rotating message ticker, a picture, an ad banner and a service
 * list. convert dispatches on the view type to a bind method. That method caches the row's views
 * in fields, wires its clicks and reports the row's measured size once through OnItemSizeListener.
 * The static orderInfo, edited by the address row, feeds buyInfo and helpInfo when the open*
 * methods start order screens. refreshAddressViews re-renders the address row after each change
 * and may fetch a suggested recipient or start a delivery screen.
 */
package com.pt365.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.AddressSelectDialog;
import com.pt365.activity.ChangePasswordActivity;
import com.pt365.activity.EditAddressActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.activity.MainSeniorDeliveryActivity;
import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityKnightRegister;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP391MyWallet;
import com.pt365.activity.OrderActivityP392MyWallet;
import com.pt365.activity.OrderActivityP395MyWallet;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.OrderInvoiceActivity;
import com.pt365.activity.RecommendActivity;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.common.AppSession;
import com.pt365.common.bean.MultipleItem;
import com.pt365.common.bean.OrderMessageBean;
import com.pt365.common.bean.ZMNTypeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ImaginaryLine;
import com.pt365.common.view.ViewPagerHorizontalListView;
import com.pt365.fragment.BuyMainFragment;
import com.pt365.fragment.HelpMainFragment;
import com.pt365.model.ButFrontPageModel;
import com.pt365.model.GoodsTypeBean;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.model.TagModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.RandomIndexUtil;
import com.fenvilin.errands.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainItemAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    /**
     * Must be an Activity: the picker dialogs, the address editor and the HTTP calls cast it to
     * Activity, so a plain Context fails there with ClassCastException.
     */
    private Context context;
    private ImaginaryLine senderLine;
    private TextView senderTabText,recipientTabText;
    private ImageView senderTabIcon,senderIcon;
    private TextView senderAddrBtn, recipientAddrBtn, senderAddrBtnAlt, recipientAddrBtnAlt;
    private ImaginaryLine recipientLine;
    public LinearLayout senderLayout;
    private LinearLayout topTagLayout, goodsTagTop, remarkTipLayout, adLayout;
    private LinearLayout serviceListLayout;//首页6 服务列表
    public RelativeLayout recipientLayout;
    private RelativeLayout senderTabLayout, recipientTabLayout, goodsNextLayout, remarkLayout,weatherInfoLayout;
    private TextView goodsNameTop, remarkTipText, senderAddrText, senderNameText, senderTipText, recipientAddrText, recipientNameText, recipientTipText;
    private TextView senderAddrTextAlt, senderNameTextAlt, senderTipTextAlt, recipientAddrTextAlt, recipientNameTextAlt, recipientTipTextAlt;
    private RelativeLayout helpNextLayout;
    private ImageView senderPopupClose, remarkCloseBtn, remarkCloseImg;
    private ViewAnimator weatherAnimator;//首页3 混合播放样式
    private ViewPagerHorizontalListView helpListView, serviceListView;
    private EditText goodsRemarkEdit, helpRemarkEdit;
    private TextView senderPopupAddr, senderPopupName, senderPopupPhone;
    private ImageView senderDefaultClose;
    private TextView goodsRemarkTip, senderDefaultAddr, senderDefaultName, senderDefaultPhone;
    private ImageView foodImage;
    private TextView helpTipText;
    private LinearLayout senderPopup, senderDefaultPopup;
    private LinearLayout helpListLayout;
    private FrontPageAdapter helpAdapter;
    /**
     * Receives (viewType, width, height) from the report*Size helpers after layout; when null, the
     * helpers still run but nothing is reported and the food and ad images are not resized.
     */
    private OnItemSizeListener itemSizeListener = null;
    /**
     * Kept alongside the base adapter's own data because getItemCount reads this list; updateItems
     * replaces both together so they stay in step.
     */
    public List<MultipleItem> dataList = null;
    private OnPopupCloseListener popupCloseListener = null;
    private OnTabSelectListener tabListener = null;
    private OnAddressChangeListener addressListener = null;
    /**
     * Pictures for the food row; bindFoodItem picks one of them at random on each bind, so a
     * rebind of that row can change the picture shown.
     */
    private final int[] bannerDrawables = {R.drawable.pic_bangstory1, R.drawable.pic_bangstory2, R.drawable.pic_bangstory3};
    /**
     * Selected address tab: 0 for the ordinary tab, 1 for the high-end tab. It is read from
     * orderInfo on bind and changed by the tab clicks. refreshAddressViews checks it to choose
     * which delivery screen to open.
     */
    private int tabIndex = 0;
    /**
     * Holds the last address picker opened, so its own selection callback can dismiss it and the
     * set* methods can close it while it is still showing.
     */
    private AddressSelectDialog addressDialog = null;
    private LinearLayout senderDefaultLayout, defaultRecipientLayout;
    private LinearLayout senderEditLayout, recipientEditLayout, senderEditLayoutAlt, recipientEditLayoutAlt;
    /**
     * Default sender from setSenderDefault, shown in the sender popup and copied into orderInfo
     * when that popup is tapped. While senderAddr is empty the popup is neither filled nor shown.
     */
    private String senderAddr = "";
    private String senderDetail = "";
    private String senderName = "";
    private String senderPhone = "";
    private String senderAreaId = "";
    private ZMNTypeBean zmnTypeBean=null;
    private double senderLat = 0, senderLon = 0;
    /**
     * Suggested recipient from the last successful queryReceiverInfo response;
     * defaultRecipientLayout's click copies these into orderInfo.
     */
    private String recipientAddr = "";
    private double recipientLat = 0, recipientLon = 0;
    private String recipientDetail = "";
    private String recipientName = "";
    private String recipientPhone = "";
    private String recipientAreaId = "";
    /**
     * Each bindAdItem call appends its row container so showTagViews and hideTagViews can toggle
     * them together; nothing removes entries, so a rebound holder adds its layout again.
     */
    private List<LinearLayout> adLayouts = new ArrayList<>();
    private ImageView adImg;//首页5 广告 banner
    /**
     * Remark text from queryOrderRemark; tapping the remark tip copies it into both the goods
     * remark tip and the edit field.
     */
    private String remarkText;
    public LinearLayout senderAddrLayout;
    public LinearLayout recipientAddrLayout;
    private TagAdapter tagAdapter;

    /**
     * Static, so it is shared by all adapter instances and outlives rebinding; bindMainItem takes
     * it from the row item, setOrderInfo replaces it, and every address click edits it in place.
     */
    private static OrderInfoModel orderInfo;//地址对象
    private int openSuperEmp;//会员标志 0=普通会员
    /**
     * Static: set by switchTab and read by bindMainItem, which then slides the two layouts instead
     * of switching their visibility outright. This class only ever sets it to true.
     */
    public static boolean tabChanged = false;//tab 切换过吗？false=没；true=切换过
    private OrderBuyInfoModel buyInfo = new OrderBuyInfoModel();//购买下单数据
    private List<GoodsTypeBean.BuyTypeBean> goodsTypes = new ArrayList<>();//商品类型
    private ViewPagerHorizontalListView goodsTypeList;
    private LinearLayout goodsTypeLayout;
    private boolean goodsSelected = false;
    /**
     * Set by the remark close icon so a later queryOrderRemark response does not reopen the tip
     * layout.
     */
    private boolean remarkClosed = false;
    private FrameLayout buyRightFrame, buyLeftFrame;
    private String goodsNameText;
    private GoodsTypeAdapter goodsTypeAdapter;
    /**
     * Index into tagList whose name appendRemarkTag appends to the goods remark.
     */
    private int tagPosition = 0;//当前选中的标签
    private List<TagModel> tagList = new ArrayList<>();
    /**
     * Sent as "position" to the buy screen; the goods list click sets it to the clicked position
     * minus one, and resetOrderInfo puts it back to 0.
     */
    private int selectedGoodsPos = 0;
    private LinearLayout foodLayout;//首页4 图片栏
    private HelpMainFragment helpFragment;
    private OrderHelpInfoModel helpInfo = new OrderHelpInfoModel();//帮助下单数据
    private List<ButFrontPageModel> helpItems = new ArrayList<>();//帮助类别列表
    private int helpTagPosition = 0;//当前选中的标签
    private List<TagModel> helpTagList = new ArrayList<>();//帮助标签列表
    private TagAdapter helpTagAdapter = null;
    private BuyMainFragment buyMainFragment;
    /**
     * Empty until the first queryGoodsInfo response picks a category; while it is empty a response
     * is read as the category list rather than the goods under one category.
     */
    private String helpGoodsId = "";//当前类别下的商品编号
    private List<ButFrontPageModel> serviceItems=new ArrayList<>();//首页6 左右滑动列表
    /**
     * 测量服务列表大小
     */
    private void reportServiceListSize(final int viewType) {
        // The listener removes itself on its first call, so one bind yields one size report, taken
        // after layout when width and height are known rather than 0.
        serviceListLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                serviceListLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + serviceListLayout.getWidth() +
                        " height=" + serviceListLayout.getHeight());
                if (itemSizeListener != null)
                    itemSizeListener.onItemSize(viewType, serviceListLayout.getWidth(), serviceListLayout.getHeight());

            }
        });
    }
    /**
     * The handler posts a new message to itself every autoSwitchDelay, whether or not flipping is
     * enabled. Each bindWeatherItem call removes the pending message and starts a new chain.
     */
    @SuppressLint("HandlerLeak")
    Handler autoSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(autoSwitchEnabled){
                // flipWeatherInfo uses weatherAnimator, which bindWeatherItem assigns before it
                // sends the first message of the chain.
                flipWeatherInfo();
            }
            autoSwitchHandler.sendMessageDelayed(new Message(), autoSwitchDelay);
        }
    };
    /**
     * Delay in milliseconds between ticker flips, used both to start the chain and to repost each
     * message.
     */
    private final long autoSwitchDelay = 5000;//间隔5秒
    /**
     * Inflated ticker views from the most recent bindWeatherItem; cleared at the start of each
     * such bind.
     */
    List<View> weatherViews = new ArrayList<>();
    private boolean autoSwitchEnabled = false;
    /**
     * Static. bindMainItem sets it true and refreshAddressViews clears it at its end, so the
     * refresh run during a bind marks missing fields with fixed colors while later refreshes play
     * the reminder animations.
     */
    public static boolean firstLoad = true;//第一次重新载入
    /**
     * Static and initially true. refreshAddressViews clears it as it launches a delivery screen,
     * so a complete address pair launches one screen; this class never sets it back to true.
     */
    public static boolean deliveryPending = true;
    private List<OrderMessageBean> messageList = new ArrayList<>();

    //构造函数
    public MainItemAdapter(List<MultipleItem> dataList, Context context, OnItemSizeListener sizeListener) {
        // The same list goes to the base adapter and to dataList, so getItemCount and the base
        // adapter agree until updateItems swaps both.
        super(dataList);
        this.context = context;
        this.itemSizeListener = sizeListener;
        this.dataList = dataList;
        // View types 0 to 6 map one-to-one to layouts here, and convert switches on the same
        // numbers, so a new row type needs both a layout registration and a case in convert.
        addItemType(0, R.layout.main_item_type0);
        addItemType(1, R.layout.main_item_type1);
        addItemType(2, R.layout.main_item_type2);
        addItemType(3, R.layout.main_item_type3);
        addItemType(4, R.layout.main_item_type4);
        addItemType(5, R.layout.main_item_type5);
        addItemType(6, R.layout.main_item_type6);//首页6 服务列表
    }

    private LinearLayout mainLayout;
    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // An item whose view type has no case here is left unbound, showing its layout as
        // inflated.
        switch (helper.getItemViewType()) {
            case 0://0 地址编辑层
                bindMainItem(helper, item);
                break;
            case 1://1 商品类型栏
                bindGoodsItem(helper, item);
                break;
            case 2://2 帮助列表栏
                bindHelpItem(helper, item);
                break;
            case 3://3 消息滚动播放
                bindWeatherItem(helper, item);
                break;
            case 4://4 图片
                bindFoodItem(helper, item);
                break;
            case 5://5 广告
                bindAdItem(helper, item);
                break;
            case 6://6 服务列表
                bindServiceItem(helper, item);
                break;
        }
    }

    private void bindMainItem(BaseViewHolder helper, final MultipleItem item) {
        // Replaces the static orderInfo with this item's model, so each bind of this row changes
        // the object that later address clicks edit.
        orderInfo = item.getOrderInfoModel();
        openSuperEmp = item.getOpenSuperEmp();
        // Reset so the refreshAddressViews call at the end of this bind uses fixed colors rather
        // than reminder animations.
        firstLoad = true;
        mainLayout = helper.getView(R.id.main_item_type0_view);
        //顶部标签图
        topTagLayout = helper.getView(R.id.main_item_type0_view_top);
        //普通布局
        senderLayout = helper.getView(R.id.main_item_type0_tab1_view_l);
        //高端布局
        recipientLayout = helper.getView(R.id.main_item_type0_tab2_view_r);
        //普通tab
        senderTabLayout = helper.getView(R.id.main_item_type0_tab1_view);
        //高端tab
        recipientTabLayout = helper.getView(R.id.main_item_type0_tab2_view);
        senderTabText = helper.getView(R.id.main_item_type0_tab1_txt);
        //左边的 寄 编辑图
        senderEditLayout = helper.getView(R.id.item_type0_ji_view);
        //右边的 收 编辑图
        recipientEditLayout = helper.getView(R.id.item_type0_shou_view);
        //左边的 寄 编辑图
        senderEditLayoutAlt = helper.getView(R.id.item_type0_ji_view1);
        //右边的 收 编辑图
        recipientEditLayoutAlt = helper.getView(R.id.item_type0_shou_view1);
        recipientTabText = helper.getView(R.id.main_item_type0_tab2_txt);
        senderTabIcon = helper.getView(R.id.item_type0_ji);

        senderLine = helper.getView(R.id.item_type0_ji_line);
        senderIcon = helper.getView(R.id.item_type0_shou);
        recipientLine = helper.getView(R.id.item_type0_shou_line);
        senderAddrBtn = helper.getView(R.id.item_type0_ji_address_btn);
        recipientAddrBtn = helper.getView(R.id.item_type0_shou_address_btn);
        senderAddrBtnAlt = helper.getView(R.id.item_type0_ji_address_btn1);
        recipientAddrBtnAlt = helper.getView(R.id.item_type0_shou_address_btn1);
        //寄件地址布局
        senderAddrLayout = helper.getView(R.id.item_type0_ji_address_view);
        //收件地址布局
        recipientAddrLayout = helper.getView(R.id.item_type0_shou_address_view);

        senderPopup = helper.getView(R.id.main_item_type0_pop);
        senderPopupClose = helper.getView(R.id.main_item_type0_pop_close);
        senderPopupAddr = helper.getView(R.id.main_item_type0_pop_addr);
        senderPopupName = helper.getView(R.id.main_item_type0_pop_name);
        senderPopupPhone = helper.getView(R.id.main_item_type0_pop_phone);
        //推荐收件地址弹窗
        senderDefaultPopup = helper.getView(R.id.main_item_type0_pop1);
        //推荐收件地址点击区
        defaultRecipientLayout = helper.getView(R.id.default_address_view1);
        senderDefaultClose = helper.getView(R.id.main_item_type0_pop_close1);
        senderDefaultAddr = helper.getView(R.id.main_item_type0_pop_addr1);
        senderDefaultName = helper.getView(R.id.main_item_type0_pop_name1);
        senderDefaultPhone = helper.getView(R.id.main_item_type0_pop_phone1);
        senderDefaultLayout = helper.getView(R.id.default_address_view);

        //界面风格
        if (item.getOpenSuperEmp() == 0) {
            topTagLayout.setVisibility(View.VISIBLE);
            senderLayout.setBackgroundResource(R.drawable.bg_ordinary);
            senderLayout.setPadding(MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10));
            recipientLayout.setBackgroundResource(R.drawable.bg_highend2);
            recipientLayout.setPadding(MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10));
        } else {
            topTagLayout.setVisibility(View.INVISIBLE);
            senderLayout.setBackgroundResource(R.drawable.bg_01);
            senderLayout.setPadding(MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10), MainActivity.dpToPx(context, 10));
        }
        //显示当前地址、姓名、电话
        senderAddrText = helper.getView(R.id.item_type0_ji_address);
        senderNameText = helper.getView(R.id.item_type0_ji_content);
        senderTipText = helper.getView(R.id.item_type0_ji_tip);
        recipientAddrText = helper.getView(R.id.item_type0_shou_address);
        recipientNameText = helper.getView(R.id.item_type0_shou_content);
        recipientTipText = helper.getView(R.id.item_type0_shou_tip);
        //寄件地址（第二套布局）
        senderAddrTextAlt = helper.getView(R.id.item_type0_ji_address1);
        senderNameTextAlt = helper.getView(R.id.item_type0_ji_content1);
        senderTipTextAlt = helper.getView(R.id.item_type0_ji_tip1);
        //收件地址（第二套布局）
        recipientAddrTextAlt = helper.getView(R.id.item_type0_shou_address1);
        recipientNameTextAlt = helper.getView(R.id.item_type0_shou_content1);
        recipientTipTextAlt = helper.getView(R.id.item_type0_shou_tip1);
        //显示默认地址信息
        if (item.getDefOrderInfoModel() != null) {
            setSenderDefault(item.getDefOrderInfoModel().getSender_address(),
                    item.getDefOrderInfoModel().getSender_address_details(),
                    item.getDefOrderInfoModel().getSender_latitude(),
                    item.getDefOrderInfoModel().getSender_longitude(),
                    item.getDefOrderInfoModel().getSender_name(),
                    item.getDefOrderInfoModel().getSender_phone(),
                    item.getDefOrderInfoModel().getSender_areaId());
        }
        senderPopupClose.setOnClickListener(new View.OnClickListener() {//关闭默认寄件地址弹窗
            @Override
            public void onClick(View v) {
                senderPopup.setVisibility(View.GONE);
            }
        });
        senderDefaultClose.setOnClickListener(new View.OnClickListener() {//关闭推荐收件地址弹窗
            @Override
            public void onClick(View view) {
                senderDefaultPopup.setVisibility(View.GONE);
            }
        });
        senderDefaultLayout.setOnClickListener(new View.OnClickListener() {//使用默认寄件地址
            @Override
            public void onClick(View view) {
                // Copies the stored default into orderInfo; the default's area id becomes the
                // session city code first and is then written to the order, so the two stay equal.
                orderInfo.setSender_address(senderAddr);
                orderInfo.setSender_address_details(senderDetail);
                orderInfo.setSender_latitude(senderLat);
                orderInfo.setSender_longitude(senderLon);
                orderInfo.setSender_name(senderName);
                orderInfo.setSender_phone(senderPhone);
                AppSession.CurrentCityCode = senderAreaId;
                orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                // Closes the sender popup, re-renders with the new sender and tells the address
                // listener; the recipient suggestion click below does not notify it.
                if (senderPopup.getVisibility() == View.VISIBLE) {
                    senderPopup.setVisibility(View.GONE);
                }
                refreshAddressViews();
                if (addressListener != null) {
                    addressListener.onAddressChanged(orderInfo.getSender_address(), orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), orderInfo.getSender_areaId());
                }
            }
        });
        defaultRecipientLayout.setOnClickListener(new View.OnClickListener() {//使用推荐收件地址
            @Override
            public void onClick(View view) {
                // Copies the suggested recipient fetched by queryReceiverInfo into orderInfo and
                // re-renders; that refresh can start a delivery screen if both ends are now
                // complete.
                orderInfo.setRecipient_address(recipientAddr);
                orderInfo.setRecipient_address_details(recipientDetail);
                orderInfo.setRecipient_latitude(recipientLat);
                orderInfo.setRecipient_longitude(recipientLon);
                orderInfo.setRecipient_name(recipientName);
                orderInfo.setRecipient_phone(recipientPhone);
                orderInfo.setRecipient_areaId(recipientAreaId);
                refreshAddressViews();
            }
        });
        //进入寄件地址编辑
        senderEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address editor with option 1 for the sender plus the current
                // orderInfo; the request code equals the option, so the result for a sender edit
                // arrives with code 1 and a recipient edit with code 2.
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("option", 1);
                intent.putExtra("orderInfo", orderInfo);
                ((Activity) context).startActivityForResult(intent, 1);
                MainActivity.cityAutoSelect = false;
            }
        });
        //进入收件地址编辑
        recipientEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("option", 2);
                intent.putExtra("orderInfo", orderInfo);
                ((Activity) context).startActivityForResult(intent, 2);
                MainActivity.cityAutoSelect = false;
            }
        });
        //进入寄件地址编辑
        senderEditLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second set of edit views starts the same editor with the same options and
                // request codes, so both view sets edit the same orderInfo.
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("option", 1);
                intent.putExtra("orderInfo", orderInfo);
                ((Activity) context).startActivityForResult(intent, 1);
                MainActivity.cityAutoSelect = false;
            }
        });
        //进入收件地址编辑
        recipientEditLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("option", 2);
                intent.putExtra("orderInfo", orderInfo);
                ((Activity) context).startActivityForResult(intent, 2);
                MainActivity.cityAutoSelect = false;
            }
        });
        senderAddrBtn.setOnClickListener(new View.OnClickListener() {//选择寄件地址
            @Override
            public void onClick(View v) {
                // Asks for location permission, then builds the picker straight away without
                // waiting for the answer, since the granted callback is empty.
                requestLocationPermission();//权限
                // Picker type 1 edits the sender. On selection the JSON fields go into orderInfo,
                // the area id becomes the session city code, then the dialog closes, the views
                // refresh and the address listener hears of the new sender.
                addressDialog = new AddressSelectDialog((Activity) context, 1, 0, new AddressSelectDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JSONObject address, int addressType) {
                        orderInfo.setSender_address(address.getString("address"));
                        orderInfo.setSender_address_details(address.getString("addressDetail"));
                        orderInfo.setSender_latitude(address.getDouble("addressLat"));
                        orderInfo.setSender_longitude(address.getDouble("addressLon"));
                        orderInfo.setSender_name(address.getString("name"));
                        orderInfo.setSender_phone(address.getString("phone"));
                        AppSession.CurrentCityCode = address.getString("areaId");
                        orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                        addressDialog.dismiss();
                        refreshAddressViews();
                        if (addressListener != null) {
                            addressListener.onAddressChanged(orderInfo.getSender_address(), orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), orderInfo.getSender_areaId());
                        }
                    }
                });
                addressDialog.show();

            }
        });
        recipientAddrBtn.setOnClickListener(new View.OnClickListener() {//选择收件地址
            @Override
            public void onClick(View v) {
                requestLocationPermission();
                // Picker type 2 edits the recipient; unlike the sender path it sets no area id,
                // leaves the session city code alone and does not notify the address listener.
                addressDialog = new AddressSelectDialog((Activity) context, 2, 0, new AddressSelectDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JSONObject address, int addressType) {
                        orderInfo.setRecipient_address(address.getString("address"));
                        orderInfo.setRecipient_address_details(address.getString("addressDetail"));
                        orderInfo.setRecipient_latitude(address.getDouble("addressLat"));
                        orderInfo.setRecipient_longitude(address.getDouble("addressLon"));
                        orderInfo.setRecipient_name(address.getString("name"));
                        orderInfo.setRecipient_phone(address.getString("phone"));
                        addressDialog.dismiss();
                        refreshAddressViews();
                    }
                });
                addressDialog.show();
            }
        });
        senderAddrBtnAlt.setOnClickListener(new View.OnClickListener() {//选择寄件地址
            @Override
            public void onClick(View v) {
                requestLocationPermission();
                addressDialog = new AddressSelectDialog((Activity) context, 1, 0, new AddressSelectDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JSONObject address, int addressType) {
                        orderInfo.setSender_address(address.getString("address"));
                        orderInfo.setSender_address_details(address.getString("addressDetail"));
                        orderInfo.setSender_latitude(address.getDouble("addressLat"));
                        orderInfo.setSender_longitude(address.getDouble("addressLon"));
                        orderInfo.setSender_name(address.getString("name"));
                        orderInfo.setSender_phone(address.getString("phone"));
                        AppSession.CurrentCityCode = address.getString("areaId");
                        orderInfo.setSender_areaId(AppSession.CurrentCityCode);
                        addressDialog.dismiss();
                        refreshAddressViews();
                        if (addressListener != null) {
                            addressListener.onAddressChanged(orderInfo.getSender_address(), orderInfo.getSender_latitude(), orderInfo.getSender_longitude(), orderInfo.getSender_areaId());
                        }
                    }
                });
                addressDialog.show();

            }
        });
        recipientAddrBtnAlt.setOnClickListener(new View.OnClickListener() {//选择收件地址
            @Override
            public void onClick(View v) {
                requestLocationPermission();
                addressDialog = new AddressSelectDialog((Activity) context, 2, 0, new AddressSelectDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JSONObject address, int addressType) {
                        orderInfo.setRecipient_address(address.getString("address"));
                        orderInfo.setRecipient_address_details(address.getString("addressDetail"));
                        orderInfo.setRecipient_latitude(address.getDouble("addressLat"));
                        orderInfo.setRecipient_longitude(address.getDouble("addressLon"));
                        orderInfo.setRecipient_name(address.getString("name"));
                        orderInfo.setRecipient_phone(address.getString("phone"));
                        addressDialog.dismiss();
                        refreshAddressViews();
                    }
                });
                addressDialog.show();
            }
        });

        // Only ordinary members get the two-tab view, where the tab stored in orderInfo decides
        // which layout shows; other members see the ordinary layout alone.
        if (item.getOpenSuperEmp() == 0) {//普通会员
            recipientLayout.setVisibility(View.VISIBLE);
            
            tabIndex = orderInfo.getTab();
            updateSenderTab(tabIndex);
            if (tabIndex == 1) {
                // After a tab click has happened (tabChanged true) the layouts slide; on a first
                // bind they switch at once. Example: tab 1 with tabChanged false hides
                // senderLayout and shows recipientLayout without animation.
                if (tabChanged) {//上面的tab已经切换过一次
                    senderLayout.startAnimation(AnimUtil.hideLeftAnimation(senderLayout));
                    recipientLayout.startAnimation(AnimUtil.showRightAnimation(recipientLayout));
                } else {
                    senderLayout.setVisibility(View.GONE);
                    recipientLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabChanged) {
                    senderLayout.startAnimation(AnimUtil.showLeftAnimation(senderLayout));
                    recipientLayout.startAnimation(AnimUtil.hideRightAnimation(recipientLayout));
                } else {
                    senderLayout.setVisibility(View.VISIBLE);
                    recipientLayout.setVisibility(View.GONE);
                }
            }
        } else {//非普通会员
            recipientLayout.setVisibility(View.GONE);
        }
        senderTabLayout.setOnClickListener(new View.OnClickListener() {//普通标签
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing; otherwise switchTab
                // restyles the labels and reports the choice.
                if (tabIndex == 0) return;
                tabIndex = 0;
                switchTab(tabIndex);
            }
        });
        recipientTabLayout.setOnClickListener(new View.OnClickListener() {//高端标签
            @Override
            public void onClick(View v) {
                if (tabIndex == 1) return;
                tabIndex = 1;
                switchTab(tabIndex);
            }
        });
        // Reports this row's size once laid out, then renders the address fields from orderInfo,
        // which may also start a lookup or a delivery screen.
        reportMainSize(helper.getItemViewType());

        refreshAddressViews();
    }
    private FrameLayout helpRightFrame, helpLeftFrame;

    private void bindHelpItem(final BaseViewHolder helper, MultipleItem item) {
        // The help row keeps the item's list and help model; helpInfo is the object
        // openHelpOrderPage fills and sends.
        helpItems = item.getOlist();
        helpInfo = item.getHelpInfoModel();
        helpListView = helper.getView(R.id.main_item_type2_listview);
        helpRightFrame = helper.getView(R.id.main_item_type2_listview_right);
        helpLeftFrame = helper.getView(R.id.main_item_type2_listview_left);
        helpListLayout = helper.getView(R.id.main_item_type2_view);
        helpRemarkEdit = helper.getView(R.id.main_item_type2_remark);
        helpTipText = helper.getView(R.id.main_item_type2_tip);
        helpNextLayout = helper.getView(R.id.main_item_type2_next);
        helpNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelpOrderPage();
            }
        });

        // The state callback is empty; the suppression flag is set on the adapter before it is
        // attached to the list.
        helpAdapter = new FrontPageAdapter(context, helpItems, new FrontPageAdapter.OnItemStateListener() {
            @Override
            public void onStateChanged(int position) {}
        });

        // callbackSuppressed is true until the first drag, which clears it.
        helpAdapter.callbackSuppressed = true;
        helpListView.setAdapter(helpAdapter);

        helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and a position equal to the list size do not start an order; other
                // taps copy that entry into helpInfo. Example: tapping position 3 uses
                // helpItems[3] and sets helpTagPosition to 2.
                if (position != 0 && position != helpItems.size()) {
                    helpInfo.setGoodsName(helpItems.get(position).getGoodsName());
                    helpInfo.setTimeFlag(helpItems.get(position).getTimeFlag());
                    helpInfo.setHelpType(helpItems.get(position).getGoodsName());
                    helpInfo.setHelpTime(helpItems.get(position).getDefaultTime());
                    helpTagPosition = position - 1;
                    openHelpOrderPage();
                }
            }
        });

        // Returns false so the list still handles the touch for scrolling and clicks; only a move
        // event clears the suppression flag.
        helpListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    helpAdapter.callbackSuppressed = false;
                }
                return false;
            }
        });

        helpTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpOrderPage();
            }
        });

        reportHelpSize(helper.getItemViewType());
    }
    //查询商品类别
    private void queryGoodsInfo(String areaId, String mainGoodsId) {
        // Two-stage lookup: with no helpGoodsId the response is a category list, whose first
        // category's id, name and default time are kept before the query repeats for that
        // category; that second response fills helpTagList.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "homePage/queryGoodsInfo.do");
        params.addBodyParameter("orderFlag", "2903");
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("mainGoodsId", mainGoodsId);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stops when the base callback sets canContinue false; otherwise obj is read for
                // errorcode, where 100 takes the success path and any other code shows the server
                // message as a toast.
                if (!canContinue)
                    return;
                int returnCode = obj.getInteger("errorcode");
                if (100 == returnCode) {
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null && data.size() > 0) {
                        // Only the first category is followed; the rest of data is ignored at this
                        // stage.
                        if (TextUtils.isEmpty(helpGoodsId)) {
                            //先取第一个类别，再查询其下的商品
                            helpGoodsId = data.getJSONObject(0).getString("goodsId");
                            String goodsName = data.getJSONObject(0).getString("goodsName");
                            String defaultTime = data.getJSONObject(0).getString("defaultTime");
                            helpInfo.setGoodsName(goodsName);
                            helpInfo.setHelpTime(defaultTime);
                            queryGoodsInfo(AppSession.CurrentCityCode, helpGoodsId);
                        } else {
                            if (helpTagList != null) {
                                helpTagList.clear();
                            }
                            // More than four goods: tags come from the indexes RandomIndexUtil
                            // returns for the list size; four or fewer: every good in response
                            // order. helpTagList is cleared first, so tags do not pile up across
                            // responses.
                            if (data.size() > 4) {
                                int[] indexes = new RandomIndexUtil().randomIndexes(data.size());
                                for (int i = 0; i < indexes.length; i++) {
                                    TagModel tag = new TagModel();
                                    tag.setTabId(data.getJSONObject(indexes[i]).getString("goodsId"));
                                    tag.setTabName(data.getJSONObject(indexes[i]).getString("goodsName"));
                                    helpTagList.add(tag);
                                }
                            } else {
                                for (int i = 0; i < data.size(); i++) {
                                    TagModel tag = new TagModel();
                                    tag.setTabId(data.getJSONObject(i).getString("goodsId"));
                                    tag.setTabName(data.getJSONObject(i).getString("goodsName"));
                                    helpTagList.add(tag);
                                }
                            }
                        }
                    }
                } else {
                    DialogUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    private void bindServiceItem(final BaseViewHolder helper, MultipleItem item) {
        serviceListLayout = (LinearLayout) helper.getView(R.id.main_item_type6_view);
        serviceListView = (ViewPagerHorizontalListView) helper.getView(R.id.main_item_type6_listview);
        helper.getView(R.id.main_item_type6_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpInfo.setServiceType(1600);
                openHelpPage();
            }
        });
        helper.getView(R.id.main_item_type6_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpInfo.setServiceType(1600);
                openHelpPage();
            }
        });
        // Copies rather than keeps the item's list, because the copy is reshaped: the first entry
        // is dropped and a blank model inserted at index 1. Example: [A, B, C, D] becomes [B,
        // blank, C, D]. The list needs at least two entries, since add(1, ...) on an empty list
        // throws.
        if(serviceItems != null) {
            serviceItems.clear();
            List<ButFrontPageModel> list = item.getOlist();
            serviceItems.addAll(list);
        }
        zmnTypeBean=item.getZmnTypeBean();
        if (serviceItems != null&&serviceItems.size()>0){
            serviceItems.remove(0);
            ButFrontPageModel m=new ButFrontPageModel();
            serviceItems.add(1,m);
        }
        // The adapter also gets zmnTypeBean from the item, read before the list reshaping above
        // finishes.
        final HelpAdapter ad = new HelpAdapter(context, serviceItems,zmnTypeBean);
        serviceListView.setAdapter(ad);
        serviceListView. setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 1 is the inserted blank and opens service type 1603 with an empty help
                // type. Index 2 and up open that entry with helpTagPosition one less, so tapping C
                // at index 2 gives 1; index 0 opens B with helpTagPosition 0.
                if(i==1){
                    helpInfo.setServiceType(1603);
                    helpInfo.setHelpType("");
                    openHelpPage();
                }else if(i>1){
                    helpInfo.setGoodsName(serviceItems.get(i).getGoodsName());
                    helpInfo.setTimeFlag(serviceItems.get(i).getTimeFlag());
                    helpInfo.setHelpType(serviceItems.get(i).getGoodsName());
                    helpInfo.setHelpTime(serviceItems.get(i).getDefaultTime());
                    helpTagPosition=i-1;
                    helpInfo.setServiceType(1600);
                    openHelpPage();
                }else{
                    helpInfo.setGoodsName(serviceItems.get(i).getGoodsName());
                    helpInfo.setTimeFlag(serviceItems.get(i).getTimeFlag());
                    helpInfo.setHelpType(serviceItems.get(i).getGoodsName());
                    helpInfo.setHelpTime(serviceItems.get(i).getDefaultTime());
                    helpTagPosition=i;
                    helpInfo.setServiceType(1600);
                    openHelpPage();
                }
            }
        });
        reportServiceListSize(helper.getItemViewType());
    }


    /**
     * 测量滑动试图的大小
     *
     */
    private void reportHelpSize(final int viewType) {
        // Same one-shot measurement as the service row, taken from the help row container.
        helpListLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                helpListLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + helpListLayout.getWidth() +
                        " height=" + helpListLayout.getHeight());
                if (itemSizeListener != null)
                    itemSizeListener.onItemSize(viewType, helpListLayout.getWidth(), helpListLayout.getHeight());
            }
        });
    }

    /**
     * 选中商品类别并刷新标签列表
     */
    private void selectGoodsType(int position) {
        // Marks the type at position as chosen, shows its name in the top tag and rebuilds tagList
        // as a blank first tag followed by that type's sub-goods. It then puts those tags in the
        // goods list in place of the type adapter.
        selectedGoodsPos = position;
        goodsSelected = true;
        goodsNameTop.setText(goodsTypes.get(position).getGoodsName());
        goodsTagTop.setVisibility(View.VISIBLE);
        if (goodsTypes != null && goodsTypes.size() > 0) {
            if (tagList != null) {
                tagList.clear();
            }
            TagModel emptyTag = new TagModel();
            tagList.add(emptyTag);
            for (int i = 0; i < goodsTypes.get(position).getSubList().size(); i++) {
                TagModel tag = new TagModel();
                tag.setTabId(goodsTypes.get(position).getSubList().get(i).getGoodsId());
                tag.setTabName(goodsTypes.get(position).getSubList().get(i).getGoodsName());
                tagList.add(tag);
            }
        }
        tagAdapter = new TagAdapter(context, tagList, new TagAdapter.TagSelectListener() {
            @Override
            public void onLabelPosition(int index) {
            }
        });
        goodsTypeList.setAdapter(tagAdapter);
    }

    private void bindGoodsItem(final BaseViewHolder helper, MultipleItem item) {
        // Rebinds the goods row from the item; goodsSelected is cleared so the row starts with no
        // type chosen.
        goodsTypes = item.getOlist();
        buyInfo = item.getBuyInfoModel();
        goodsSelected = false;
        goodsTypeList = helper.getView(R.id.main_item_type1_listview);
        goodsTypeLayout = helper.getView(R.id.main_item_type1_view);
        goodsRemarkEdit = helper.getView(R.id.main_item_type1_remark);
        goodsRemarkTip = helper.getView(R.id.main_item_type1_tip);
        goodsNextLayout = helper.getView(R.id.main_item_type1_next);
        buyLeftFrame = helper.getView(R.id.main_item_type1_listview_riget_l);
        buyRightFrame = helper.getView(R.id.main_item_type1_listview_riget);
        goodsNameTop = helper.getView(R.id.main_item_type1_tag_top_txt);
        remarkCloseBtn = helper.getView(R.id.main_item_type1_popup_clos);
        remarkLayout = helper.getView(R.id.main_item_type1_remark_view);
        remarkTipLayout = helper.getView(R.id.main_item_type1_remark_tip_view);
        remarkTipText = helper.getView(R.id.main_item_type1_remark_tip);
        remarkCloseImg = helper.getView(R.id.main_item_type1_remark_close);
        remarkCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remarkTipLayout.getVisibility() == View.VISIBLE) {
                    remarkTipLayout.setVisibility(View.GONE);
                }
                // Remembered so queryOrderRemark does not reopen the tip after it has been closed.
                remarkClosed = true;
            }
        });
        remarkTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the fetched remark in both the tip and the edit field so text mode and edit
                // mode show the same remark.
                goodsRemarkTip.setText(remarkText);
                goodsRemarkEdit.setText(remarkText);
                if (remarkTipLayout.getVisibility() == View.VISIBLE) {
                    remarkTipLayout.setVisibility(View.GONE);
                }
            }
        });
        remarkCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCloseListener != null)
                    popupCloseListener.onPopupClose(false);
            }
        });
        goodsTagTop = helper.getView(R.id.main_item_type1_tag_top);
        goodsTagTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears each type's selection flag, marks index 1 and opens the buy screen;
                // goodsTypes needs at least two entries for get(1).
                for (int i = 0; i < goodsTypes.size(); i++) {
                    goodsTypes.get(i).setSelect(false);
                }
                goodsTypes.get(1).setSelect(true);
                openBuyActivity();
            }
        });
        goodsNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBuyActivity();
            }
        });
        goodsTypeAdapter = new GoodsTypeAdapter(context, goodsTypes, new GoodsTypeAdapter.OnTypeStateListener() {
            @Override
            public void onTypeState(int position) {
            }
        });
        // Same suppression scheme as the help list: the flag stays true until the first drag on
        // the list clears it.
        goodsTypeAdapter.callbackDisabled = true;
        goodsTypeList.setAdapter(goodsTypeAdapter);
        goodsTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position names the goods while the position sent to the buy screen
                // is one lower. Example: position 2 sends goodsTypes[2]'s name with position 1.
                selectedGoodsPos = position - 1;
                buyInfo.setGoodsName(goodsTypes.get(position).getGoodsName());
                openBuyActivity();
            }
        });
        goodsTypeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    goodsTypeAdapter.callbackDisabled = false;
                }
                return false;
            }
        });
        goodsRemarkTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBuyActivity();
            }
        });

        reportGoodsSize(helper.getItemViewType());
    }

    private void reportGoodsSize(final int viewType) {
        // Same one-shot measurement as the other rows, taken from the goods row container.
        goodsTypeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                goodsTypeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + goodsTypeLayout.getWidth() +
                        " height=" + goodsTypeLayout.getHeight());
                if (itemSizeListener != null)
                    itemSizeListener.onItemSize(viewType, goodsTypeLayout.getWidth(), goodsTypeLayout.getHeight());
            }
        });
    }

    private void bindWeatherItem(BaseViewHolder helper, MultipleItem item) {
        // Rebuilds the ticker: one inflated view per message, tagged with its index and added to
        // the animator in list order.
        messageList = item.getOlist();
        // Views from the previous bind are removed from the animator as well, so a rebind does not
        // duplicate them.
        if (weatherViews != null) weatherViews.clear();
        autoSwitchEnabled = true;
        weatherAnimator = helper.getView(R.id.main_item_type3_animator);
        // Clearing the animator together with weatherViews keeps exactly one view per message
        // after a rebind.
        weatherAnimator.removeAllViews();
        weatherInfoLayout = helper.getView(R.id.main_item_type3_info_view);
        weatherParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < messageList.size(); i++) {
            String message = messageList.get(i).getMessage();
            View weatherView = LayoutInflater.from(context).inflate(R.layout.weather_view, null);
            // The index is stored as the view's tag so the shared click code can find its message;
            // it is read back with Integer.parseInt on the tag's string form.
            weatherView.setTag(i);
            weatherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = Integer.parseInt(view.getTag().toString());
                    //各类消息点击暂无处理
                    if ("2903".equals(messageList.get(i).getOrderFlag())) {
                    } else if ("2902".equals(messageList.get(i).getOrderFlag())) {
                    } else if ("2901".equals(messageList.get(i).getOrderFlag())) {
                    }
                }
            });
            TextView weatherText = weatherView.findViewById(R.id.weather_text);
            weatherText.setText(message);
            weatherViews.add(weatherView);
            weatherAnimator.addView(weatherView, i, weatherParams);
        }
        // Removes a running chain first, so only one self-repeating chain runs.
        autoSwitchHandler.removeCallbacksAndMessages(null);
        // Starts a fresh 5-second chain; each handled message flips to the next view and posts the
        // following message.
        autoSwitchHandler.sendMessageDelayed(new Message(), autoSwitchDelay);
        reportWeatherSize(helper.getItemViewType());
    }
    LinearLayout.LayoutParams weatherParams;
    /**
     * 测量混合播放悬停栏大小
     */
    private void reportWeatherSize(final int viewType) {
        // Same one-shot measurement, taken from the ticker's info layout.
        weatherInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                weatherInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + weatherInfoLayout.getWidth() +
                        " height=" + weatherInfoLayout.getHeight());
                if (itemSizeListener != null)
                    itemSizeListener.onItemSize(viewType, weatherInfoLayout.getWidth(), weatherInfoLayout.getHeight());
            }
        });
    }

    /**
     * Chooses the picture at random on each bind, then sizes the image and reports the row through
     * reportFoodImageSize.
     */
    private void bindFoodItem(BaseViewHolder helper, final MultipleItem item) {
        foodImage = helper.getView(R.id.main_item_type4_img);
        foodLayout = helper.getView(R.id.main_item_type4_view);
        Random random = new Random();
        int randomIndex = random.nextInt(2);
        foodImage.setImageResource(bannerDrawables[randomIndex]);
        reportFoodImageSize(helper.getItemViewType(), foodImage);
    }

    /**
     * Shades the text with a horizontal gradient between two fixed colors. The span is estimated
     * as text size times character count, not the measured text width. Example: text size 40 px
     * and 4 characters give a gradient 160 px wide; CLAMP holds the end color beyond that.
     */
    private void applyGradientText(final TextView textView) {
        float textWidth = textView.getPaint().getTextSize() * textView.getText().length();

        LinearGradient gradient = new LinearGradient(
                0, 0,
                textWidth,
                0,
                Color.parseColor("#FFF8DCC7"),
                Color.parseColor("#FFF0C09B"),
                Shader.TileMode.CLAMP);

        // The shader lives on this TextView's own Paint, so it applies to every later draw of that
        // view until replaced; invalidate redraws it now.
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /**
     * 测量图片栏Image大小
     */
    private void reportFoodImageSize(final int viewType, final ImageView image) {
        foodLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                foodLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + foodLayout.getWidth() +
                        " height=" + foodLayout.getHeight());
                if (itemSizeListener != null) {
                    int w = foodLayout.getWidth();
                    // The image height follows the laid-out container width at a fixed ratio:
                    // width 1080 gives (int)(0.89615387 × 1080) = 967.
                    int height = (int) (0.89615387f * w);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                    params.height = height;
                    image.setLayoutParams(params);

                    // The reported width is the image's own width, not the container's; resizing
                    // and reporting both happen only when a size listener is set.
                    itemSizeListener.onItemSize(viewType, image.getWidth(), height);
                }
            }
        });
    }

    /**
     * 测量布局大小
     */
    private void reportLayoutSize(final int viewType, final LinearLayout linearLayout) {
        // General form of the report*Size helpers for any LinearLayout: one report after the next
        // layout pass, then the listener removes itself.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + linearLayout.getWidth() +
                        " height=" + linearLayout.getHeight());
                if (itemSizeListener != null)
                    itemSizeListener.onItemSize(viewType, linearLayout.getWidth(), linearLayout.getHeight());
            }
        });
    }

    private void bindAdItem(BaseViewHolder helper, final MultipleItem item) {
        adImg = helper.getView(R.id.main_item_type5_img);
        adLayout = helper.getView(R.id.main_item_type5_view);
        // Clicks are wired only when the ad has a link address; with an empty one the image is
        // display-only on this bind.
        if (!TextUtils.isEmpty(item.getAdverModel().getConnectAddress())) {
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the ad view through HttpUtil before navigating, whichever route below
                    // is taken.
                    HttpUtil httpUtil = new HttpUtil();
                    httpUtil.addViewAdsLog(context, item.getAdverModel().getAdvertId());
                    if (item.getAdverModel().getConnectAddress().startsWith("*pageFlag*")) {
                        // Strips the "*pageFlag*=" prefix to get a page code; each listed code
                        // opens a fixed screen, the two MainActivity codes passing the code as
                        // "flag" with CLEAR_TOP. An unlisted code leaves intent null, so nothing
                        // starts.
                        String pageFlag = item.getAdverModel().getConnectAddress().replace("*pageFlag*=", "");
                        Intent intent = null;
                        switch (pageFlag) {
                            case "4303":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("flag", "4303");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                break;
                            case "4302":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("flag", "4302");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                break;
                            case "4306":
                                intent = new Intent(context, OrderActivityP281MyOrder.class);
                                break;
                            case "4308":
                                intent = new Intent(context, OrderInvoiceActivity.class);
                                break;
                            case "4311":
                                intent = new Intent(context, OrderActivityP391MyWallet.class);
                                break;
                            case "4315":
                                intent = new Intent(context, RecommendActivity.class);
                                break;
                            case "4317":
                                intent = new Intent(context, OrderActivityKnightRegister.class);
                                break;
                            case "4312":
                                intent = new Intent(context, OrderActivityP395MyWallet.class);
                                break;
                            case "4313":
                                intent = new Intent(context, OrderActivityP392MyWallet.class);
                                break;
                            case "4314":
                                intent = new Intent(context, MyVIPActivity.class);
                                break;
                            case "4319":
                                intent = new Intent(context, OrderActivityP71121Code.class);
                                break;
                            case "4320":
                                intent = new Intent(context, OrderActivityP8111Setup.class);
                                break;
                            case "4321":
                                intent = new Intent(context, ChangePasswordActivity.class);
                                break;
                        }
                        if (intent != null)
                            context.startActivity(intent);
                    } else if (item.getAdverModel().getConnectAddress().contains("ys.web.errands.example")) {
                        Intent intent = new Intent(context, ShopMainWebActivity.class);
                        intent.putExtra("address", AppSession.addressName);
                        intent.putExtra("latitude", AppSession.LAT);
                        intent.putExtra("longitude", AppSession.LON);
                        intent.putExtra("areaid", AppSession.CurrentCityCode);
                        intent.putExtra("userid", AppSession.USER_ID);
                        intent.putExtra("cityname", AppSession.CurrentCity);
                        intent.putExtra("title", "365商城");
                        intent.putExtra("phone", AppSession.USER_NAME);
                        intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS);
                        context.startActivity(intent);
                    } else {
                        // Any other link opens a generic web screen titled with the ad's
                        // description.
                        Intent intent = new Intent(context, OrderActivityWebView.class);
                        intent.putExtra("title", item.getAdverModel().getDescription());
                        intent.putExtra("url", item.getAdverModel().getConnectAddress());
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Loads the ad image with banner3 as the placeholder, then sizes the row from the ad's
        // declared dimensions.
        DensityUtil.loadImage(context, adImg, item.getAdverModel().getImageAddress(), R.drawable.banner3);
        adLayouts.add(adLayout);
        reportAdSize(helper.getItemViewType(), item.getAdverModel().getImageHeight(), item.getAdverModel().getImageWidth(), adImg);
    }

    /**
     * 刷新地址控件
     */
    private void refreshAddressViews() {
        // senderAddrText is assigned in bindMainItem, so until the address row is bound this
        // returns without touching views or starting lookups.
        if (senderAddrText == null)
            return;
        //显示当前地址、姓名、电话
        senderAddrText.setText(orderInfo.getSender_address() + orderInfo.getSender_address_details());
        senderAddrTextAlt.setText(orderInfo.getSender_address() + orderInfo.getSender_address_details());
        String senderContact;
        if (TextUtils.isEmpty(orderInfo.getSender_name())) {
            senderContact = orderInfo.getSender_phone();
        } else {
            senderContact = orderInfo.getSender_name() + "  " + orderInfo.getSender_phone();
        }
        senderNameText.setText(senderContact);
        senderNameText.setTextColor(Color.parseColor("#ff999999"));
        senderNameTextAlt.setText(senderContact);
        senderNameTextAlt.setTextColor(Color.parseColor("#ff999999"));
        // Three sender displays: no address clears the lines and shows the fill-in prompt; an
        // address without phone shows the incomplete notice; otherwise the tip is cleared.
        if (TextUtils.isEmpty(orderInfo.getSender_address())) {//寄件人地址
            senderAddrText.setText("");
            senderNameText.setText("");
            senderTipText.setText("请填写寄件信息");
            senderAddrTextAlt.setText("");
            senderNameTextAlt.setText("");
            senderTipTextAlt.setText("请填写寄件信息");
        } else if (TextUtils.isEmpty(orderInfo.getSender_phone())) {//寄件人电话
            senderNameText.setText("请补全信息");
            if (!TextUtils.isEmpty(orderInfo.getRecipient_address())) {
                // The notice is emphasised only when a recipient address exists: on the bind-time
                // refresh with a fixed color, on later refreshes with the reminder animation.
                if (firstLoad) {
                    senderNameText.setTextColor(Color.parseColor("#999999"));
                } else {
                    AnimUtil.remindIncomplete(context, senderNameText);
                }
            }
            senderTipText.setText("");
            senderNameTextAlt.setText("请补全信息");
            if (!TextUtils.isEmpty(orderInfo.getRecipient_address())) {
                if (firstLoad) {
                    senderNameTextAlt.setTextColor(Color.parseColor("#999999"));
                } else {
                    AnimUtil.remindIncomplete(context, senderNameTextAlt);
                }
            }
            senderTipTextAlt.setText("");
        } else {
            senderTipText.setText("");
            senderTipTextAlt.setText("");
        }
        // Recipient lines use the same address and contact format as the sender lines.
        recipientAddrText.setText(orderInfo.getRecipient_address() + orderInfo.getRecipient_address_details());
        recipientAddrTextAlt.setText(orderInfo.getRecipient_address() + orderInfo.getRecipient_address_details());
        String recipientContact;
        if (TextUtils.isEmpty(orderInfo.getRecipient_name())) {
            recipientContact = orderInfo.getRecipient_phone();
        } else {
            recipientContact = orderInfo.getRecipient_name() + "  " + orderInfo.getRecipient_phone();
        }
        recipientNameText.setText(recipientContact);
        recipientNameText.setTextColor(Color.parseColor("#ff999999"));
        recipientTipText.setTextColor(Color.parseColor("#999999"));
        recipientNameTextAlt.setText(recipientContact);
        recipientNameTextAlt.setTextColor(Color.parseColor("#ff999999"));
        recipientTipTextAlt.setTextColor(Color.parseColor("#999999"));
        // Recipient address, details and phone all empty show the fill-in prompt. When the sender
        // has both address and details, later refreshes animate that prompt; otherwise it keeps
        // the fixed color.
        if (TextUtils.isEmpty(orderInfo.getRecipient_address())
                && TextUtils.isEmpty(orderInfo.getRecipient_address_details())
                && TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
            if (!TextUtils.isEmpty(orderInfo.getSender_address()) &&
                    !TextUtils.isEmpty(orderInfo.getSender_address_details())) {
                recipientAddrText.setText("");
                recipientNameText.setText("");
                recipientTipText.setText("请填写收件人信息");
                if (firstLoad) {
                    recipientTipText.setTextColor(Color.parseColor("#999999"));
                } else {
                    AnimUtil.remindMissing(context, recipientTipText);
                }
                recipientAddrTextAlt.setText("");
                recipientNameTextAlt.setText("");
                recipientTipTextAlt.setText("请填写收件人信息");
                if (firstLoad) {
                    recipientTipTextAlt.setTextColor(Color.parseColor("#999999"));
                } else {
                    AnimUtil.remindMissing(context, recipientTipTextAlt);
                }
            } else {
                recipientAddrText.setText("");
                recipientNameText.setText("");
                recipientTipText.setText("请填写收件人信息");
                recipientTipText.setTextColor(Color.parseColor("#999999"));
                recipientAddrTextAlt.setText("");
                recipientNameTextAlt.setText("");
                recipientTipTextAlt.setText("请填写收件人信息");
                recipientTipTextAlt.setTextColor(Color.parseColor("#999999"));
            }
        } else if (TextUtils.isEmpty(recipientAddrText.getText().toString())) {
            recipientAddrText.setText("");
            recipientNameText.setText("");
            recipientTipText.setText("请填写收件人信息");
            recipientTipText.setTextColor(Color.parseColor("#999999"));
            recipientAddrTextAlt.setText("");
            recipientNameTextAlt.setText("");
            recipientTipTextAlt.setText("请填写收件人信息");
            recipientTipTextAlt.setTextColor(Color.parseColor("#999999"));
        } else if (TextUtils.isEmpty(recipientNameText.getText().toString())) {
            recipientNameText.setText("请补全信息");
            if (firstLoad) {
                recipientNameText.setTextColor(Color.parseColor("#FF3344"));
            } else {
                AnimUtil.remindIncomplete(context, recipientNameText);
            }
            recipientTipText.setText("");
            recipientNameTextAlt.setText("请补全信息");
            if (firstLoad) {
                recipientNameTextAlt.setTextColor(Color.parseColor("#FF3344"));
            } else {
                AnimUtil.remindIncomplete(context, recipientNameTextAlt);
            }
            recipientTipTextAlt.setText("");
        } else {
            recipientTipText.setText("");
            recipientTipTextAlt.setText("");
        }

        // A wholly empty sender while the recipient has address and phone gets the sender prompt,
        // overriding what the earlier sender branch wrote.
        if (TextUtils.isEmpty(orderInfo.getSender_address()) &&
                TextUtils.isEmpty(orderInfo.getSender_address_details()) &&
                TextUtils.isEmpty(orderInfo.getSender_phone()) &&
                !TextUtils.isEmpty(orderInfo.getRecipient_address()) &&
                !TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
            senderAddrText.setText("");
            senderNameText.setText("");
            senderTipText.setText("请填写寄件人信息");
            senderTipText.setTextColor(Color.parseColor("#999999"));
            senderAddrTextAlt.setText("");
            senderNameTextAlt.setText("");
            senderTipTextAlt.setText("请填写寄件人信息");
            senderTipTextAlt.setTextColor(Color.parseColor("#999999"));
        }

        // A complete sender (address, details, phone) with the recipient missing address or phone
        // starts the suggested-recipient lookup; when both ends are complete nothing is queried.
        if (!TextUtils.isEmpty(orderInfo.getSender_address()) &&
                !TextUtils.isEmpty(orderInfo.getSender_address_details()) &&
                !TextUtils.isEmpty(orderInfo.getSender_phone())) {
            if (!TextUtils.isEmpty(orderInfo.getRecipient_address()) &&
                    !TextUtils.isEmpty(orderInfo.getRecipient_phone())) {
            } else {
                queryReceiverInfo();
            }
        } else {//显示默认寄件地址
            // Sender incomplete: the recipient suggestion is hidden, and a stored default sender
            // is offered through the sender popup.
            if (senderDefaultPopup.getVisibility() == View.VISIBLE) {
                senderDefaultPopup.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(senderAddr)) {
            } else {
                if (senderPopupAddr != null) {
                    senderPopupAddr.setText(senderAddr + senderDetail);

                    if(TextUtils.isEmpty(senderName)){
                        senderPopupName.setVisibility(View.GONE);
                    }else{
                        senderPopupName.setVisibility(View.VISIBLE);
                    }
                    senderPopupName.setText(senderName);
                    senderPopupPhone.setText(senderPhone);
                }
                // The popup is hidden when the current sender already matches the default by
                // address and exact latitude and longitude; any difference, even in the
                // coordinates alone, shows it.
                if (senderAddr.equals(orderInfo.getSender_address()) &&
                        senderLat == orderInfo.getSender_latitude() &&
                        senderLon == orderInfo.getSender_longitude()) {
                    if (senderPopup.getVisibility() == View.VISIBLE) {
                        senderPopup.setVisibility(View.GONE);
                    }
                } else {
                    if (senderPopup.getVisibility() == View.GONE)
                        senderPopup.setVisibility(View.VISIBLE);
                }
            }
        }
        // All six fields filled and deliveryPending still true: the flag is cleared first, so
        // later refreshes with the same data do not start another screen. Tab 1 opens the senior
        // delivery screen; otherwise the ordinary one, which also gets openSuperEmp.
        if (!TextUtils.isEmpty(orderInfo.getSender_address()) && !TextUtils.isEmpty(orderInfo.getSender_address_details()) && !TextUtils.isEmpty(orderInfo.getSender_phone()) &&
                !TextUtils.isEmpty(orderInfo.getRecipient_address()) && !TextUtils.isEmpty(orderInfo.getRecipient_address_details()) && !TextUtils.isEmpty(orderInfo.getRecipient_phone()) &&
                deliveryPending) {
            //配送请求
            deliveryPending = false;//重置配送标志
            if (tabIndex == 1) {
                Intent intent = new Intent(context, MainSeniorDeliveryActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MainDeliveryActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                intent.putExtra("openSuperEmp", openSuperEmp);
                context.startActivity(intent);
            }
        }
        // Cleared last, so only the refresh run from bindMainItem counts as the first load.
        firstLoad = false;
    }

    /**
     * 根据寄件人信息查询收件人信息
     */
    private void queryReceiverInfo() {
        // Sends the current sender's name, phone, address and details; a returned suggestion goes
        // into the recipient* fields and the recommendation popup.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "AssociationController/queryReceiverInfo.do");
        params.addBodyParameter("senderName", orderInfo.getSender_name());//寄件人姓名
        params.addBodyParameter("senderPhone", orderInfo.getSender_phone());//寄件人电话
        params.addBodyParameter("senderAddress", orderInfo.getSender_address());//寄件地址名称
        params.addBodyParameter("senderAddressDetail", orderInfo.getSender_address_details());//寄件地址详细信息
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stops when canContinue is false; only errorcode 100 with a non-null data object
                // is handled, other codes are ignored silently.
                if (!canContinue)
                    return;
                int returnCode = obj.getInteger("errorcode");
                if (100 == returnCode) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        // An empty receiver latitude means no suggestion: the popup is hidden and
                        // the stored suggestion is left unchanged.
                        if (TextUtils.isEmpty(data.getString("receiverAddressLat"))) {
                            if (senderDefaultPopup.getVisibility() == View.VISIBLE) {
                                senderDefaultPopup.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Stored before the address check; an empty receiver address hides the
                        // popup, otherwise the popup is filled and the sender popup closed so only
                        // one popup shows.
                        recipientAddr = data.getString("receiverAddress");
                        recipientLat = data.getDouble("receiverAddressLat");
                        recipientLon = data.getDouble("receiverAddressLon");
                        recipientDetail = data.getString("receiverAddressDetail");
                        recipientName = data.getString("receiverName");
                        recipientPhone = data.getString("receiverPhone");
                        recipientAreaId = data.getString("areaId");
                        if (TextUtils.isEmpty(recipientAddr)) {
                            if (senderDefaultPopup.getVisibility() == View.VISIBLE) {
                                senderDefaultPopup.setVisibility(View.GONE);
                            }
                        } else {
                            senderDefaultPopup.setVisibility(View.VISIBLE);
                            senderDefaultAddr.setText(recipientAddr + recipientDetail);
                            senderDefaultName.setText(recipientName);
                            if(TextUtils.isEmpty(recipientName)){
                                senderDefaultName.setVisibility(View.GONE);
                            }else{
                                senderDefaultName.setVisibility(View.VISIBLE);
                            }
                            senderDefaultPhone.setText(recipientPhone);
                            if (senderPopup.getVisibility() == View.VISIBLE) {
                                senderPopup.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询订单备注
     */
    private void queryOrderRemark() {
        // Skips the request once the tip already has text, so a remark already fetched is not
        // asked for again.
        if (!TextUtils.isEmpty(remarkTipText.getText().toString()))
            return;

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS +
                "AssociationController/queryOrderRemark.do");
        params.addBodyParameter("orderFlag", "2902");
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                int returnCode = obj.getInteger("errorcode");
                if (100 == returnCode) {
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null) {
                        // Takes the first element of data; remarkText and goodsNameText are kept
                        // even when the tip stays hidden.
                        remarkText = data.getJSONObject(0).getString("orderNote");
                        goodsNameText = data.getJSONObject(0).getString("goodsName");
                        if (!TextUtils.isEmpty(remarkText)) {
                            // The tip layout reopens only if it has not been closed through the
                            // close icon.
                            if (remarkTipLayout.getVisibility() == View.GONE && !remarkClosed)
                                remarkTipLayout.setVisibility(View.VISIBLE);
                            remarkTipText.setText(remarkText);
                        }
                    }
                }
            }
        });
    }

    /**
     * 测量地址编辑栏大小
     */
    private void reportMainSize(final int viewType) {
        // Same one-shot measurement, taken from the address row's outer layout.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + mainLayout.getWidth() +
                        " height=" + mainLayout.getHeight());
                if (itemSizeListener != null)
                    itemSizeListener.onItemSize(viewType, mainLayout.getWidth(), mainLayout.getHeight());
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the ticker's space, so hiding it does not shift the rows
     * below; before the ticker row is bound this does nothing.
     */
    public void setInfoVisible(boolean visible) {
        if (weatherInfoLayout == null)
            return;
        if (visible) {
            weatherInfoLayout.setVisibility(View.VISIBLE);
        } else {
            weatherInfoLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setBuyInfo(OrderBuyInfoModel buyInfoModel) {
        // Closes a showing picker before the buy model is replaced.
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
        this.buyInfo = buyInfoModel;
    }

    public void setBuyFragment(BuyMainFragment fragment) {
        this.buyMainFragment = fragment;
    }

    /**
     * 测量图片大小
     */
    private void reportAdSize(final int viewType, final String imageHeight, final String imageWidth, final ImageView img) {
        adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println("onGlobalLayout width=" + adLayout.getWidth() +
                        " height=" + adLayout.getHeight());
                if (itemSizeListener != null) {
                    // Aspect ratio is height over width from the ad's declared size strings,
                    // falling back to 172 and 397 when empty. The float fallback makes each
                    // conditional a float, so the division is never integer division. A
                    // non-numeric string throws NumberFormatException.
                    float ar = (TextUtils.isEmpty(imageHeight) ? 172.0f : Integer.parseInt(imageHeight))
                            / (TextUtils.isEmpty(imageWidth) ? 397.0f : Integer.parseInt(imageWidth));
                    // Example: declared 200 by 400 on a 1080 px row gives 0.5 × 1080 = 540; with
                    // both empty, 172 / 397 × 1080 ≈ 467.9, truncated to 467.
                    int h = (int) (ar * adLayout.getWidth());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                    params.height = h;
                    img.setLayoutParams(params);

                    itemSizeListener.onItemSize(viewType, adLayout.getWidth(), h);
                }
            }
        });
    }

    /**
     * Clears the sender, and with clearType 0 the recipient too; the sender is then refilled from
     * MainActivity's last known location, and the views refresh if the address row is bound.
     */
    public void resetOrderInfo(int clearType) {
        if (orderInfo != null) {
            orderInfo.setSender_address("");
            orderInfo.setSender_areaId("");
            orderInfo.setSender_latitude(0);
            orderInfo.setSender_longitude(0);
            orderInfo.setSender_name("");
            orderInfo.setSender_phone("");
            orderInfo.setSender_address_details("");
            if (clearType == 0) {
                orderInfo.setRecipient_address("");
                orderInfo.setRecipient_areaId("");
                orderInfo.setRecipient_latitude(0);
                orderInfo.setRecipient_longitude(0);
                orderInfo.setRecipient_name("");
                orderInfo.setRecipient_phone("");
                orderInfo.setRecipient_address_details("");
            }
            orderInfo.setSender_address(MainActivity.address);
            orderInfo.setSender_latitude(MainActivity.lastLatitude);
            orderInfo.setSender_longitude(MainActivity.lastLongitude);
            orderInfo.setSender_areaId(MainActivity.address2);
            if (senderAddrText != null) {
                refreshAddressViews();
            }
        }
        // The buy and help models lose their contact, notes and pictures and take MainActivity's
        // last location; selectedGoodsPos and helpTagPosition return to 0.
        if (buyInfo != null) {
            buyInfo.setSenderAddressLat(0);
            buyInfo.setSenderAddressLon(0);
            buyInfo.setSenderAddress("");
            buyInfo.setSenderAddress_r("");
            buyInfo.setGoodsDescribe("");
            buyInfo.setReceiverName("");
            buyInfo.setReceiverPhone("");
            buyInfo.setReceiverAddress_r("");
            buyInfo.setOrderNote("");
            buyInfo.setPathpic1("");
            buyInfo.setPathpic2("");
            buyInfo.setPathpic3("");
            buyInfo.setReceiverAddress(MainActivity.address);
            buyInfo.setReceiverAddressLat(MainActivity.lastLatitude);
            buyInfo.setReceiverAddressLon(MainActivity.lastLongitude);
            buyInfo.setReceiverAddressId(MainActivity.address2);
            selectedGoodsPos = 0;
        }
        if (helpInfo != null) {
            helpInfo.setUserPhone("");
            helpInfo.setUserName("");
            helpInfo.setHelpAddrDetail("");
            helpInfo.setOrderNote("");
            helpInfo.setPathpic1("");
            helpInfo.setPathpic2("");
            helpInfo.setPathpic3("");
            helpInfo.setHelpAddr(MainActivity.address);
            helpInfo.setHelpAddrLat(MainActivity.lastLatitude);
            helpInfo.setHelpAddrLon(MainActivity.lastLongitude);
            helpInfo.setHelpAddrAreaId(MainActivity.address2);
            helpTagPosition = 0;
        }
    }

    public void setHelpInfo(OrderHelpInfoModel helpInfoModel) {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
        this.helpInfo = helpInfoModel;
    }

    public void setHelpFragment(HelpMainFragment fragment) {
        this.helpFragment = fragment;
    }

    /**
     * Copies the remark into describe and note and uses the current sender as the purchase's
     * receiver, falling back to MainActivity's last location without an orderInfo. It then opens
     * the buy screen with tagList and selectedGoodsPos. It reads goodsRemarkEdit, so the goods row
     * must be bound first.
     */
    public void openBuyActivity() {
        buyInfo.setGoodsDescribe(goodsRemarkEdit.getText().toString());
        buyInfo.setOrderNote(goodsRemarkEdit.getText().toString());
        if (orderInfo != null) {
            buyInfo.setReceiverAddress(orderInfo.getSender_address());
            buyInfo.setReceiverAddressLat(orderInfo.getSender_latitude());
            buyInfo.setReceiverAddressLon(orderInfo.getSender_longitude());
            buyInfo.setReceiverAddressId(orderInfo.getSenderId());
            buyInfo.setReceiverAreaId(orderInfo.getSender_areaId());
            buyInfo.setReceiverAddress_r(orderInfo.getSender_address_details());
            buyInfo.setReceiverName(orderInfo.getSender_name());
            buyInfo.setReceiverPhone(orderInfo.getSender_phone());
        } else {
            buyInfo.setReceiverAddress(MainActivity.address);
            buyInfo.setReceiverAddressLat(MainActivity.lastLatitude);
            buyInfo.setReceiverAddressLon(MainActivity.lastLongitude);
            buyInfo.setReceiverAddressId(MainActivity.address2);
        }
        Intent intent = new Intent(context, MainBuyActivity.class);
        intent.putExtra("orderInfo", buyInfo);
        intent.putExtra("taglist", (Serializable) tagList);
        intent.putExtra("position", selectedGoodsPos);
        context.startActivity(intent);
    }
    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        // Uses request code 1 and the reason text shown to the user; the granted callback does
        // nothing.
        PermissionUtils.requestPermissionWithReasonCallback(context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                1,
                "申请大致位置权限用于确定当前位置的常用地址", new PermissionUtils.HasPermissionCallback() {
                    @Override
                    public void onHasPermission() {
                    }
                });
    }

    public void setPopupCloseListener(OnPopupCloseListener listener) {
        this.popupCloseListener = listener;
    }

    public void setAddressListener(OnAddressChangeListener listener) {
        this.addressListener = listener;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    /**
     * Replacing the model and refreshing at once can start the recipient lookup or a delivery
     * screen, following the rules in refreshAddressViews.
     */
    public void setOrderInfo(OrderInfoModel sentAddress) {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
        orderInfo = sentAddress;
        refreshAddressViews();
    }

    /**
     * Needs tagList to hold index tagPosition; the cursor moves to the end so typing continues
     * after the tag, and the tip mirrors the new text.
     */
    public void appendRemarkTag() {//把选中的标签追加到备注
        goodsRemarkEdit.setText(goodsRemarkEdit.getText().toString() + tagList.get(tagPosition).getTabName());
        goodsRemarkEdit.setSelection(goodsRemarkEdit.getText().toString().length());
        goodsRemarkTip.setText(goodsRemarkEdit.getText().toString());
    }
    /**
     * 显示编辑模式
     */
    public void showRemarkEditMode() {
        // Edit mode shows the edit field and close button and hides the tip; these goods-row
        // toggles need that row bound, while the help-row toggles below return early when it is
        // not.
        goodsRemarkEdit.setVisibility(View.VISIBLE);
        goodsRemarkTip.setVisibility(View.GONE);
        remarkCloseBtn.setVisibility(View.VISIBLE);
    }
    /**
     *    显示备注模式
     */
    public void showRemarkTextMode() {
        goodsRemarkEdit.setVisibility(View.GONE);
        goodsRemarkTip.setVisibility(View.VISIBLE);
        remarkCloseBtn.setVisibility(View.GONE);
    }
    /**
     *    显示编辑模式
     */
    public void showHelpEditMode() {
        if (helpRemarkEdit == null) return;
        helpRemarkEdit.setVisibility(View.VISIBLE);
        helpTipText.setVisibility(View.GONE);
    }
    /**
     *    显示备注模式
     */
    public void showHelpTipMode() {
        if (helpRemarkEdit == null) return;
        helpRemarkEdit.setVisibility(View.GONE);
        helpTipText.setVisibility(View.VISIBLE);
    }
    /**
     *    设置寄件人默认地址信息
     */
    public void setSenderDefault(String senderAddr, String senderDetail, double senderLat, double senderLon, String senderName, String senderPhone, String senderAreaId) {
        // Only stores the default and hides the sender popup; refreshAddressViews decides whether
        // to show it again with the new values.
        this.senderAddr = senderAddr;
        this.senderDetail = senderDetail;
        this.senderLat = senderLat;
        this.senderLon = senderLon;
        this.senderName = senderName;
        this.senderPhone = senderPhone;
        this.senderAreaId = senderAreaId;
        if (senderPopup != null && senderPopup.getVisibility() == View.VISIBLE) {
            senderPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the location into helpInfo without refreshing any view.
     */
    public void setHelpAddress(String address, double latitude, double longitude, String areaId) {
        helpInfo.setHelpAddr(address);
        helpInfo.setHelpAddrLat(latitude);
        helpInfo.setHelpAddrLon(longitude);
        helpInfo.setHelpAddrAreaId(areaId);
    }


    /**
     * The areaId argument is stored as the receiver address id, the same setter openBuyActivity
     * fills from orderInfo's sender id.
     */
    public void setBuyAddress(String address, double latitude, double longitude, String areaId) {
        buyInfo.setReceiverAddress(address);
        buyInfo.setReceiverAddressLat(latitude);
        buyInfo.setReceiverAddressLon(longitude);
        buyInfo.setReceiverAddressId(areaId);
    }

    @Override
    public int getItemCount() {
        // Counts from dataList, not the base adapter's list, so updateItems must keep the two in
        // step; a null list gives 0 rows.
        return dataList != null ? dataList.size() : 0;
    }

    /** Shows a new list of rows: kept in dataList for getItemCount and handed to the base adapter. */
    public void updateItems(List<MultipleItem> items) {
        this.dataList = items;
        setNewData(items);
    }

    /**
     * The only call here passes false, from the goods row's remark close button.
     */
    public interface OnPopupCloseListener {
        void onPopupClose(boolean mallClick);
    }

    /**
     * Fired after the sender changes through a picker or the default-sender popup, with the
     * sender's address, coordinates and area id.
     */
    public interface OnAddressChangeListener {
        void onAddressChanged(String address, double latitude, double longitude, String areaId);
    }

    /**
     * Fired by switchTab with the new index and orderInfo, whose tab field is already updated.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int tabIndex, OrderInfoModel orderInfo);
    }

    /**
     * Width and height in pixels after layout; the food and ad rows report their computed image
     * height instead of the container's measured height.
     */
    public interface OnItemSizeListener {
        void onItemSize(int itemViewType, int width, int height);
    }
    //切换标签
    private void switchTab(int i) {
        // Restyles the two tab labels and records the tab in orderInfo. Unlike updateSenderTab it
        // leaves icons and line colors alone, and it does not show or hide the layouts;
        // bindMainItem does that from orderInfo.getTab().
        if (i == 0) {//普通标签
            senderTabText.setBackgroundResource(R.drawable.label_ordinary);
            senderTabLayout.bringToFront();
            recipientTabText.setBackgroundResource(R.drawable.label_normal);
            senderTabText.setTextColor(Color.parseColor("#FFFFFF"));
            recipientTabText.setTextColor(Color.parseColor("#333333"));
            tabChanged = true;
            orderInfo.setTab(i);
            if (tabListener != null)
                tabListener.onTabSelected(0, orderInfo);

        } else {//高端标签
            senderTabText.setBackgroundResource(R.drawable.label_normal);
            recipientTabText.setBackgroundResource(R.drawable.label_highend);
            recipientTabLayout.bringToFront();
            senderTabText.setTextColor(Color.parseColor("#333333"));
            applyGradientText(recipientTabText);
            tabChanged = true;
            orderInfo.setTab(i);
            if (tabListener != null)
                tabListener.onTabSelected(1, orderInfo);

        }
    }
    //设置标签及地址图标样式
    private void updateSenderTab(int index) {
        // Bind-time styling of labels, front tab, both icons and both ImaginaryLine colors: the
        // ordinary set for index 0, the high-end set for any other index.
        if (index == 0) {
            senderTabText.setBackgroundResource(R.drawable.label_ordinary);
            recipientTabText.setBackgroundResource(R.drawable.label_normal);
            senderTabLayout.bringToFront();
            senderTabText.setTextColor(Color.parseColor("#FFFFFF"));
            recipientTabText.setTextColor(Color.parseColor("#333333"));
            senderTabIcon.setImageResource(R.drawable.pic_send);
            senderLine.setLineColor(Color.parseColor("#FF4757"));
            senderIcon.setImageResource(R.drawable.pic_takein);
            recipientLine.setLineColor(Color.parseColor("#2C54FF"));
        } else {
            senderTabText.setBackgroundResource(R.drawable.label_normal);
            recipientTabText.setBackgroundResource(R.drawable.label_highend);
            recipientTabLayout.bringToFront();
            senderTabText.setTextColor(Color.parseColor("#333333"));
            applyGradientText(recipientTabText);
            senderTabIcon.setImageResource(R.drawable.pic_send_highend);
            senderLine.setLineColor(Color.parseColor("#F0C09B"));
            senderIcon.setImageResource(R.drawable.pic_takein_highend);
            recipientLine.setLineColor(Color.parseColor("#EDD2A4"));
        }
    }
    //跳转到帮助下单界面
    private void openHelpOrderPage() {
        // Forces service type 1600 and reads the help remark, then fills the help address from the
        // sender as openHelpPage does; it needs the help row bound for helpRemarkEdit.
        helpInfo.setServiceType(1600);
        helpInfo.setOrderNote(helpRemarkEdit.getText().toString());
        if (orderInfo != null) {
            helpInfo.setHelpAddr(orderInfo.getSender_address());
            helpInfo.setHelpAddrLat(orderInfo.getSender_latitude());
            helpInfo.setHelpAddrLon(orderInfo.getSender_longitude());
            helpInfo.setHelpAddrDetail(orderInfo.getSender_address_details());
            helpInfo.setHelpAddrAreaId(orderInfo.getSender_areaId());
            helpInfo.setUserName(orderInfo.getSender_name());
            helpInfo.setUserPhone(orderInfo.getSender_phone());
        } else {
            helpInfo.setHelpAddr(MainActivity.address);
            helpInfo.setHelpAddrLat(MainActivity.lastLatitude);
            helpInfo.setHelpAddrLon(MainActivity.lastLongitude);
            helpInfo.setHelpAddrAreaId(MainActivity.address2);
        }
        Intent intent = new Intent(context, MainHelpActivity.class);
        intent.putExtra("orderInfo", helpInfo);
        intent.putExtra("taglist", (Serializable) helpTagList);
        intent.putExtra("tagPositionHelp", helpTagPosition);
        context.startActivity(intent);
    }
    /**
     * Keeps whatever service type the caller set and leaves the remark untouched; otherwise it
     * copies the address and opens the help screen as openHelpOrderPage does.
     */
    private void openHelpPage() {
        if (orderInfo != null) {
            helpInfo.setHelpAddr(orderInfo.getSender_address());
            helpInfo.setHelpAddrLat(orderInfo.getSender_latitude());
            helpInfo.setHelpAddrLon(orderInfo.getSender_longitude());
            helpInfo.setHelpAddrDetail(orderInfo.getSender_address_details());
            helpInfo.setHelpAddrAreaId(orderInfo.getSender_areaId());
            helpInfo.setUserName(orderInfo.getSender_name());
            helpInfo.setUserPhone(orderInfo.getSender_phone());
        } else {
            helpInfo.setHelpAddr(MainActivity.address);
            helpInfo.setHelpAddrLat(MainActivity.lastLatitude);
            helpInfo.setHelpAddrLon(MainActivity.lastLongitude);
            helpInfo.setHelpAddrAreaId(MainActivity.address2);
        }
        Intent intent = new Intent(context, MainHelpActivity.class);
        intent.putExtra("orderInfo", helpInfo);
        intent.putExtra("taglist", (Serializable) helpTagList);
        intent.putExtra("tagPositionHelp", helpTagPosition);
        context.startActivity(intent);
    }
    public void flipWeatherInfo() {
        // Slides the current view up and out and the next one in; showNext wraps from the last
        // view to the first, so three messages cycle 0, 1, 2, 0.
        weatherAnimator.setOutAnimation(context, R.anim.slide_out_up);
        weatherAnimator.setInAnimation(context, R.anim.slide_in_down);
        weatherAnimator.showNext();
    }

    /**
     * 显示广告栏
     */
    public void showTagViews() {
        // Shows each ad container that bindAdItem has collected, including repeated entries.
        if (adLayouts != null && adLayouts.size() > 0) {
            for (int i = 0; i < adLayouts.size(); i++) {
                adLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏广告栏
     */
    public void hideTagViews() {
        if (adLayouts != null && adLayouts.size() > 0) {
            for (int i = 0; i < adLayouts.size(); i++) {
                adLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the sender picker button cached by the last address-row bind, or null before that
     * row is bound.
     */
    public TextView getSenderAddrBtn() {
        return senderAddrBtn;
    }
    public TextView getSenderAddrBtnAlt() {
        return senderAddrBtnAlt;
    }
    public void clearRemarkIfHidden() {//清除备注
        // Clears the remark only in text mode, where the edit field is hidden; the goods row must
        // be bound.
        if (goodsRemarkEdit.getVisibility() == View.GONE)
            goodsRemarkEdit.setText("");
    }
    public void clearHelpRemarkIfHidden() {//清除备注
        if (helpRemarkEdit.getVisibility() == View.GONE)
            helpRemarkEdit.setText("");
    }
}
