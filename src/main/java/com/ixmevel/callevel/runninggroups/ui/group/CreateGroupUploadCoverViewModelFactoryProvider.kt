package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Supplies a factory that builds the view model through the given initializer. */
internal class CreateGroupUploadCoverViewModelFactoryProvider(
    private val viewModelInitializer: () -> ViewModel
) : () -> ViewModelProvider.Factory {
    /**
     * Each call returns a new factory, and every factory runs the same initializer.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return CreateGroupUploadCoverViewModelFactory(viewModelInitializer)
    }
}
