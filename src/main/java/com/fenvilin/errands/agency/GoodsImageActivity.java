/*
 * Shows the picture file currently held by PtOrderManager, if that file exists. The header's
 * right-hand button discards the file and returns result code 4001 to the caller.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.util.PtOrderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GoodsImageActivity extends BaseActivity {
	private static final String TAG = "Errands.ImageInfo";
	private List<Fragment> fragments = new ArrayList<Fragment>();	

	private ViewPager pager;
	private ImageView image_info;
	private ImageLoader imageLoader;//Imageloader对象	
	private DisplayImageOptions options;//显示图片的配置
	private RelativeLayout main_ll;
	private LinearLayout image_ll;
	private TextView page_no;
	private ImageView image_content;
	private PhotoViewAttacher mAttacher;
	private TextView head_right;
	private String imageUrl;
	private String[] urlArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_image_info);

			image_info = (ImageView) findViewById(R.id.image_info); 
		// Read once in onCreate, so a file set later is not shown until the screen is recreated.
		File file=PtOrderManager.getInstance(this).getFile();
		head_right=(TextView)findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The file is cleared before finishing, so the caller sees no picture when it
				// handles the result.
				PtOrderManager.getInstance(GoodsImageActivity.this).setFile(null);
				Intent it=new Intent();
				
				// The result intent carries no data; the caller can tell a discard only by the
				// code 4001.
				GoodsImageActivity.this.setResult(4001, it);
				GoodsImageActivity.this.finish();
				
				
			}
		});

		// A null or deleted file leaves image_info with the visibility set in its layout.
		if(file!=null&&file.exists()){
			Uri uri=Uri.fromFile(file);
			image_info.setVisibility(View.VISIBLE);
			image_info.setImageURI(uri);
		}
	}

}
