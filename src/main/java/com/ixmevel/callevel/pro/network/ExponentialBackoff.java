/*
 * Retries a failed Observable after growing waits, but only when the failure is an IOException;
 * any other error, or one past the retry limit, passes straight downstream.
 */
package com.ixmevel.callevel.pro.network;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class ExponentialBackoff<T> implements ObservableTransformer<T, T> {
    private static final String TAG = ExponentialBackoff.class.getSimpleName();

    private final int numRetries;
    private final int initialTimeInterval;

    public ExponentialBackoff(int timeIntervalInSeconds, int numRetries) {
        this.initialTimeInterval = timeIntervalInSeconds;
        this.numRetries = numRetries;
    }

    public ExponentialBackoff(int numRetries){
        this(2, numRetries);
    }

    public ExponentialBackoff() {
        this(2,3);
    }
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.retryWhen(new RetryWithDelay(numRetries, initialTimeInterval));
    }

    /**
     * Each timer value emitted by the returned Observable makes retryWhen resubscribe upstream; an
     * emitted error ends the stream with that error.
     */
    private static class RetryWithDelay implements
            Function<Observable<? extends Throwable>, Observable<?>> {

        private final int maxRetries;
        private final int retryDelay;
        /**
         * Counts network retries; it rises only when the network check passes, because && skips
         * the increment otherwise.
         */
        private int retryCount;

        RetryWithDelay(int maxRetries, int retryDelayMillis) {
            this.maxRetries = maxRetries;
            this.retryDelay = retryDelayMillis;
            this.retryCount = 0;
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> attempts) {
            return attempts
                    .flatMap(new Function<Throwable, Observable<?>>() {
                        @Override
                        public Observable<?> apply(Throwable throwable) {
                            if (NetworkError.isNetworkException(throwable) && ++retryCount <= maxRetries) {
                                Log.d(TAG, "Retrying call. Retry count: " + retryCount);
                                Log.d(TAG, "Error was: " + throwable.toString());
                                // The wait is retryDelay to the power retryCount, in seconds. With
                                // the defaults 2 and 3 that gives 2, 4 and 8 seconds, and a fourth
                                // IOException is passed on. A base of 1 gives 1 second every time.
                                return Observable.timer((long)Math.pow(retryDelay, retryCount), TimeUnit.SECONDS);
                            }

                            return Observable.error(throwable);
                        }
                    });
        }
    }
}
