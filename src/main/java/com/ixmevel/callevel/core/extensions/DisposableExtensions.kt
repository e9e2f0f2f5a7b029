package com.ixmevel.callevel.core.extensions

import com.ixmevel.callevel.core.util.AutoDisposable
import io.reactivex.disposables.Disposable

/** Hands the subscription to autoDisposable, which disposes it when its lifecycle is destroyed. */
fun Disposable.addTo(autoDisposable: AutoDisposable) {
    autoDisposable.add(this)
}

/** Adds the subscription to compositeDisposable, which disposes it with the rest. */
fun Disposable.addTo(compositeDisposable: io.reactivex.disposables.CompositeDisposable) {
    compositeDisposable.add(this)
}
