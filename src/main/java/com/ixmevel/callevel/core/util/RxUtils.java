/*
 * Collects small RxJava helpers: an identity function, a Single held back to a minimum duration by
 * zipping it with a timer, error-logging consumers for RxJava 2 and RxJava 1, an RxJava 1 error
 * handler that turns a failed web call into a connection-error response, and a provider interface
 * over Flowable.interval whose implementation can be swapped.
 */
package com.ixmevel.callevel.core.util;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

/**
 * Some common functions and objects for rx programming
 */
public class RxUtils {
    public static <T> Function<T, T> identityFunc1() {
        return t -> t;
    }

    public static <T> Single<T> zipWithTimer(Single<T> single, long delay, TimeUnit unit, Scheduler scheduler) {
        // The zip emits only once both sides have emitted, so the value arrives at whichever comes
        // later: a Single done at 100 ms with a 500 ms delay emits at 500 ms, one done at 800 ms
        // emits at 800 ms; an error from either side ends it at once.
        return single.zipWith(Observable.timer(delay, unit, scheduler).take(1).single(0L), (t, aLong) -> t);
    }

    /**
     * Implementing every RxJava 2 consumer interface lets one instance subscribe to any source
     * type; values and completion are dropped and only errors are logged with the given tag and
     * text.
     */
    public static class LogErrorObserver<T> implements Observer<T>, CompletableObserver, MaybeObserver<T>,
            SingleObserver<T>, FlowableSubscriber<T> {
        private final String logText;
        private final String logTag;

        public LogErrorObserver(String logTag, String logText) {
            this.logText = logText;
            this.logTag = logTag;
        }

        /**
         * No demand is requested from the Subscription, so a Flowable delivers no items here, only
         * its terminal signal.
         */
        @Override public void onSubscribe(Subscription s) {}
        /**
         * The Disposable is not kept, so this observer cannot cancel its upstream.
         */
        @Override public void onSubscribe(Disposable d) {}
        @Override public void onError(Throwable e) {
            LogUtil.e(logTag, logText, e);
        }
        @Override public void onSuccess(T t) {}
        @Override public void onComplete() {}
        @Override public void onNext(T t) {}
    }

    /**
     * The RxJava 1 counterpart of LogErrorObserver for the older callers: values are discarded and
     * only errors are logged.
     */
    public static class LogErrorSubscriber<T> extends rx.Subscriber<T> {
        private final String logText;
        private final String logTag;

        public LogErrorSubscriber(String logTag, String logText) {
            this.logText = logText;
            this.logTag = logTag;
        }

        @Override public void onCompleted() {}
        @Override public void onError(Throwable e) {
            LogUtil.e(logTag, logText, e);
        }
        @Override public void onNext(T t) {}
    }

    /**
     * For the older RxJava 1 web calls: a failed call is logged and goes on as a response with the
     * connection error result, so that the subscriber handles it as a failed response.
     */
    public static class WebErrorFunction implements rx.functions.Func1<Throwable, rx.Observable<WebServiceResponse>> {
        private final String logText;
        private final String logTag;

        public WebErrorFunction(String logTag, String logText) {
            this.logText = logText;
            this.logTag = logTag;
        }

        @Override
        public rx.Observable<WebServiceResponse> call(Throwable throwable) {
            LogUtil.e(logTag, logText, throwable);
            WebServiceResponse response = new WebServiceResponse();
            response.setResultCode(WebServiceResult.ConnectionError.getResultCode());
            // A one-item Observable stands in for the failed stream, so downstream sees this
            // response and then completion instead of the error.
            return rx.Observable.just(response);
        }
    }

    // Use this to create a recurring interval flowable
    public interface RecurringFlowableProvider {
        Flowable<Long> getIntervalFlowable(long delay, TimeUnit timeUnit, Scheduler scheduler);
    }

    public static class FlowableIntervalWrapper implements RecurringFlowableProvider {
        @Override
        public Flowable<Long> getIntervalFlowable(long delay, TimeUnit timeUnit, Scheduler scheduler) {
            // Emits 0, 1, 2 and onward on the given scheduler, the first after one delay and then
            // one every delay.
            return Flowable.interval(delay, timeUnit, scheduler);
        }
    }

}
