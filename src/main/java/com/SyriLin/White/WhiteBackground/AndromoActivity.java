/*
 * Base screen that sets up each subclass in a fixed order on create: theme overrides, then the
 * layout, then the toolbar with its Up arrow, then one analytics View event. Subclasses supply the
 * layout, the parent class names, the flags and the analytics names. The Up arrow and the Home
 * item both depend on isParentReachable. Home goes to the first parent name that is not the
 * screen's own class.
 */
package com.SyriLin.White.WhiteBackground;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style overrides, sets the screen's layout, its
 * toolbar and the Up button, and names the screen to analytics.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether an activity has a parent screen to go up to: a class named in its
     * {@link #getParentClassNamesArray()} other than its own.
     */
    public static class ReachabilityChecker {
        public boolean isReachable(final AndromoActivity activity, final String style) {
            return parentClassName(activity) != null;
        }

        /**
         * Names are compared with getClass().getName(), so they must be fully qualified. An empty
         * array, or one holding only the screen's own name, gives null.
         */
        static String parentClassName(final AndromoActivity activity) {
            for (final String name : activity.getParentClassNamesArray()) {
                if (!name.equals(activity.getClass().getName())) {
                    return name;
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        final int overrides = getDetailOverridesResId();
        // Zero means no override. The style is applied before super.onCreate and setContentView so
        // the window and the inflated views see its attributes.
        if (overrides != 0) {
            getTheme().applyStyle(overrides, true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // The layout must hold a Toolbar with id toolbar; once it is the support action bar,
            // getSupportActionBar is not null on the next line.
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        AnalyticsTracker.logEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Starts the parent by class name with FLAG_ACTIVITY_CLEAR_TOP, which brings back an
            // instance already in the task and finishes those above it, then finishes this screen.
            ActivityLauncher.start(this, new Intent().setClassName(this, ReachabilityChecker.parentClassName(this))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(final int titleResId) {
        // Null when the screen set no toolbar and its theme gives no action bar; the title is then
        // dropped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    /** Style applied over the theme; detail screens get an Unpinned one, others none. */
    protected int getDetailOverridesResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    /**
     * Decides both whether the Up arrow shows and whether Home is handled here; when it is false,
     * Home goes to the superclass.
     */
    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
