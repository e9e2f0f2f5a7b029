/*
 * Feed ad slot backed by an Audience Network NativeAd, created lazily on first use. loadAd
 * attaches a listener and starts the load once, guarded by startedLoad; later calls only report
 * success if the ad has already arrived. Impression and click callbacks from the SDK write view
 * and click events to the EventLogger taken from the application object.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.google.common.base.Optional;

import java.util.UUID;

public class FanAdItem implements AdItem {

    private NativeAd nativeAd;
    /**
     * Set after the first loadAd so the listener is attached and loadAd sent only once per
     * instance.
     */
    private boolean startedLoad;
    private final AdPage adPage;
    private final UUID feedAdId;

    public FanAdItem() {
        this.adPage = null;
        feedAdId = UUID.randomUUID();
    }

    public FanAdItem(AdPage adPage) {
        this.adPage = adPage;
        feedAdId = UUID.randomUUID();
    }

    private void logViewEvent() {
        EventLogger eventLogger = EventLogger.getInstance(CalleVelApplication.getCallevelApplication());
        eventLogger.logAdViewEvent(adPage,
                nativeAd.getPlacementId(),
                Optional.of("Facebook Audience Network"),
                Optional.absent(),
                Optional.absent(),
                Optional.absent());
    }

    @Override
    public UUID getFeedAdId() {
        return feedAdId;
    }

    /**
     * The first caller's context builds the ad; later contexts are ignored.
     */
    public NativeAd getNativeAd(Context context) {
        if (nativeAd == null) {
            nativeAd = new NativeAd(context, "YOUR_FAN_PLACEMENT_ID");
        }
        return nativeAd;
    }

    @Override
    public boolean isLoaded() {
        // False before the ad is created, so calling it never triggers creation.
        return nativeAd != null && nativeAd.isAdLoaded();
    }

    @Override
    public void loadAd(Context context, AdLoadedListener adLoadedListener) {
        NativeAd innerNativeAd = getNativeAd(context);

        // A repeat call while still loading does nothing; its listener is not registered, so only
        // the first listener hears the result.
        if (startedLoad) {
            if (innerNativeAd.isAdLoaded()) {
                adLoadedListener.onAdLoaded();
            }
        } else {
            innerNativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    adLoadedListener.onAdLoaded();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adLoadedListener.onAdLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    EventLogger eventLogger = EventLogger.getInstance(CalleVelApplication.getCallevelApplication());
                    // Clicks are always logged with the source "feed item".
                    eventLogger.logAdClickEvent(adPage,
                            "YOUR_FAN_PLACEMENT_ID",
                            "feed item",
                            Optional.of("Facebook Audience Network"),
                            Optional.absent(),
                            Optional.absent(),
                            Optional.absent());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // View events come from the SDK's impression callback, not from load success.
                    logViewEvent();
                }
            });
            innerNativeAd.loadAd();

            startedLoad = true;
        }
    }
}
