// Stand-in for the Baidu map SDK (old API): not the vendor's code; only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker image. */
public class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
