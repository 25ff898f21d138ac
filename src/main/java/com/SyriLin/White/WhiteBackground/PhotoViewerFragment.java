/*
 * Builds one pager page from its arguments: it inflates the layout, fills in the title and
 * caption, shows or hides them, and sets the photo from the shared cache either at once or when
 * the load arrives. Caption visibility lives in the arguments, so setCaptionState can change it
 * whether or not the view exists, and a view made later reads it.
 */
package com.SyriLin.White.WhiteBackground;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the detail screen: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    /**
     * Not kept in the arguments, so a fragment recreated by the system has null here and fetches
     * the shared instance in onCreateView.
     */
    private ImageCache imageCache;
    private View title;
    private View caption;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
                                                  final boolean captionsShown, final ImageCache imageCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer, container, false);
        title = view.findViewById(R.id.photo_title);
        caption = view.findViewById(R.id.photo_caption);
        ((TextView) title).setText(args.getString(TITLE));
        ((TextView) caption).setText(args.getString(CAPTION));
        showCaptions();

        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        final String assetPath = args.getString(ASSET_PATH);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // The tag is set before the request so a load delivered during getBitmap still matches it
        // in ThumbnailTarget; a cache hit clears it to mark the view as filled.
        photo.setTag(assetPath);
        final BitmapDrawable drawable = imageCache.getBitmap(assetPath, new ThumbnailTarget(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Long-pressing the photo opens the screen's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the views makes showCaptions skip a page whose view is gone, so only the
        // argument changes.
        title = null;
        caption = null;
    }

    /**
     * Shows or hides the title and caption. The state is kept in the arguments, so a page whose
     * view is not made yet, or that is made again, comes up in it.
     */
    public void setCaptionState(final boolean show, final boolean earlySet) {
        getArguments().putBoolean(CAPTIONS_SHOWN, show);
        showCaptions();
    }

    private void showCaptions() {
        // Title and caption are set and cleared together, so one null check covers both.
        if (title != null) {
            final int visibility = getArguments().getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE;
            title.setVisibility(visibility);
            caption.setVisibility(visibility);
        }
    }
}
