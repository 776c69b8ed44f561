package com.pt365.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最大宽高缩小，再以JPEG质量压缩写入缓存目录
 */
public class ImageCompressor {
    private static ImageCompressor instance;

    private final Context context;
    private float maxWidth = 720.0F;
    private float maxHeight = 1280.0F;
    private int quality = 80;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The compressor with the default limits (720 x 1280, quality 80). */
    public static synchronized ImageCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCompressor(context);
        }
        return instance;
    }

    public static ImageCompressor with(Context context) {
        return getInstance(context);
    }

    /**
     * Writes a smaller copy of the picture to the cache folder "compressed" under the same name and
     * returns it; the original file is returned when it cannot be decoded or written.
     */
    public File compress(File file) {
        return compressToFile(file);
    }

    public File compressToFile(File file) {
        Bitmap bitmap = compressToBitmap(file);
        if (bitmap == null) {
            return file;
        }
        File dir = new File(context.getCacheDir(), "compressed");
        dir.mkdirs();
        File out = new File(dir, file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the picture scaled down to fit maxWidth x maxHeight (aspect kept; a smaller picture is
     * kept at its size); null when the file is no picture.
     */
    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1.0F) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** A compressor with its own limits. */
    public static class Builder {
        private final ImageCompressor compressor;

        public Builder(Context context) {
            compressor = new ImageCompressor(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public ImageCompressor build() {
            return compressor;
        }
    }
}
