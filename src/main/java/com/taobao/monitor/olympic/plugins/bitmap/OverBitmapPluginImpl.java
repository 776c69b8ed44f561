/*
 * Registers a lifecycle callback in which only onActivityStopped does work. check then runs on the
 * main thread and collects every image and background bitmap under the decor view into two
 * parallel lists. It compares each bitmap with the laid-out size of the view at the same index and
 * reports through PerformanceMode. collectBitmaps is also used by BitmapLeakTask, which relies on
 * the same pairing of the two lists.
 */
package com.taobao.monitor.olympic.plugins.bitmap;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.olympic.core.PerformanceMode;
import app.olympic.core.ViolationError;

import com.taobao.monitor.olympic.common.MonitorContext;
import com.taobao.monitor.olympic.plugins.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * When an activity stops, looks at the bitmaps its views show (image and background) and reports
 * each one that is more than twice as wide and twice as high as its laid-out view: memory spent
 * on pixels nobody sees.
 */
public class OverBitmapPluginImpl implements Plugin {

    @Override
    public void execute() {
        ((Application) MonitorContext.getInstance().getContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStopped(Activity activity) {
                        check(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    private void check(Activity activity) {
        List<View> views = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        collectBitmaps(activity.getWindow().getDecorView(), views, bitmaps);
        // Both lists are read at the same index. A view appears once for each bitmap it shows, so
        // an ImageView with a bitmap image and a bitmap background is checked twice.
        for (int i = 0; i < bitmaps.size(); i++) {
            View view = views.get(i);
            Bitmap bitmap = bitmaps.get(i);
            // A view not laid out yet, with width or height 0, is skipped. Both dimensions must
            // exceed twice the view's: in a 100x100 view, a 250x201 bitmap is reported, but a
            // 250x200 one is not, since 200 is not greater than 2*100.
            if (view.getWidth() > 0 && view.getHeight() > 0
                    && bitmap.getWidth() > 2 * view.getWidth() && bitmap.getHeight() > 2 * view.getHeight()) {
                PerformanceMode.reportOverBitmapError(new ViolationError.Builder("HA_OVER_BITMAP")
                        .setMessage(activity.getClass().getName() + " " + view.getClass().getName()
                                + " shows a " + bitmap.getWidth() + "x" + bitmap.getHeight()
                                + " bitmap in " + view.getWidth() + "x" + view.getHeight())
                        .build());
            }
        }
    }

    /**
     * Walks the tree from view; each bitmap found is added with the view that shows it, at the
     * same index.
     */
    static void collectBitmaps(View view, List<View> views, List<Bitmap> bitmaps) {
        // The walk is pre-order depth-first: a view's own bitmaps come before its children's, and
        // an ImageView's image comes before its background.
        if (view instanceof ImageView) {
            addBitmap(view, ((ImageView) view).getDrawable(), views, bitmaps);
        }
        addBitmap(view, view.getBackground(), views, bitmaps);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Every child is visited, whatever its visibility.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectBitmaps(group.getChildAt(i), views, bitmaps);
            }
        }
    }

    private static void addBitmap(View view, Drawable drawable, List<View> views, List<Bitmap> bitmaps) {
        // Only a BitmapDrawable counts; any other drawable, or null, is ignored.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Null and recycled bitmaps are left out. The view and the bitmap are added together,
            // so both lists always keep the same length.
            if (bitmap != null && !bitmap.isRecycled()) {
                views.add(view);
                bitmaps.add(bitmap);
            }
        }
    }
}
