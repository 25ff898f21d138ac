/*
 * Keeps up to 32 decoded drawables keyed by asset path in one process-wide instance. A miss starts
 * a Glide load of the asset URI and returns null at once. When the load lands, the result is
 * stored and passed to the caller's ThumbnailTarget.
 */
package com.SyriLin.White.WhiteBackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The photo loader both screens share: keeps the photos it has loaded and loads the others from
 * the assets in the background through Glide.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    /**
     * LruCache counts entries here, not bytes, since sizeOf is not overridden: the 33rd photo
     * evicts the least recently used one.
     */
    private final LruCache<String, BitmapDrawable> loaded = new LruCache<String, BitmapDrawable>(32);

    private ImageCache(final Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            // The application context is held so the shared cache keeps no activity alive.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is held; otherwise returns null and hands the photo to the
     * target once it is loaded.
     */
    public BitmapDrawable getBitmap(final String assetPath, final ThumbnailTarget target) {
        final BitmapDrawable held = loaded.get(assetPath);
        if (held != null) {
            return held;
        }
        // Two calls for a path that is still loading each start a load, and the second put
        // replaces the first entry.
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> animation) {
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                loaded.put(assetPath, drawable);
                target.onLoaded(drawable);
            }
        });
        return null;
    }
}
