/*
 * Keeps the running Application in a static field from onCreate on, so getInstance returns null
 * until then.
 */
package com.SyriLin.White.WhiteBackground;

import android.app.Application;

/** The app's Application; code without a context of its own reaches resources through it. */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
