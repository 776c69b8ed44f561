/*
 * Turns raw push payloads into app behaviour. handlePayload parses the bytes as JSON, hands the
 * inner "message" object to every registered PushListener, then branches on its "pushFlg" string:
 * it plays a sound, posts a system notification through showNotification, shows a dialog on the
 * top activity, or starts an advertisement request. showNotification sets up a shared wake lock
 * once and reuses it. It posts every notification under one fixed id. The ad requests look up the
 * current activity through ActivityStack each time they need a context, so they rely on an
 * activity being on the stack.
 */
package com.pt365.thirdPartSDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.ChangePasswordActivity;
import com.pt365.activity.InviteAwardActivity;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.MainActivity;
import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityKnightRegister;
import com.pt365.activity.OrderActivityP281MyOrder;
import com.pt365.activity.OrderActivityP391MyWallet;
import com.pt365.activity.OrderActivityP392MyWallet;
import com.pt365.activity.OrderActivityP395MyWallet;
import com.pt365.activity.OrderActivityP71121Code;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.OrderActivityP9152MessageDetail;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.activity.OrderInvoiceActivity;
import com.pt365.activity.PriceDifferenceDialog;
import com.pt365.activity.RecommendActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.OrderCancelFeedbackDialog;
import com.pt365.common.view.P111ActivityAdDialog;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.AudioPlayer;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;

//个推

public class PushNotificationManager {


    /**
     * Obtained lazily on the first showNotification call; its null state is what tells that method
     * the wake lock has not been created yet.
     */
    private PowerManager powerManager;
    /**
     * Created once together with powerManager and reused for every later notification.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Reassigned from the context argument on each handlePayload call, including calls whose
     * payload is null.
     */
    private Context appContext;


