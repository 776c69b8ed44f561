/*
 * A full-screen popup that shares a product to WeChat as a mini-program card or as a rendered
 * poster image, and can save the poster to external storage. The constructor stores the product
 * texts and URLs, inflates the layout, wires tap-outside dismissal and the buttons through
 * initViews, then requests the poster's QR code. In onClick the friend button, while the poster
 * panel is open, captures the poster view's drawing cache and shares that bitmap. Otherwise the
 * WeChat profile is fetched once into nickName and headImageUrl, recordShare registers the share
 * with the server, and shareLink sends the card. The moments button always takes the card path.
 * sendToFriend is set before each path and picks chat or moments.
 */
package com.pt365.activity.shopui.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * 分享海报：微信好友；朋友圈；保存到本地
 */
public class SharePosterPopup extends PopupWindow implements View.OnClickListener {
    private String posterTitle;     //商品标题
    private String posterContent;   //商品内容
    private String posterMoney;     //商品价格
    private String posterPage;     //小程序二维码模板
    private String posterScene;     //小程序二维码参数
    private String posterPicture;     //海报图片
    private TextView titleText;
    private TextView contentText;
    private TextView moneyText;
    private ImageView backImage;
    private ImageView closeImage;
    private TextView typeText;
    private RelativeLayout posterContainer;
    private LinearLayout saveLayout;
    private LinearLayout posterLayout;
    private LinearLayout friendCircleLayout;
    private LinearLayout weixinLayout;
    private View contentView;
    private String posterUrl;
    private Activity activity;
    private ImageView posterQrImage;
    /**
     * Static, so each new popup overwrites the context stored by the previous one.
     */
    private static Context appContext;
    private String pendingText;
    private String pendingNote;
    private String pendingLabel;
    /**
     * true sends to a WeChat chat (WEIXIN); false posts to moments (WEIXIN_CIRCLE). shareLink and
     * shareBitmap both read it.
     */
    private boolean sendToFriend;   //判断是朋友圈还是微信
    /**
     * Written by SavePosterTask in the background and read afterwards in its onPostExecute for the
     * media scan.
     */
    File posterFile;        //保存图片的路径
    private String shareId;
    private String shareUrl;

