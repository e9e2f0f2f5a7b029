package com.ixmevel.callevel.photo;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.ui.base.BaseFragment;

/**
 * One page of {@link PhotoViewerActivity}: shows the photo at a Uri (a local file, a content Uri or
 * a web address) fitted to the screen.
 */
public class ViewUriPhotoFragment extends BaseFragment {

    private static final String ARG_PHOTO_URI = "argument";

    public ViewUriPhotoFragment() {
        // empty constructor
    }

    /**
     * The Uri travels in the fragment arguments, so it is restored when the system recreates the
     * fragment.
     */
    public static ViewUriPhotoFragment newInstance(Uri photoUri) {
        ViewUriPhotoFragment fragment = new ViewUriPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO_URI, photoUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Uri photoUri = requireArguments().getParcelable(ARG_PHOTO_URI);
        Glide.with(this).load(photoUri).into(imageView);
        return imageView;
    }
}
