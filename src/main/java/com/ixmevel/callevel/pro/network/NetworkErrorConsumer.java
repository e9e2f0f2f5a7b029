/*
 * Builds an error handler that logs and drops network and invalid-credential failures, and
 * rethrows any other throwable wrapped in a RuntimeException, so only unexpected errors escape.
 */
package com.ixmevel.callevel.pro.network;

import android.util.Log;

import io.reactivex.functions.Consumer;

class NetworkErrorConsumer {
    private static final String TAG = NetworkErrorConsumer.class.getSimpleName();
    public static Consumer<Throwable> create(){
        return throwable -> {
            if(NetworkError.isNetworkException(throwable) || NetworkError.isAuthError(throwable)) {
                Log.w(TAG, "Swallowed exception: " + throwable.toString());
            } else {
                throw new RuntimeException(throwable);
            }
        };
    }
}
