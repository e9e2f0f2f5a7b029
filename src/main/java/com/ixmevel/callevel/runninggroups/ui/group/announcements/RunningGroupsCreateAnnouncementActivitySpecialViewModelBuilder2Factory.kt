/*
 * Lets a ViewModelProvider get view models from a Kotlin initializer lambda instead of
 * constructing them by class.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Builds every requested view model with the supplied initializer.
public class RunningGroupsCreateAnnouncementActivitySpecialViewModelBuilder2Factory(
    val viewModelInitializer: () -> Any?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read, so any class requested gets whatever the initializer returns,
        // cast to the requested type without a check.
        return viewModelInitializer() as T
    }
}
