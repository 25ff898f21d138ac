/*
 * A ViewPager with one extra package-visible field, activeItem. Both constructors pass straight to
 * ViewPager, and the one taking attributes is the one used when the pager is inflated from XML.
 */
package com.SyriLin.White.WhiteBackground;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screen's pager; the screen clears {@link #activeItem} whenever the page changes. */
public class PhotoViewPager extends ViewPager {
    Object activeItem;

    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
