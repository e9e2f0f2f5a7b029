/*
 * Turns an Android Lifecycle into an RxJava stream. The constructor registers the observer, and
 * each annotated callback pushes its matching event into a PublishSubject exposed as an
 * Observable. Subscribers get only events sent after they subscribe, with no replay of the current
 * state.
 */
package com.ixmevel.callevel.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BaseLifecycleObserver(lifecycle: Lifecycle) : LifecycleObserver {

    private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()
    /**
     * Typed as a plain Observable so callers can subscribe but cannot push events themselves.
     */
    val lifecycleObservable: Observable<Lifecycle.Event> = lifecycleSubject

    init {
        lifecycle.addObserver(this)
    }

    /**
     * An ON_ANY handler is invoked for every lifecycle event, so each transition also emits ON_ANY
     * alongside its specific event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_ANY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_CREATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_PAUSE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_RESUME)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_START)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_STOP)
    }
}
