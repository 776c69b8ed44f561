package com.pt365.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pt365.adapter.DrawerMenuAdapter2;
import com.pt365.activity.AddressManagementListActivity;
import com.pt365.activity.DeliveryMoreMainActivity;
import com.pt365.activity.EleWebViewActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MembershipRechargeActivity;
import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityKnightRegister;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP391MyWallet;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.RecommendActivity;
import com.pt365.activity.shopui.ShopMainWebActivity;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.MessageListBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.ImagePickerDialog;
import com.pt365.common.view.GrapeGridview;
import com.pt365.common.view.MyMarqueeView;
import com.pt365.common.view.MyScrollView;
import com.pt365.db.MessageDao;
import com.pt365.model.DrawerMenuBean;
import com.pt365.utils.OssUploader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.ImagePicker;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.LoginUtils;
import com.fenvilin.errands.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * onCreate fixes the pixel bounds for the scroll effect, onCreateView inflates the layout and
 * wires every click, onViewCreated and onResume load the menu and the advert, and the remaining
 * public methods are entry points that refresh one part of the drawer each.
 */
public class DrawerMenuNewFragment extends BaseFragment {

    private LinearLayout addressLayout, pendingLayout, ongoingLayout, completedLayout, cancelledLayout;
    private ImageView headImage;
    private ImageView settingIcon;
    private LinearLayout myWalletLayout;
    private LinearLayout callServiceLayout;
    private ImageOptions headOptions;
    private TextView couponNumText, pocketMoneyText, runCoinText, discountNumText;
    private TextView userNameText, vipNameText;

    private MyMarqueeView marqueeView;
    private LinearLayout yunshangOrderLayout, myOrderLayout;
    private LinearLayout yunshangServiceLayout;
    private GrapeGridview menuGrid;
    private DrawerMenuAdapter2 menuAdapter;
    /**
     * Replaced wholesale by loadMenuItems, and a new adapter is built on the replacement each
     * time, so the grid's positions and this list keep the same order. The grid click handler
     * indexes into this list by position.
     */
    private List<DrawerMenuBean> menuItems = new ArrayList<>();
    private MainActivity mainActivity;
    /**
     * Written only by the customer-service callback in loadMessageAndService and read by the call
     * dialog, so it stays null until that request has succeeded at least once.
     */
    private String serviceTel;
    private View rootView;

    private ImageView invitingFriendsImage;


    /**
     * Set false in onCreate and set true only by updateYunshangVisibility when a matching business
     * type is found; onResume reads it to decide whether to fetch the shop order badges.
     */
    private boolean yunshangOpen;
    /**
     * Set false in onCreate and changed only through setCityOpen; it gates the recharge and VIP
     * rows and the menu items that open membership or the delivery-fee rule page, which otherwise
     * show a toast.
     */
    private boolean cityOpen;
    /**
     * Supplied by attachToActivity; every caller checks it for null, so unread-count updates are
     * silently skipped until the host has attached.
     */
    RedDotListener redDotListener = null;
    /**
     * Static, so the last level returned by loadUserVip is shared by all instances and readable
     * without a fragment reference; the same value is also written to SpUtil under userVipLevel.
     */
    public static int vipLevel;

    /**
     * Read from SpUtil in onCreateView before setupViews runs, because setupViews compares it with
     * "1" to decide whether to show the enterprise icon.
     */
    private String companyAccount;

    public String vipName = "";

    /**
     * Filled from the first advert returned by loadAdvertisement; the invite image's click handler
     * logs an ad view only while this is non-empty.
     */
    private String advertId = "";
    ArrayList<String> pendingImagePaths = new ArrayList<>();
    private LinearLayout drawerHeadLayout;
    private LinearLayout infoLayout;
    private LinearLayout extraLayout1;
    private LinearLayout extraLayout2;
    private TextView titleText;
    private ImageView backImage;
    private MyScrollView scrollView;
    /**
     * Pixel bounds for the header's top margin; onScroll subtracts the scroll offset from
     * maxMarginTop and clamps the result between these two values.
     */
    private int miniMarginTop;
    private int maxMarginTop;

    /**
     * Full avatar width and height in pixels, and also the avatar's left margin once the scroll
     * has used up headScrollDisdtance.
     */
    private int defaultHeadWH;
    private int titleScrollDistance = 0;
    private int headScrollDisdtance = 0;
    /**
     * Amount by which the avatar may shrink, not its final size: onScroll clamps the size at
     * defaultHeadWH minus this value, so with 60 dp and 25 dp the avatar bottoms out at 35 dp.
     */
    private int miniHeadWH;

