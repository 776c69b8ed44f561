/*
 * Runs the settings screen for a shop buyer account: a confirmed logout, cache size display and
 * clearing, app version checks, links to password, blocked-rider and nickname screens, and
 * changing the avatar. On open, onCreate starts a version check that can only mark the version
 * row, and loads the buyer's logo and name. Tapping the logo leads from picture source choice to
 * compressed upload, then to a server call that stores the new logo URL and reloads the image. The
 * two update dialog fields are shared by update() and onRequestPermissionsResult, which hands a
 * storage permission grant to whichever of them is showing.
 */
package com.pt365.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pt365.activity.shopui.utils.ImageLoader3;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.PicturePop;
import com.pt365.common.version.VersionInfo;
import com.pt365.common.view.ForceUpdataDialog;
import com.pt365.common.view.UpdataDialog;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DeviceUtils;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ImageCompressor;
import com.pt365.utils.ImagePicker;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.OssUploader;
import com.pt365.utils.PermissionUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.shop_activity_setup)
public class ShopActivitySetup extends BaseActivity {

    @ViewInject(R.id.layout4)
    private RelativeLayout layoutTop;

    @ViewInject(R.id.layout22)
    private RelativeLayout layoutName;

    @ViewInject(R.id.btn_setting_logout)
    private RelativeLayout logoutButton;

    @ViewInject(R.id.textView39)
    private TextView cacheText;

    @ViewInject(R.id.textView444)
    private TextView versionText;

    @ViewInject(R.id.layout3)
    private RelativeLayout layoutMiddle;

    /**
     * Assigned in onCreate, so they stay null until then, and the upload and profile callbacks
     * write into them.
     */
    private ImageView logoImage;
    private TextView nameText;

    /**
     * Replaced with a new popup on each logo tap; the camera and gallery callbacks dismiss it only
     * if it is still showing.
     */
    PicturePop picturePop;

