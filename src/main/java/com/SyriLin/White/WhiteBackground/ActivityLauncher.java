/*
 * Starts one screen from another by passing the intent unchanged to the calling activity's
 * startActivity.
 */
package com.SyriLin.White.WhiteBackground;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens from one another. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
