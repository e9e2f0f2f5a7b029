package com.ixmevel.callevel.core.util;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import rx.android.lifecycle.LifecycleEvent;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * RxJava 2 streams of the current code as the RxJava 1 streams that the older screens and tasks
 * chain on: an Observable, a flatMap function, and a screen's lifecycle as the
 * {@link LifecycleEvent}s that {@code rx.android.lifecycle.LifecycleObservable} binds to.
 */
public final class RxV1Interop {
    private RxV1Interop() {
    }

    /** Subscribes to the source when subscribed, and disposes it when unsubscribed. */
    public static <T> rx.Observable<T> toV1(Observable<T> source) {
        return rx.Observable.create(subscriber -> {
            Disposable disposable = source.subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
            subscriber.add(Subscriptions.create(disposable::dispose));
        });
    }

    public static <T, R> Func1<T, rx.Observable<R>> toV1(Function<T, Observable<R>> mapper) {
        return value -> {
            try {
                return toV1(mapper.apply(value));
            } catch (Exception e) {
                return rx.Observable.error(e);
            }
        };
    }

    public static rx.Observable<LifecycleEvent> lifecycle(Observable<Lifecycle.Event> lifecycle) {
        return toV1(lifecycle
                .filter(event -> event != Lifecycle.Event.ON_ANY)
                .map(RxV1Interop::toV1));
    }

    private static LifecycleEvent toV1(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                return LifecycleEvent.CREATE;
            case ON_START:
                return LifecycleEvent.START;
            case ON_RESUME:
                return LifecycleEvent.RESUME;
            case ON_PAUSE:
                return LifecycleEvent.PAUSE;
            case ON_STOP:
                return LifecycleEvent.STOP;
            default:
                return LifecycleEvent.DESTROY;
        }
    }
}
