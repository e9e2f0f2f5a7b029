/*
 * Shows one image fetched from a URL. newInstance stores the URL in the fragment arguments, and
 * onCreateView reads it back and builds a Volley request queue plus an ImageLoader backed by the
 * shared BitmapCache. onResume then starts the load into the NetworkImageView, and onDestroyView
 * stops the queue.
 */
package com.ixmevel.callevel.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class ViewUrlPhotoFragment extends BaseFragment {

    private NetworkImageView imageView;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;

    private String url;

    public ViewUrlPhotoFragment() {
        // empty constructor
    }

    public static ViewUrlPhotoFragment newInstance(String photoUrl) {
        ViewUrlPhotoFragment fragment = new ViewUrlPhotoFragment();
        Bundle args = new Bundle();
        // The key "argument" must match the key read back in onCreateView.
        args.putString("argument", photoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_image, container, false);
        imageView = (NetworkImageView) rootView.findViewById(R.id.imageViewImage);
        url = getArguments().getString("argument");
        requestQueue = Volley.newRequestQueue(getActivity());
        imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // This runs on every resume, after onCreateView has set imageView and imageLoader, so the
        // URL and loader both come from the current view's lifetime.
        imageView.setImageUrl(url, imageLoader);
    }

    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            // Stopping and nulling the queue ends its dispatching for this view; the next
            // onCreateView builds a fresh queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

}
