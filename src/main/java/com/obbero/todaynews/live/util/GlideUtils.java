/*
 * Static helpers that start Glide loads into ImageViews, plain, with a placeholder,
 * circle-cropped, or without fade, and clear Glide's disk or memory cache. The circle crop is a
 * private BitmapTransformation that centres a square cut of the image and paints it through a
 * circular shader into a bitmap taken from Glide's pool.
 */
package com.obbero.todaynews.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    public static void load(Context context, String url, ImageView imageView) {
        // Glide is tied to the given context, so the load follows that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder is a colour or drawable resource shown until the image arrives.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        // A new transform is built on each call. Instances are interchangeable because getId is
        // the same for all of them.
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * For views that shape the image themselves (CircleImageView, ShapedImageView): no fade, which
     * those views can't draw.
     */
    public static void loadRound(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }

    /**
     * Clears Glide's disk cache on a worker thread, as Glide requires.
     */
    public static void clearAllCache(Context context) {
        // The application context is taken so the background thread keeps no reference to an
        // activity.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing the disk cache does file work, so it runs on this thread rather than
                // the caller's.
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }

    /**
     * Clears Glide's memory cache (main thread).
     */
    public static void clearCacheMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Crops the image to a centred circle.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 300x200 image gives size 200, x 50 and y 0, which is the centred 200x200
            // square.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a pooled bitmap when one of this size is free; otherwise the next lines
            // allocate a new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader's origin matches the result's top-left corner, so the circle drawn next
            // shows the square cut unscaled. CLAMP only affects pixels outside the bitmap, and
            // none are drawn.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // With a radius of half the side, the circle touches all four edges; only the circle
            // area is painted.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so circle-cropped results are cached apart from
            // plain loads of the same URL.
            return "GlideUtils.CircleTransform";
        }
    }
}
