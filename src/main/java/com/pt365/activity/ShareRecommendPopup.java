/*
 * Shows a share sheet that posts a recommendation link to WeChat chat or Moments through the Umeng
 * share library. Construction inflates the sheet, wires dismissal on an outside touch and the
 * buttons, and loads the share title, logo and text from the server. When a share button is tapped
 * and no nickname is cached, the WeChat profile is fetched first. saveShareRecord then registers
 * the share and gets the link URL from the server, and only then is shareLink called with that
 * URL.
 */
package com.pt365.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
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

public class ShareRecommendPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    /**
     * This field is static, so all instances share it and it holds the context of the most
     * recently built popup.
     */
    private static Context context;
    private LinearLayout cancelLayout;
    private LinearLayout weixinLayout;
    private LinearLayout friendsCircleLayout;
    private String orderId;
    private String headImageUrl = "";//微信头像
    private String nickName = "";//微信用户昵称
    private boolean isWeixinSession;//true:分享到微信好友 false:分享到微信朋友圈
    private String shareLogo;//logo地址
    private String shareTitle;//分享标题
    private String shareContent;//分享内容
    private String shareId;//区分用户的唯一标识
    private String shareUrl;

    private Activity activity;
    private String userLogo;//logo图标
    private String userLogoTitle;//分享标题
    private String userContent;//分享内容

    public ShareRecommendPopup(Context context, Activity activity, String orderid) {
        super(context);
        ShareRecommendPopup.context = context;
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
        // out_layout's top at 900, a release at y 300 dismisses it. Every touch on the root view
        // is consumed.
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
        // This request is asynchronous. userLogo, userLogoTitle and userContent stay null until
        // its reply arrives, and shareLink reads them at the moment of sharing.
        loadRecommendHead();//获取分享信息的logo标题和文字
    }

    //分享链接到微信好友或朋友圈
    private void shareLink(final String url) {
        SHARE_MEDIA share_media;
        // isWeixinSession was set by onClick before authorization or the record request began.
        if (isWeixinSession) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(userLogoTitle);//title
        web.setDescription(userContent);//description
        UMImage thumb = new UMImage(activity, userLogo);//缩略图
        web.setThumb(thumb);
        // The sheet stays open after the share is launched; the callbacks below close only the
        // loading dialog.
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
                        Toast.makeText(activity, "分享失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoading();
                    }
                }).setPlatform(share_media)
                .withText("text")
                .withMedia(web)
                .share();
    }


    private void authorizeWeixin() {
        // The loading dialog shown here is closed in onComplete, onError and onCancel.
        DialogUtils.showLoading(activity);
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DialogUtils.dismissLoading();
                nickName = map.get("screen_name");//微信用户昵称
                // On a null or empty screen_name, only a toast is shown and no record is saved. A
                // name that filterEmoji empties becomes "??". This keeps nickName non-empty, so
                // later clicks go straight to saveShareRecord.
                if (nickName == null || nickName.equals("")) {
                    Toast.makeText(activity, "获取微信信息失败，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    nickName = DensityUtil.filterEmoji(nickName);//转码
                    if (nickName.equals("")) {
                        nickName = "??";
                    }
                    headImageUrl = map.get("profile_image_url");
                    // headImageUrl is saved under "weixinHead" and is then sent with the share
                    // record.
                    SpUtil.putString(activity, "weixinHead", headImageUrl);
                    saveShareRecord();//调用分享接口
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoading();
                Toast.makeText(activity, "打开微信失败,请再次点击分享", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoading();
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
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

    //调分享接口，返回分享链接
    private void saveShareRecord() {
        DialogUtils.showLoading(activity);
        // Each call makes a fresh UUID that replaces the one set in onClick. Dashes are removed
        // before sending, so 36 characters become 32.
        shareId = UUID.randomUUID().toString();
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserShare/saveUserShare.do");
        params.addBodyParameter("userId", AppSession.USER_ID);
        params.addBodyParameter("id", shareId.replace("-", ""));
        params.addBodyParameter("nickName", nickName);
        params.addBodyParameter("headImgUrl", headImageUrl);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userType", "1700");
        params.addBodyParameter("areaId", AppSession.AREA_ID);
        // Sent as a GET request with type "0" and the other fields above. shareLink is called only
        // from this onSuccess when errorcode is 100.
        HttpUtil.doGet(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                Log.d("onComplete", "==onSuccess: " + result);
                // canContinue and obj are inherited from HttpCallback and are read only after
                // super.onSuccess has run.
                super.onSuccess(result);
                DialogUtils.dismissLoading();
                if (!canContinue) return;
                //100表示此接口请求成功后
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject da = obj.getJSONObject("data");
                    // The link to share comes from data.url in the reply, not from a URL built on
                    // the device.
                    shareUrl = da.getString("url");
                    //跳转到微信分享的页面
                    shareLink(shareUrl);
                } else {
                    // Any errorcode other than 100 shows the server message, and nothing is
                    // shared.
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
        // The id made here is replaced inside saveShareRecord before anything is sent.
        shareId = UUID.randomUUID().toString();
        switch (view.getId()) {
            case R.id.ll_dismiss:
                dismiss();
                break;
            case R.id.tv_weixin:
                isWeixinSession = true;
                // An empty nickName means no profile has been fetched yet. authorizeWeixin then
                // calls saveShareRecord itself once the profile arrives.
                if (nickName.equals("")) {//没有获取到用户昵称的时候
                    authorizeWeixin();//微信授权，填直接分享
                } else {
                    saveShareRecord();//调用分享接口
                }
                break;
            case R.id.tv_pengyouquan:
                isWeixinSession = false;
                if (nickName.equals("")) {//没有获取到用户昵称的时候
                    authorizeWeixin();//微信授权，填充直接分享
                } else {
                    saveShareRecord();//调用分享接口
                }
                break;
        }
    }

    public interface RefreshPriorityListener {
        void refreshPriorityUI(String url);
    }
    //图标标题和文字
    public void loadRecommendHead(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "mRecommendHeadUrl/getRecommendHeadUrl.do");
        params.addBodyParameter("userType", "1700");
        params.addBodyParameter("areaId", AppSession.AREA_ID);
        // On errorcode 100, only userLogo, userContent and userLogoTitle are read from data; any
        // other reply leaves them unset.
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                //100表示此接口请求成功后
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject da = obj.getJSONObject("data");
                    userLogo = da.getString("userLogo");
                    userContent = da.getString("userContent");
                    userLogoTitle = da.getString("userLogoTitle");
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
