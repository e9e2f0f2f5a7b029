/*
 * Lets ViewModelProvider hand out whatever view model the supplied initializer builds, casting it
 * unchecked to the requested class.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CreateGroupUploadCoverViewModelFactory(
    private val viewModelInitializer: () -> ViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return viewModelInitializer() as T
    }
}
