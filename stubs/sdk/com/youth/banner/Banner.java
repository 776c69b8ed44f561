// Stand-in for youth Banner 1.4.x, with the obfuscated member names the app calls: not the library's code; only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.f.b_2;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page shown at a time, each page made and filled by the ImageLoader;
 * a tap on a page goes to the listener with its position; with auto play on, the page advances
 * every delay.
 */
public class Banner extends FrameLayout {

    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private b_2 listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int bannerStyle;
    private int indicatorGravity;
    private int current;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1 && autoPlay) {
                showPage((current + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** setBannerStyle. */
    public Banner t(int style) {
        this.bannerStyle = style;
        return this;
    }

    /** setImageLoader. */
    public Banner y(ImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    /** setImages. */
    public Banner z(List<?> urls) {
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        return this;
    }

    /** isAutoPlay. */
    public Banner q(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** setDelayTime. */
    public Banner x(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** setIndicatorGravity. */
    public Banner A(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    /** setOnBannerListener. */
    public Banner D(b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** start: builds the pages from the images and shows the first. */
    public Banner H() {
        handler.removeCallbacks(advance);
        removeAllViews();
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView page = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(position);
                    }
                }
            });
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!pages.isEmpty()) {
            showPage(0);
        }
        if (autoPlay) {
            handler.postDelayed(advance, delayTime);
        }
        return this;
    }

    private void showPage(int index) {
        current = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