    public static final int REQUEST_CODE = 101;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Both help rows delegate to HttpUtil.getUrlLink with a lookup key and a page title, so the
     * page address comes from that helper rather than from this fragment.
     */
    private void setupHelpClicks() {
        rootView.findViewById(R.id.ll_fankui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(DrawerMenuNewFragment.this.getActivity(), "userFeedBack", "意见反馈");
            }
        });

        rootView.findViewById(R.id.ll_wenti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getUrlLink(DrawerMenuNewFragment.this.getActivity(), "userQuestions", "常见问题");
            }
        });
    }

    /**
     * Finds the views used later by the loaders and wires the tap handlers; it must run after
     * rootView is inflated and after companyAccount is read, as onCreateView arranges.
     */
    private void setupViews(View rootView) {
        addressLayout = rootView.findViewById(R.id.ll_address);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), AddressManagementListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        pendingLayout = rootView.findViewById(R.id.ll_daijie);
        ongoingLayout = rootView.findViewById(R.id.ll_jinxing);
        completedLayout = rootView.findViewById(R.id.ll_wancheng);
        cancelledLayout = rootView.findViewById(R.id.ll_quxiao);


        // The "all" link and the four status rows open the same order list, each passing an index
        // extra from 0 for all up to 4, so the target screen chooses its tab from that number.
        rootView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });

        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        ongoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });
        completedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 3);
                startActivity(intent);
            }
        });
        cancelledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP281MyOrder.class);
                intent.putExtra("index", 4);
                startActivity(intent);
            }
        });

        // 邀请好友
        invitingFriendsImage = rootView.findViewById(R.id.iv_inviting_friends);
        invitingFriendsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is logged only when an advert was actually loaded; the recommend page
                // opens in both cases.
                if (!TextUtils.isEmpty(advertId)) {
                    HttpUtil httpUtil = new HttpUtil();
                    httpUtil.addViewAdsLog(getActivity(), advertId);
                }
                startActivity(new Intent(DrawerMenuNewFragment.this.getActivity(), RecommendActivity.class));
            }
        });

        rootView.findViewById(R.id.ll_yaoqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrawerMenuNewFragment.this.getActivity(), RecommendActivity.class));
            }

        });

        headImage = rootView.findViewById(R.id.iv_head);
        // Circular, stretched head image that falls back to the menu avatar drawable while loading
        // and on failure; updateUserLogo later replaces these options with a different placeholder
        // drawable.
        headOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.img_menu_touxiang)
                .setLoadingDrawableId(R.mipmap.img_menu_touxiang).setCircular(true).build();
        // Shows the session photo first; onResume may rebind the same view with the stored WeChat
        // head or user logo, and the last bind wins.
        x.image().bind(headImage, AppSession.USER_PHOTO, headOptions);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择来源：从手机相册/拍摄
                showAvatarPicker();
            }
        });

        myWalletLayout = (LinearLayout) rootView.findViewById(R.id.ll_mywallet);
        myWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP391MyWallet.class));
            }
        });

        runCoinText = (TextView) rootView.findViewById(R.id.tv_paobi);
        pocketMoneyText = (TextView) rootView.findViewById(R.id.tv_yue);
        couponNumText = (TextView) rootView.findViewById(R.id.tv_couponNum);
        discountNumText = (TextView) rootView.findViewById(R.id.tv_discountNum);

        // 设置字体
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ABWEB.TTF");
        runCoinText.setTypeface(typeface);
        pocketMoneyText.setTypeface(typeface);
        couponNumText.setTypeface(typeface);
        discountNumText.setTypeface(typeface);

        settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
        this.callServiceLayout = (LinearLayout) rootView.findViewById(R.id.ll_lianxi);

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the host activity rather than the fragment, so the result with
                // request code 0 is delivered to the activity's onActivityResult.
                DrawerMenuNewFragment.this.getActivity().startActivityForResult(new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP8111Setup.class), 0);
            }
        });

        // Shows a confirm dialog whose content is the current serviceTel; the content is set after
        // show(), and any exception while building the dialog is swallowed so the tap simply does
        // nothing.
        callServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final AskDialog askDialog = new AskDialog(DrawerMenuNewFragment.this.getActivity());

                    askDialog.show();
                    askDialog.setCancelText("取消");
                    askDialog.setConfirmText("呼叫");
                    askDialog.setContent(serviceTel);
                    askDialog.setContent_Color();

                    askDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed; the new-task flag and the empty
                                // catch keep a missing dialer from crashing the drawer.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                DrawerMenuNewFragment.this.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    askDialog.setTitle_GONE();
                } catch (Exception e) {
                }
            }
        });


        menuGrid = (GrapeGridview) rootView.findViewById(R.id.grideview);
        // Reads the tapped item from menuItems and hands its flag, name and url to
        // handleMenuClick, which decides whether to open a native screen or a web page.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerMenuBean item = menuItems.get(position);
                String flag = item.getFlag();
                String name = item.getName();
                String url = item.getUrl();
                handleMenuClick(flag, name, url);
            }
        });

        myOrderLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_order);
        myOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrawerMenuNewFragment.this.getActivity(), OrderActivityP281MyOrder.class));
            }
        });

        userNameText = rootView.findViewById(R.id.textView20);
        String userName = SpUtil.getString(getActivity(), "userName");
        if (userName != null && !userName.equals("")) {
            // Masks the middle of a digit run, keeping three digits before and four after:
            // "12345678901" becomes "123****8901". Names without such a run pass through
            // unchanged.
            String demoUserName = userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            userName = demoUserName;
        }
        userNameText.setText(userName);

        vipNameText = rootView.findViewById(R.id.textView99);

        // The icon is only ever made visible here; for any other value it keeps whatever
        // visibility the layout gives it.
        if ("1".equals(companyAccount)) {
            rootView.findViewById(R.id.iv_enterprise_icon).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.tv_go_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge needs the current city to be open; otherwise a toast explains why
                // nothing opens.
                if (cityOpen) {
                    Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), MembershipRechargeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "当前城市未开通业务， 不能充值");
                }
            }
        });

        rootView.findViewById(R.id.ll_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityOpen) {
                    Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), MyVIPActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "当前区域暂未开通服务");
                }
            }
        });

        //商城-商品收藏
        rootView.findViewById(R.id.ll_shop_Collection_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/goodsCollect/goodsCollect?type=1");
                // The shop pages all open the shop web activity with the same title extra and
                // request code 2223, differing only in the path appended to the shop base address.
                startActivityForResult(intent, 2223);
            }
        });

        //商城-店铺收藏
        rootView.findViewById(R.id.ll_shop_Collection_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/goodsCollect/goodsCollect?type=2");
                startActivityForResult(intent, 2223);
            }
        });

        //商城-历史浏览
        rootView.findViewById(R.id.ll_shop_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/history/history");
                Log.d("yuanshagnUrl", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/history/history");
                startActivityForResult(intent, 2223);
            }
        });

        //商城-意见反馈
        rootView.findViewById(R.id.ll_shop_opinion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/feedback/feedback");
                Log.d("yuanshagnUrl", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/mine/feedback/feedback");
                startActivityForResult(intent, 2223);
            }
        });

    }

    public void onClick(final View v) {
    }

    /**
     * Maps a menu flag string to a destination; the flag must not be null, because a Java switch
     * on a null String throws NullPointerException. Flags not listed fall through to the generic
     * web view with the item's own name and url.
     */
    private void handleMenuClick(String flag, String name, String url) {
        switch (flag) {
            case "4801": // 我的订单
                startActivity(new Intent(getActivity(), OrderActivityP281MyOrder.class));
                break;

            case "4802": // 我的钱包
                startActivity(new Intent(getActivity(), OrderActivityP391MyWallet.class));
                break;

            case "4803": // 开通会员
                if (cityOpen) {
                    startActivity(new Intent(getActivity(), MyVIPActivity.class));
                } else {
                    ToastUtils.show(getActivity(), "当前区域暂未开通服务");
                }
                break;

            case "4804": // 邀请
                startActivity(new Intent(getActivity(), RecommendActivity.class));
                break;

            case "4805": // 配送员注册
                startActivity(new Intent(getActivity(), OrderActivityKnightRegister.class));
                break;

            case "4806": // 配送费规则
                if(cityOpen) {
                    HttpUtil.getUrlLink(getActivity(), "deliveryRule", "配送费规则");
                }else{
                    ToastUtils.show(getActivity(), "当前区域暂未开通服务");
                }
                break;

            case "4807":
                startActivity(new Intent(getActivity(), OrderActivityP71121Code.class));
                break;

            case "4809": // 外卖订单
                openDispatchPage(getActivity(), "eleme", "外卖订单");
                break;

            case "4811": // 地址管理
                Intent informationIntent = new Intent(getActivity(), AddressManagementListActivity.class);
                informationIntent.putExtra("type", "0");
                startActivity(informationIntent);
                break;

            // The braces give this case its own scope so its local intent does not clash with the
            // intent declared in the default branch.
            case "4813": {
                Intent intent = new Intent(getActivity(), DeliveryMoreMainActivity.class);
                intent.putExtra("address", MainActivity.address);
                intent.putExtra("latitude", MainActivity.lastLatitude);
                intent.putExtra("longitude", MainActivity.lastLongitude);
                startActivity(intent);
                break;
            }

            case "4814": // 常见问题
                HttpUtil.getUrlLink(getActivity(), "userQuestions", "常见问题");
                break;

            case "4815": // 意见反馈
                HttpUtil.getUrlLink(getActivity(), "userFeedBack", "意见反馈");
                break;

            // Any flag without a native screen opens OrderActivityWebView, so new server menu
            // items work as long as they carry a url.
            default:
                Intent intent = new Intent(getActivity(), OrderActivityWebView.class);
                intent.putExtra("title", name);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the first path is used: it is compressed, uploaded under a name built from the user id
     * and a time stamp, and on success the object key is turned into an image address and passed
     * to updateUserLogo.
     */
    private void uploadAvatar(List<String> imgPathList) {
        // An empty list throws IndexOutOfBoundsException here; the pickers in this file call this
        // with their picked list.
        String path = imgPathList.get(0);
        File remainFile = new File(path);

        // 先压缩
        ImageCompressor compressor = com.pt365.utils.ImageCompressor.getInstance(getActivity());
        File compressFile = compressor.compress(remainFile);
        String compressPath = compressFile.getPath();

        // 上传至OSS
        String fileName = AppSession.USER_ID + "_" + DensityUtil.getTimeStamp() + "_01";
        OssUploader.upload(getActivity(), compressPath, fileName, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String key = request.getObjectKey();
                String imgUrl = "http://cdnoss.example/" + key;
                updateUserLogo(imgUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                DialogUtils.showMessage(DrawerMenuNewFragment.this.getActivity(), "上传失败！！");
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Fetches the drawer advert for the current city and shows its image on the invite banner, or
     * hides the banner when the advert has no image.
     */
    private void loadAdvertisement() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");

        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4204");

        String cityCode = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SpUtil.getString(getActivity(), "CityCode");
        }
        // The city code comes from the session first and then from SpUtil; with neither present no
        // request is sent and the banner keeps its previous state.
        if (TextUtils.isEmpty(cityCode)) return;
        params.addBodyParameter("areaId", cityCode);
        params.addBodyParameter("userId", SpUtil.getString(getActivity(), "userId"));

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The base callback's canContinue flag gates every use of obj in this file's
                // callbacks; when it is false the reply is ignored.
                if (!canContinue) {
                    return;
                }

                // Only the first advert in data is used; an empty or missing array leaves both the
                // banner and advertId unchanged.
                if (100 == obj.getInteger("errorcode")) {
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null && data.size() > 0) {
                        String imgUrl = data.getJSONObject(0).getString("imageAddress");
                        DrawerMenuNewFragment.this.advertId = data.getJSONObject(0).getString("advertId");
                        if (StringUtils.isNotEmpty(imgUrl)) {
                            x.image().bind(invitingFriendsImage, imgUrl);
                        } else {
                            invitingFriendsImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 按标识查询跳转地址并打开网页
     *
     * @param activity
     * @param flag
     * @param name
     */
    public void openDispatchPage(final Activity activity, String flag, final String name) {
        // The loading indicator is shown only when the caller is a BaseActivity; the key then goes
        // to the dispatch endpoint, whose reply supplies the page url.
        if (activity instanceof BaseActivity) {
            DialogUtils.showLoading(activity);
        }

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");

        params.addBodyParameter("key", flag);
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.show(activity, "获取数据失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }

                // errorcode is compared as a string here, while other callbacks read it as an
                // integer; on success the returned url opens in EleWebViewActivity with the
                // caller's title, otherwise the server message is toasted.
                if ("100".equals(obj.getString("errorcode"))) {
                    Intent intent0 = new Intent(activity, EleWebViewActivity.class);
                    intent0.putExtra("title", name);
                    intent0.putExtra("url", obj.getJSONObject("data").getString("url"));
                    activity.startActivity(intent0);
                } else {
                    ToastUtils.show(activity, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Sends two independent requests: one pulls new notification messages into the local
     * MessageDao and updates the red dot from the stored unread count, the other refreshes
     * serviceTel for the current city.
     */
    public void loadMessageAndService() {
        final MessageDao messageDao = new MessageDao(getContext());
        HttpCommonParams messageParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "mMessageNotificationRelation/getUserMessageInfo.do");
        messageParams.addBodyParameter("userId", AppSession.USER_ID);
        messageParams.addBodyParameter("start", "1");
        messageParams.addBodyParameter("pageSize", "10");
        messageParams.addBodyParameter("history", "00");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The newest stored message date decides the query direction: with no stored messages the
        // request asks "down" from the current time, otherwise "up" from that stored date.
        String latestCreateDate = messageDao.getLatestCreateDate();
        try {
            Date date;
            if (TextUtils.isEmpty(latestCreateDate)) {
                date = new Date();
                messageParams.addBodyParameter("flag", "down");
            } else {
                // If the stored date cannot be parsed the exception is caught before flag and
                // queryDate are added, so the request is still sent without those two parameters.
                date = sdf.parse(latestCreateDate);
                messageParams.addBodyParameter("flag", "up");
            }
            // The stored format uses dashes and the query format uses slashes, so the date is
            // parsed with one pattern and re-formatted with the other before sending.
            String formatQueryDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(date);
            messageParams.addBodyParameter("queryDate", formatQueryDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        HttpUtil.doPost(getActivity(), messageParams, new HttpCallback(getActivity(), messageParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }

                // Messages are saved only when the page is non-empty, but the unread count is read
                // from the database in either case, so the red dot reflects all stored messages,
                // not just this page.
                if (100 == obj.getInteger("errorcode")) {
                    MessageListBean bean = JSON.parseObject(result, MessageListBean.class);
                    if (bean != null) {
                        List<MessageListBean.MessageBean> data = bean.data;
                        if (data != null && data.size() > 0) {
                            messageDao.saveMessages(bean.data);
                        }
                    }

                    // Any positive unread count turns the dot on and zero turns it off; nothing
                    // happens when no listener is attached.
                    int unreadnum = messageDao.getUnreadCount();
                    if (unreadnum > 0) {
                        if (redDotListener != null) {
                            redDotListener.onRedDotChanged(true);
                        }
                    } else {
                        if (redDotListener != null) {
                            redDotListener.onRedDotChanged(false);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
            }
        });

        // Uses the same session-then-SpUtil city code fallback as the other loaders, but sends the
        // request even when both are empty.
        HttpCommonParams customerService = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/getCustomerServiceInfo.do");
        String cityCode = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SpUtil.getString(getActivity(), "CityCode");
        }
        customerService.addBodyParameter("areaId", cityCode);
        HttpUtil.doPost(getActivity(), customerService, new HttpCallback(getActivity(), customerService) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    serviceTel = data.getString("serviceTel");
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the ongoing order count for the menu badge, then, once the request finishes, chains
     * loadUserVip and loadMessageAndService and pushes the current stored unread state to the red
     * dot.
     */
    public void loadOrderCount() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderNumByUser.do");
        params.addBodyParameter("user_id", AppSession.USER_ID);

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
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

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        // 接口返回的描述
                        String text = data.getString("message");
                        // 进行中的订单数
                        int ongoingOrderNum = data.getInteger("orderCnt_ongoing");

                        // The adapter is updated only for a positive count, so a count that falls
                        // to zero leaves the adapter's previous mode in place.
                        if (ongoingOrderNum > 0 && menuAdapter != null) {
                            menuAdapter.setMode(ongoingOrderNum);
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), obj.getString("message"));
                }
            }

            // The chained refreshes run from onFinished, so they start whether the count request
            // succeeded or failed, as long as canContinue allows it.
            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
                loadUserVip();
                loadMessageAndService();
                if (redDotListener != null) {
                    MessageDao messageDao = new MessageDao(getContext());
                    redDotListener.onRedDotChanged(messageDao.getUnreadCount() > 0);
                }
            }
        });
    }

    /**
     * Applies an already-fetched order-count reply to the menu adapter without a request; it does
     * nothing when data is missing, the count is not positive or the adapter has not been built.
     */
    public void applyOrderCount(JSONObject result) {
        JSONObject data = result.getJSONObject("data");
        if (data != null) {
            // 接口返回的描述
            String text = data.getString("message");
            // 进行中的订单数
            int ongoingOrderNum = data.getInteger("orderCnt_ongoing");

            if (ongoingOrderNum > 0) {
                if (menuAdapter != null) {
                    menuAdapter.setMode(ongoingOrderNum);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Refreshes VIP info and messages and sets the red dot from the local database; the dot is set
     * before the message request returns, and that request's callback updates it again.
     */
    public void refreshAll() {
        loadUserVip();
        loadMessageAndService();
        if (redDotListener != null) {
            MessageDao messageDao = new MessageDao(getContext());
            redDotListener.onRedDotChanged(messageDao.getUnreadCount() > 0);
        }
    }

    /**
     * Unlike applyOrderCount, this builds the adapter on the current menuItems when none exists,
     * so a count received before the menu loads is still shown.
     */
    public void showOrderCount(int ongoingOrderNum) {
        if (ongoingOrderNum > 0) {
            if (menuAdapter == null) {
                menuAdapter = new DrawerMenuAdapter2(getActivity(), menuItems);
                menuGrid.setAdapter(menuAdapter);
            }

            menuAdapter.setMode(ongoingOrderNum);
            menuAdapter.notifyDataSetChanged();
        }
    }

    // 获取用户的余额、跑币、优惠券
    public void loadWalletInfo() {
        // Fetches wallet figures and the recharge messages for the marquee; the request carries no
        // user parameter of its own here.
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryUserLeftMenuDataInfo.do"
        );

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    JSONObject data = obj.getJSONObject("data");

                    if (data != null) {
                        // If either run coin or pocket money is four or more characters long, all
                        // four figures shrink to 20 so they fit together: "1234.5" triggers it,
                        // "99" does not. Nothing here restores the size, so it stays at 20 on
                        // later calls.
                        if (data.getString("runCoin").length() >= 4 ||
                                data.getString("pocketMoney").length() >= 4) {
                            runCoinText.setTextSize(20);
                            pocketMoneyText.setTextSize(20);
                            couponNumText.setTextSize(20);
                            discountNumText.setTextSize(20);
                        }

                        runCoinText.setText(data.getString("runCoin"));
                        pocketMoneyText.setText(data.getString("pocketMoney"));
                        couponNumText.setText(data.getString("couponNum"));
                        discountNumText.setText(data.getString("discountNum"));

                        // Each recharge message is copied into a plain string list, and the
                        // marquee restarts with that list on every successful reply.
                        JSONArray jsonArray = data.getJSONArray("rechargeMessage");
                        List<String> stringArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            stringArrayList.add(jsonArray.getString(i));
                        }
                        marqueeView.startWithList(stringArrayList);
                    }
                }
            }
        });
    }

    // 获取会员信息
    public void loadUserVip() {
        // Fetches the user's VIP level and name for the current city, shows the name, and
        // publishes level and VVIP state to the static field, the session and SpUtil.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserVip/getUserVipInfo.do");
        String cityCode = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SpUtil.getString(getActivity(), "CityCode");
        }
        params.addBodyParameter("areaId", cityCode);
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    JSONObject data = obj.getJSONObject("data");
                    // The level is written to the static field here and to SpUtil further down, so
                    // other code can read it from either place.
                    vipLevel = data.getInteger("userVipLevel");
                    DrawerMenuNewFragment.this.vipName = data.getString("userVipName");
                    vipNameText.setText(vipName);

                    // AppSession.isVVip is set true only when isVVip equals 1; any other value
                    // makes it false.
                    if (data.getInteger("isVVip") == 1) {
                        AppSession.isVVip = true;
                    } else {
                        AppSession.isVVip = false;
                    }

                    // Persisting the level lets later launches read it before this request
                    // completes.
                    SpUtil.putInt(getActivity(), "userVipLevel", vipLevel);

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }
            }
        });

    }

    /**
     * 获取用户的各订单状态订单数
     */
    public void loadOrderBadges() {
        // Fetches per-status shop order counts and shows them as badges on the five shop order
        // rows; onResume calls it only while yunshangOpen is true.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerInfoController/queryBuyerOrderCount");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                int errorcode = obj.getInteger("errorcode");
                if (100 == errorcode) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray orderStatusList = data.getJSONArray("orderStatusList");

                    // Entry i drives badge tv_num_(i+1) for i from 0 to 4; further entries are
                    // ignored. A count of "0" or empty hides its badge. With counts ["3","0"],
                    // badge 1 shows 3, badge 2 hides and badges 3 to 5 keep their previous state.
                    for (int i = 0; i < orderStatusList.size(); i++) {
                        TextView tv;
                        String count = orderStatusList.getJSONObject(i).getString("orderCount");
                        switch (i) {
                            case 0:
                                if (StringUtils.isNotEmpty(count) && !count.equals("0")) {
                                    tv = (TextView) rootView.findViewById(R.id.tv_num_1);
                                    tv.setText(count);
                                    rootView.findViewById(R.id.tv_num_1).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_1).setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                if (StringUtils.isNotEmpty(count) && !count.equals("0")) {
                                    tv = (TextView) rootView.findViewById(R.id.tv_num_2);
                                    tv.setText(count);
                                    rootView.findViewById(R.id.tv_num_2).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_2).setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (StringUtils.isNotEmpty(count) && !count.equals("0")) {
                                    tv = (TextView) rootView.findViewById(R.id.tv_num_3);
                                    tv.setText(count);
                                    rootView.findViewById(R.id.tv_num_3).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_3).setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                if (StringUtils.isNotEmpty(count) && !count.equals("0")) {
                                    tv = (TextView) rootView.findViewById(R.id.tv_num_4);
                                    tv.setText(count);
                                    rootView.findViewById(R.id.tv_num_4).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_4).setVisibility(View.GONE);
                                }
                                break;
                            case 4:
                                if (StringUtils.isNotEmpty(count) && !count.equals("0")) {
                                    tv = (TextView) rootView.findViewById(R.id.tv_num_5);
                                    tv.setText(count);
                                    rootView.findViewById(R.id.tv_num_5).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_num_5).setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) {
                    return;
                }

            }
        });
    }

    /**
     * Builds the menu grid from the cached menu array if one is stored; otherwise it re-logs in
     * with the saved credentials to fetch fresh base data and builds the grid from that reply.
     */
    public void loadMenuItems() {
        // The cached array is sorted by menuIndex, and the items of the final incomplete group of
        // four get their line flag cleared before the adapter is created.
        JSONArray jsonArray = (JSONArray) SpUtil.getObject(getActivity(), "appLeftMenu");
        if (jsonArray != null && jsonArray.size() != 0) {
            menuItems = JSON.parseArray(jsonArray.toString(), DrawerMenuBean.class);

            MenuIndexComparator groupComparator = new MenuIndexComparator();
            // Sorting here means the grid order follows menuIndex, not the order in which the
            // server stored the items.
            Collections.sort(menuItems, groupComparator);

            // Only the remainder after full groups of four is touched: with 10 items the rest is
            // 2, so the last two items lose their line; with 8 items the rest is 0 and none
            // change.
            int rest = menuItems.size() % 4;
            for (int i = 0; i < rest; i++) {
                menuItems.get(menuItems.size() - (i + 1)).setShowLine(false);
            }

            menuAdapter = new DrawerMenuAdapter2(getActivity(), menuItems);
            menuGrid.setAdapter(menuAdapter);
        } else {
            final String userName = LoginUtils.getUserName(getActivity());
            final String passord = LoginUtils.getPassword(getActivity());
            com.pt365.common.http.HttpCommonParams params = LoginUtils.buildLoginParams(getActivity(), userName, passord, 1);
            // Without buildable login parameters the grid is left as it was and nothing is
            // requested.
            if (params == null) return;

            // 强制更新基础数据
            params.removeParameter("data_ver");
            // Sending version 0 makes the login reply include the full base data, which is where
            // appLeftMenu is read from below.
            params.addBodyParameter("data_ver", "0");

            HttpUtil.doPost(getActivity(), params, new com.pt365.common.http.HttpCallback(getActivity(), params, false) {


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    DialogUtils.dismissLoading();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    if (!canContinue) {
                        return;
                    }

                    if (100 == obj.getInteger("errorcode")) {
                        // The new session id is stored both in AppSession and, with the rest of
                        // the base data, through LoginUtils.saveLoginData.
                        AppSession.JSESSIONID = obj.getString("sessionid");

                        // 重新设置保存的基础信息
                        LoginUtils.saveLoginData(
                                getActivity(), obj.getJSONObject("data"), obj.getString("sessionid")
                        );

                        // This branch builds the adapter straight from the reply, without the
                        // menuIndex sort or the line-flag pass used for the cached array.
                        menuItems = JSON.parseArray(
                                obj
                                        .getJSONObject("data")
                                        .getJSONObject("dataInfo")
                                        .getJSONArray("appLeftMenu")
                                        .toJSONString(),
                                DrawerMenuBean.class
                        );
                        menuAdapter = new DrawerMenuAdapter2(getActivity(), menuItems);
                        menuGrid.setAdapter(menuAdapter);
                    }
                }
            });
        }
    }

    /**
     * 弹窗询问读取权限，同意后，从相册获取头像
     */
    public void pickAvatarFromAlbum() {

        // The explanation dialog appears only while the stored permissionRead flag is still true
        // and the read permission is missing; both buttons clear the flag, so it is shown at most
        // once.
        if (SpUtil.getBoolean(getActivity(), "permissionRead", true)
                && !PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            final AskDialog dialog = new AskDialog(getActivity());
            dialog.show();
            dialog.setTitle("权限申请");
            dialog.setContent("1.获取图片访问权限用于更换头像 \n 2.获取摄像头权限用于拍摄头像");

            dialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling also clears the flag, so the next call skips the dialog and goes
                    // straight to the album picker.
                    SpUtil.putBoolean(getActivity(), "permissionRead", false);
                }
            });

            dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SpUtil.putBoolean(getActivity(), "permissionRead", false);

                    ImagePicker.pickFromAlbum(
                            getActivity(), null, 1,
                            new ImagePicker.PickCallback() {
                                @Override
                                public void onPicked(List<String> pathList) {
                                    // 确定抓取到了图片,开始上传至OSS
                                    uploadAvatar(pathList);
                                }

                                @Override
                                public void onCancel() {
                                    // 无操作
                                }
                            }

                    );
                }
            });

            return;
        }

        // Reached once the permission is granted or the explanation has already been shown; the
        // picker asks for one image and uploads it.
        ImagePicker.pickFromAlbum(
                getActivity(), null, 1,
                new ImagePicker.PickCallback() {
                    @Override
                    public void onPicked(List<String> pathList) {
                        // 确定抓取到了图片,开始上传至OSS
                        uploadAvatar(pathList);
                    }

                    @Override
                    public void onCancel() {
                        // 无操作
                    }
                }

        );
    }

    /**
     * 修改用户头像
     */
    public void showAvatarPicker() {
        // Shows a source chooser; each choice dismisses it, then picks from the album or takes a
        // photo, with a one-time explanation dialog guarded by its own SpUtil flag, and every
        // picked image goes to uploadAvatar.
        ImagePickerDialog avatarPicker = ImagePickerDialog.newInstance();
        avatarPicker.setImagePickerListener(new ImagePickerDialog.ImagePickerListener() {
            @Override
            public void onCancel() {
                avatarPicker.dismissAllowingStateLoss();
            }

            @Override
            public void onChoosePhoto() {
                avatarPicker.dismissAllowingStateLoss();
                // Uses the same permissionRead flag as pickAvatarFromAlbum, so a dialog shown by
                // either method suppresses it in both.
                if (SpUtil.getBoolean(getActivity(), "permissionRead", true)
                        && !PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    final AskDialog dialog = new AskDialog(getActivity());
                    dialog.show();
                    dialog.setTitle("权限申请");
                    dialog.setContent("获取图片访问权限用于更换头像");

                    dialog.getBtn_askDialog_cancel().setOnClickListener(v -> {
                        dialog.dismiss();
                        SpUtil.putBoolean(getActivity(), "permissionRead", false);
                    });

                    dialog.getBtn_askDialog_confirm().setOnClickListener(v -> {
                        dialog.dismiss();
                        SpUtil.putBoolean(getActivity(), "permissionRead", false);
                        // 从相册中选择头像
                        ImagePicker.pickFromAlbum(
                                getActivity(), null, 1,
                                new ImagePicker.PickCallback() {
                                    @Override
                                    public void onPicked(List<String> imgPathList) {
                                        // 确定抓取到了图片,开始上传至OSS
                                        uploadAvatar(imgPathList);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                    });
                } else {
                    // Once the explanation is no longer needed this branch calls
                    // ImagePicker.openAlbum, whereas the dialog branch calls pickFromAlbum; both
                    // pass the same limit of one image and the same callback.
                    ImagePicker.openAlbum(
                            getActivity(), null, 1,
                            new ImagePicker.PickCallback() {
                                @Override
                                public void onPicked(List<String> imgPathList) {
                                    // 确定抓取到了图片,开始上传至OSS
                                    uploadAvatar(imgPathList);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }

            @Override
            public void onTakePhoto() {
                avatarPicker.dismissAllowingStateLoss();
                // The camera path keeps its own permissionCamera flag, independent of the album
                // flag, so each explanation can be shown once.
                if (SpUtil.getBoolean(getActivity(), "permissionCamera", true)
                        && !PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                    final AskDialog dialog = new AskDialog(getActivity());
                    dialog.show();
                    dialog.setTitle("权限申请");
                    dialog.setContent("获取摄像头权限用于拍摄头像,获取文件访问权限获取照片");

                    dialog.getBtn_askDialog_cancel().setOnClickListener(v -> {
                        dialog.dismiss();
                        SpUtil.putBoolean(getActivity(), "permissionCamera", false);
                    });

                    dialog.getBtn_askDialog_confirm().setOnClickListener(v -> {
                        dialog.dismiss();
                        SpUtil.putBoolean(getActivity(), "permissionCamera", false);
                        // 拍摄照片
                        ImagePicker.takePhoto(
                                getActivity(),
                                new ImagePicker.PickCallback() {
                                    @Override
                                    public void onPicked(List<String> imgPathList) {
                                        // 确定抓取到了图片,开始上传至OSS
                                        uploadAvatar(imgPathList);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }

                        );

                    });

                } else {
                    ImagePicker.takePhoto(
                            getActivity(),
                            new ImagePicker.PickCallback() {
                                @Override
                                public void onPicked(List<String> imgPathList) {
                                    // 确定抓取到了图片,开始上传至OSS
                                    uploadAvatar(imgPathList);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }

                    );
                }
            }
        });

        FragmentActivity activity = getActivity();
        // Fails fast with NullPointerException if the fragment has lost its activity between
        // building the dialog and showing it.
        Objects.requireNonNull(activity);
        avatarPicker.show(activity.getFragmentManager(), "image_picker_dialog");
    }

    /**
     * Stores the host and the red-dot listener and stretches the drawer's root view to the full
     * display width; rootView must already exist and have layout params.
     */
    public void attachToActivity(MainActivity mainActivity, RedDotListener redDotListener) {
        this.mainActivity = mainActivity;
        this.redDotListener = redDotListener;
        WindowManager windowManager = mainActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        ViewGroup.LayoutParams lParams = rootView.getLayoutParams();
        lParams.width = width;
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the drawer fills the parent's
        // height.
        lParams.height = -1;
        rootView.setLayoutParams(lParams);
    }

    /**
     * The only writer of cityOpen after onCreate; the tap handlers read it at click time, so a
     * later call takes effect without rebuilding views.
     */
    public void setCityOpen(boolean cityOpen) {
        this.cityOpen = cityOpen;
    }

    /**
     * 更新云商板块显示性
     */
    public void updateYunshangVisibility() {
        // Shows the three shop sections when the stored openBusiness array contains an entry whose
        // businessType equals "2904", and hides them otherwise.
        JSONArray openBusiness = (JSONArray) SpUtil.getObject(getActivity(), "openBusiness");

        // The loop stops at the first match, and every non-matching entry before it hides the
        // sections, so the final state depends only on whether a match exists. An empty array
        // leaves the views and yunshangOpen unchanged.
        for (int i = 0; i < openBusiness.size(); i++) {
            JSONObject businessObj = openBusiness.getJSONObject(i);
            String businessType = businessObj.getString("businessType");

            if ("2904".equals(businessType)) {
                rootView.findViewById(R.id.ll_sorder).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_yunshang_order).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_yunshang_service).setVisibility(View.VISIBLE);
                yunshangOpen = true;

                break;
            } else {
                rootView.findViewById(R.id.ll_sorder).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_yunshang_order).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_yunshang_service).setVisibility(View.GONE);
                yunshangOpen = false;
            }
        }
    }

    /**
     * Saves the uploaded avatar address to the user's profile and, on success, stores it locally
     * and shows it.
     */
    public void updateUserLogo(final String imgUrl) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/setUserInfo.do");

        params.addBodyParameter("userId", AppSession.USER_ID);
        params.addBodyParameter("userPhone", SpUtil.getString(getActivity(), "userPhone"));
        params.addBodyParameter("userLogo", imgUrl);

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    // The options are rebuilt with a different placeholder drawable, and the new
                    // options are also used by the binds in onResume afterwards.
                    headOptions = new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.mipmap.img_touxiang)
                            .setLoadingDrawableId(R.mipmap.img_touxiang).setCircular(true).build();
                    // Storing the address under userLogo makes onResume rebind it, overriding the
                    // session photo and any WeChat head.
                    SpUtil.putString(getActivity(), "userLogo", imgUrl);
                    x.image().bind(headImage, imgUrl, headOptions);

                } else {
                    DialogUtils.showMessage(getActivity(), obj.getString("message"));
                }
            }
        });
    }

    /**
     * Converts the scroll-effect bounds from dp to pixels once, before any view exists, and resets
     * both gates to closed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        miniMarginTop = DensityUtil.dp2px(getActivity(), 10);
        maxMarginTop = DensityUtil.dp2px(getActivity(), 65);
        defaultHeadWH = DensityUtil.dp2px(getActivity(), 60);
        yunshangOpen = false;
        cityOpen = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These distances are fixed per creation: the avatar slides over headScrollDisdtance
        // pixels and shrinks by at most miniHeadWH pixels.
        titleScrollDistance = (int) DensityUtil.dp2pxFloat(getActivity(), 50);
        headScrollDisdtance = (int) DensityUtil.dp2pxFloat(getActivity(), 40);
        miniHeadWH = (int) DensityUtil.dp2pxFloat(getActivity(), 25);

        WindowManager wm = getActivity().getWindowManager();

        wm.getDefaultDisplay().getHeight();

        // Inflated without a parent, so the root view has no layout params of its own until it is
        // added to a container.
        rootView = inflater.inflate(R.layout.order_common_drawer_layout_new, null);

        drawerHeadLayout = (LinearLayout) rootView.findViewById(R.id.common_drawer_head);

        RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(drawerHeadLayout.getLayoutParams());

        // The header starts at a 70 dp top margin; the first scroll callback recomputes it and
        // clamps it to at most maxMarginTop.
        headLayoutParams.setMargins(0, (int) DensityUtil.dp2pxFloat(getActivity(), 70), 0, 0);

        drawerHeadLayout.setLayoutParams(headLayoutParams);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.common_drawer_info_layout);

        scrollView = (MyScrollView) rootView.findViewById(R.id.sv_scroll);
        headImage = rootView.findViewById(R.id.iv_head);
        titleText = rootView.findViewById(R.id.tv_my);
        backImage = rootView.findViewById(R.id.iv_back);
        yunshangOrderLayout = rootView.findViewById(R.id.ll_yunshang_order);
        yunshangServiceLayout = (LinearLayout) rootView.findViewById(R.id.ll_yunshang_service);
        marqueeView = rootView.findViewById(R.id.marqueeView);

        // The back arrow assumes the host is MainActivity; any other host would throw
        // ClassCastException on tap.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggleDrawer();
            }
        });
        //云商我的订单
        yunshangOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                // All shop order rows open the same order list page and differ only in the
                // openType parameter, 0 to 4; the last row omits openType.
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=0");
                startActivityForResult(intent, 2223);
            }
        });

        //云商查看全部
        rootView.findViewById(R.id.tv_sall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=0");
                startActivityForResult(intent, 2223);
            }
        });

        //云商待办订单
        rootView.findViewById(R.id.ll_sorder_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=1");
                startActivityForResult(intent, 2223);
            }
        });

        //云商进行中订单
        rootView.findViewById(R.id.ll_sorder_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=2");
                startActivityForResult(intent, 2223);
            }
        });

        //云商已完成订单
        rootView.findViewById(R.id.ll_sorder_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=3");
                startActivityForResult(intent, 2223);
            }
        });

        //云商已取消订单
        rootView.findViewById(R.id.ll_sorder_05).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList?openType=4");
                startActivityForResult(intent, 2223);
            }
        });

        rootView.findViewById(R.id.ll_sorder_06).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerMenuNewFragment.this.getActivity(), ShopMainWebActivity.class);
                intent.putExtra("title", "webOrderTab");
                intent.putExtra("url", HttpAddressValues.YUNSJOPIP_ADDRESS + "pages/order/orderList/orderList");
                startActivityForResult(intent, 2223);
            }
        });

        rootView.findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 随滚动调整标题透明度、头部边距和头像大小
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
                                           @Override
                                           public void onScroll(int scrollY) {
                                               // Title opacity grows with scroll, one unit per 100
                                               // pixels: 3 px gives 0.03, which is cut to 0, 50 px
                                               // gives 0.5.
                                               float alpha = (float) scrollY / 100;
                                               // Info block opacity falls as scroll grows: 10 px
                                               // gives 1, 50 px gives 0.2, and 200 px gives 0.05,
                                               // which is cut to 0.
                                               float infoAlpha = 10 / (float) scrollY;

                                               if (alpha < 0.06) {
                                                   alpha = 0;
                                               }

                                               if (infoAlpha < 0.06) {
                                                   infoAlpha = 0;
                                               }

                                               titleText.setAlpha(alpha);
                                               infoLayout.setAlpha(infoAlpha);

                                               RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(drawerHeadLayout.getLayoutParams());

                                               // The header moves up pixel for pixel with the
                                               // scroll inside its bounds: with maxMarginTop 130
                                               // and miniMarginTop 20, scrollY 50 gives 80 and
                                               // scrollY 200 is clamped to 20.
                                               int margin = maxMarginTop - scrollY;

                                               if (margin < miniMarginTop) {
                                                   margin = miniMarginTop;
                                               }

                                               if (margin > maxMarginTop) {
                                                   margin = maxMarginTop;
                                               }

                                               linearLayoutParams.setMargins(0, margin, 0, 0);
                                               drawerHeadLayout.setLayoutParams(linearLayoutParams);

                                               // Remaining slide distance, clamped between 0 and
                                               // headScrollDisdtance; the avatar's left margin is
                                               // defaultHeadWH minus this, so with 120 and 80 it
                                               // moves from 40 at scrollY 0 to 120 once scrollY
                                               // reaches 80.
                                               float dis = headScrollDisdtance - scrollY;

                                               if (dis > headScrollDisdtance) {
                                                   dis = headScrollDisdtance;
                                               } else if (dis < 0) {
                                                   dis = 0;
                                               }

                                               // The avatar shrinks pixel for pixel with the
                                               // scroll, clamped between defaultHeadWH minus
                                               // miniHeadWH and defaultHeadWH: with 120 and 50,
                                               // scrollY 30 gives 90 and scrollY 100 stops at 70.
                                               float wh = defaultHeadWH - scrollY;

                                               if (wh < (defaultHeadWH - miniHeadWH)) {
                                                   wh = defaultHeadWH - miniHeadWH;
                                               }

                                               if (wh > defaultHeadWH) {
                                                   wh = defaultHeadWH;
                                               }

                                               LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(headImage.getLayoutParams());

                                               // New params are built from the current ones on
                                               // every scroll event so the avatar keeps its other
                                               // layout settings while margin and size change.
                                               headParam.setMargins(defaultHeadWH - (int) dis, 0, 0, 0);
                                               headParam.width = (int) wh;
                                               headParam.height = (int) wh;
                                               headImage.setLayoutParams(headParam);

                                           }
                                       }

        );

        // Must be read before setupViews, which decides from it whether the enterprise icon is
        // shown.
        companyAccount = SpUtil.getString(getActivity(), "companyAccount");
        setupViews(rootView);
        setupHelpClicks();

        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Each resume reloads the advert and the menu, fetches shop badges only while yunshangOpen is
     * true, and rebinds the avatar from stored addresses.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 加载广告
        loadAdvertisement();
        // 加载菜单
        loadMenuItems();
        // 云商的订单显示
        if (yunshangOpen) {
            loadOrderBadges();
        }

        // Both stored images are bound in turn, so when both exist the user logo, bound second, is
        // the one that stays.
        if (SpUtil.getString(getActivity(), "weixinHead") != null && !SpUtil.getString(getActivity(), "weixinHead").equals("")) {
            x.image().bind(headImage, SpUtil.getString(getActivity(), "weixinHead"), headOptions);
        }
        if (SpUtil.getString(getActivity(), "userLogo") != null && !SpUtil.getString(getActivity(), "userLogo").equals("")) {
            x.image().bind(headImage, SpUtil.getString(getActivity(), "userLogo"), headOptions);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 处理菜单栏
        loadMenuItems();
    }

    /**
     * Receives true whenever the locally stored unread message count is above zero and false when
     * it is zero.
     */
    public interface RedDotListener {
        void onRedDotChanged(boolean show);
    }

    /**
     * 排序
     */
    public class MenuIndexComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Orders items by ascending menuIndex: indices 3 and 5 give -2, so the item with 3
            // comes first.
            return ((DrawerMenuBean) o1).getMenuIndex() - ((DrawerMenuBean) o2).getMenuIndex();
        }
    }


}
