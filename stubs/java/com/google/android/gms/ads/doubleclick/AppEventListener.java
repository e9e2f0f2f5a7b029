package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Google Mobile Ads / Ad Manager API of the older SDK (that API is not served: play-services-ads 25 holds only its internals here, and play-services-ads-api / -lite are not served): the app events that a creative sends (name and value).
 */
public interface AppEventListener {
    void onAppEvent(String name, String info);
}
