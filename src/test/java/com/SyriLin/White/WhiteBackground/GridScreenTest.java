/*
 * Runs the launcher grid at fixed screen sizes. It checks the title, the absent Up arrow, the
 * column count and width, a tap leading to the detail page and back, and that the list lets go of
 * its adapter on destroy. The first test also waits for every thumbnail's colour and writes a
 * screenshot.
 */
package com.SyriLin.White.WhiteBackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GridScreenTest {

    /** The README's start: the launcher screen, with a thumbnail of each photo, saved to target/start.png. */
    @Test
    public void launcherShowsTheGrid() throws Exception {
        final Gallery198203 grid = TestSupport.startGrid();
        assertEquals(grid.getString(R.string.Gallery198203_activity_title), grid.getSupportActionBar().getTitle());
        // The launcher has no parent screen, so the Up flag must be clear.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // 720 px wide at xhdpi: 240 px thumbnails, three to a row.
        assertEquals(3, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        // Passes only once each of the four thumbnails shows its photo's colour, since Glide fills
        // them one by one in the background.
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < TestSupport.FILES.length; i++) {
                if (!TestSupport.shows(thumbnail(grid, i), TestSupport.COLOURS[i])) {
                    return false;
                }
            }
            return true;
        });

        final View screen = grid.getWindow().getDecorView();
        // The decor view is drawn into an ARGB_8888 bitmap of its own size to capture the whole
        // window, toolbar included.
        final Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist or FileOutputStream throws; the quality of 100 is
        // ignored by lossless PNG.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void columnsCoverAWidthThatIsNoMultipleOfTheThumbnail() throws Exception {
        final Gallery198203 grid = TestSupport.startGrid();
        // 1280 x 720 px: 240 px fits 5.33 times, so six columns of 1280 / 6 = 213 px.
        assertEquals(6, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(213, thumbnail(grid, 0).getLayoutParams().width);
    }

    @Test
    public void tappingAThumbnailOpensItsPageAndUpReturns() throws Exception {
        final Gallery198203 grid = TestSupport.startGrid();
        // A tap on the third cell records the started intent instead of starting it, so the detail
        // screen is built here from that intent.
        grid.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        final Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery198203_Content.class.getName(), opened.getComponent().getClassName());

        final Gallery198203_Content detail = Robolectric.buildActivity(Gallery198203_Content.class, opened).setup().get();
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Home starts the parent by class name and finishes the detail screen, as
        // AndromoActivity.onOptionsItemSelected does.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(Gallery198203.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theListDropsItsAdapterWhenTheScreenGoes() throws Exception {
        final ActivityController<Gallery198203> controller = Robolectric.buildActivity(Gallery198203.class).setup();
        // The list is kept before destroy because the check reads this same list after the
        // activity is gone.
        final RecyclerView list = controller.get().recyclerView;
        controller.pause().stop().destroy();
        assertNull(list.getAdapter());
    }

    static ImageView thumbnail(final Gallery198203 grid, final int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // this then throws NullPointerException.
        return grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }
}
