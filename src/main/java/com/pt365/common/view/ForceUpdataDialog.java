/*
 * Shows a non-cancelable update dialog with scrollable release notes and downloads the new APK
 * when its update text is tapped. The tap first asks for write-storage permission. Once the
 * permission is held, a progress dialog opens and a background thread streams the file to
 * updateApkFile/client<version>.apk on external storage. That thread reports back through the
 * handler: message 1 redraws the bar from the shared progress field, 0 hides the bar and launches
 * the installer, and -1 shows a toast. The cancel button sets isInterceptDownload, which the
 * download loop checks after each chunk.
 */
package com.pt365.common.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt365.common.version.VersionInfo;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.PermissionUtils;
import com.fenvilin.errands.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ForceUpdataDialog {

    Dialog dialog;
    Context context;
    Activity activity;
    private TextView tv_content,tv_updata;
    private ProgressBar progressBar;
    /**
     * Called from the main dialog's dismiss callback; when it is null, dismissal notifies no one.
     */
    private setOnDismissListener listener = null;
    /**
     * Set by the progress dialog's cancel button and read by the download thread after each
     * written chunk; it is reset to false each time the progress dialog opens.
     */
    private boolean isInterceptDownload = false;
    /**
     * Percentage written by the download thread just before it sends message 1; the handler reads
     * it to move the bar.
     */
    private int progress = 0;
    /**
     * Supplies both the download URL and the version in the file name, so it must be non-null
     * before the download thread runs.
     */
    private VersionInfo info = null;

    /** 下载执行 */
    private Runnable downApkRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Without mounted external storage there is nowhere to save the file, so the thread
            // only posts an alert and ends; the alert is built inside handler.post because dialogs
            // must be created on the handler's looper thread, not the worker thread.
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("当前设备无SD卡，数据无法下载");
                        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
                return;
            }
            HttpURLConnection conn;
            FileOutputStream fos = null;
            try
            {
                URL url = new URL(info.getDownloadURL());
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // HttpURLConnection returns -1 here when the server sends no length.
                int apkSize = conn.getContentLength();
                InputStream is = conn.getInputStream();
                // mkdir creates only this last folder under the external storage root.
                File updateApkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
                if(!updateApkFile.exists())
                    updateApkFile.mkdir();
                // installApk rebuilds this exact path, so the two must stay in step; for example,
                // version "2.1" gives client2.1.apk.
                File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/client" + info.getVersion() + ".apk");
                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024];
                int readCount = 0;
                int readSize = 0;
                while(true)
                {
                    readCount = is.read(buffer);
                    readSize += readCount;
                    // Worked example: 512000 of 1024000 bytes read gives (512000/1024000)*100 =
                    // 50.
                    progress = (int)(((float)readSize / apkSize) * 100);
                    handler.sendEmptyMessage(1);
                    // read returns -1 at end of stream, and that is the only case that sends
                    // message 0 and so triggers installation.
                    if(readCount > 0)
                        fos.write(buffer, 0, readCount);
                    else
                    {
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    // Cancelling breaks out after the current chunk is written, so no message 0 is
                    // sent and the partly written file is left on disk.
                    if(isInterceptDownload)
                        break;
                }
            }
            catch(MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // Only I/O failures reach the user, as message -1; a malformed URL is just logged.
                handler.sendEmptyMessage(-1);
            }
            finally {
                // Closes the file stream whether the loop finished, was cancelled or threw.
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so
     * handleMessage runs there and may touch views; progressBar is assigned in showDownloadDialog
     * before any download starts.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -1:
                    DialogUtils.showToast(context, "请您开启本应用的存储权限");
                    break;
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    installApk();
                    break;
                case 1:
                	progressBar.setProgress(progress);
                	break;
            }
        }
    };

    public interface setOnDismissListener
    {
        public void onDismiss();
    }

    /**
     * The dialog is shown at once and cannot be cancelled with back or an outside tap, so it
     * closes only through dismiss().
     */
    public ForceUpdataDialog(Context context, Activity activity, String content, VersionInfo info, final setOnDismissListener listener)
    {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.info = info;
        View root = View.inflate(context, R.layout.force_updata_dialog, null);
        tv_content = root.findViewById(R.id.tv_content);
        tv_updata = root.findViewById(R.id.tv_updata);
        tv_content.setText(content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog = new Dialog(context, R.style.dialog_style_full);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        // The wrapper forwards dismissal to the caller's listener, captured here from the final
        // parameter.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null)
                    listener.onDismiss();
            }
        });
        init();
    }

    /**
     * 下载新版本APK
     */
    private void downloadApk() {
        // Each call starts a new thread, so every confirmed tap starts another download.
        Thread downLoadThread = new Thread(downApkRunnable);
        downLoadThread.start();
    }

    private void init()
    {
        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
    }

   private void installApk()
   {
       // Rebuilds the path the download wrote; if the file is absent, nothing is launched.
       File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/updateApkFile/" + "client"+info.getVersion()+".apk");
       if (!apkfile.exists())
       {
           return;
       }
       Intent intent = new Intent(Intent.ACTION_VIEW);
       if (Build.VERSION.SDK_INT >= 24)
       {
           intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
           Uri contentUri = FileProvider.getUriForFile(context, "com.fenvilin.errands.fileProvider", apkfile);
           intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
       }
       else
       {
           intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       }
       context.startActivity(intent);
   }

    /**
     * 显示下载进度对话框并开始下载
     */
    private void showDownloadDialog()
    {
        // Clears any earlier cancellation so the new download loop is not stopped at once.
        isInterceptDownload = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本更新中...");
        builder.setCancelable(false);
        // The progress bar comes from this layout and is the one the handler updates.
        View view = LayoutInflater.from(context).inflate(R.layout.update_prgress, null);//打开xml文件自定义对话框的样式
        progressBar = (ProgressBar) view.findViewById(R.id.pb_update_progress);//找到进度条的id
        builder.setView(view);//将自定义布局加载到dialog上
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isInterceptDownload = true;
            }
        });
        builder.create().show();
        downloadApk();
    }

    public void dismiss()
    {
        dialog.dismiss();
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    public void requestPermission()
    {
        // showDownloadDialog runs only from the callback once the permission is held; 1003 is the
        // request code passed along with the reason text.
        PermissionUtils.requestPermissionWithReasonCallback(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003, "申请文件访问权限用于下载最新版本的app", new PermissionUtils.HasPermissionCallback() {
            @Override
            public void onHasPermission() {
                showDownloadDialog();
            }
        });
    }

    /**
     * Replaces the version used for the next download URL and file path; installApk reads it again
     * at install time.
     */
    public void setInfo(VersionInfo info)
    {
        this.info = info;
    }
}
