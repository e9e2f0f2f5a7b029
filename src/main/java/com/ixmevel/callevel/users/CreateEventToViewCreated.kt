/*
 * Turns any lifecycle event into ViewCreated, without checking which event arrived.
 */
package com.ixmevel.callevel.users

import androidx.lifecycle.Lifecycle

internal object CreateEventToViewCreated : (Lifecycle.Event) -> FindUsersViewEvent.ViewCreated {
    override fun invoke(it: Lifecycle.Event) = FindUsersViewEvent.ViewCreated
}
