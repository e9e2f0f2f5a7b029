/*
 * Supplies a ViewModelProvider.Factory on demand, and the factory builds view models with the
 * initializer held here.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

public class RunningGroupsCreateAnnouncementActivitySpecialViewModelBuilder2(
    val viewModelInitializer: () -> Any?
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        // A new factory object is made on every call, but each one wraps the same initializer, so
        // they all build view models the same way.
        return RunningGroupsCreateAnnouncementActivitySpecialViewModelBuilder2Factory(viewModelInitializer = viewModelInitializer)
    }
}
