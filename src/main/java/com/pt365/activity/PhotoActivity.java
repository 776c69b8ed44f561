/*
 * Shows a full-screen, swipeable gallery of images whose addresses arrive as one comma-separated
 * "urls" intent extra, opening on the "pagenum" page. The pager adapter builds a zoomable
 * PhotoView for each page on demand. Tapping a page closes the screen, and long-pressing it offers
 * a single save option. Saving takes the view's drawing cache as a bitmap and passes it to
 * SaveImageTask. That task writes a JPEG to external storage in the background, then on the UI
 * thread shows the result text and asks the media scanner to index the file recorded in the shared
 * savedFile field.
 */
package com.pt365.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pt365.common.BaseActivity;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import uk.co.senab.photoview.PhotoView;

public class PhotoActivity extends BaseActivity {
	private ViewPager viewPager;
	private String[] urls;
	private TextView pageIndicator;
	private Intent intent;
	/**
	 * Written by SaveImageTask.doInBackground and read by its onPostExecute, so it always refers
	 * to the file from the most recent save attempt.
	 */
	File savedFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		pageIndicator = (TextView) findViewById(R.id.tv_page);
		intent =getIntent();
		String url =intent.getStringExtra("urls");
		int pagenum  =intent.getIntExtra("pagenum", 0);

		// Each comma-separated entry becomes one page, so "a.jpg,b.jpg,c.jpg" gives three pages
		// and the indicator reads "1/3".
		urls = url.split(",");
		// Starts at page 1 whatever pagenum is; the page-change listener registered below rewrites
		// it when setCurrentItem moves the pager to another page.
		pageIndicator.setText("1"+"/"+urls.length);
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is created each time the pager asks for a page, and destroyItem
				// removes it again, so only the pages the pager keeps around the current one exist
				// at once.
				PhotoView photoView = new PhotoView(container.getContext());
				DensityUtil.loadImage(PhotoActivity.this, photoView, urls[position], 0);
				photoView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(PhotoActivity.this);
						builder.setItems(new String[] {"保存图片"}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int option) {
								// The saved bitmap is a snapshot of the view as drawn, not the
								// downloaded source file; if the cache comes back null, nothing is
								// saved and no message is shown.
								photoView.setDrawingCacheEnabled(true); //打开图片缓存
								Bitmap bitmap = photoView.getDrawingCache(); //获取图片缓存
								if(bitmap != null){
									// Compression and file writing run on a background thread so
									// the dialog click does not block the UI.
									new SaveImageTask().execute(bitmap);
								}
							}
						});
						builder.show();
						// Returning true consumes the long press, so the click listener below does
						// not also fire and close the screen.
						return true;
					}
				});

				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoActivity.this.finish();
					}
				});

				photoView.setBackgroundColor(getResources().getColor(R.color.transparent));
				photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				return photoView;
			}
			
			@Override
			public int getCount() {
				return urls.length;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// is enough to match a view to its page.
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object o) {
				container.removeView((View) o);
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so position 2 of three pages shows "3/3".
				pageIndicator.setText((position+1)+"/"+urls.length);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		viewPager.setCurrentItem(pagenum);
	}

	/**
	 * Runs in three steps: doInBackground turns the bitmap into a file, then onPostExecute toasts
	 * the returned text and broadcasts a scan request.
	 */
	private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected String doInBackground(Bitmap... params) {

			try {
				String sdcard = Environment.getExternalStorageDirectory().toString();
				java.io.File file = new java.io.File(sdcard + "/PaoTui365");
				if (!file.exists()) {
					file.mkdirs();
				}

				// The name is the current time in milliseconds, so two saves within the same
				// millisecond would share one file name.
				String fileName = String.valueOf(new Date().getTime()) + ".jpg";

				savedFile = new java.io.File(file.getAbsolutePath(), fileName);
				FileOutputStream fout = new FileOutputStream( savedFile);
				// A quality of 100 is the highest JPEG quality the compress call accepts.
				params[0].compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();
				fout.close();

				// Both the success and the failure path return a message, so onPostExecute always
				// has text to toast.
				return "图片成功保存至" + file.getAbsolutePath() + "目录";

			} catch (Exception e) {
				e.printStackTrace();
				return "保存失败";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
			// Broadcasting a scan for the file makes the new image visible to gallery apps without
			// waiting for a full media rescan.
			Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri localUri = Uri.fromFile(savedFile);
			localIntent.setData(localUri);
			sendBroadcast(localIntent);
		}

	}
}
