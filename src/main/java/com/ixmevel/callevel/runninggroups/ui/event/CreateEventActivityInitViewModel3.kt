/*
 * Lifecycle filter returning true only when the event equals ON_CREATE; any other event, such as
 * ON_START or ON_DESTROY, yields false.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.lifecycle.Lifecycle

import kotlin.jvm.internal.Lambda

internal object CreateEventActivityInitViewModel3 : Lambda<Boolean>(1), Function1<Lifecycle.Event, Boolean> {

    override fun invoke(it: Lifecycle.Event): Boolean {
        return it == Lifecycle.Event.ON_CREATE
    }
}
