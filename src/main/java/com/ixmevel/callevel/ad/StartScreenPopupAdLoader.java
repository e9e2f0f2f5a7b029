/*
 * Fetches the start-screen popup ad. loadAd builds an ad loader for the ad unit and registers a
 * handler for one custom template; when an ad of that template arrives, its fields are copied into
 * a StartScreenPopupAd, the caller's listener is notified and an impression is recorded. The
 * request itself is built on an I/O thread and the load is started on the main thread, with
 * failures to build it only logged. getPopupAdContents stays absent until an ad has arrived.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.common.base.Optional;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartScreenPopupAdLoader {
    private static final String TAG = StartScreenPopupAd.class.getSimpleName();
    private final String adUnitId;
    private final AdPage adPage;
    private AdLoader adLoader;

    private StartScreenPopupAd popupAdContents;

    public StartScreenPopupAdLoader(String adUnitId, AdPage adPage) {
        this.adUnitId = adUnitId;
        this.adPage = adPage;
    }

    /**
     * The listener is told first, then the impression is recorded.
     */
    private void handleAdLoaded(AdItem.AdLoadedListener listener, NativeCustomTemplateAd nativeCustomTemplateAd) {
        listener.onAdLoaded();
        nativeCustomTemplateAd.recordImpression();
    }

    /**
     * Absent before any ad of the registered template has loaded; a later ad replaces the earlier
     * contents.
     */
    public Optional<StartScreenPopupAd> getPopupAdContents() {
        return Optional.fromNullable(popupAdContents);
    }

    public void loadAd(Context context, AdItem.AdLoadedListener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        // Only ads of the template given here reach this handler; contents are stored before the
        // listener runs, so the listener can already read them.
        builder.forCustomTemplateAd("11730214", nativeCustomTemplateAd -> {
            this.popupAdContents = new StartScreenPopupAd(nativeCustomTemplateAd);
            handleAdLoaded(listener, nativeCustomTemplateAd);
        }, null);
        // Both callbacks only defer to the base class, so a failed load produces no callback to
        // the caller.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };
        builder.withAdListener(adListener);

        adLoader = builder.build();

        // Building the request runs on the I/O scheduler and the load is issued on the main
        // thread; an error in building the request is logged and no ad is requested.
        DfpRequestBuilder.buildRequest(adPage, context).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(publisherAdRequest -> adLoader.loadAd(publisherAdRequest),
                        throwable -> LogUtil.e(TAG, "Error getting data for DFP", throwable));
    }
}