    /**
     * Shared instance returned by getInstance.
     */
    private static PushNotificationManager instance;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }


    /**
     * Static, so registrations outlive any one instance; callers add and remove their own
     * listeners, and handlePayload calls them in list order.
     */
    public static ArrayList<PushListener> listeners = new ArrayList<>();

    /**
     * Receives the inner "message" object of each push, before the flag-specific handling runs.
     */
    public interface PushListener {
        void onPushMessage(JSONObject pushMessageJson);
    }


    /**
     * Keeps the last ad dialog built, so a later successful ad response can dismiss it if it is
     * still showing.
     */
    private static P111ActivityAdDialog adDialog = null;

    /**
     * Sends the ad query for the current city: the session city code is used, or else the stored
     * "CityCode" preference; if both are empty the method returns without any request. On success
     * with errorcode 100 it dismisses any showing ad dialog. It then builds a new one if at least
     * one returned ad is still under its display or touch limit.
     */
    private void loadAdvertisements() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4201");
        String cityCode = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SpUtil.getString(ActivityStack.getTopActivity(), "CityCode");
        }
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        params.addBodyParameter("areaId", cityCode);
        params.addBodyParameter("userId", SpUtil.getString(ActivityStack.getTopActivity(), "userId"));
        HttpUtil.doPost(ActivityStack.getTopActivity(), params, new HttpCallback(ActivityStack.getTopActivity(), params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stops when the base callback's canContinue flag is false; the base onSuccess
                // runs first and fills obj from the response.
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    JSONArray arr = obj.getJSONArray("data");
                    // Dismissed before the array is checked, so a response with no qualifying ads
                    // still clears an old dialog.
                    if (adDialog != null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }

                    boolean flag = false;
                    if (arr != null && arr.size() != 0) {
                        for (int i = 0; i < arr.size(); i++) {
                            // Per-ad counters live in preferences under advertId plus "_display"
                            // or "_touch" and default to 0 when never stored.
                            int displayNum = SpUtil.getInt(ActivityStack.getTopActivity(), arr.getJSONObject(i).getString("advertId") + "_display", 0);
                            int touchNum = SpUtil.getInt(ActivityStack.getTopActivity(), arr.getJSONObject(i).getString("advertId") + "_touch", 0);
                            // An ad qualifies only when its server displayNum is above 0 and
                            // either local counter is still under its server limit. For example,
                            // limits displayNum 3 and touchNum 1 with local counts 3 and 0: 3<3 is
                            // false but 0<1 is true, so it qualifies. A server displayNum of 0
                            // never qualifies.
                            if (arr.getJSONObject(i).getIntValue("displayNum") > 0 && (displayNum < arr.getJSONObject(i).getIntValue("displayNum") || touchNum < arr.getJSONObject(i).getIntValue("touchNum"))) {
                                flag = true;
                            }
                        }
                        // One qualifying ad is enough; the whole array, not just the qualifying
                        // entries, is passed to the dialog.
                        if (flag) {
                            adDialog = new P111ActivityAdDialog(ActivityStack.getTopActivity(), ActivityStack.getTopActivity(), arr, new P111ActivityAdDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    }
                }

            }
        });
    }


    /**
     * Posts the same ad query as loadAdvertisements, but takes the area from AppSession.AREA_ID
     * with no empty check; its callbacks do nothing beyond the base class behaviour and the
     * canContinue check.
     */
    private void requestAdvertisements() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appAdvertisement/queryAppAdvertisementInfo.do");
        params.addBodyParameter("systemType", "2601");
        params.addBodyParameter("advertType", "4201");
        params.addBodyParameter("areaId", AppSession.AREA_ID);
        params.addBodyParameter("userId", SpUtil.getString(ActivityStack.getTopActivity(), "userId"));
        HttpUtil.doPost(ActivityStack.getTopActivity(), params, new HttpCallback(ActivityStack.getTopActivity(), params) {
            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;


            }
        });
    }


    /**
     * A null payload is ignored. Otherwise the bytes are decoded, the "message" object is
     * extracted, listeners are notified, and one pushFlg branch runs. Every exception inside is
     * caught and printed, so malformed JSON or a missing "message" object silently drops the push.
     */
    public void handlePayload(Context context, byte[] payload) {
        appContext = context;
        if (payload != null) {
            // Decoded with the platform default charset.
            String data = new String(payload);
            try {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // If "message" is absent this becomes null, and the first getString below throws
                // into the catch block.
                jsonObject = jsonObject.getJSONObject("message");
                Log.d("GetuiSdkDemo", "receiver payload : " + data);

                // Listeners see every message, including flags that no branch below handles.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPushMessage(jsonObject);
                }

                Uri uri;
                Intent intent;

                // The literal is compared against the value, so a null or unknown pushFlg matches
                // no branch and nothing more happens. Flags 4001 and 4002 are matched only so that
                // they do nothing beyond the listener calls.
                if ("4001".equals(jsonObject.getString("pushFlg")) || "4002".equals(jsonObject.getString("pushFlg"))) {
                } else if ("4006".equals(jsonObject.getString("pushFlg"))) {
                    //设置声音文件
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_order);
                    // The ringer is forced to normal before the new_order sound plays, which takes
                    // the device out of silent or vibrate mode.
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    AudioPlayer.getInstance(context).play(context, uri);
                } else if ("4009".equals(jsonObject.getString("pushFlg"))) {
                    // The push's orderId travels as the "id" extra; the notification also plays
                    // the invite_success sound through showNotification.
                    intent = new Intent(context, InviteAwardActivity.class);
                    intent.putExtra("id", jsonObject.getString("orderId"));
                    showNotification(context, "android.resource://" + context.getPackageName() + "/" + R.raw.invite_success, 0, jsonObject.getString("pushMessage"), intent, jsonObject.getString("pushTitle"));
                } else if ("4000".equals(jsonObject.getString("pushFlg"))) {
                    // Every MainActivity on the stack refreshes its drawer, not only the top one.
                    for (Activity activity : ActivityStack.getActivities()) {
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).refreshDrawerMenu();
                        }
                    }
                    // pushUrl picks the target: an empty URL opens a message detail screen, a
                    // "*pageFlag*" prefix selects a screen by code, and anything else opens the
                    // URL in a web view.
                    String pushUrl = jsonObject.getString("pushUrl");
                    intent = null;
                    if (TextUtils.isEmpty(pushUrl)) {
                        intent = new Intent(context, OrderActivityP9152MessageDetail.class);
                        intent.putExtra("title", jsonObject.getString("pushTitle"));
                        intent.putExtra("content", jsonObject.getString("pushMessage"));
                        showNotification(context, null, 0, jsonObject.getString("pushMessage"), intent, jsonObject.getString("pushTitle"));
                    } else if (pushUrl.startsWith("*pageFlag*")) {
                        // Strips the "*pageFlag*=" prefix, so "*pageFlag*=4306" becomes "4306" and
                        // opens OrderActivityP281MyOrder. A value like "*pageFlag*4306" passes the
                        // startsWith test but keeps its prefix and matches no case.
                        switch (pushUrl.replace("*pageFlag*=", "")) {
                            case "4301":

                                break;
                            case "4302":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("flag", "4302");
                                // CLEAR_TOP brings an existing MainActivity forward and finishes
                                // the activities above it; the "flag" extra tells it which code
                                // arrived.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                break;
                            case "4303":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("flag", "4303");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                break;
                            case "4304":

                                break;
                            case "4305":

                                break;
                            case "4306":
                                intent = new Intent(context, OrderActivityP281MyOrder.class);
                                break;
                            case "4307":

                                break;
                            case "4308":
                                intent = new Intent(context, OrderInvoiceActivity.class);
                                break;
                            case "4309":

                                break;
                            case "4310":

                                break;
                            case "4311":
                                intent = new Intent(context, OrderActivityP391MyWallet.class);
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
                            case "4315": // 推荐有奖
                                intent = new Intent(context, RecommendActivity.class);
                                break;
                            case "4316":

                                break;
                            case "4317":
                                intent = new Intent(context, OrderActivityKnightRegister.class);
                                break;
                            case "4318":

                                break;
                            case "4319":
                                intent = new Intent(context, OrderActivityP71121Code.class);
                                break;
                            case "4320": // 设置界面
                                intent = new Intent(context, OrderActivityP8111Setup.class);
                                break;
                            case "4321": // 修改密码
                                intent = new Intent(context, ChangePasswordActivity.class);
                                break;
                        }
                        // Codes with empty cases, and codes with no case at all, leave intent
                        // null, so no notification is shown for them.
                        if (null != intent) {
                            showNotification(context, null, 0, jsonObject.getString("pushMessage"), intent, jsonObject.getString("pushTitle"));
                        }
                    } else {
                        // Any other non-empty pushUrl is treated as a web address and opened with
                        // the fixed title "消息".
                        intent = new Intent(context, OrderActivityWebView.class);
                        intent.putExtra("title", "消息");
                        intent.putExtra("url", jsonObject.getString("pushUrl"));
                        showNotification(context, null, 0, jsonObject.getString("pushMessage"), intent, jsonObject.getString("pushTitle"));
                    }
                } else if ("4014".equals(jsonObject.getString("pushFlg"))) {
                    // Handled like 4006, but plays the dispatch_order sound.
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dispatch_order);
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    //设置声音模式为正常
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    AudioPlayer.getInstance(context).play(context, uri);
                } else if ("4015".equals(jsonObject.getString("pushFlg"))) { // 提示消息框(只存在消息内容,点击确定即可推出登录)
                    // Only shown while logged in. The dialog cannot be cancelled, so the user must
                    // press the button, which leads to the login screen.
                    if (LoginUtils.isLoggedIn(context)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityStack.getTopActivity());
                        builder.setMessage(jsonObject.getString("pushMessage"));
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The login screen is started first and the stored login state is
                                // cleared afterwards, both through whatever activity is on top at
                                // click time.
                                Intent intent = new Intent(ActivityStack.getTopActivity(), LoginActivity.class);
                                ActivityStack.getTopActivity().startActivity(intent);
                                LoginUtils.clearLoginState(ActivityStack.getTopActivity());
                            }
                        });
                        builder.show();
                    }
                } else if ("4017".equals(jsonObject.getString("pushFlg"))) {
                    // Only 4017 starts the ad request; the dialog depends on that later network
                    // response.
                    loadAdvertisements();
                } else if ("4019".equals(jsonObject.getString("pushFlg"))) {
                    // Handled like 4006, but plays the grab_order sound.
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.grab_order);
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    //设置声音模式为正常
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    AudioPlayer.getInstance(context).play(context, uri);
                } else if ("4020".equals(jsonObject.getString("pushFlg"))) {
                    // Values are copied into finals so the Runnable can read them; the dialog is
                    // built on the UI thread of the top activity. 4023 does the same but passes
                    // mode 1 instead of 0.
                    final String pushMessage = jsonObject.getString("pushMessage");
                    final String orderId = jsonObject.getString("orderId");
                    ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new PriceDifferenceDialog(ActivityStack.getTopActivity(), 0, pushMessage, orderId).show();
                        }
                    });
                } else if ("4023".equals(jsonObject.getString("pushFlg"))) {
                    final String pushMessage = jsonObject.getString("pushMessage");
                    final String orderId = jsonObject.getString("orderId");
                    ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new PriceDifferenceDialog(ActivityStack.getTopActivity(), 1, pushMessage, orderId).show();
                        }
                    });
                } else if ("4024".equals(jsonObject.getString("pushFlg"))) {
                    // For 4024 "pushMessage" is read as a nested JSON object rather than a string,
                    // and is passed whole to the cancel-feedback dialog.
                    final JSONObject pushMessageObject = jsonObject.getJSONObject("pushMessage");
                    final String orderId = jsonObject.getString("orderId");
                    ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new OrderCancelFeedbackDialog(ActivityStack.getTopActivity(), pushMessageObject, orderId).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Swallows any failure from parsing, listeners or the branches above, so one bad
                // push never reaches the caller.
                e.printStackTrace();
            }
        }
    }


    /**
     * @param cxt
     * @param voiseUri  声音文件
     * @param smallIcon 图标
     * @param content   显示内容
     * @param intent    activity
     * @param title
     * @Desc 显示推送消息
     */
    public void showNotification(Context cxt, String voiseUri, int smallIcon, String content, Intent intent, String title) {
        // First call only: it creates a wake lock whose flags dim-wake the screen when acquired.
        // Later calls reuse it.
        if (powerManager == null) {
            powerManager = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeAndLock");
        }

        // A null voiseUri means no custom sound. Otherwise the ringer is set to normal and the
        // sound plays, and any failure there is caught so the notification is still posted.
        if (voiseUri != null) {
            Uri uri = Uri.parse(voiseUri);
            try {
                AudioManager audioManager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                AudioPlayer.getInstance(cxt).play(cxt, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        NotificationManager m_NotificationManager = (NotificationManager) cxt.getSystemService(cxt.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by the latest intent. A null intent is turned
        // into an empty Intent.
        PendingIntent pintent = PendingIntent.getActivity(cxt,
                0, intent == null ? new Intent() : intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android O a channel is required. Calling createNotificationChannel again with the
        // existing "pt365" id does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel object with the unique ID pt365
            NotificationChannel channel = new NotificationChannel("pt365", "365帮帮", NotificationManager.IMPORTANCE_LOW);
            m_NotificationManager.createNotificationChannel(channel);
            // On this path the smallIcon argument is ignored and the launcher icon is always used.
            @SuppressLint("WrongConstant")
            Notification notification = new Notification.Builder(cxt)
                    .setChannelId("pt365")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pintent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

            // Hide the notification after its selected
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The fixed id 111123 is shared with the older-platform path, so each new push
            // notification replaces the one before it.
            m_NotificationManager.notify(111123, notification);
            // Acquiring the wake lock turns the screen on, because it was created with
            // ACQUIRE_CAUSES_WAKEUP; it is then released at once. This happens only on the Android
            // O and later path.
            if (wakeLock != null) {
                wakeLock.acquire();
                wakeLock.release();
            }
        } else {
            // Before Android O the compat builder is used with no channel.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(cxt);
            notificationBuilder.setContentIntent(pintent);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(content);
            // Lock-screen visibility is set only from Lollipop, where that API exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            // 0 means "use the launcher icon"; every call in this class passes 0.
            if (smallIcon == 0) {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                notificationBuilder.setSmallIcon(smallIcon);
            }
            // Tapping the notification removes it, like FLAG_AUTO_CANCEL in the Android O branch.
            notificationBuilder.setAutoCancel(true);
            m_NotificationManager.notify(111123, notificationBuilder.build());
        }
    }

}
