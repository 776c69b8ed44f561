/*
 * Keeps one static set of shown addresses across all instances and acts only in onLoadingComplete;
 * the other three callbacks do nothing.
 */
package com.fenvilin.errands.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its address is shown; later loads of the same address appear at once.
 */
public class AnimateFirstDisplayListener implements ImageLoadingListener {

	/**
	 * Static, so shared by every listener for the life of the process, and nothing removes
	 * entries; the synchronized wrapper makes each add atomic across threads.
	 */
	private static final Set<String> displayed = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for an address already present, so the fade runs once per address; a
		// null bitmap or a non-ImageView view stops before add, so that address can still fade on
		// a later load.
		if (loadedImage != null && view instanceof ImageView && displayed.add(imageUri)) {
			view.setAlpha(0f);
			// Starts fully transparent and animates to opaque over 500 ms.
			view.animate().alpha(1f).setDuration(500).start();
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
