package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Google Mobile Ads / Ad Manager API of the older SDK (that API is not served: play-services-ads 25 holds only its internals here, and play-services-ads-api / -lite are not served): a banner view; its ad unit comes from the layout's adUnitId attribute. With no ad server
 * it never shows an ad.
 */
public class PublisherAdView extends FrameLayout {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private AppEventListener appEventListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublisherAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            adUnitId = attrs.getAttributeValue(APP_NAMESPACE, "adUnitId");
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public AdSize[] getAdSizes() {
        return adSizes.clone();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public AppEventListener getAppEventListener() {
        return appEventListener;
    }
}
