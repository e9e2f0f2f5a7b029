/*
 * Collects Rx subscriptions and disposes them when the bound lifecycle is destroyed; bindTo must
 * run before add, and add throws until it has.
 */
package com.ixmevel.callevel.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AutoDisposable : LifecycleObserver {
    lateinit var compositeDisposable: CompositeDisposable

    fun bindTo(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        // A second bindTo replaces the container, so subscriptions added before it are no longer
        // cleared by this object.
        compositeDisposable = CompositeDisposable()
    }

    fun add(disposable: Disposable) {
        if (!::compositeDisposable.isInitialized)
            throw NotImplementedError("must bind AutoDisposable to a Lifecycle first")
        compositeDisposable.add(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear disposes every held subscription but keeps the container usable for later adds.
        compositeDisposable.clear()
    }
}
