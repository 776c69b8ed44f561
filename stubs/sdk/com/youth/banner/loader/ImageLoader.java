// Stand-in for youth Banner 1.4.x: not the library's code; only what this app uses.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** How a Banner makes a page view and puts one image into it; the app's GlideImageLoader extends it. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
