package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads / Ad Manager API of the older SDK (that API is not served: play-services-ads 25 holds only its internals here, and play-services-ads-api / -lite are not served): the view that shows a content ad and knows which child shows which asset.
 */
public class NativeContentAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View logoView;
    private View imageView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
