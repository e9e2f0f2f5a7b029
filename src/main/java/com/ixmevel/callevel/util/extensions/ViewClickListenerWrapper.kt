/*
 * Exposes a view's clicks as an Observable: subscribing sets this object as the click listener,
 * each click is forwarded to a subject, and unsubscribing removes the listener in a posted task.
 */
package com.ixmevel.callevel.util.extensions

import android.os.Handler
import android.view.View

import rx.Observable
import rx.subjects.PublishSubject

/**
 * Internal implementation of [View.OnClickListener].
 */
internal class ViewClickListenerWrapper(private val view: View) : View.OnClickListener {

    private val clickSubject = PublishSubject.create<Unit>()

    val clickObservable: Observable<Unit> = clickSubject.asObservable()
            .doOnSubscribe { view.setOnClickListener(this) }
            .doOnUnsubscribe { unregisterClickListener() }

    private fun unregisterClickListener() {
        // Removal is skipped when another observer has subscribed before the posted task runs.
        Handler().post { if (!clickSubject.hasObservers()) view.setOnClickListener(null) }
    }

    override fun onClick(view: View?) = clickSubject.onNext(null)
}
