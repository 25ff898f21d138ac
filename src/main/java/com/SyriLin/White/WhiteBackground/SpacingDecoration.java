/*
 * Converts the spacing from dp to pixels once and gives every cell half of it on all four sides,
 * so neighbouring cells are a full spacing apart and the list edges get half.
 */
package com.SyriLin.White.WhiteBackground;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Keeps the given number of dp between the cells of a list: half of it on each side of a cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(final Context context, final float dp) {
        // Example: 8 dp at density 2 is 16 px, so each side gets 8; 5 dp at density 1.5 is 7.5 px,
        // which halves to 3.75 and rounds to 4.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
