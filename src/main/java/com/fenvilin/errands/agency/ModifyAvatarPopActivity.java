/*
 * Pop-up that lets the user take a photo with the camera or pick an image from the gallery, then
 * returns RESULT_OK to the caller. The chosen image's file Uri is stored in Session under
 * "image_url", not in the result Intent. Tapping outside the content or the cancel row closes it
 * without setting a result.
 */
package com.fenvilin.errands.agency;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pt365.BaseApplication;
import com.fenvilin.errands.R;
import com.util.Session;
import com.util.Util;

import java.io.File;

//头像弹出页面
public class ModifyAvatarPopActivity extends Activity implements View.OnClickListener {
	private LinearLayout takePhotoBtn=null,			//拍照
						  lookPhotoBtn=null,		//相册
						  cancelBtn=null;			//取消
	private RelativeLayout rl;                       //全屏
	
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private final int CAMERA_PHOTO=2,
			  		  SDC_PHOTO=3,
			  		  CROP=4;
	/**
	 * Target file Uri for the camera; saved in onSaveInstanceState and restored in onCreate so it
	 * survives if the activity is recreated while the camera is open.
	 */
	private Uri outUri=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			outUri=savedInstanceState.getParcelable("outUri");
		}
		//点击窗口外部时关闭窗口
		setFinishOnTouchOutside(true);
		setContentView(R.layout.modify_avatar_popwindow);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		takePhotoBtn=(LinearLayout)findViewById(R.id.takePhotoBtn);
		lookPhotoBtn=(LinearLayout)findViewById(R.id.lookPhotoBtn);
		cancelBtn=(LinearLayout)findViewById(R.id.cancelBtn);
		
		takePhotoBtn.setOnClickListener(this);
		lookPhotoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.takePhotoBtn://拍照
			// Camera capture is refused with a toast unless external storage is mounted.
			if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				Toast.makeText(this, "没有sdcard!", Toast.LENGTH_SHORT).show();
				return;
		   }	
			initTakePhoto();
		break;
		case R.id.lookPhotoBtn://从相册选取
			  //激活系统图库
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
            getImage.addCategory(Intent.CATEGORY_OPENABLE);
            getImage.setType("image/*");
            startActivityForResult(getImage, SDC_PHOTO);
		break;
		case R.id.cancelBtn:
			this.finish();
		break;
		}		
	}

	//拍照选取
	public void initTakePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f=((BaseApplication)getApplication()).getImgCacheDir();
		if(!f.exists()){
			f.mkdirs();
		}		
		// Every capture writes to the same p.jpg in the image cache directory, replacing the
		// previous one; the directory is created first if missing.
		File file = new File(BaseApplication.imgCacheDir+"p.jpg");
		outUri=Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		startActivityForResult(intent, CAMERA_PHOTO);//启动相机
	}
	
	@Override
	protected void onActivityResult( int requestCode,
			int resultCode,  Intent data) {
		if(CAMERA_PHOTO==requestCode&&resultCode==RESULT_OK){//拍照完成
			// The camera writes to outUri, passed as EXTRA_OUTPUT, and may return no Intent, so an
			// empty one is sent back; a cancelled capture falls through without finishing.
			Intent intentR=data==null?new Intent():data;
			Session.put("image_url", outUri);
			this.setResult(RESULT_OK, intentR);
			this.finish();
		}else if(SDC_PHOTO==requestCode){
			if(data!=null){
				Uri v=data.getData();
				Uri uri=Uri.fromFile(new File(Util.getPhotoPath(this, v)));
				Session.put("image_url", uri); 
				this.setResult(RESULT_OK, data);
				this.finish();
			}
		}else if(CROP==requestCode){		
		    if(data!=null){
		    	this.setResult(RESULT_OK, data);
				this.finish();
		    }
		}		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("outUri", outUri);
	}

	/**
	 * Requests a 200 by 200 crop of the image; the CROP branch of onActivityResult passes the
	 * returned data straight back to the caller.
	 */
	private void startPhotoCrop(Uri uri) {
		Intent intent = Util.getCropImageIntent(uri, 200, 200);
		startActivityForResult(intent, CROP);
	}
}
