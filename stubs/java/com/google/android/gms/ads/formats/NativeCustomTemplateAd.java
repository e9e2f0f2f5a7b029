package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads / Ad Manager API of the older SDK (that API is not served: play-services-ads 25 holds only its internals here, and play-services-ads-api / -lite are not served): an ad of a custom template, read asset by asset. With no ad server none is ever loaded.
 */
public interface NativeCustomTemplateAd {
    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }

    CharSequence getText(String assetName);

    NativeAd.Image getImage(String assetName);

    void performClick(String assetName);

    void recordImpression();
}
