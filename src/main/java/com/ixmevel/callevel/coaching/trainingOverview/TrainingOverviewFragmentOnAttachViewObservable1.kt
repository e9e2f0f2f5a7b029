/*
 * Stateless filter over lifecycle events that returns true only for ON_CREATE and ON_RESUME;
 * ON_START, ON_PAUSE and all others give false.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

internal object TrainingOverviewFragmentOnAttachViewObservable1 :
    Lambda<Boolean>(1), Function1<Lifecycle.Event, Boolean> {

    override fun invoke(event: Lifecycle.Event): Boolean {
        return event == Lifecycle.Event.ON_CREATE || event == Lifecycle.Event.ON_RESUME
    }
}
