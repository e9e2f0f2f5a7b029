/*
 * Exposes a button's checked changes as an Observable: subscribing makes this object the button's
 * listener, which feeds each new state into a relay, and unsubscribing later removes the listener.
 */
package com.ixmevel.callevel.util.extensions

import android.os.Handler
import android.widget.CompoundButton

import com.jakewharton.rxrelay.PublishRelay

import rx.Observable

/**
 * Internal implementation of [CompoundButton.OnCheckedChangeListener].
 */
internal class CompoundButtonCheckedChangeListenerWrapper(private val compoundButton: CompoundButton) : CompoundButton.OnCheckedChangeListener {

    private val checkedRelay = PublishRelay.create<Boolean>()

    val checkedChanges: Observable<Boolean> = checkedRelay.onBackpressureBuffer()
            .doOnSubscribe { registerCheckedChangeListener() }
            .doOnUnsubscribe { unregisterCheckedChangeListener() }

    private fun registerCheckedChangeListener() = compoundButton.setOnCheckedChangeListener(this)

    private fun unregisterCheckedChangeListener() {
        // Removal runs in a posted Handler task and is skipped if the relay has observers again by
        // then; Handler() needs a Looper on the calling thread.
        Handler().post { if (!checkedRelay.hasObservers()) compoundButton.setOnCheckedChangeListener(null) }
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) = checkedRelay.call(isChecked)
}
