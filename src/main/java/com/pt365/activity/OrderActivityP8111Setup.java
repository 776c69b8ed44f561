/*
 * Settings screen: on open it checks the server for a newer app version, shows the cache size and
 * the current version, and binds entries that open other screens or web pages. Two handlers post
 * the same version request. checkAppVersion only marks the label, while update builds a
 * VersionInfo and opens an optional or a forced update dialog, keeping it in a field so a later
 * permission result can be forwarded to it. Clearing the cache deletes the cache directories
 * recursively and then measures them again. Logout asks for confirmation, posts to the server and
 * closes the screen with result 1001.
 */
package com.pt365.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.version.VersionInfo;
import com.pt365.common.view.ForceUpdataDialog;
import com.pt365.common.view.UpdataDialog;
import com.pt365.utils.DeviceUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_activity_p8_11_1_setup)
public class OrderActivityP8111Setup extends BaseActivity {

    @ViewInject(R.id.textView39)
    private TextView textView39;
    @ViewInject(R.id.layout4)
    private RelativeLayout setting_order;

    @ViewInject(R.id.layout22)
    private RelativeLayout checkAppVersion;

    @ViewInject(R.id.btn_setting_logout)
    private RelativeLayout btn_setting_logout;

    @ViewInject(R.id.textView444)
    private TextView appCode;

    @ViewInject(R.id.layout3)
    private RelativeLayout layout3;

    @ViewInject(R.id.btn_sdk_information)
    private RelativeLayout btn_sdk_information;

    @ViewInject(R.id.btn_person_information)
    private RelativeLayout btn_person_information;

