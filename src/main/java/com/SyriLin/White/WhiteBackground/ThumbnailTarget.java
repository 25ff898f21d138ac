/*
 * Holds an ImageView and the asset path it was asked for, and sets the drawable only while the
 * view's tag still equals that path.
 */
package com.SyriLin.White.WhiteBackground;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a loaded photo for an ImageView whose tag names the photo's asset path; a view reused
 * for another path in the meantime is left alone.
 */
public class ThumbnailTarget {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailTarget(final ImageView imageView, final String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void onLoaded(final BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later delivery for the same path is
            // ignored.
            imageView.setTag(null);
        }
    }
}
