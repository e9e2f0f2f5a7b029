/*
 * Filters lifecycle events, answering true only for ON_RESUME and false for every other event.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

internal object RunningGroupsCreateAnnouncementActivityInitVm1 : Lambda<Boolean>(1), (Lifecycle.Event) -> Boolean {
    public override fun invoke(it: Lifecycle.Event): Boolean {
        return it == Lifecycle.Event.ON_RESUME
    }
}
