/*
 * Builds one viewer page from its arguments bundle: title, caption, caption visibility and asset
 * path. The photo comes from AdManager when it is cached; otherwise an ImageLoadTask fills the
 * view later, matched through the view's tag. The arguments also hold the caption state that
 * setCaptionVisible changes, so a page rebuilt later shows the latest state.
 */
package com.mivorio.dev230101.app316687;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * This is not in the arguments, so a fragment the system recreates has null here until
     * onCreateView fetches the shared instance.
     */
    private AdManager imageCache;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, AdManager imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        // Kept so setCaptionVisible can reach the view; it is null whenever no view exists.
        captionArea = view.findViewById(R.id.caption_area);
        captionArea.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The viewer's long-press menu is the activity's.
        getActivity().registerForContextMenu(photo);
        if (imageCache == null) {
            imageCache = AdManager.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag has to be set before the load starts, because the task shows its result only on
        // a view whose tag matches.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // A hit never starts a task, so the page sets the image and clears the tag itself, as the
        // task would have.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means later setCaptionVisible calls only store the state until a
        // new view exists.
        captionArea = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set; a page not yet laid
     * out takes the state when it is.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The state goes into the arguments first, so it holds for a view made later, even when
        // the early return below is taken.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        int visibility = visible ? View.VISIBLE : View.GONE;
        // With no view, or with the view already in that state, there is nothing to change, so
        // repeated calls do not restart the fade.
        if (captionArea == null || captionArea.getVisibility() == visibility) {
            return;
        }
        captionArea.setVisibility(visibility);
        if (animate) {
            // The visibility above takes effect at once; the animation only fades the area in or
            // out over the platform's short duration.
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionArea.startAnimation(fade);
        }
    }
}
