/*
 * Shows a share sheet that posts a link for one order to WeChat chat or Moments through the Umeng
 * share library. On construction it inflates the sheet, wires dismissal on an outside touch and
 * the three buttons, and asks the server for the share title, logo and text. A tap on either share
 * button makes a new shareId. If no nickname is cached, it first fetches the WeChat profile; then
 * it builds the show URL from shareId, records the share on the server and opens the share dialog.
 * nickName, headImageUrl and the loaded share texts stay in fields across clicks.
 */
package com.pt365.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;
import java.util.UUID;

public class OrderSharePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    /**
     * This field is static, so all instances share it and it holds the context of the most
     * recently built popup. The share callbacks use it for toasts and the thumbnail.
     */
    private static Context context;
    private LinearLayout cancelLayout;
    private LinearLayout weixinLayout;
    private LinearLayout friendsCircleLayout;
    private String orderId;
    private String headImageUrl = "";//微信头像
    private String nickName = "";//微信用户昵称
    private boolean isWeixinSession;//true:分享到微信好友 false:分享到微信朋友圈
    private String orderLogo;//logo地址
    private String orderTitle;//分享标题
    private String orderContent;//分享内容
    /**
     * A random UUID made again on every click. Its dashes are removed wherever it is sent or put
     * into the URL, so its 36 characters become 32.
     */
    private String shareId;//区分用户的唯一标识
    private String shareUrl;
    private Activity activity;

    public OrderSharePopup(Context context, Activity activity, String orderid) {
        super(context);
        OrderSharePopup.context = context;
        orderId = orderid;
        this.activity = activity;
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflate.inflate(R.layout.ordershare_popwindow, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogAnim);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Releasing a touch above the top of out_layout closes the sheet. For example, with
        // out_layout's top at 900, a release at y 400 dismisses and a release at y 950 does not.
        // Returning true consumes every touch on the root view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.out_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        bindViews(contentView);
        // This request is asynchronous. orderTitle, orderLogo and orderContent stay null until its
        // reply arrives, and shareLink reads whatever they hold at the moment of sharing.
        loadRecommendHead();//获取分享信息的logo标题和文字
    }
  //分享订单链接到微信好友或朋友圈
    private void shareLink(final String url) {
        SHARE_MEDIA share_media;
        // isWeixinSession is set by onClick before either path, direct or through authorization,
        // reaches this method.
        if (isWeixinSession) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(orderTitle);//title
        web.setDescription(orderContent);//description
        UMImage thumb = new UMImage(context, orderLogo);//缩略图
        web.setThumb(thumb);
        //埋点
        saveShareOrder();
        // saveShareOrder only starts its request and shows the loading dialog. The share is
        // launched at once without waiting for the record, and the listener callbacks close the
        // dialog when the share returns.
        new ShareAction(activity)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoading();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DialogUtils.dismissLoading();
                        Toast.makeText(context, "分享失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoading();
                    }
                }).setPlatform(share_media)
                .withText("text")
                .withMedia(web)
                .share();
        // The sheet closes as soon as the share is launched, and the listener above still runs
        // when the share comes back.
        this.dismiss();
    }


    private void authorizeWeixin() {
        // The loading dialog shown here is closed in onComplete, onError and onCancel.
        DialogUtils.showLoading(activity);
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DialogUtils.dismissLoading();
                nickName = map.get("screen_name");//微信用户昵称
                // On a null or empty screen_name, only a toast is shown and nothing is shared. A
                // name that filterEmoji reduces to empty becomes "??". This keeps nickName
                // non-empty, so later clicks in onClick skip authorization.
                if (nickName == null || nickName.equals("")) {
                    Toast.makeText(activity, "获取微信信息失败，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    nickName = DensityUtil.filterEmoji(nickName);//转码
                    if (nickName.equals("")) {
                        nickName = "??";
                    }
                    headImageUrl = map.get("profile_image_url");
                    SpUtil.putString(context, "weixinHead", headImageUrl);
                    // Uses the shareId made by the click that started authorization, so the shared
                    // URL and the id that saveShareOrder sends are the same.
                    shareUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserShareOrder/showUserShareOrder.do?id=" + shareId.replace("-", "");
                    shareLink(shareUrl);//分享连接接口
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoading();
                Toast.makeText(context, "打开微信失败,请再次点击分享", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoading();
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });//获取平台数据
    }


    private void bindViews(View view) {
        cancelLayout = (LinearLayout) view.findViewById(R.id.ll_dismiss);
        cancelLayout.setOnClickListener(this);
        weixinLayout = (LinearLayout) view.findViewById(R.id.tv_weixin);
        friendsCircleLayout = (LinearLayout) view.findViewById(R.id.tv_pengyouquan);
        weixinLayout.setOnClickListener(this);
        friendsCircleLayout.setOnClickListener(this);
    }

    //埋点,并没有返回值
    private void saveShareOrder() {
        // Sends userId, the dash-free shareId, the nickname, the head image URL, orderId and
        // areaId as a GET request.
        DialogUtils.showLoading(activity);
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserShareOrder/saveUserShareOrder.do");
        params.addBodyParameter("userId", AppSession.USER_ID);
        params.addBodyParameter("id", shareId.replace("-", ""));
        params.addBodyParameter("nickName", nickName);
        params.addBodyParameter("headImgUrl", headImageUrl);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("userType", "1700");
        params.addBodyParameter("areaId", AppSession.AREA_ID);
        HttpUtil.doGet(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                // canContinue and obj are inherited from HttpCallback and are read only after
                // super.onSuccess has run.
                super.onSuccess(result);
                DialogUtils.dismissLoading();
                if (!canContinue) return;
                //100表示此接口请求成功
                if (100 != obj.getInteger("errorcode")) {
                    Toast.makeText(activity, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // onFinished also closes the loading dialog, but only when canContinue is set.
                if (canContinue) {
                    DialogUtils.dismissLoading();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A new id is made on every click, including the close button, so each share gets its own
        // record and URL.
        shareId = UUID.randomUUID().toString();
        switch (view.getId()) {
            case R.id.ll_dismiss:
                dismiss();
                break;
            case R.id.tv_weixin:
                isWeixinSession = true;
                // An empty nickName means no profile has been fetched yet. In that case
                // authorizeWeixin builds the URL and shares once the profile arrives; with a known
                // nickname, the share starts at once.
                if (nickName.equals("")) {//没有获取到用户昵称的时候
                    authorizeWeixin();//微信授权，填充直接分享
                } else {
                    shareUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserShareOrder/showUserShareOrder.do?id=" + shareId.replace("-", "");
                    shareLink(shareUrl);//分享连接接口
                }
                break;
            case R.id.tv_pengyouquan:
                isWeixinSession = false;
                if (nickName.equals("")) {//没有获取到用户昵称的时候
                    authorizeWeixin();//微信授权，填充直接分享
                } else {
                    shareUrl = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserShareOrder/showUserShareOrder.do?id=" + shareId.replace("-", "");
                    shareLink(shareUrl);//分享连接接口
                }
                break;
        }
    }

    public interface RefreshPriorityCallback {
        void refreshPriorityUI(String url);
    }
    //图标标题和文字
    public void loadRecommendHead(){
        // Posts userType and areaId. On errorcode 100, only orderTitle, orderLogo and orderContent
        // are read from data; any other reply leaves them as they were.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "mRecommendHeadUrl/getRecommendHeadUrl.do");
        params.addBodyParameter("userType", "1700");
        params.addBodyParameter("areaId", AppSession.AREA_ID);
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                //100表示此接口请求成功后
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject da = obj.getJSONObject("data");
                    orderTitle = da.getString("orderTitle");
                    orderLogo = da.getString("orderLogo");
                    orderContent = da.getString("orderContent");
                }
            }

            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoading();
                }
            }
        });
    }
}
