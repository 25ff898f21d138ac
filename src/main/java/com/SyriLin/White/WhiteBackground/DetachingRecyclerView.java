package com.SyriLin.White.WhiteBackground;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * a custom {@link RecyclerView} which will detach {@link RecyclerView.Adapter} using {@link #onDetachedFromWindow()}
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true asks RecyclerView to remove and recycle its current child views along with
        // the old adapter. After reattaching, nothing is shown until an adapter is set again.
        swapAdapter(null, true);
    }
}