    /**
     * Asks for confirmation first; only the positive button contacts the server, and the negative
     * button just closes the dialog.
     */
    @Event(R.id.btn_setting_logout)
    private void doLogout(View view){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("确认退出当前账号吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HttpCommonParams params=new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"tUser/logout.do");
                // The loading dialog appears before the request and is never dismissed here,
                // because onFinished finishes this activity anyway.
                DialogUtils.showDefaultLoadingDialog(ShopActivitySetup.this);
                HttpUtil.doPost(ShopActivitySetup.this, params, new HttpCallback(ShopActivitySetup.this, params) {
                    @Override
                    public void onFinished() {
                        // Local login state is cleared and the login screen opened in onFinished
                        // rather than onSuccess, so the local logout does not depend on the
                        // reply's content.
                        super.onFinished();
                        LoginUtils.clearLoginState(ShopActivitySetup.this);
                        Intent intent=new Intent(ShopActivitySetup.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                    }
                });
                // The confirmation dialog closes right after the request is posted, leaving only
                // the loading dialog visible while it runs.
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

    @Event(R.id.btn_setting_about_us)
    private void aboutUs(View view){
        HttpUtil.getUrlLink(ShopActivitySetup.this, "userAboutUs", "关于我们");
    }

    @Event(R.id.layout_shopToModifypassWord)
    private void toModifyPassword(View view){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @Event(R.id.layout_shopToShieldKnights)
    private void ShieldKnights(View view){
        startActivity(new Intent(this, ShieldKnightsActivity.class));
    }

    @Event(R.id.btn_setting_clear)
    private void clear(View view){
        // Clearing runs on the calling thread, so the size read just after reflects what is left,
        // usually 0.00MB unless a delete failed.
        clearCache(ShopActivitySetup.this);
        try {
            cacheText.setText("有"+getCacheSize()+"缓存");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Event(R.id.btn_setting_update)
    private void update(View view){
        // Sends the same request as checkAppVersion, but on an explicit tap it opens a normal or
        // forced update dialog instead of only marking the version row.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appVersionController/checkAppVersion.do");
        params.addBodyParameter("appCode", AppSession.APP_CODE);
        String areaId = AppSession.AREA_ID;
        params.addBodyParameter("areaId", TextUtils.isEmpty(areaId) ? SpUtil.getString(this, "CityCode") : areaId);
        params.addBodyParameter("systemType", "2601");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onFinished() {
                // Unlike the other callbacks, this does not call super.onFinished and only
                // dismisses the loading dialog while canContinue, the inherited flag, holds.
                if(canContinue){
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue)return;
                // A non-100 errorcode and a "no update" result both end in a toast of the server's
                // message.
                if(100 == obj.getInteger("errorcode")){
                    JSONObject data = obj.getJSONObject("data");
                    String resultCode = data.getString("result");
                    if("1".equals(resultCode)){//判断是否需要更新
                        VersionInfo updateInfo = new VersionInfo();
                        updateInfo.setDisplayMessage(data.getString("remark"));//内容
                        updateInfo.setDownloadURL(data.getString("appUrl"));//下载地址
                        updateInfo.setVersion(data.getString("appVer"));//版本号
                        // A non-numeric upgradeFlag makes parseInt throw here, so no dialog is
                        // built.
                        updateInfo.setForceDown(Integer.parseInt(data.getString("upgradeFlag")));//是否需要强制更新
                        // A flag of 0 picks the dismissible dialog and any other value the forced
                        // one, and a dialog of the same kind already showing stops a second one
                        // from stacking.
                        if(updateInfo.getForceDown() == 0){
                            if(updataDialog != null && updataDialog.isShowing()){
                                return;
                            }
                            // The dialog is kept in a field so that onRequestPermissionsResult can
                            // find it later.
                            updataDialog = new UpdataDialog(ShopActivitySetup.this,ShopActivitySetup.this, data.getString("remark"), updateInfo, new UpdataDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }else{
                            if(forceUpdataDialog != null && forceUpdataDialog.isShowing()){
                                return;
                            }
                            forceUpdataDialog = new ForceUpdataDialog(ShopActivitySetup.this,ShopActivitySetup.this, data.getString("remark"), updateInfo, new ForceUpdataDialog.setOnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }

                    }else{
                        DialogUtils.showToast(ShopActivitySetup.this, obj.getString("message"));
                    }
                }else{
                    DialogUtils.showToast(ShopActivitySetup.this, obj.getString("message"));
                }

            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a white status bar with zero alpha, then dark mode so status icons stay readable on
        // the white background.
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0F);
        StatusBarUtil.setStatusBarDarkMode(this);

        initTitle("设置");
        // The version check is posted before APP_CODE is filled in below, so this request reads
        // whatever APP_CODE holds at that moment.
        checkAppVersion();
        try {
            // getCacheSize declares Exception, so any failure only logs and leaves the text as the
            // layout set it.
            cacheText.setText("有"+getCacheSize()+"需要清理");
        }catch (Exception e){
            e.printStackTrace();
        }
        // When no version code has been stored yet, the installed version name is used and kept in
        // AppSession for later requests.
        if(StringUtils.isEmpty(AppSession.APP_CODE)){
            AppSession.APP_CODE = DeviceUtils.getAppVersionName(this);
        }
        versionText.setText("当前版本: " + AppSession.APP_CODE);

        logoImage= ((ImageView) findViewById(R.id.logo));
        nameText=((TextView) findViewById(R.id.name));
        // The profile request is posted before the click listeners are set, which is fine because
        // its callback only writes the two views already found above.
        loadBuyerInfo();
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicturePop();
            }
        });

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopActivitySetup.this, ShopActivitySetupNickname.class));
            }
        });

    }

    /**
     * Holds the path of the last picked or captured picture; it starts empty and is overwritten on
     * each new pick.
     */
    String selectedImagePath = "";

