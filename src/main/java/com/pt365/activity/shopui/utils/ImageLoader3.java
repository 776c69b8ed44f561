package com.pt365.activity.shopui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * the more simple way to load image used glide
 */

public class ImageLoader3 {

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param resId   资源ID
     * @param ig      视图
     */
    public static  void loadImage(Context context, int resId, ImageView ig) {
        Glide.with(context).load(resId).dontAnimate().into(ig);
    }

    /**
     * 加载图片
     *
     * @param context       上下文
     * @param url           图片链接
     * @param phdrId        占位资源ID
     * @param errId         错误资源ID
     * @param imageView     视图
     */
    public static void loadImageWithError(Context context, String url, int phdrId, int errId, ImageView imageView){
        Glide.with(context).load(url).placeholder(phdrId).error(errId).dontAnimate().into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context       上下文
     * @param url           图片链接
     * @param placeholder   占位资源ID
     * @param imageView     视图
     */
    public static void loadImageWithPlaceholder(Context context,String url, int placeholder, ImageView imageView){
        // The same resource id is passed as both phdrId and errId, so a failed load shows the same
        // image that is shown while loading.
        loadImageWithError(context,url,placeholder,placeholder,imageView);
    }

}
