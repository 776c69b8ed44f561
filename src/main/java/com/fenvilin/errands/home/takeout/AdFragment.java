/*
 * Builds its view in code as one full-size ImageView and hands the address to the shared
 * ImageLoader instance.
 */
package com.fenvilin.errands.home.takeout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a banner: shows the image whose address the page got under "url".
 */
public class AdFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// FIT_XY stretches the image to fill the view and does not keep its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A fragment created without arguments gets a null address here instead of failing.
		String url = getArguments() == null ? null : getArguments().getString("url");
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