    /**
     * url is used as both the card's link and its mini-program path; qrpage and qrscene go only to
     * the QR code request; picture is the background image and the card thumbnail.
     */
    public SharePosterPopup(Context context, Activity activity, String url, String qrpage, String qrscene,
                            String picture, String title, String content, String money) {
        super(context);
        appContext = context;
        posterTitle = title;
        posterContent = content;
        posterMoney = money;
        this.activity = activity;
        posterUrl = url;
        posterPage = qrpage;
        posterScene = qrscene;
        posterPicture = picture;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ordershare_shop_popwindow, null);
        this.setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.MyDialogAnim);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Dismisses when a touch is released above the top of out_layout and consumes every touch.
        // Example: with out_layout's top at 800 px, a release at y=500 dismisses, and one at y=900
        // does nothing.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
        initViews(contentView);
        // The QR code loads asynchronously, so the poster can be shown before its QR image has
        // arrived.
        loadQrCode();

    }

    // 微信分享
    private void shareLink() {
        SHARE_MEDIA share_media;
        if (sendToFriend) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        // posterUrl serves as both the mini-program card's URL and its page path.
        UMMin web = new UMMin(posterUrl);
        UMImage thumb = new UMImage(activity, posterPicture);     //远程加载图片
        web.setThumb(thumb);
        web.setTitle(posterTitle);        //标题
        web.setDescription(posterContent);    //描述
        web.setPath(posterUrl);    //路径
        web.setUserName("gh_xxxxxxxxxxxx");

        // Every outcome except onStart closes the loading dialog opened earlier in the chain; only
        // onError also shows a toast.
        new ShareAction(activity).setPlatform(share_media).withText("text")
                .withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DialogUtils.dismissLoadingDialog();
                        Toast.makeText(activity, "分享失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoadingDialog();
                    }
                }).share();
    }

    //本地图片分享（海报分享）
    private void shareBitmap(Bitmap bitmap) {
        SHARE_MEDIA share_media;
        if (sendToFriend) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        //调用分享
        UMImage thumb = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(share_media).withText("img")
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DialogUtils.dismissLoadingDialog();
                        Toast.makeText(activity, "分享失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoadingDialog();
                    }
                }).withMedia(thumb).share();
    }

    //获取微信头像
    private void fetchWeixinProfile() {
        // Asks the share SDK for the user's WeChat profile behind a loading dialog; every callback
        // except onStart closes that dialog.
        DialogUtils.showDefaultLoadingDialog(activity);
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DialogUtils.dismissLoadingDialog();
                nickName = map.get("screen_name");
                // A missing or empty screen name stops here with a toast, and no share is
                // recorded.
                if (nickName == null || nickName.equals("")) {
                    Toast.makeText(activity, "获取微信信息失败，请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If filtering strips every character, "??" is used, so the server always receives
                // a non-empty nickname.
                nickName = DensityUtil.filterText(nickName);
                if (nickName.equals(""))
                    nickName = "??";
                headImageUrl = map.get("profile_image_url");//获取头像地址
                // The avatar URL is also kept in preferences under "weixinHead".
                SpUtil.putString(activity, "weixinHead", headImageUrl);
                // On later clicks nickName is non-empty, so onClick skips the profile fetch and
                // goes straight to recordShare.
                recordShare();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(activity, "打开微信失败,请再次点击分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews(View parent) {
        weixinLayout = (LinearLayout) parent.findViewById(R.id.tv_weixin);
        friendCircleLayout = (LinearLayout) parent.findViewById(R.id.tv_pengyouquan);
        posterLayout = (LinearLayout) parent.findViewById(R.id.tv_haibao);
        saveLayout = (LinearLayout) parent.findViewById(R.id.tv_baocun);
        posterContainer = (RelativeLayout) parent.findViewById(R.id.rl_poster);
        closeImage = (ImageView) parent.findViewById(R.id.iv_poster_close);
        typeText = (TextView) parent.findViewById(R.id.tv_type);
        titleText = (TextView) parent.findViewById(R.id.tv_title);
        contentText = (TextView) parent.findViewById(R.id.tv_content);
        moneyText = (TextView) parent.findViewById(R.id.tv_money);
        posterQrImage = (ImageView) parent.findViewById(R.id.iv_poster_qr);
        backImage = (ImageView) parent.findViewById(R.id.iv_back);

        titleText.setText(posterTitle);
        contentText.setText(posterContent);
        moneyText.setText(posterMoney);
        DensityUtil.loadImage(activity, backImage, posterPicture, 0);

        // Opens poster mode by showing the poster and replacing the poster button with the save
        // button. The close icon reverses this, and onClick treats a visible saveLayout as "poster
        // mode is open".
        posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posterContainer.setVisibility(View.VISIBLE);
                posterLayout.setVisibility(View.GONE);
                saveLayout.setVisibility(View.VISIBLE);
                typeText.setText("分享海报给好友吧");
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posterContainer.setVisibility(View.INVISIBLE);
                posterLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                typeText.setText("分享到");
            }
        });

        parent.findViewById(R.id.tv_cencaln).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throwing away the old cache before rebuilding it makes the capture match the
                // view as it is now, including a QR image that arrived after an earlier capture.
                posterContainer.destroyDrawingCache();
                posterContainer.setDrawingCacheEnabled(true);
                posterContainer.buildDrawingCache();
                Bitmap bitmap = posterContainer.getDrawingCache();
                // A new task is created on each tap, since an AsyncTask instance can only be
                // executed once.
                SavePosterTask savePosterTask=new SavePosterTask();
                savePosterTask.execute(bitmap);
            }
        });

        weixinLayout.setOnClickListener(this);
        friendCircleLayout.setOnClickListener(this);
    }

    public interface PriorityUiListener {
        void refreshPriorityUI(String rank);
    }

    private void recordShare() {

        DialogUtils.showDefaultLoadingDialog(activity);
        // The dashes are stripped before sending, so the 36-character UUID goes out as a
        // 32-character id.
        shareId = UUID.randomUUID().toString();   //分享id
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserShare/saveUserShare.do");
        params.addBodyParameter("userId", AppSession.USER_ID);
        params.addBodyParameter("id", shareId.replace("-", ""));
        params.addBodyParameter("nickName", nickName);
        params.addBodyParameter("headImgUrl", headImageUrl);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userType", "1700");
        params.addBodyParameter("areaId", AppSession.AREA_ID);

        HttpUtil.doGet(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                Log.d("onComplete", "==onSuccess: " + result);
                super.onSuccess(result);
                // The loading dialog is closed before the canContinue check, so it also closes
                // when processing stops early.
                DialogUtils.dismissLoadingDialog();
                if (!canContinue)
                    return;
                // On errorcode 100, the url from data is stored in shareUrl and the card share
                // starts; otherwise the server's message is shown.
                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject data = obj.getJSONObject("data");
                    shareUrl = data.getString("url");
                    shareLink();
                } else {
                    Toast.makeText(activity, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                if (!canContinue)
                    return;
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    private String nickName = "";
    private String headImageUrl = "";

    @Override
    public void onClick(View view) {
        // A fresh share id is made on every click; recordShare generates another one before
        // sending.
        shareId = UUID.randomUUID().toString();   //分享id
        switch (view.getId()) {
            case R.id.tv_weixin:
                sendToFriend = true;
                // A visible save button means the poster panel is open, so the friend button
                // shares the rendered poster instead of the card.
                if (saveLayout.getVisibility() == View.VISIBLE) {
                    posterContainer.destroyDrawingCache();
                    posterContainer.setDrawingCacheEnabled(true);
                    posterContainer.buildDrawingCache();
                    Bitmap bitmap = posterContainer.getDrawingCache();
                    shareBitmap(bitmap);
                } else {
                    if (nickName.equals("")) {
                        fetchWeixinProfile();
                    } else {
                        recordShare();
                    }
                }
                break;
            case R.id.tv_pengyouquan:
                sendToFriend = false;
                if (nickName.equals("")) {
                    fetchWeixinProfile();
                } else {
                    recordShare();
                }
                break;
        }
    }

    //保存图片至本地
    private class SavePosterTask extends AsyncTask<Bitmap,Void,String>{
        /**
         * Runs off the main thread. It creates the PaoTui365 folder under the external storage
         * root when missing and writes the bitmap as a quality-100 JPEG named by the current time
         * in milliseconds. It returns the message for the toast, and any exception turns that
         * message into the failure text.
         */
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            String result="";
            try {
                String path= Environment.getExternalStorageDirectory().toString();
                File filePath=new File(path+"/PaoTui365");
                if (!filePath.exists()){
                    filePath.mkdirs();
                }
                posterFile=new File(filePath.getAbsolutePath(),new Date().getTime()+".jpg");
                FileOutputStream fos=new FileOutputStream(posterFile);
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG,100,fos);
                fos.flush();
                fos.close();
                result="图片成功保存至"+filePath.getAbsolutePath()+"目录";
            }catch (Exception e){
                e.printStackTrace();
                result="保存失败";
            }
            return result;
        }

        /**
         * Runs on the main thread: shows the result message, then broadcasts a media-scan request
         * for posterFile so the gallery lists the new image.
         */
        @Override
        protected void onPostExecute(String s) {
            Toast.makeText(activity.getApplicationContext(),s,Toast.LENGTH_SHORT).show();
            //通知系统图库更新
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri localUri = Uri.fromFile(posterFile);
            localIntent.setData(localUri);
            activity.sendBroadcast(localIntent);
        }
    }

    /**
     * Sends the scene and page to the gateway's QR code method; on success, the data string is
     * loaded into the poster's QR image. Errors get only the base callback's handling.
     */
    public void loadQrCode(){
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "qRCodeController/getQRCode");
        params.addBodyParameter("sceneStr", posterScene);
        params.addBodyParameter("page", posterPage);
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                DensityUtil.loadImage(activity,posterQrImage,obj.getString("data"),0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
