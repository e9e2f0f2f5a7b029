package com.ixmevel.callevel.pro.utils;

import io.reactivex.Completable;
import io.reactivex.Single;

public class RxUtils {
    /**
     * This method creates a Single out of the Completable, and passes the input as the result.
     */
    public static <T> Single<T> wrappedCompleteSingle(T input, Completable completable) {
        // The Completable runs again on each subscription.
        return Single.fromCallable(() -> {
            // Blocks the subscribing thread until the Completable finishes; an error there becomes
            // this Single's error.
            completable.blockingAwait();
            return input;
        });
    }
}
