/*
 * Loads one native ad through the Google Mobile Ads AdLoader and keeps whichever ad comes back,
 * content or custom template, wrapped as DfpNativeAdData. loadAd registers callbacks that store
 * the wrapper, notify the listener and log a view event; the request itself arrives from
 * DfpRequestBuilder as an RxJava stream. Failures from building the request and from the SDK both
 * reach the listener's onAdFailedToLoad. performClick later reads the stored custom-template data
 * to open a deep link or hand the click to the SDK, and logs the click.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmevel.callevel.RKMainWorkflow;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.common.base.Optional;

import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DfpAdItem implements AdItem {

    private static final String TAG = "DfpAdItem";

    /**
     * Ad unit and page are passed to the loader and copied into every view and click event.
     */
    private final String adUnitId;
    private final AdPage adPage;
    /**
     * Random id fixed at construction, so each instance has its own feed identity.
     */
    private final UUID feedAdId;
    private AdLoader adLoader;
    /**
     * Null until a load callback fires; isLoaded and the view holders read it.
     */
    private DfpNativeAdData nativeAdData;

    /**
     * Leaves ad unit and page null; only the id is set.
     */
    public DfpAdItem() {
        this.adUnitId = null;
        this.adPage = null;
        this.feedAdId = UUID.randomUUID();
    }

    public DfpAdItem(String adUnitId, AdPage adPage) {
        this.adUnitId = adUnitId;
        this.adPage = adPage;
        feedAdId = UUID.randomUUID();
    }

    /**
     * Callers must assign nativeAdData first, since the log reads its fields; for a content ad the
     * base-class getters make network, campaign, log URL and category all absent.
     */
    private void handleAdLoaded(AdLoadedListener adLoadedListener, EventLogger eventLogger) {
        adLoadedListener.onAdLoaded();
        eventLogger.logAdViewEvent(adPage,
                adUnitId,
                nativeAdData.getAdNetwork(),
                nativeAdData.getCampaignId(),
                nativeAdData.getLogUrl(),
                nativeAdData.getAdCategory());
    }

    @Override
    public UUID getFeedAdId() {
        return feedAdId;
    }

    public DfpNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    @Override
    public boolean isLoaded() {
        return nativeAdData != null;
    }

    @Override
    public void loadAd(Context context, AdLoadedListener adLoadedListener) {
        EventLogger eventLogger = EventLogger.getInstance(context);
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        // Either callback replaces nativeAdData with the matching wrapper before notifying, so
        // isLoaded turns true from then on.
        adLoader = builder.forContentAd(ad -> {
            nativeAdData = new DfpNativeContentAdData(ad);
            handleAdLoaded(adLoadedListener, eventLogger);

        }).forCustomTemplateAd("10080787", ad -> {
            nativeAdData = new DfpNativeCustomAdData(ad);
            // The custom template's impression is recorded here by hand as soon as it loads; the
            // content ad path has no such call.
            ad.recordImpression();
            handleAdLoaded(adLoadedListener, eventLogger);

        }, null).withAdListener(new DfpAdListener(adLoadedListener)).build();

        // The request is built on the io scheduler and loaded on the main thread. A build error is
        // logged and reported to the listener as a load failure.
        DfpRequestBuilder.buildRequest(adPage, context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                request -> adLoader.loadAd(request), e -> {
                    LogUtil.e(TAG, "Error getting data for DFP", e);
                    adLoadedListener.onAdFailedToLoad();
                });
    }

    /**
     * Acts only on custom-template data; with content data or nothing loaded it returns without
     * doing or logging anything.
     */
    void performClick(Context context, String clickSource) {
        if (nativeAdData instanceof DfpNativeCustomAdData) {
            DfpNativeCustomAdData customAdData = (DfpNativeCustomAdData) nativeAdData;
            Optional<String> deepLinkUrlOpt = customAdData.getDeepLinkUrl();
            // An empty deep link counts as none: for a DeeplinkURL of "" the else branch runs and
            // the SDK's performClick gets the click.
            if (deepLinkUrlOpt.isPresent() && !TextUtils.isEmpty(deepLinkUrlOpt.get())) {
                Optional<RKMainWorkflow> rkWorkflow = RKMainWorkflow.handleDeeplinkAutoIncludeRKActivity(context, deepLinkUrlOpt.get(),
                        PurchaseChannel.UPGRADE_BANNER);
                // If no workflow comes back, or it has no result intent, nothing is started but
                // the click is still logged below.
                if (rkWorkflow.isPresent()) {
                    Intent intent = rkWorkflow.get().getResultIntent();
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }

            } else {
                NativeCustomTemplateAd customTemplateAd = customAdData.getNativeCustomTemplateAd();
                customTemplateAd.performClick(clickSource);
            }

            // Logged on both branches, with the click source given by the caller.
            EventLogger eventLogger = EventLogger.getInstance(context);
            eventLogger.logAdClickEvent(adPage,
                    adUnitId,
                    clickSource,
                    customAdData.getAdNetwork(),
                    customAdData.getCampaignId(),
                    customAdData.getLogUrl(),
                    customAdData.getAdCategory());

        }
    }


    /**
     * Routes SDK load failures to the same listener that the request-build error path uses.
     */
    private static class DfpAdListener extends AdListener {
        private final AdLoadedListener adLoadedListener;

        private DfpAdListener(AdLoadedListener adLoadedListener) {
            this.adLoadedListener = adLoadedListener;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            String errorString;
            // Maps the SDK error code to a log message; codes not listed fall to "Unknown error".
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR: errorString = "Internal error"; break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST: errorString = "Invalid request"; break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR: errorString = "Network connectivity issue"; break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorString = "The ad request was successful, but no ad was returned due to lack of ad inventory."; break;
                default: errorString = "Unknown error"; break;
            }
            LogUtil.e(TAG, "AdItem failed to load. " + errorString);
            adLoadedListener.onAdFailedToLoad();
        }
    }
}
