/*
 * Drives the detail screen, opened on a given photo through the index_position extra, and reads
 * its pages by asking the pager adapter for the fragment at a position. One test compares each
 * page's title, caption and photo colour with the resources and TestSupport. The other toggles
 * captions from the menu on every live page, then checks that the page and the caption state come
 * back after recreation.
 */
package com.SyriLin.White.WhiteBackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {

    static ActivityController<Gallery198203_Content> openPhoto(final int index) {
        // setup runs the activity through create, start and resume, so the pager and its first
        // pages exist when it returns.
        return Robolectric.buildActivity(Gallery198203_Content.class,
                new Intent(RuntimeEnvironment.getApplication(), Gallery198203_Content.class)
                        .putExtra("index_position", index)).setup();
    }

    static View page(final Gallery198203_Content detail, final int position) {
        // The returned view is null when that page has not been built yet.
        return ((Fragment) detail.pagerAdapter.instantiateItem(detail.pager, position)).getView();
    }

    @Test
    public void pagesShowTheirOwnPhotoTitleAndCaption() throws Exception {
        final Gallery198203_Content detail = openPhoto(1).get();
        final String[] titles = detail.getResources().getStringArray(R.array.Gallery198203_photo_titles);
        final String[] captions = detail.getResources().getStringArray(R.array.Gallery198203_photo_captions);
        for (final int position : new int[]{1, 2}) {
            // Jumping without animation makes the pager build that page at once.
            detail.pager.setCurrentItem(position, false);
            final View page = page(detail, position);
            assertEquals(titles[position], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
            assertEquals(captions[position], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
            // The photo arrives from Glide in the background, so the check waits for the centre
            // pixel to match.
            TestSupport.idleUntil(() -> TestSupport.shows((ImageView) page.findViewById(R.id.photo), TestSupport.COLOURS[position]));
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        final ActivityController<Gallery198203_Content> controller = openPhoto(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (final int position : new int[]{0, 1, 2}) {
            // Opened on 1, the pager holds pages 0 to 2, and the first toggle hides the captions
            // on all of them.
            assertFalse(captionShown(controller.get(), position));
        }
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertTrue(captionShown(controller.get(), 0));
        assertTrue(captionShown(controller.get(), 2));

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The third toggle hides the captions again, so after recreate the restored page 1 and its
        // neighbour must still hide them.
        controller.recreate();
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertFalse(captionShown(controller.get(), 1));
        assertFalse(captionShown(controller.get(), 2));
    }

    private static boolean captionShown(final Gallery198203_Content detail, final int position) {
        final View page = page(detail, position);
        return page.findViewById(R.id.photo_title).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.photo_caption).getVisibility() == View.VISIBLE;
    }
}
