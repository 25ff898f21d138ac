/*
 * Lets long preference titles wrap. After the normal binding, it switches the title view to
 * multi-line display. The four constructors only forward to the matching superclass constructors.
 */
package com.SyriLin.White.WhiteBackground;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A {@link CheckBoxPreference} whose title may wrap over several lines.
 */
public class CustomCheckboxPreference extends CheckBoxPreference {
    public CustomCheckboxPreference(final Context context) {
        super(context);
    }

    public CustomCheckboxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckboxPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder info) {
        // Runs first so the superclass binds the title text and checkbox state before the line
        // mode is changed below.
        super.onBindViewHolder(info);
        final TextView title = (TextView) info.findViewById(android.R.id.title);
        // The lookup returns null when the bound layout has no view with the platform title id, so
        // the change is skipped.
        if (title != null) {
            title.setSingleLine(false);
        }
    }
}
