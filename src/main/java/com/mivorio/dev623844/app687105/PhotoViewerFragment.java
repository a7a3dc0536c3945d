/*
 * Builds one pager page from its arguments Bundle: the asset path, title, caption and whether
 * captions show. The visibility lives in the arguments, so a recreated page comes back in the last
 * state the activity set. The PageHelper is kept outside the Bundle, so onCreateView falls back to
 * making one from the activity.
 */
package com.mivorio.dev623844.app687105;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: the photo, its title and its caption. A long press on the photo opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private PageHelper pageHelper;

    /**
     * The helper is set straight on the instance. Only the arguments survive when the system makes
     * the fragment again, which is why onCreateView checks the helper for null.
     */
    static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, PageHelper pageHelper) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.pageHelper = pageHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A page that the pager restores after recreation comes without a helper.
        if (pageHelper == null) {
            pageHelper = PageHelper.from(getActivity());
        }
        pageHelper.loadPhoto(args.getString(ASSET_PATH), photo);
        registerForContextMenu(photo);
        // There is no animation on creation, so a page made while captions are hidden starts
        // hidden instead of fading out.
        showCaptions(view, args.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. A page whose view
     * is not made yet keeps the state for it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The value is written into the arguments Bundle first, and onCreateView reads that Bundle
        // each time the page's view is made again, so the new value lasts.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        if (getView() != null) {
            showCaptions(getView(), visible, animate);
        }
    }

    private void showCaptions(View page, boolean visible, boolean animate) {
        for (int id : new int[] {R.id.title, R.id.caption}) {
            View view = page.findViewById(id);
            // INVISIBLE keeps the two views' space in the layout, unlike GONE.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Visibility is already set before the fade starts, so the end state holds whether
                // or not the animation plays.
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
