/*
 * Rx transformer that resubscribes to its source after errors of a given type, waiting a fixed
 * delay before each retry. retryWhen passes the error stream into a chain: a matching error
 * becomes a null signal, at most five times, and any other error is rethrown. Each signal waits on
 * a timer and is then emitted again, and that emission triggers the resubscription.
 */
package com.ixmevel.callevel.store.shopify;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class PollShopify<T> implements Observable.Transformer<T, T> {

    long timeDelay;
    TimeUnit timeUnit;
    Class<?> errorType;

    public PollShopify(long delay, TimeUnit timeUnit, Class<?> errorType){
        this.timeDelay = delay;
        this.timeUnit = timeUnit;
        this.errorType = errorType;
    }

    @Override
    public Observable<T> call(Observable<T> tObservable) {

        return tObservable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<T>>() {
            @Override
            public Observable<T> call(Observable<? extends Throwable> observable) {
                return observable.flatMap(new Func1<Throwable, Observable<T>>() {
                    // The counter lives in a Func1 that is created each time the outer function
                    // runs, so it is not shared across those runs.
                    private int retries;

                    @Override
                    public Observable<T> call(Throwable throwable) {
                        // Post-increment lets counts 0 to 4 through, so five retries are allowed
                        // and the sixth matching error propagates.
                        if (errorType.isInstance(throwable) && retries++ < 5){
                            return Observable.just(null);
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                }).zipWith(Observable.range(1, 6), new Func2<T, Integer, T>() {
                    @Override
                    public T call(T o, Integer attempt) {
                        return o;
                    }
                }).flatMap(new Func1<T, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(T o) {
                        // The timer emits once after the delay, so each retry is postponed by
                        // timeDelay in timeUnit.
                        return Observable.timer(timeDelay, timeUnit);
                    }
                }).map(new Func1<Long, T>(){
                    @Override
                    public T call(Long tick){
                        // retryWhen ignores the value, so any emission triggers a resubscription.
                        return null;
                    }
                });

            }
        });
    }
}
