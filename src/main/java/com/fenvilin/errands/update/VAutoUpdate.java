/*
 * Downloads an app update APK described by the "appUpdateInfo" bundle, shows its progress, and
 * hands the finished file to the package installer. onCreate reads the bundle and either starts a
 * DownloadApk task at once, when an mNotification extra is present, or asks first in a dialog. The
 * handler hd built by init lets the background task report failure (1), setup (3) and lack of
 * space (4) on the main thread. DownloadApk writes to a temporary file on external or internal
 * storage and resumes from that file's length with an HTTP Range request. It then renames the
 * file, and onPostExecute checks its length before launching the installer, while the shared isRun
 * flag lets the back-key dialog stop the read loop.
 */
package com.fenvilin.errands.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.view.BaseTabActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.service.DownLoadEService;
import com.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class VAutoUpdate extends BaseTabActivity {

	private static final String TAG = "ErrandsVAutoUpdate.";
	private URL apkUrl; // 下载的地址
	private Handler hd; // 更新界面用的handler
	private Button cancel;
	private Button confrim;

	/**
	 * Taken from the Content-Length of the full request in getApkStream. It serves as the progress
	 * bar maximum, the percent divisor, the range end and the expected final file length, and it
	 * is reset to 0 before a retry.
	 */
	private long fileSize = 0; // 当前需要下载的文件大小
	/**
	 * For a resumed download this is only the length of the remaining part, not of the whole file.
	 */
	private long fileSize_down = 0; // 断点续传时返回的文件大小
	/**
	 * Counts bytes of the whole file, including any resumed prefix; written by the background
	 * thread and read in onProgressUpdate and message 3.
	 */
	private int currProgress; // 当前下载的进度
	/**
	 * Checked before each buffer is written; false makes doInBackground return null and leaves the
	 * partial temp file on disk.
	 */
	private boolean isRun = true; // 由外部配置是否需要停止下载
	/**
	 * Final name the temp file is renamed to; onPostExecute checks this file's length and passes
	 * it to the installer.
	 */
	private String downloadApkPath; // 下载完成后的apk文件路径
	private String url;
	private int versionCode;

	private LayoutInflater inflater;
	private View convertView;
	private TextView tv_progress, file_size_tv;
	private ProgressBar progressbar;
	private LinearLayout main_ll;
	/**
	 * "1" marks a forced update: declining or ending the download then sends the system-exit
	 * broadcast.
	 */
	private String eap_is_force_update;
	/**
	 * Kept whole so the back-key handler can pass it on to DownLoadEService.
	 */
	private Bundle bundle;
	private String retUninstall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any failure here, such as a missing bundle, a non-numeric version or a malformed url, is
		// only logged; no dialog or download starts and init is skipped.
		try {
			// 设置title不显示
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			Intent it = getIntent();
			String mNotification = it.getStringExtra("mNotification");
			// 点击窗口外部时不关闭
			setFinishOnTouchOutside(false);

			bundle = it.getBundleExtra("appUpdateInfo");
			String desc = bundle.getString("desc");
			// 去掉\r
			if (!CommonUtils.isEmpty(desc)) {
				desc = desc.replace("\r", "");
			}

			url = bundle.getString("url");
			// The version must parse as an int; it also goes into the temp and final APK file
			// names.
			versionCode = Integer.parseInt(bundle.getString("version"));
			eap_is_force_update = bundle.getString("eap_is_force_update");
			retUninstall = bundle.getString("retUninstall");
			apkUrl = new URL(url);

			// A non-empty mNotification skips the confirmation dialog: the service's download is
			// stopped and this activity starts its own straight away.
			if (!CommonUtils.isEmpty(mNotification)) {
				// 停止下载服务
				DownLoadEService.stopDownLoad();

				setContentView(R.layout.download_notification_layout);
				inflater = LayoutInflater.from(VAutoUpdate.this);
				convertView = inflater.inflate(
						R.layout.download_notification_layout, null);
				tv_progress = (TextView) findViewById(R.id.tv_progress);
				progressbar = (ProgressBar) findViewById(R.id.progressbar);
				file_size_tv = (TextView) findViewById(R.id.file_size_tv);
				progressbar.setIndeterminate(false);
				tv_progress.setText("0%");
				file_size_tv.setText("-/-");
				DownloadApk downLoadApk = new DownloadApk(this);
				// Set before execute so a flag left false by an earlier stop does not end the new
				// loop at once.
				isRun = true;
				downLoadApk.execute();

			} else {
				inflater = LayoutInflater.from(VAutoUpdate.this);
				convertView = inflater.inflate(
						R.layout.download_notification_layout, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(VAutoUpdate.this);

				builder.setMessage(desc);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("升级信息");
				builder.setCancelable(false);
				// Confirm swaps the dialog for the progress layout, looks the views up again in
				// that layout and starts the download.
				builder.setPositiveButton("确认", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 设置后点确定后是下载进度条页面
						VAutoUpdate.this
								.setContentView(R.layout.download_notification_layout);
						tv_progress = (TextView) findViewById(R.id.tv_progress);
						progressbar = (ProgressBar) findViewById(R.id.progressbar);
						file_size_tv = (TextView) findViewById(R.id.file_size_tv);
						progressbar.setIndeterminate(false);
						tv_progress.setText("0%");
						file_size_tv.setText("-/-");
						dialog.dismiss();
						DownloadApk downLoadApk = new DownloadApk(
								VAutoUpdate.this);
						isRun = true;
						downLoadApk.execute();
					}
				});
				builder.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// For a forced update, declining also sends the exit broadcast before the
						// activity finishes.
						if ("1".equals(eap_is_force_update)) {

							Intent intent = new Intent();
							intent.setAction("com.example.exitsystem.system_exit");
							sendBroadcast(intent);
						}
						// 当点击取消时，直接退出页面
						VAutoUpdate.this.finish();
					}
				});
				builder.create().show();
			}
			init();
		} catch (Exception e) {
			Log.e(TAG + "onCreate", "On create exception", e);
		}

	}

	/**
	 * Initialize the message handler
	 */
	private void init() {
		// Created on the main thread in onCreate, so the background task touches views only
		// through the messages handled here; msg.what alone picks the dialog.
		hd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					switch (msg.what) {
					// 升级失败
					case 1:
						// Download or install failure. Retry zeroes fileSize and runs a new
						// DownloadApk, which sets the size again from the server; cancel finishes
						// the activity.
						endProgressDialog();
						convertView.setVisibility(View.GONE);
						OnClickListener positiveListener = new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								convertView.setVisibility(View.VISIBLE);
								progressbar.setIndeterminate(false);
								tv_progress.setText("0%");
								file_size_tv.setText("-/-");
								fileSize = 0;

								DownloadApk downLoadApk = new DownloadApk(
										VAutoUpdate.this);
								isRun = true;
								downLoadApk.execute();
							}
						};
						OnClickListener negativeListener = new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								VAutoUpdate.this.finish();
							}
						};
						showAlertDialog(
								android.R.drawable.ic_dialog_alert,
								R.string.updateFailed,
								R.string.retryBtn,
								positiveListener,
								R.string.cancelBtn,
								negativeListener,
								R.string.updateApp,
								new Object[] {});
						break;
					case 2: {
						endProgressDialog();
						showAlertDialog(android.R.drawable.ic_dialog_info,
								R.string.updateFailed, R.string.confirmBtn,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											VAutoUpdate.this.finish();
										} catch (Throwable tr) {
											CommonUtils.showToastLong(
													VAutoUpdate.this,
													R.string.onClickExceptionMsg);
											Log.e(TAG + "onClick",
													"confirmBtn button on click exception.",
													tr);
										}
									}
								}, R.string.updateInfoGetErr);
						break;
					}
					// Sets the bar's maximum to the full fileSize, so progress values count bytes
					// of the whole file, including any resumed prefix.
					case 3: {
						progressbar.setMax((int) fileSize);
						tv_progress.setText("0%");
						file_size_tv.setText(bytes2kb(currProgress) + "/"
								+ bytes2kb(fileSize));
						break;
					}
					// Neither storage area had fileSize bytes free; confirming closes the
					// activity.
					case 4: {
						endProgressDialog();
						showAlertDialog(android.R.drawable.ic_dialog_info,
								R.string.updateFailed, R.string.confirmBtn,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											VAutoUpdate.this.finish();
										} catch (Throwable tr) {
											CommonUtils.showToastLong(
													VAutoUpdate.this,
													R.string.onClickExceptionMsg);
											Log.e(TAG + "onClick",
													"confirmBtn button on click exception.",
													tr);
										}
									}
								}, R.string.sdCardNoFreeSize);
						break;
					}
					}
				} catch (Throwable th) {
					CommonUtils.showToastLong(VAutoUpdate.this,
							R.string.updateFailed);
					Log.e(TAG + "handleMessage", "handleMessage exception.", th);
				}
			}
		};
	}

	/**
	 * Opens a stream to the apk at the given url and records its size.
	 * 
	 * @param apkUrl
	 *            network url of the apk file
	 * @return apk file stream, or null if the url is not an apk or the
	 *         connection fails
	 */
	private InputStream getApkStream(URL apkUrl) {
		InputStream in = null;
		if (apkUrl != null && !CommonUtils.isEmpty(apkUrl.getPath())) {
			// Only a path containing ".apk" is fetched: "/files/app.apk" passes, "/files/app.zip"
			// yields null, which doInBackground turns into message 1.
			if (apkUrl.getPath().lastIndexOf(".apk") != -1) {
				try {
					HttpURLConnection con = (HttpURLConnection) apkUrl
							.openConnection();
					con.setConnectTimeout(5000);// 设置连接主机超时 采用毫秒
					con.setReadTimeout(30000);// 设置从主机读取数据超时 采用毫秒
					in = con.getInputStream();
					// getContentLength gives -1 when the server sends no length.
					fileSize = con.getContentLength(); // 从后台获取文件大小
				} catch (Exception e) {
					Log.e(TAG + "checkConnect", "Check connect exception", e);
				}
			}
		}
		return in;
	}

	/**
	 * Works like getApkStream but asks only for bytes startPos to endPos through a Range header,
	 * with a longer connect timeout, and stores that part's length in fileSize_down instead of
	 * fileSize.
	 */
	private InputStream getApkStream_break(URL apkUrl, long startPos, long endPos) {
		InputStream in = null;
		if (apkUrl != null && !CommonUtils.isEmpty(apkUrl.getPath())) {
			if (apkUrl.getPath().lastIndexOf(".apk") != -1) {
				try {
					HttpURLConnection con = (HttpURLConnection) apkUrl
							.openConnection();

					con.setConnectTimeout(30000);// 设置连接主机超时 采用毫秒
					con.setReadTimeout(30000);// 设置从主机读取数据超时 采用毫秒
					// Both ends are inclusive: resuming a 10,000,000-byte file from a
					// 4,000,000-byte temp file requests bytes=4000000-9999999, which is 6,000,000
					// bytes.
					con.setRequestProperty("Range",
							"bytes=" + startPos + "-" + endPos);
					in = con.getInputStream();
					fileSize_down = con.getContentLength(); // 从后台获取文件大小

				} catch (Exception e) {
					Log.e(TAG + "checkConnect", "Check connect exception", e);
				}
			}
		}
		return in;
	}

	/**
	 * Formats a byte count for the size label: above one mebibyte as MB, otherwise as KB, with two
	 * decimals rounded away from zero (mode 0 is ROUND_UP). 1572864 gives "1.5MB"; exactly 1048576
	 * gives 1.0, which is not above 1, so "1024.0KB"; 512000 gives "500.0KB".
	 */
	public static String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		float returnValue = filesize.divide(megabyte, 2, 0).floatValue();
		if (returnValue > 1)
			return (returnValue + "MB");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, 0).floatValue();
		return (returnValue + "KB");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key. Confirming stops the read loop, sends the exit broadcast for
		// a forced update, hands the same bundle to DownLoadEService with a startNotification
		// extra and finishes; cancelling only closes the dialog.
		if (keyCode == 4) {
			// 返回键处理
			OnClickListener positiveListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (dialog != null)
						dialog.dismiss();

					// 停止文件下载
					endProgressDialog();
					// The running task returns at its next buffer; the kept temp file's length is
					// where the next DownloadApk resumes.
					isRun = false;

					if ("1".equals(eap_is_force_update)) {

						Intent intent = new Intent();
						intent.setAction("com.example.exitsystem.system_exit");
						sendBroadcast(intent);
					}

					Intent it = new Intent(
							"com.fenvilin.errands.service.DownLoadEService")
							.setPackage("com.fenvilin.errands");
					it.putExtra("startNotification", "startNotification");
					it.putExtra("appUpdateInfo", bundle);
					startService(it);

					VAutoUpdate.this.finish();
				}
			};
			OnClickListener negativeListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (dialog != null)
						dialog.dismiss();
				}
			};
			showAlertDialog(android.R.drawable.ic_dialog_alert,
					R.string.dialogTitle, R.string.confirmBtn,
					positiveListener, R.string.cancelBtn, negativeListener,
					R.string.cancelUpdate, new Object[] {});
		}
		// The key event still reaches the superclass after the dialog is shown.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		endProgressDialog();
	}

	/** 用来监听返回键的操作 */
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 返回键处理
				OnClickListener positiveListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (dialog != null)
							dialog.dismiss();

						endProgressDialog();
						isRun = true;
						if ("1".equals(eap_is_force_update)) {

							Intent intent = new Intent();
							intent.setAction("com.example.exitsystem.system_exit");
							sendBroadcast(intent);
						}
						// 取消时，直接退出
						VAutoUpdate.this.finish();
					}
				};
				OnClickListener negativeListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (dialog != null)
							dialog.dismiss();
					}
				};
				showAlertDialog(android.R.drawable.ic_dialog_alert,
						R.string.dialogTitle, R.string.confirmBtn,
						positiveListener, R.string.cancelBtn, negativeListener,
						R.string.cancelUpdate, new Object[] {});
			}
			return false;
		}
	};

	@SuppressLint("WorldReadableFiles")
	private class DownloadApk extends AsyncTask<Void, Integer, String> {

		public DownloadApk(Context context) {
		}

		/**
		 * 下载apk到临时目录中
		 * */
		@Override
		protected String doInBackground(Void... params) {
			InputStream in = null;
			FileOutputStream out = null;
			// These flags record which output was opened so the finally block closes only that
			// one.
			boolean outOpened = false;
			RandomAccessFile tmpFileRandom = null;
			boolean tmpOpened = false;
			// This Message is sent at most once per run; the catch block uses a new one because
			// this one may already be queued as 3.
			Message msg = new Message();
			try {
				in = getApkStream(apkUrl);
				if (in == null) {
					msg.what = 1;
					msg.obj = "in ==null";
					hd.sendMessage(msg);
				} else {
					// 当文件大小小于SDCard剩余空间，则下载到SDCard
					if (fileSize <= CommonUtils.getSdcardFreeSize()) {
						downloadApkPath = Environment
								.getExternalStorageDirectory().getPath()
								+ "/download/" + versionCode + "etemp.apk";
						Log.d(TAG, "Download apk path : " + downloadApkPath);
						File apkFile = new File(downloadApkPath);
						// Any final file left from an earlier run is removed; the download in
						// progress lives only under the temp name.
						if (apkFile.exists()) {
							apkFile.delete();
						}
						// The temp name puts the version after "etemp.apk" rather than before it,
						// so a half-written file never has the final name; its length is the
						// resume point.
						String downloadApkPath_tmp = Environment.getExternalStorageDirectory().getPath()
								+ "/download/" + "etemp.apk" + versionCode;

						File tempFile = new File(downloadApkPath_tmp);
						/* 创建下载目录 */
						if (!tempFile.getParentFile().exists()) {
							tempFile.getParentFile().mkdirs();
						}

						// Example: a 4,000,000-byte temp file gives startPos 4000000, and with
						// fileSize 10,000,000 endPos is 9999999.
						long startPos;
						if (tempFile.exists()) {
							startPos = tempFile.length();
						} else {
							startPos = 0;
							tempFile.createNewFile();
							Log.i(TAG, "Create file!");
						}
						Log.i(TAG, "开始位置: " + startPos);
						long endPos = fileSize - 1;

						Log.i(TAG, "结束位置: " + endPos);
						// Resuming closes the full stream and reopens with a Range request; a null
						// ranged stream is reported as message 1 and ends the task.
						if (startPos != 0) {
							if (in != null) {
								in.close();
								in = null;
							}
							in = getApkStream_break(apkUrl, startPos, endPos);
							if (in == null) {
								msg.what = 1;
								msg.obj = "服务器返回的apk下载地址错误";
								hd.sendMessage(msg);
								return null;
							}
						}
						msg.what = 3;
						hd.sendMessage(msg);

						// Mode "rwd" writes each block's content to the device synchronously;
						// seeking to startPos places new bytes after those already kept.
						RandomAccessFile randomFile = new RandomAccessFile(
								tempFile, "rwd");
						tmpFileRandom = randomFile;
						tmpOpened = true;
						randomFile.seek(startPos);
						// Progress starts at the kept length: 4,000,000 of 10,000,000 shows 40%.
						currProgress = (int) startPos;
						publishProgress(currProgress);

						byte[] buffer = new byte[512000];
						int len = 0;
						// Each pass reads up to 512,000 bytes and then sleeps 100 ms, which caps
						// throughput at about 5,120,000 bytes per second.
						while ((len = in.read(buffer)) != -1) {
							if (!isRun)// 外部可执行这个功能，停止下载
								return null;
							currProgress += len;
							publishProgress(currProgress);
							randomFile.write(buffer, 0, len);
							Thread.sleep(100);
						}
						// onPostExecute verifies the renamed file by comparing its length with
						// fileSize.
						tempFile.renameTo(new File(downloadApkPath));
						return "success";
					} else if (fileSize <= CommonUtils.getInternalFreeSize()) {
						downloadApkPath = getFilesDir().getAbsolutePath() + "/"
								+ versionCode + "etemp.apk";
						Log.d(TAG, "Download apk path : " + downloadApkPath);
						// Append mode writes after any bytes already in the file, so no seek is
						// needed and the file's length is the resume point. World-readable mode
						// lets the installer started in onPostExecute read this private file.
						out = openFileOutput("etemp.apk" + versionCode,
								Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
						outOpened = true;
						File tempFile = new File(getFilesDir()
								.getAbsolutePath() + "/" + "etemp.apk" + versionCode);
						// openFileOutput above has already created the file, so length() is the
						// number of bytes kept from earlier runs, or 0.
						long startPos = tempFile.exists() ? tempFile.length()
								: 0;

						Log.i(TAG, "开始位置: " + startPos);
						long endPos = fileSize - 1;

						Log.i(TAG, "结束位置: " + endPos);
						if (startPos != 0) {
							if (in != null) {
								in.close();
								in = null;
							}
							in = getApkStream_break(apkUrl, startPos, endPos);
							if (in == null) {
								msg.what = 1;
								msg.obj = "服务器返回的apk下载地址错误";
								hd.sendMessage(msg);
								return null;
							}
						}
						msg.what = 3;
						hd.sendMessage(msg);

						currProgress = (int) startPos;
						publishProgress(currProgress);

						byte[] buffer = new byte[512000];
						int len = 0;
						while ((len = in.read(buffer)) != -1) {
							if (!isRun)
								return null;

							currProgress += len;
							publishProgress(currProgress);

							out.write(buffer, 0, len);
							Thread.sleep(100);
						}
						tempFile.renameTo(new File(downloadApkPath));
						return "success";
					} else {
						// Too little space in both places gives message 4 and "error"; for a
						// forced update onPostExecute still sends the exit broadcast.
						msg.what = 4;
						hd.sendMessage(msg);
						return "error";
					}
				}
			} catch (Throwable tr) {
				Log.e(TAG + "doInBackground", "DownLoad Apk from server exception.",
						tr);
				// Any failure, including an interrupted sleep, becomes message 1 with the
				// exception text.
				Message msgError = new Message();
				msgError.what = 1;
				msgError.obj = tr.toString();
				hd.sendMessage(msgError);
			} finally {
				// Close errors are swallowed so a failing close cannot turn the task's result into
				// an exception.
				try {
					if (tmpOpened) {
						tmpFileRandom.close();
					}
					if (outOpened) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					;
				}
			}
			// Reached after the catch: null means onPostExecute neither installs nor broadcasts
			// exit.
			return null;
		}

		/**
		 * 执行安装
		 */
		@Override
		protected void onPostExecute(String flg) {
			try {
				if ("success".equals(flg)) {
					endProgressDialog();

					// The storage test is repeated here to choose how to launch the installer,
					// using the downloadApkPath that doInBackground set.
					if (fileSize <= CommonUtils.getSdcardFreeSize()) {
						File tempFile = new File(downloadApkPath);
						// A length equal to fileSize counts as complete; any other length is
						// reported as message 1, which offers a retry.
						if (tempFile.length() == fileSize) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							// ACTION_VIEW with the package-archive MIME type opens the system
							// installer; NEW_TASK lets it start in its own task while this
							// activity finishes.
							intent.setDataAndType(Uri.fromFile(tempFile),
									"application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							VAutoUpdate.this.startActivity(intent);
							VAutoUpdate.this.finish();
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "从SD卡中安装时，下载的apk文件大小错误";
							hd.sendMessage(msg);
						}
					} else {
						File tempFile = new File(downloadApkPath);
						if (tempFile.length() == fileSize) {
							Uri uri = Uri.fromFile(tempFile);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.setData(uri);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// A file in internal storage is sent straight to the platform package
							// installer component, with read permission granted on the uri.
							intent.setClassName("com.android.packageinstaller",
									"com.android.packageinstaller.PackageInstallerActivity");
							VAutoUpdate.this.startActivity(intent);
							VAutoUpdate.this.finish();
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "从手机存储中安装时，下载的apk文件大小错误";
							hd.sendMessage(msg);
						}
					}
				}
				// For a forced update any non-empty result, "success" or "error", sends the exit
				// broadcast, even when the size check above has just posted message 1.
				if ("1".equals(eap_is_force_update)) {
					if (!CommonUtils.isEmpty(flg)) {
						Intent intent = new Intent();
						intent.setAction("com.example.exitsystem.system_exit");
						sendBroadcast(intent);
					}
				}
			} catch (Throwable tr) {
				// A failure while launching the installer is shown through the same retry dialog
				// as download failures.
				endProgressDialog();
				Log.e(TAG + "onPostExecute", "DownLoad Apk from server exception.",
						tr);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "下载成功，但安装apk时候出现异常";
				hd.sendMessage(msg);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			try {
				// Reads the shared field rather than values. For example, 4,000,000 of 10,000,000
				// bytes gives 40%, and 100L keeps the product in long range. A fileSize of 0
				// throws here and ends up as message 1.
				tv_progress.setText(currProgress * 100L / fileSize + "%");
				progressbar.setProgress(currProgress);
				file_size_tv.setText(bytes2kb(currProgress) + "/"
						+ bytes2kb(fileSize));

			} catch (Throwable tr) {
				endProgressDialog();
				Log.e(TAG + "onProgressUpdate",
						"DownLoad Apk from server exception.", tr);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "下载过程中，更新进度条出现异常";
				hd.sendMessage(msg);
			}

		}
	}
}
