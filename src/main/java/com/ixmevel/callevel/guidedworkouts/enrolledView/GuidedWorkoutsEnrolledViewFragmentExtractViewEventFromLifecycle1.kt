package com.ixmevel.callevel.guidedworkouts.enrolledView

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

// Only create, resume and pause events are turned into view events.
internal object GuidedWorkoutsEnrolledViewFragmentExtractViewEventFromLifecycle1 :
    Lambda<Boolean>(1), Function1<Lifecycle.Event, Boolean> {

    /**
     * Start, stop, destroy and any other event return false and are dropped.
     */
    override fun invoke(it: Lifecycle.Event): Boolean {
        return it == Lifecycle.Event.ON_RESUME || it == Lifecycle.Event.ON_PAUSE || it == Lifecycle.Event.ON_CREATE
    }
}
