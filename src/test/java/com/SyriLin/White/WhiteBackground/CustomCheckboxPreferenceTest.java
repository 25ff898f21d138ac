/*
 * Checks that binding lets a long preference title wrap and that a click on the bound row still
 * toggles the checkbox. The row is built by hand, the way a preference list would build it.
 */
package com.SyriLin.White.WhiteBackground;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxPreferenceTest {

    @Test
    public void titleWrapsAndTheCheckboxStillToggles() {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
        preference.setTitle("A title long enough to need more than one line on a narrow screen");

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View row = inflater.inflate(preference.getLayoutResource(), null);
        // The widget layout goes into widget_frame, where the preference list puts it, so the
        // checkbox is there when the row is bound.
        inflater.inflate(preference.getWidgetLayoutResource(), (ViewGroup) row.findViewById(android.R.id.widget_frame));
        final PreferenceViewHolder holder = PreferenceViewHolder.createInstanceForTests(row);
        final TextView title = (TextView) row.findViewById(android.R.id.title);
        // The title is forced to one line first, so more than one line afterwards can only come
        // from onBindViewHolder.
        title.setSingleLine(true);
        preference.onBindViewHolder(holder);

        assertTrue(title.getMaxLines() > 1);
        assertFalse(preference.isChecked());
        // Binding sets the row's click listener, so this click reaches the preference and turns it
        // on.
        row.performClick();
        assertTrue(preference.isChecked());
    }
}