        // 提交新的头像地址
    private void updateBuyerLogo(final String url){
        // Goes through the shared buyer gateway, with interfaceName choosing the logo-change
        // operation.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerInfoController/changeLogo");
        params.addBodyParameter("buyerLogo", url);
        HttpUtil.doPost(ShopActivitySetup.this, params, new HttpCallback(ShopActivitySetup.this, params) {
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
                // On success the view is reloaded from the URL that was sent, not from anything in
                // the reply.
                ImageLoader3.loadImageWithPlaceholder(ShopActivitySetup.this, url,
                        R.drawable.pic_userphoto_default, logoImage);
            }
        });
    }

    /** 清除app缓存 */
    private void  clearCache(Context context) {
        // Shown and dismissed within one synchronous call on this thread.
        DialogUtils.showDefaultLoadingDialog(ShopActivitySetup.this);
        // 清除data/data/com.xxx.xxx/cache下的内容
        deleteDir(context.getCacheDir());
        // 清除 /mnt/sdcard/android/data/com.xxx.xxx/cache下的内容
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // The external cache is only touched while external storage reports MEDIA_MOUNTED;
            // otherwise just the internal cache is cleared.
            deleteDir(context.getExternalCacheDir());
        }
        DialogUtils.dismissLoadingDialog();
    }


    /** 删除文件夹及其文件夹里面的内容 */
    private boolean deleteDir(File dir) {
        // Walks depth first and stops at the first child that cannot be deleted, returning false
        // without deleting the rest.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (dir!=null){
            // After its children are gone the directory itself is deleted too, so each cache root
            // is removed as well as its contents.
            return dir.delete();
        }else{
            return false;
        }


    }

    private String getCacheSize() throws Exception {
        // Adds the external cache first and then the internal one; each part contributes 0 if it
        // is null or cannot be listed, because getDirSize swallows the error.
        long total = 0;
        total += getDirSize(getExternalCacheDir());
        total += getDirSize(getCacheDir());
        return formatSize(total);
    }


    private long getDirSize(File dir) throws Exception {
        long size = 0;
        try {
            // A null dir or a null listing throws inside the try, so the method returns the bytes
            // counted up to that point, for example 0 for a null dir.
            File[] flist = dir.listFiles();
            for (int i = 0; i < flist.length; i++) {
                //如果有子文件夹，递归调用函数自身
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);

                } else {
                    size = size + flist[i].length();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        return size;

    }
//数据转化

    private String formatSize(double size) {
        // Bytes become megabytes rounded half up to two places, for example 5,000,000 / 1,048,576
        // = 4.768... gives "4.77MB", and 0 gives "0.00MB".
        String fileSize = Double.toString(size / 1024 / 1024);
        BigDecimal bigDecimal = new BigDecimal(fileSize);
        bigDecimal=bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
        fileSize = bigDecimal.toPlainString()+"";
        fileSize = fileSize + "MB";
        return fileSize;
    }

    /**查看版本*/
    private void checkAppVersion() {
        // Runs silently on open, and a "1" result only shows the right arrow and red "new version"
        // text; the dialogs come from update().
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS + "appVersionController/checkAppVersion.do");
        params.addBodyParameter("appCode", AppSession.APP_CODE);
        String areaId = AppSession.AREA_ID;
        params.addBodyParameter("areaId", TextUtils.isEmpty(areaId) ? SpUtil.getString(this, "CityCode") : areaId);
        params.addBodyParameter("systemType", "2601");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onFinished() {
                if(canContinue){
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue)return;
                if(100 == obj.getInteger("errorcode")){
                    String resultCode = obj.getJSONObject("data").getString("result");
                    if("1".equals(resultCode)){//判断是否需要更新
                        findViewById(R.id.tv_iconRight).setVisibility(View.VISIBLE);
                        versionText.setText("有新版本更新");
                        versionText.setTextColor(getResources().getColor(R.color.redFontColor));
                    }
                    // The server message is shown as a toast whether or not an update exists.
                    DialogUtils.showToast(ShopActivitySetup.this, obj.getString("message"));
                }else{
                    DialogUtils.showToast(ShopActivitySetup.this, obj.getString("message"));
                }

            }
        });

    }
    /**
     * Both are null until update() builds one, and at most one is expected to be showing when a
     * permission result arrives.
     */
    UpdataDialog updataDialog = null;
    ForceUpdataDialog forceUpdataDialog = null;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A grant is passed to the showing normal dialog first, then to the forced one; a denial
        // only shows a toast asking the user to enable storage permission.
        if(requestCode == 1003){//存储权限
            if(PermissionUtils.isAllGranted(grantResults)){
                if(updataDialog != null && updataDialog.isShowing()){
                    updataDialog.requestPermission();
                }else if(forceUpdataDialog != null && forceUpdataDialog.isShowing()){
                    forceUpdataDialog.requestPermission();
                }
            }else{
                DialogUtils.showToast(ShopActivitySetup.this, "请您开启本应用的存储权限");
            }
        }
    }

    private void loadBuyerInfo(){
        // Uses the same buyer gateway as updateBuyerLogo, with interfaceName choosing the full
        // profile query.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerInfoController/queryBuyerAllInfo");
        params.addBodyParameter("platformType", "1000");
        HttpUtil.doPost(ShopActivitySetup.this, params, new HttpCallback(ShopActivitySetup.this, params) {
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

                if(!canContinue)return;
                JSONObject data = obj.getJSONObject("data");
                // A missing data or buyerInfo object leaves the logo and name as they are.
                JSONObject jsonObject = data == null ? null : data.getJSONObject("buyerInfo");
                if(jsonObject == null)return;
                ImageLoader3.loadImageWithPlaceholder(ShopActivitySetup.this, jsonObject.getString("buyerLogo"),
                        R.drawable.pic_userphoto_default, logoImage);
                nameText.setText(jsonObject.getString("buyerName"));
            }
        });
    }


    // 上传图片
    private void uploadImage(String imgPath){

        File file=new File(imgPath);
        // The compressed copy is uploaded, not the original file.
        File newFile = ImageCompressor.getInstance(this).compressToFile(file);
        // Object names join the user id, the current time and a fixed suffix, so repeated uploads
        // by one user get different names as long as the time value differs.
        String imageName= AppSession.USER_ID+"_"+ DensityUtil.getCurrentTime()+"_01";
        OssUploader.uploadGoodsImage(this,newFile.getPath(), imageName, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public address is built from the uploaded object's key, and only then is it
                // sent to the server as the new logo.
                final String url= "http://cdn.shop.example/" +request.getObjectKey();
                updateBuyerLogo(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // An upload failure only logs both exception messages; the logo stays unchanged.
                Log.d("上传1",(clientException != null ? clientException.getMessage() : null)+">>>>"+(serviceException != null ? serviceException.getRawMessage() : null));

            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

    }


    /**
     * Records the path and starts the upload straight away; the camera callback reaches the upload
     * through here.
     */
    private void onImageSelected(String imagePath){
        selectedImagePath=imagePath;
        uploadImage(selectedImagePath);
    }


    public void openCamera() {
        Album.camera(this) // Camera function.
                .image() // Take picture.
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        onImageSelected(result);
                        // The popup is closed only after the upload has been started.
                        if (null != picturePop && picturePop.isShowing()) {
                            picturePop.dismiss();
                        }
                    }
                }).onCancel(new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                Log.d("homeUpImg", result + ">>>>");
            }
        }).start();
    }

    public void showPicturePop() {
        // A fresh popup is created on every call, replacing the reference held in picturePop.
        picturePop = new PicturePop(this);
        picturePop.show();

        picturePop.takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                // The static flag on MainActivity is cleared each time the camera or gallery is
                // opened from here.
                MainActivity.checkOnResume = false;
            }
        });
        picturePop.lookPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                MainActivity.checkOnResume = false;
            }
        });
    }

    public void openGallery() {
        ImagePicker.pick(this, null, 1, new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> pathList) {
                List<String> imagePaths = new ArrayList<>();
                // Only the first returned path is used, so an empty list would throw here before
                // any upload starts.
                selectedImagePath = pathList.get(0);

                uploadImage(selectedImagePath);
                // As with the camera path, the popup is dismissed after the upload starts, and
                // cancelling the picker leaves it open.
                if (null != picturePop && picturePop.isShowing()) {
                    picturePop.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
