/*
 * Turns a provider's location fixes into a stream of accuracy categories that rebuilds itself when
 * it stalls or fails. One shared instance holds a weak reference to the provider most recently
 * passed to getInstance, and it remembers the last category seen. Each new subscription first
 * replays that category and then maps live fixes. If no item arrives within ten seconds, or the
 * stream errors, the remembered category is stepped down and the whole chain is subscribed again.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders;

import com.ixmevel.callevel.pro.services.LocationAccuracyCategory;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class AccuracyStream {
    private static final String TAG = AccuracyStream.class.getSimpleName();
    private static AccuracyStream INSTANCE;

    private LocationAccuracyCategory lastKnownAccuracy;
    /**
     * Weak, so the stream does not keep the provider alive; once it is collected, subscriptions
     * become empty streams.
     */
    private WeakReference<WearLocationProviderContract> locationProvider;

    /**
     * The instance is created once, but every call replaces the provider, so the stream follows
     * whichever provider was passed last.
     */
    public static AccuracyStream getInstance(WearLocationProviderContract locationProvider) {
        if (INSTANCE == null) {
            INSTANCE = new AccuracyStream();
        }

        INSTANCE.setLocationProvider(locationProvider);

        return INSTANCE;
    }

    private AccuracyStream() { }

    private void setLocationProvider(WearLocationProviderContract locationProvider) {
        this.locationProvider = new WeakReference<>(locationProvider);
    }

    public Observable<LocationAccuracyCategory> getAccuracyObservable() {
        //Return the new accuracy observable, handle at the end.
        return getConcreteObservable()
                .timeout(10, TimeUnit.SECONDS)
                //If that observable fails, restart with the last known possible category step down.
                .onErrorResumeNext( (Throwable throwable) -> {
                    // Before any fix has arrived there is nothing to step down; otherwise the
                    // rebuilt stream starts by emitting the lowered category.
                    if (lastKnownAccuracy != null) {
                        lastKnownAccuracy = lastKnownAccuracy.getStepDownCategory();
                    }
                    return getAccuracyObservable();
                });
    }

    private Observable<LocationAccuracyCategory> getConcreteObservable() {
        Observable<LocationAccuracyCategory> newSubscription;
        WearLocationProviderContract provider = locationProvider.get();

        if (provider == null) {
            // An empty stream completes at once, so neither the timeout nor the error path runs
            // and the accuracy observable simply completes.
            newSubscription = Observable.empty();
        } else {
            newSubscription = provider.getLocationObservable()
                    .map(location -> LocationAccuracyCategory.getLocationAccuracyCategory(location.getAccuracy()))
                    .doOnNext(locationAccuracyCategory -> lastKnownAccuracy = locationAccuracyCategory);

            // Prefixing the remembered category gives a new subscriber a value immediately, before
            // the provider delivers anything.
            if (lastKnownAccuracy != null) {
                newSubscription = Observable.just(lastKnownAccuracy)
                        .concatWith(newSubscription);
            }
        }
        return newSubscription;
    }
}