    /**
     * Turns a byte count into megabytes, rounded half-up to two places. For example, 1572864 bytes
     * gives 1.5, printed as "1.50MB", and 0 gives "0.00MB". Passing through BigDecimal means
     * toPlainString never prints exponent notation, even for tiny values.
     */
    private String formatSize(double sizeTotal) {

        String sizeStr = Double.toString(sizeTotal / 1024 / 1024);
        BigDecimal bigDecimal = new BigDecimal(sizeStr);

        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarDarkMode(this);
        initTitle("设置");
        // Runs on every open; its result only changes the version label and shows a toast.
        checkAppVersion();
        // A failed measurement is printed and leaves the label unset, so the screen still opens.
        try {
            textView39.setText("有" + getCacheSizeText() + "需要清理");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the installed version name when the session has none, and stores it in
        // AppSession for later requests.
        if (StringUtils.isEmpty(AppSession.APP_CODE)) {
            AppSession.APP_CODE = DeviceUtils.getAppVersionName(this);
        }
        appCode.setText("当前版本: " + AppSession.APP_CODE);

        bindPushSettingClick();
    }

    private void bindPushSettingClick() {
        findViewById(R.id.layout_setup_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivityP8111Setup.this.startActivity(PushSettingActivity.class);
            }
        });
    }

    private void checkAppVersion() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appVersionController/checkAppVersion.do");

        params.addBodyParameter("appCode", AppSession.APP_CODE);
        String areaId = AppSession.AREA_ID;
        // Uses the session area id, or the saved CityCode when the session has none.
        params.addBodyParameter("areaId", (TextUtils.isEmpty(areaId)) ? SpUtil.getString(this, "CityCode") : areaId);
        params.addBodyParameter("systemType", "2601");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                // Dismissal is guarded by canContinue, the same flag that onSuccess checks before
                // reading the response.
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    String resultUpdata = data.getString("result");
                    // A result of "1" means a newer version exists: the right-hand icon appears
                    // and the version label turns red. The server message is toasted either way.
                    if ("1".equals(resultUpdata)) {
                        findViewById(R.id.tv_iconRight).setVisibility(View.VISIBLE);
                        appCode.setText("有新版本更新");
                        appCode.setTextColor(getResources().getColor(R.color.redFontColor));
                    }
                    DialogUtils.showToast(OrderActivityP8111Setup.this, obj.getString("message"));
                } else {
                    DialogUtils.showToast(OrderActivityP8111Setup.this, obj.getString("message"));
                }
            }
        });
    }

    @Event(value = R.id.btn_person_information)
    private void btn_person_information(View view) {
        startActivity(new Intent(OrderActivityP8111Setup.this, PersonInformationActivity.class));
    }

    @Event(value = R.id.layout4)
    private void toModifyPassword(View view) {
        startActivity(new Intent(OrderActivityP8111Setup.this, AccountSecurityActivity.class));
    }

    @Event(value = R.id.btn_setting_logout)
    private void doLogout(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出当前账号吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUser/logout.do");
                DialogUtils.showDefaultLoadingDialog(OrderActivityP8111Setup.this);
                HttpUtil.doPost(OrderActivityP8111Setup.this, params, new HttpCallback(OrderActivityP8111Setup.this, params) {
                    @Override
                    public void onFinished() {
                        // Closing is done in onFinished rather than onSuccess, so result 1001 is
                        // set and the screen finishes whatever the response body says.
                        super.onFinished();
                        // 退出当前帐号
                        OrderActivityP8111Setup.this.setResult(1001);
                        OrderActivityP8111Setup.this.finish();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!canContinue) {
                            return;
                        }
                    }
                });
                // Dismisses the confirm dialog right after posting; the request keeps the activity
                // as its context.
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Kept as fields so a second tap cannot stack another dialog, and so
     * onRequestPermissionsResult can reach whichever dialog is on screen.
     */
    UpdataDialog updataDialog = null;
    ForceUpdataDialog forceUpdataDialog = null;

    @Event(value = R.id.layout22)
    private void update(View view) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appVersionController/checkAppVersion.do");

        params.addBodyParameter("appCode", AppSession.APP_CODE);
        String areaId = AppSession.AREA_ID;
        params.addBodyParameter("areaId", (TextUtils.isEmpty(areaId)) ? SpUtil.getString(this, "CityCode") : areaId);
        params.addBodyParameter("systemType", "2601");

        HttpUtil.doPost(this, params, new HttpCallback(this, params) {

            @Override
            public void onFinished() {
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    String resultUpdata = data.getString("result");
                    if ("1".equals(resultUpdata)) {
                        VersionInfo importantVersionInfo = new VersionInfo();
                        importantVersionInfo.setDisplayMessage(data.getString("remark"));
                        importantVersionInfo.setDownloadURL(data.getString("appUrl"));
                        importantVersionInfo.setVersion(data.getString("appVer"));
                        // upgradeFlag must be a numeric string: 0 picks the optional dialog, and
                        // any other number picks the forced one.
                        importantVersionInfo.setForceDown(Integer.parseInt(data.getString("upgradeFlag")));
                        if (importantVersionInfo.getForceDown() == 0) {
                            // If a dialog of this kind is already visible, the response is dropped
                            // instead of opening a second one.
                            if (updataDialog != null && updataDialog.isShowing()) {
                                return;
                            } else {
                                updataDialog = new UpdataDialog(OrderActivityP8111Setup.this, OrderActivityP8111Setup.this, data.getString("remark"), importantVersionInfo, new UpdataDialog.setOnDismissListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        } else {
                            if (forceUpdataDialog != null && forceUpdataDialog.isShowing()) {
                                return;
                            } else {
                                forceUpdataDialog = new ForceUpdataDialog(OrderActivityP8111Setup.this, OrderActivityP8111Setup.this, data.getString("remark"), importantVersionInfo, new ForceUpdataDialog.setOnDismissListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        }
                    } else {
                        // When no update is available, the server message is shown instead of a
                        // dialog.
                        DialogUtils.showToast(OrderActivityP8111Setup.this, obj.getString("message"));
                    }

                } else {
                    DialogUtils.showToast(OrderActivityP8111Setup.this, obj.getString("message"));
                }

            }
        });
    }

    @Event(R.id.shieldknights)
    private void ShieldKnights(View view) {
        Intent intent = new Intent(this, ShieldKnightsActivity.class);
        startActivity(intent);
    }

    @Event(R.id.layout_setup_userAgreement)
    private void userAgreement(View view) {
        HttpUtil.getUrlLink(this, "userAgreement", "用户条款");
    }

    @Event(R.id.layout_setup_userPrivacyExplain)
    private void userPrivacyExplain(View view) {
        HttpUtil.getUrlLink(this, "userPrivacyExplain", "隐私协议");
    }

    @Event(R.id.layout_setup_userAboutUs)
    private void aboutUs(View view) {
        HttpUtil.getUrlLink(this, "userAboutUs", "关于我们");
    }

    @Event(R.id.layout_setup_sdkInfo)
    private void btn_sdk_information(View view) {
        startActivity(new Intent(OrderActivityP8111Setup.this, SdkInformationActivity.class));
    }

    @Event(R.id.backView)
    private void backView(View view) {
        finish();
    }

    @Event(R.id.layout3)
    private void clear(View view) {
        // The cache is deleted before it is measured again, so the label shows what remains after
        // deletion.
        clearAppCache(this);
        try {
            textView39.setText("有" + getCacheSizeText() + "缓存");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     *
     * @param context
     */

    private void clearAppCache(Context context) {
        // Deletion runs synchronously on the calling thread, so the loading dialog is shown and
        // dismissed within this one call.
        DialogUtils.showDefaultLoadingDialog(OrderActivityP8111Setup.this);
        deleteDirectory(context.getCacheDir());
        // The internal cache is always deleted; the external one only when storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }
        DialogUtils.dismissLoadingDialog();
    }

    /**
     * 获取缓存大小
     *
     * @return
     * @throws Exception
     */
    private String getCacheSizeText() throws Exception {
        // Sums the external and internal caches. If getExternalCacheDir returns null,
        // getDirectorySize catches the resulting exception and counts that directory as 0 bytes.
        long appSize = getDirectorySize(getExternalCacheDir()) + getDirectorySize(getCacheDir());
        return formatSize(appSize);
    }


    /**
     * Deletes depth-first, removing each child before its parent; the first failure stops the walk
     * with false and leaves the rest in place. The directory passed in is removed too, not only
     * its contents, and a null dir returns false.
     */
    private boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        if (dir != null) {
            return dir.delete();
        }
        return false;
    }


    // 递归方式 计算文件的大小
    private long getDirectorySize(File file) throws Exception {
        long size = 0;
        try {
            // A null file or an unreadable directory makes this throw. The catch below keeps the
            // size summed so far, so a missing directory counts as 0 bytes.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getDirectorySize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For request 1003, a grant is passed to the optional update dialog if it is showing,
            // otherwise to the forced one. A denial shows a toast asking the user to enable
            // storage permission.
            case 1003:
                if (PermissionUtils.isGrantResultOk(grantResults)) {
                    if (updataDialog != null && updataDialog.isShowing()) {
                        updataDialog.requestPermission();
                    } else if (forceUpdataDialog != null && forceUpdataDialog.isShowing()) {
                        forceUpdataDialog.requestPermission();
                    }
                } else {
                    DialogUtils.showToast(this, "请您开启本应用的存储权限");
                }
                break;
        }
    }

}
