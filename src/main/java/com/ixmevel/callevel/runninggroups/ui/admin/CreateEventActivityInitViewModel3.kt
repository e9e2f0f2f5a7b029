/*
 * Stateless singleton function from a lifecycle event to a Boolean, so callers can share one
 * instance.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

/** Matches only the ON_CREATE lifecycle event. */
internal object CreateEventActivityInitViewModel3 : Lambda<Boolean>(1), Function1<Lifecycle.Event, Boolean> {

    override fun invoke(it: Lifecycle.Event): Boolean {
        // For example, ON_START or ON_RESUME returns false.
        return it == Lifecycle.Event.ON_CREATE
    }
}
