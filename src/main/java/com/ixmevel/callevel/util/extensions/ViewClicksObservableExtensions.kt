package com.ixmevel.callevel.util.extensions

import android.view.View

import rx.Observable

/**
 * Creates Observable of clicks of a [View].
 *
 * @receiver target view.
 * @return Observable of clicks of a [View].
 */
fun View.clicks(): Observable<Unit> = ViewClickListenerWrapper(this).clickObservable
