/*
 * Records an analytics event as one info log line under the tag Analytics, with its three parts
 * joined by slashes, for example type / View / title.
 */
package com.SyriLin.White.WhiteBackground;

import android.util.Log;

/** Stand-in for the analytics service, an outside service not built here: events go to the log. */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void logEvent(final String category, final String action, final String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
