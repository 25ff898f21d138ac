/*
 * Lets a screen ask for a banner at a placement. The request only writes a debug log line that
 * names the placement and the activity, so the container is never touched.
 */
package com.SyriLin.White.WhiteBackground;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.SyriLin.White.WhiteBackground.ads.AdPlacement;

/**
 * Stand-in for the ad network, which is an outside service not built here: no ad is fetched and
 * the ad container stays empty.
 */
public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    public static void loadBanner(final Activity activity, final LinearLayout container, final AdPlacement placement) {
        Log.d("AdBannerHelper", "no ad network: " + placement + " banner left empty on " + activity.getLocalClassName());
    }
}
