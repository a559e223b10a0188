package com.mivorio.dev648448.app735919;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption. Everything it shows is
 * kept in its arguments, so it survives recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_SHOWN = "captionShown";

    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_SHOWN, captionShown);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View root = inflater.inflate(R.layout.photo_viewer_page, container, false);
        titleView = (TextView) root.findViewById(R.id.title);
        captionView = (TextView) root.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        setCaptionVisible(args.getBoolean(ARG_CAPTION_SHOWN), false);

        // A fragment restored by the pager has no cache handed to it.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) root.findViewById(R.id.photo);
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getThumbnail(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press opens the activity's context menu.
        registerForContextMenu(photo);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        captionView = null;
    }

    /**
     * Shows or hides the title and caption, fading when animate is set. Before the view exists
     * the choice is only kept for it.
     */
    public void setCaptionVisible(boolean shown, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_SHOWN, shown);
        if (titleView != null) {
            showView(titleView, shown, animate);
            showView(captionView, shown, animate);
        }
    }

    private static void showView(View view, boolean shown, boolean animate) {
        int visibility = shown ? View.VISIBLE : View.INVISIBLE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                        shown ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
