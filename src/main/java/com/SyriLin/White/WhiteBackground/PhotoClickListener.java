/*
 * Receives only the tapped position, so the handler looks up the photo itself.
 */
package com.SyriLin.White.WhiteBackground;

/** Told which grid position was tapped. */
public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
