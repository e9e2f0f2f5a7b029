/*
 * Contract for a feed ad: a per-item id, a loaded check, and an asynchronous load reporting
 * through a listener.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;

import java.util.UUID;

public interface AdItem {

    UUID getFeedAdId();

    boolean isLoaded();

    void loadAd(Context context, AdLoadedListener adLoadedListener);

    interface AdLoadedListener {
        void onAdLoaded();

        void onAdFailedToLoad();
    }
}
