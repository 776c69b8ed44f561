/*
 * Shows one advertisement passed in the intent: its title goes to the header, its content to the
 * body text, and its image address is loaded through the shared ImageLoader.
 */
package com.fenvilin.errands.banner;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementFormBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A tapped home banner: its title, image and content (extra "appAdvertisement").
 */
public class ImageInfo extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_info);
		// The extra must hold an AppAdvertisementFormBean; when it is missing, the result is null.
		AppAdvertisementFormBean appAdvertisement = (AppAdvertisementFormBean) getIntent()
				.getSerializableExtra("appAdvertisement");
		// Without the extra the layout stays as inflated, with nothing filled in.
		if (appAdvertisement != null) {
			((TextView) findViewById(R.id.head_center)).setText(appAdvertisement.getApp_ad_title());
			((TextView) findViewById(R.id.text)).setText(appAdvertisement.getApp_ad_content());
			ImageLoader.getInstance().displayImage(appAdvertisement.getApp_ad_img(),
					(ImageView) findViewById(R.id.image));
		}
	}
}
