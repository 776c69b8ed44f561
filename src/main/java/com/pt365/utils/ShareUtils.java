/*
 * Shares a web link with a title, description and thumbnail to WeChat through the Umeng share SDK.
 * shareWeixin first checks the cached nickname. When it is empty, authWeixinThenShare fetches the
 * WeChat profile, stores the nickname and avatar URL, and then calls shareToWeixin; when it is
 * set, the share happens directly. The context passed in must be an Activity, because both SDK
 * calls cast it.
 */
package com.pt365.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class ShareUtils {

    /**
     * This field is static, so once set it lasts for the life of the process and lets later shares
     * skip the profile fetch.
     */
    private static String nickName = "";

    private static String headUrl = "";

    /**
     * 微信分享
     */
    private static void shareToWeixin(final Context context, String shareTitle, String shareBody, String shareUrl, String shareImage, int flag) {
        SHARE_MEDIA platform;
        // flag 1 targets WeChat Moments, and any other value shares to a chat.
        if (flag == 1) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else {
            platform = SHARE_MEDIA.WEIXIN;
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareBody);
        UMImage image = new UMImage(context, shareImage);
        web.setThumb(image);
        // Every outcome except onStart dismisses the loading dialog, and an error also shows a
        // toast.
        new ShareAction((Activity) context).setPlatform(platform).setCallback(new UMShareListener() {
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
                Toast.makeText(context, "分享失败,请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                DialogUtils.dismissLoadingDialog();
            }
        }).setPlatform(platform).withText("text").withMedia(web).share();
    }

    /**
     * 微信认证
     */
    private static void authWeixinThenShare(final Context context, final String shareTitle, final String shareBody, final String shareUrl, final String shareImage, final int flag) {
        // Shows the loading dialog that onComplete or the later share callbacks dismiss.
        DialogUtils.showDefaultLoadingDialog(context);
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        umShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DialogUtils.dismissLoadingDialog();
                nickName = map.get("screen_name");
                // A missing nickname stops the share and leaves nickName empty, so the next
                // shareWeixin call fetches the profile again.
                if (nickName == null || nickName.equals("")) {
                    Toast.makeText(context, "获取微信信息失败，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    nickName = DensityUtil.filterEmoji(nickName);
                    // If emoji filtering leaves nothing, a placeholder keeps nickName non-empty so
                    // that later calls share directly.
                    if (nickName.equals("")) {
                        nickName = "??";
                    }
                    headUrl = map.get("profile_image_url");
                    // The avatar URL is also persisted under the key weixinHead.
                    SpUtil.put(context, "weixinHead", headUrl);
                    shareToWeixin(context, shareTitle, shareBody, shareUrl, shareImage, flag);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 微信分享方法
     */
    public static void shareWeixin(final Context context, final String shareTitle, final String shareBody, final String shareUrl, final String shareImage, final int flag) {
        if (TextUtils.isEmpty(nickName)) {
            authWeixinThenShare(context, shareTitle, shareBody, shareUrl, shareImage, flag);
        } else {
            shareToWeixin(context, shareTitle, shareBody, shareUrl, shareImage, flag);
        }
    }

}
