/*
 * Checks a remote version record and downloads an update APK with resumable HTTP range requests,
 * showing progress in a status-bar notification and then opening the package installer. Requests
 * arrive as intent extras in procIntent: "updateApp" runs findVersionRunnable on a thread pool,
 * whose result goes to handler, which opens the update screen when the remote version code is
 * higher. "startNotification" reads the update bundle, builds the notification and starts the
 * DownloadApk task. The task chooses SD card or internal storage by free space, resumes from the
 * length of a temp file, writes chunks while the static isRun flag stays true, and renames the
 * temp file when done. Status codes go to hd, which clears isRun or shows the total size, and
 * stopDownLoad clears isRun from outside to abort the loop.
 */
package com.fenvilin.errands.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.green.pt365_data_interface.versionLevelUp.VersionDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.biz.FindVersionBiz;
import com.fenvilin.errands.biz.bizimpl.FindVersionBizImpl;
import com.fenvilin.errands.update.VAutoUpdate;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.OssCommonUtil;
import com.util.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DownLoadEService extends Service{
    
    private static final String TAG = "ErrandsDownLoadEService.";
    private Notification mNotification;
    /**
     * Static so the static stopDownLoad can cancel the notification; it is assigned only in
     * setUpNotification.
     */
    private static NotificationManager mNotificationManager;
    /**
     * Parsed from the bundle's "url" in setUpNotification; both stream methods return null when it
     * is null or its path has no ".apk".
     */
    private URL apkUrl;
    private static final int NOTIFY_ID = 0;    //通知的ID
    /**
     * Used to name both the temp file and the final APK file.
     */
    private int versionCode;
    private DownloadApk downLoadApk;
    /**
     * Static, so it is shared by every instance and by stopDownLoad. It is set true when a task
     * starts and checked once per chunk by the download loop. It is cleared by hd on codes 1, 2
     * and 4, by onPostExecute on success, and by stopDownLoad.
     */
    private static boolean isRun = false;  //防止开启多个下载程序
    private ExecutorService es = null;
    private String retUninstall;
    private LinearLayout main_ll;
    private Button confrim;
    private Button cancel;
    private int oldVercode;
    private String downloadApkPath;
    /**
     * Byte count written so far, including resumed bytes; onProgressUpdate reads this field rather
     * than its published values.
     */
    private int currProgress;  //当前下载进度
    private Handler hd;
    /**
     * Content length of the full, unranged response, read in getApkStream; it is -1 when the
     * server sends no length. It drives the storage choice, the progress bar maximum and the
     * completeness check.
     */
    private long fileSize = 0;  //文件总大小
    /**
     * Content length of the ranged response, which for a resumed download is fileSize minus the
     * bytes already on disk.
     */
    private long fileSize_down = 0;  //断点续传时剩余部分的大小
    private LocationClient mLocClient;
    
    /**
     * Taken from the update bundle; "1" makes onPostExecute send the exit broadcast.
     */
    private String eap_is_force_update;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }//暂不提供对外接口
                                                      
    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // onCreate runs on the main thread, so the no-argument Handler made in init is tied to
            // the main looper, and messages the background task sends to hd are handled there.
            init();
        }catch(Throwable t){
            Log.e(TAG+"onCreate", "On create error.", t);  
        }
    }
    
    private void setUpNotification(Intent it){
        // Stored in the static field used by stopDownLoad and by the task's callbacks.
        mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "正在下载最新apk";
        long when = System.currentTimeMillis();
        
        mNotification = new Notification(icon,tickerText,when);
        // Insistent flag: the alert sound repeats until the notification is cancelled or opened.
        mNotification.flags = Notification.FLAG_INSISTENT;  //重复提醒，直到通知被取消或查看
        
        //设定于Notification关联的View
        RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.download_notification_layout_small);
        contentView.setTextViewText(R.id.name, "正在下载最新apk...");
        
        mNotification.contentView = contentView;
        
        //为Notification的progressBar设置初始值
        mNotification.contentView.setTextViewText(R.id.tv_progress, "0%");
        // On a first download fileSize is still 0 here because getApkStream has not run yet, so
        // the bar starts indeterminate.
        mNotification.contentView.setProgressBar(R.id.progressbar, (int)fileSize, 0, true);
        
        //为Notification点击事件设定Activity
        Intent intent = new Intent(this,VAutoUpdate.class);
        intent.putExtra("mNotification", "mNotification");
        // A missing "appUpdateInfo" extra throws here; procIntent catches it, so no notification
        // is shown and no download starts.
        Bundle bundle = it.getBundleExtra("appUpdateInfo");
        String url = bundle.getString("url");
        eap_is_force_update = bundle.getString("eap_is_force_update");
        try {
			// Only MalformedURLException is caught below. A non-numeric version throws
			// NumberFormatException out to procIntent's catch, before apkUrl is set and before the
			// notification is posted.
			versionCode = Integer.parseInt(bundle.getString("version"));
			apkUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
        intent.putExtra("appUpdateInfo", bundle);
        // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code take the
        // new extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        	mNotificationManager.notify(NOTIFY_ID, mNotification);  //显示通知
        
    }
    
    private void init(){
        hd = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try{
                    super.handleMessage(msg); 
                    // Code 1 is a failure reported by the task or its callbacks, 3 means the total
                    // size is known, and 4 means neither storage has room for the file.
                    switch(msg.what){
                    case 1:
                        isRun = false;
                        break;
                    case 2:
                        isRun = false;
                        break;
                    case 3:
                        //显示文件总大小
                    	mNotification.contentView.setTextViewText(R.id.file_size_tv, "共" + bytes2kb(fileSize)); 
                        break;
                    case 4:
                        isRun = false;
                        break;
                    default:
                        break;
                    }
                }catch(Throwable t){
                	// Any exception here, such as a notification that was never built, still
                	// clears isRun and shows the update-failed toast.
                	isRun = false;
                	 Toast.makeText(getApplicationContext(), "2333333", 1000).show();
                     CommonUtils.showToastLong(DownLoadEService.this, R.string.updateFailed);
                    Log.e(TAG+"handleMessage", "handleMessage exception.", t);
                    return;
                }
            }
        };
    }
    
    /**
     * Created when the service instance is constructed on the main thread. Code 11 comes from
     * findVersionRunnable; code 10 falls to default and is ignored.
     */
    private Handler handler = new Handler(){  //检查版本更新的handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 11:
                try{
                    Bundle bundle = msg.getData();
                    String version = bundle.getString("version");//apk版本号                      
                    bundle.getString("name");//apk文件名
                    bundle.getString("url");//apk下载地址   
                    // Compares the installed version code with the remote one. For example,
                    // installed 5 and remote "6" opens VAutoUpdate, while "5" or lower does
                    // nothing. A non-numeric version throws and is only logged.
                    oldVercode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    int newVercode = Integer.valueOf(version);
                    if(newVercode>oldVercode){//判断版本是否需要更新
                        Intent it = new Intent(getApplicationContext(), VAutoUpdate.class);
                        // Starting an activity from a service context needs NEW_TASK.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("appUpdateInfo", bundle);
                        startActivity(it);
                    }
                }catch(Exception e){
                    Log.e("ErrandsServices", "获取升级信息失败");
                }
                break;
            default:
                break;
            }
        };
    };
    
    @Override
    public void onStart(Intent intent, int startId) {
        // The default onStartCommand calls onStart, so each start request reaches procIntent here.
        super.onStart(intent, startId);
        try{
            procIntent(intent);
        }catch(Throwable t){
            Log.e(TAG+"onStart", "On start error.", t);
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// With a sticky restart the system may deliver a null intent; procIntent then throws, and
    	// onStart catches and logs it.
    	return super.onStartCommand(intent, START_STICKY, startId);
    }
    
    
    
    
    @Override
    public void sendBroadcast(Intent intent) {
    	super.sendBroadcast(intent);
    }
    
    /**
     * Opens whatever handles a VIEW of the given path parsed as a URI, in a new task.
     */
    public void updateApp(String path){
        
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(path);
        intent.setData(content_url);
        startActivity(intent);
    }
    
    public void uninstallApp(){
        // ACTION_DELETE on this app's own package URI brings up the system uninstall prompt.
        Uri packageURI = Uri.parse("package:"+getPackageName());  
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(uninstallIntent);
    }
    
    private void procIntent(Intent intent){
        // Extras are checked in this order and only the first match is handled.
        if(intent.hasExtra("updateApp")){
            if(NetUtil.isNetConnected(this)){//判断是否有网络
                // Without a network connection the lookup is skipped silently.
                ThreadPoolManager.getInstance().addTask(findVersionRunnable);
            }
        }else if(intent.hasExtra("startDownLoad")){
            // This path does not build the notification or read the bundle, so apkUrl, versionCode
            // and mNotification must already be set by an earlier "startNotification" request.
            if(downLoadApk == null && !isRun){
                downLoadApk = new DownloadApk(this);
                isRun = true;
                downLoadApk.execute();
            }
        }else if(intent.hasExtra("startNotification")){
        	try {
        		// Only isRun is checked here, so a finished or stopped task object in downLoadApk
        		// is replaced.
        		if(!isRun){
        			setUpNotification(intent);
        			downLoadApk = new DownloadApk(this);
        			isRun = true;
        			downLoadApk.execute();
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    
    
    /**
     * 下载任务，完成时返回"success"，取消时返回"error"，其余情况返回null
     */
    @SuppressLint("WorldReadableFiles")
    private class DownloadApk extends AsyncTask<Void,Integer,String>{
        
        /**
         * The context is ignored; the task uses the enclosing service's fields and methods.
         */
        public DownloadApk(Context context){
        }
        
        @Override
        protected String doInBackground(Void... params) {
            // Besides the documented results, cancelling during an SD card download also returns
            // null.
            InputStream in = null;
            FileOutputStream out = null;
            RandomAccessFile tempFileRandom = null;
            Message msg = new Message();
            try{
                in = getApkStream(apkUrl);
                if(in==null){
                    msg.what = 1;
                    msg.obj = "in ==null";
                    hd.sendMessage(msg);
                    return null;
                }
                // For example, with fileSize 20 MB, 10 MB free on the SD card and 50 MB internal,
                // the file goes to internal storage. A fileSize of -1 is never larger than free
                // space, so an unknown length takes the SD branch.
                if(fileSize > CommonUtils.getSdcardFreeSize()){  //判断SD卡剩余空间是否足够，如果不够，下载到内部存储空间
                    if(fileSize <= CommonUtils.getInternalFreeSize()){  //判断内部存储空间，下载apk
                        // The temp name puts the version after "etemp.apk" and the final name puts
                        // it before. For version 12, "etemp.apk12" is renamed to "12etemp.apk".
                        downloadApkPath = getFilesDir().getAbsolutePath() + "/" + versionCode + "etemp.apk"; //apk下载到内存路径/data/data/------/files/
                        Log.d("ErrandsDownLoadEService.", "Download apk path : " + downloadApkPath);  
                        
                        // Append mode keeps existing bytes and adds new ones at the end, which
                        // matches startPos being the temp file's current length.
                        out = openFileOutput("etemp.apk" +versionCode, Context.MODE_APPEND | Context.MODE_PRIVATE);//内部存储，追加写入 
                        File tempFile = new File(getFilesDir().getAbsolutePath()  + "/" + "etemp.apk" +versionCode);               
                        long startPos = 0;  //下载开始位置
                        startPos = tempFile.exists() ? tempFile.length() : 0;
                        Log.i(TAG, "开始位置: " + startPos);
                        long endPos = fileSize -1 ;  //下载结束位置
                        Log.i(TAG, "结束位置: " + endPos);
                        // For example, fileSize 1000 with 400 bytes already saved closes the full
                        // stream and requests "bytes=400-999".
                        if(startPos!=0){  //断点续传
                            if(in!=null){
                                in.close();
                                in = null;
                            }
                            in = getApkStream_break(apkUrl, startPos,endPos);   //重新获取数据流，以便写到正确的位置
                            if(in == null){
                                msg.what = 1;
                                msg.obj = "服务器返回的apk下载地址错误";
                                hd.sendMessage(msg);   
                                return null;
                            }
                        }
                        msg.what = 3;  //发送消息到主线程中，显示文件大小     
                        hd.sendMessage(msg); 
                        // Progress is tracked as an int, so the long start position is narrowed
                        // here.
                        currProgress = (int)startPos;   //记录下载初始位置，用来处理进度
                        publishProgress((int)startPos);
                        
                        int len = 0;
                        byte[] buffer = new byte[512000];
                        // Each read fills at most 512000 bytes, followed by a 100 ms pause. isRun
                        // is checked before each chunk is written, so a stop takes effect at the
                        // next chunk.
                        while((len = in.read(buffer))!= -1){
                            if(isRun){
                                currProgress += len;  //下载进度
                                publishProgress(currProgress);
                                out.write(buffer,0,len);
                                Thread.sleep(100);
                            }else{
                                return "error";
                            }
                        }
                        // The rename gives the file its final name; onPostExecute then checks its
                        // length against fileSize.
                        tempFile.renameTo(new File(downloadApkPath));
                        return "success";
                    }else{  //内部存储空间，都不够用，终止
                        msg.what = 4;
                        hd.sendMessage(msg); 
                        return null;
                    }
                }else{  //下载到SD卡
                    // The APK goes to the "download" folder under the external storage root.
                    downloadApkPath = Environment.getExternalStorageDirectory().getPath() + "/download/" + versionCode + "etemp.apk"; //apk下载到SDcard路径
                    Log.d("ErrandsDownLoadEService.", "Download apk path : " + downloadApkPath);
                    File apkFile = new File(downloadApkPath);
                    // Removes a leftover final file so the rename target is free.
                    if(apkFile.exists())
                        apkFile.delete();   
                    
                    String downloadApkPath_tmp = Environment.getExternalStorageDirectory().getPath() + "/download/" + "etemp.apk" + versionCode;
                    File tempFile = new File(downloadApkPath_tmp);
                    if (!tempFile.getParentFile().exists()) {  
                        tempFile.getParentFile().mkdirs();  
                    }
                    long startPos = 0;  //下载开始位置
                    // A missing temp file is created empty and the download starts at 0; an
                    // existing one resumes from its length.
                    if (!tempFile.exists()) {  
                        tempFile.createNewFile();  
                        Log.i(TAG, "Create file!");  
                        startPos = 0;
                    }else{
                        startPos = tempFile.length();
                    }
                    Log.i(TAG, "开始位置: " + startPos);
                    
                    long endPos = fileSize -1 ;  //下载结束位置
                    Log.i(TAG, "结束位置: " + endPos);
                    
                    if(startPos!=0){  //断点续传
                        if(in!=null){
                            in.close();
                            in = null;
                        }
                        in = getApkStream_break(apkUrl, startPos,endPos);   //重新获取数据流，以便写到正确的位置
                        if(in == null){
                            msg.what = 1;
                            msg.obj = "服务器返回的apk下载地址错误";
                            hd.sendMessage(msg);   
                            return null;
                        }
                    }
                    msg.what = 3;
                    hd.sendMessage(msg);
                    // Mode "rwd" writes file content to the device synchronously. Seeking to
                    // startPos puts new bytes right after those already saved.
                    tempFileRandom = new RandomAccessFile(tempFile, "rwd"); 
                    tempFileRandom.seek(startPos);  //从指定位置开始写入数据
                    
                    currProgress = (int)startPos;   //记录下载初始位置，用来处理进度
                    publishProgress((int)startPos);
                    
                    int len = 0;
                    byte[] buffer = new byte[512000];
                    while((len = in.read(buffer))!= -1){
                        if(isRun){
                            currProgress += len;  //下载进度
                            publishProgress(currProgress);
                            tempFileRandom.write(buffer, 0, len);  //写入文件
                            Thread.sleep(100);
                        }else{
                            return null;
                        }
                    }
                    tempFile.renameTo(new File(downloadApkPath));
                    return "success";
                }
            }catch(Throwable t){
                Log.e(TAG+"doInBackground", "DownLoad Apk from server exception.",t);
                msg = new Message();
                msg.what = 1;
                msg.obj = t.toString();
                hd.sendMessage(msg);
            }finally{
                // Close errors are ignored, so cleanup never overrides the task's result.
                try{
                    if(tempFileRandom != null)
                        tempFileRandom.close();
                    if(out!=null)
                        out.close();
                    if(in!=null)
                        in.close();
                }catch(Exception e){}
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String flg) {
            try{
                // Only "success" reaches the install steps; any other result skips them but still
                // reaches the force-update check.
                if("success".equals(flg)){
                    mNotificationManager.cancel(NOTIFY_ID);  //下载完成，取消通知
                    isRun = false;
                    // Picks the branch by the same size comparison doInBackground used to choose
                    // storage.
                    if(fileSize<=CommonUtils.getSdcardFreeSize()){  //检查SD卡安装
                        File tempFile = new File(downloadApkPath);  //获取下载下来的文件
                        // For example, fileSize 1000 with a 999-byte file does not install and
                        // sends code 1 instead.
                        if(tempFile.length() == fileSize){  //如果文件长度等于文件大小，表示完整下载，开始安装
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The APK MIME type lets the system package installer handle the file.
                            intent.setDataAndType(Uri.fromFile(new File(downloadApkPath)), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }else{
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "从SD卡中安装时，下载的apk文件大小错误";
                            hd.sendMessage(msg);
                        }
                        
                    }else{  //检查内部存储安装
                        File tempFile = new File(downloadApkPath);
                        if(tempFile.length() == fileSize){
                            Uri uri = Uri.fromFile(tempFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Targets the installer activity by explicit class name and grants it
                            // read access to the file URI.
                            intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
                            startActivity(intent);
                        }else{
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "从手机存储中安装时，下载的apk文件大小错误";
                            hd.sendMessage(msg);
                        }
                    }
                }
                // The exit broadcast is sent whenever the flag is "1", whether or not the download
                // succeeded.
                if("1".equals(eap_is_force_update)){
                	Intent intentToAppExit = new Intent();
                	intentToAppExit.setAction("com.example.exitsystem.system_exit");
                	sendBroadcast(intentToAppExit);
                }
            }catch(Throwable t){
                Log.e(TAG+"onPostExecute", "DownLoad Apk from server exception.", t);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = t.toString();
                hd.sendMessage(msg);
            }
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {  //根据下载进度更新状态栏
            try{
                RemoteViews contentview = mNotification.contentView;
                // The percentage is computed in long arithmetic. For example, 256000 of 1024000
                // bytes gives "25%". A fileSize of 0 throws ArithmeticException, which is caught
                // below and reported as code 1.
                contentview.setTextViewText(R.id.tv_progress, currProgress*100L/(int)fileSize + "%");
                // Switches the bar to determinate, with fileSize as its maximum.
                contentview.setProgressBar(R.id.progressbar, (int)fileSize, currProgress, false);
                mNotificationManager.notify(NOTIFY_ID, mNotification);
            }catch(Throwable t){
                Log.e(TAG+"onProgressUpdate", "DownLoad Apk from server exception.", t);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "下载过程中，更新进度条出现异常";
                hd.sendMessage(msg);
                return ;
            }
        }
    }
  
    
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true requests onRebind for later binds; onBind still returns null.
        return true;
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a foreground notification if the service was in the foreground. isRun is left
        // unchanged, so a running download loop keeps going.
        stopForeground(true);//停止前台执行，会关闭掉notification
        // Clearing the task reference lets a later "startDownLoad" request create a new task.
        downLoadApk = null;
        if(es!=null){  //停止服务的时候，线程池关闭
            es.shutdown();
            es = null;
        }
        Log.e("server", "services is on destory");
    }
    
    
    
    //判断service是否正在运行
    private boolean isMyServiceRunning(){
    	// Scans every running service for one whose class name matches the given string.
    	boolean isRunning = false;
    	ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
    	for(ActivityManager.RunningServiceInfo info : list){
    		if("com.fenvilin.errands.bdservice_v1".equals(info.service.getClassName())){
    			isRunning = true;
    			break;
    		}
    	}
    	return isRunning;
    }
    
    //获取apk下载流
    private InputStream getApkStream(URL apkUrl){
        // The do-while(false) lets each check break out and return null without opening a
        // connection.
        InputStream in = null;
        do{
            if(apkUrl == null)
                break;
            if(CommonUtils.isEmpty(apkUrl.getPath()))
                break;
            // The path only has to contain ".apk" somewhere, not end with it.
            if(apkUrl.getPath().lastIndexOf(".apk")==-1)  
                break;
            try {
                HttpURLConnection con = (HttpURLConnection) apkUrl.openConnection();
                // Connect timeout is 5 s and read timeout 30 s; a failure is logged and null
                // returned.
                con.setConnectTimeout(5000);
                con.setReadTimeout(30000);
                in = con.getInputStream();
                // getContentLength returns -1 when the server sends no length.
                fileSize = con.getContentLength();
            } catch (Exception e) {
                Log.e(TAG+"checkConnect", "Check connect exception", e);
            }
        }while(false);
        return in;
    }
    
    /**
     * 断点续传
     * getApkStream_break发送HTTP请求，获取来自服务器的输入流，是断点续传的实现
     */
    private InputStream getApkStream_break(URL apkUrl,long start,long end){
        // Same URL checks as getApkStream, but with a 30 s connect timeout and a Range header.
        InputStream in = null;
        do{
            if(apkUrl == null)
                break;
            if(CommonUtils.isEmpty(apkUrl.getPath()))
                break;
            if(apkUrl.getPath().lastIndexOf(".apk")==-1)  
                break;
            try {
                HttpURLConnection con = (HttpURLConnection) apkUrl.openConnection();
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);
                // The range is inclusive on both ends: "bytes=400-999" asks for 600 bytes.
                con.setRequestProperty("Range", "bytes=" + start + "-" + end);
                in = con.getInputStream();
                fileSize_down = con.getContentLength();
            } catch (Exception e) {
                Log.e(TAG+"checkConnect", "Check connect exception", e);
            }
        }while(false);
        return in;
    }
    
    /**
     * 取消下载，根据ID号停止通知，根据isRun的标志停止下载
     */
    public static void stopDownLoad(){
        // The download loop sees the cleared flag at its next chunk and stops writing.
        mNotificationManager.cancel(NOTIFY_ID);  //取消通知
        isRun = false;
    }
    
    /**
     * 换算文件大小，返回表示xxMB或xxKB的字符串
     *
     * @return String
     */
    public static String bytes2kb(long bytes) {
        // Divides with rounding up to two decimals and reports MB only above 1 MB. For example,
        // 1572864 bytes gives "1.5MB", exactly 1048576 gives "1024.0KB", and 500 bytes gives
        // "0.49KB".
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }
    
    
    /**
     * Runs on the thread pool. It sends app id "1" and the installed version to the lookup. A
     * result flag of "0" packs the reply into the bundle keys VAutoUpdate reads and sends code 11;
     * any other flag or an exception sends code 10.
     */
    private Runnable findVersionRunnable = new Runnable() {
        @Override
        public void run() {
            VersionDto versionDto = new VersionDto();
            Message message = Message.obtain();
            try {
                versionDto.setM_app_id("1");
                versionDto.setM_real_vercode(OssCommonUtil.getAppVersion(getApplicationContext()));
                FindVersionBiz update = new FindVersionBizImpl();
                versionDto = update.findVersion(DownLoadEService.this, versionDto);
                String flag = versionDto.getResultFlag();
                if("0".equals(flag)){
                    Bundle bundle = new Bundle();
                    bundle.putString("version", versionDto.getM_real_vercode());
                    bundle.putString("desc", versionDto.getM_pro_descript());
                    bundle.putString("url", versionDto.getM_pro_up_uri());
                    // The level-up flag becomes "eap_is_force_update", which onPostExecute
                    // compares with "1".
                    bundle.putString("eap_is_force_update", versionDto.getLevel_up_flag());
                    message.what = 11;
                    message.setData(bundle);
                    handler.sendMessage(message);
                    Log.e("-------------------------------", "url");
                }else{
                    handler.sendEmptyMessage(10);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(10);
            }
            
        }
    };
    
    /**
     * Location callbacks are empty, so received locations are ignored.
     */
    public class MyLocationListenner implements BDLocationListener {
        
    	@Override
    	public void onReceiveLocation(BDLocation location) {			
    	}
        
        public void onReceivePoi(BDLocation poiLocation) {
        	
        }
    }

}
