/*
 * Supplies the ViewModelStore of the held activity on demand. The store is read on every call
 * rather than stored in this object.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

public class RunningGroupsCreateAnnouncementActivitySpecialViewModelBuilder1(
    val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    public override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
