/*
 * Full-screen popup that shares a web link (title, description, thumbnail and URL from the
 * constructor) to SHARE_MEDIA.WEIXIN or SHARE_MEDIA.WEIXIN_CIRCLE through the Umeng share API. A
 * click on either share button first sets shareToWeixin. While nickname is still empty, the click
 * goes through fetchWeixinInfo to load the user's profile, and only a successful lookup continues
 * into share2. share2 builds the UMWeb payload, starts the share and dismisses the popup. Once
 * nickname is filled, later clicks on the same instance skip the lookup and share directly.
 */
package com.pt365.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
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

/**
 * 分享弹窗
 *
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout closeLayout;
    private LinearLayout weixinButton;

    private LinearLayout friendsButton;

    private View contentView;

    private String requestId;
    /**
     * Set by onClick before either path runs, so share2 (called directly or after the profile
     * lookup) targets the platform of the button most recently clicked.
     */
    private boolean shareToWeixin;

    private Context context;
    private Activity activity;
    private String title;
    private String icon;
    private String text;
    private String url;
    public SharePopupWindow(Context context, Activity activity, String title, String text, String icon, String url) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.title=title;
        this.icon=icon;
        this.text=text;
        this.url=url;
        // Inflated with a null parent; the popup is sized MATCH_PARENT on both axes below, so this
        // content covers the whole window.
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ordershare_popwindow, null);
        setContentView(this.contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.MyDialogAnim);
        // This ARGB colour fills the popup window behind the inflated content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any finger release above the top edge of out_layout counts as a tap outside the
                // sheet. For example, with out_layout's top at 800 px, lifting at y = 300
                // dismisses and lifting at y = 900 does not. Returning true consumes every touch
                // on the root view.
                View layout = contentView.findViewById(R.id.out_layout);
                int top = layout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // 绑定按钮事件
        bindViews(contentView);
    }
    /**
     * shareToWeixin true selects WEIXIN and false selects WEIXIN_CIRCLE. The popup is dismissed
     * right after share() is issued, without waiting for a callback; the callbacks only close the
     * loading dialog and, on error, show a toast.
     */
    private void share2() {
        SHARE_MEDIA share_media;
        if (shareToWeixin) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        UMWeb shareContent = new UMWeb(url);
        shareContent.setTitle(title);
        shareContent.setDescription(text);
        // icon is handed to UMImage together with context as the thumbnail source.
        shareContent.setThumb(new UMImage(context, icon));
        new ShareAction(activity).setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Closes the loading dialog opened by fetchWeixinInfo; when share2 is
                        // reached directly from onClick, this class has shown no loading dialog.
                        DialogUtils.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DialogUtils.dismissLoadingDialog();
                        Toast.makeText(context, "分享失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DialogUtils.dismissLoadingDialog();
                    }
                })
                .setPlatform(share_media)
                .withText("text")
                .withMedia(shareContent)
                .share();

        dismiss();
    }

    /**
     * Shows a loading dialog, then requests the WEIXIN profile for activity; each of the complete,
     * error and cancel callbacks dismisses that dialog first. Only onComplete with a non-empty
     * screen_name stores the profile and goes on to share2. Error and cancel show a toast and
     * leave nickname empty, so the next click repeats the lookup.
     */
    private void fetchWeixinInfo() {
        DialogUtils.showDefaultLoadingDialog(activity);
        UMShareAPI.get(context).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                DialogUtils.dismissLoadingDialog();
                nickname = map.get("screen_name");
                if (nickname == null || nickname.equals("")) {
                    Toast.makeText(activity, "获取微信信息失败，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    // A name made only of emoji filters down to an empty string; the fixed
                    // placeholder keeps nickname non-empty so later clicks skip the lookup.
                    nickname = DensityUtil.filterEmoji(nickname);
                    if (nickname.equals("")) {
                        nickname = "??";
                    }

                    avatarUrl = map.get("profile_image_url");
                    // Caches the avatar URL in shared preferences under the key weixinHead.
                    SpUtil.putString(context, "weixinHead", avatarUrl);
                    //分享
                    share2();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(context, "打开微信失败,请再次点击分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtils.dismissLoadingDialog();
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Each of the three views (close_layout and the two share buttons) routes its clicks to
     * onClick.
     */
    private void bindViews(View view) {
        closeLayout = (LinearLayout) view.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);

        weixinButton = (LinearLayout) view.findViewById(R.id.tv_weixin);
        friendsButton = (LinearLayout) view.findViewById(R.id.tv_pengyouquan);

        weixinButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
    }

    /**
     * nickname also serves as the "profile already fetched" flag in onClick: it starts empty and
     * is filled only by a successful lookup.
     */
    private String nickname = "";
    private String avatarUrl = "";

    @Override
    public void onClick(View view) {
        // A new random requestId is generated on every click, the close button included.
        requestId = UUID.randomUUID().toString();
        switch (view.getId()) {
            case R.id.close_layout:
                dismiss();
                break;
            case R.id.tv_weixin:
                shareToWeixin = true;
                if (nickname.equals("")) {
                    fetchWeixinInfo();
                } else {
                    share2();
                }
                break;
            case R.id.tv_pengyouquan:
                shareToWeixin = false;
                if (nickname.equals("")) {
                    fetchWeixinInfo();
                } else {
                    share2();
                }
                break;
        }
    }

    /**
     * Single-method callback that receives a price as a string.
     */
    public interface PriorityCallback {
        void refreshPriorityUI(String price);
    }
}
