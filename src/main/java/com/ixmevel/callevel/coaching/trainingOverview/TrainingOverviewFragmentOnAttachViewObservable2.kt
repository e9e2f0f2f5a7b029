/*
 * Maps a lifecycle event to a view event: ON_CREATE becomes ViewCreated and every other event
 * becomes ViewOnResume, so an unfiltered ON_PAUSE would also come out as ViewOnResume.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

internal object TrainingOverviewFragmentOnAttachViewObservable2 :
    Lambda<TrainingOverviewViewEvent>(1), Function1<Lifecycle.Event, TrainingOverviewViewEvent> {

    override fun invoke(event: Lifecycle.Event): TrainingOverviewViewEvent {
        return if (event == Lifecycle.Event.ON_CREATE) TrainingOverviewViewEvent.ViewCreated
        else TrainingOverviewViewEvent.ViewOnResume
    }
}
