/*
 * Returns true only for ON_CREATE; every other lifecycle event gives false.
 */
package com.ixmevel.callevel.users

import androidx.lifecycle.Lifecycle

internal object IsCreateEvent : (Lifecycle.Event) -> Boolean {
    override fun invoke(it: Lifecycle.Event) = it == Lifecycle.Event.ON_CREATE
}
