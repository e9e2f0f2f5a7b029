/*
 * Lifecycle event filter passing only ON_CREATE and ON_RESUME; ON_START, ON_PAUSE, ON_STOP,
 * ON_DESTROY and ON_ANY all yield false.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import androidx.lifecycle.Lifecycle

internal object OnAttachViewObservableFilter : (Lifecycle.Event) -> Boolean {
    override fun invoke(event: Lifecycle.Event): Boolean {
        return event == Lifecycle.Event.ON_CREATE || event == Lifecycle.Event.ON_RESUME
    }
}
