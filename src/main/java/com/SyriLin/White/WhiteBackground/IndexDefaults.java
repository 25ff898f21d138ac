/*
 * Returns 0 for every context passed, so no setting or resource is read.
 */
package com.SyriLin.White.WhiteBackground;

import android.content.Context;

/** The gallery a grid shows when none is chosen: the app has one, gallery_0. */
public final class IndexDefaults {
    private IndexDefaults() {
    }

    public static int getDefaultIndex(final Context context) {
        return 0;
    }
}
