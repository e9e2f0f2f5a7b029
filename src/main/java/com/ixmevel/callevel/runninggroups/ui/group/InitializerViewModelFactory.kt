package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Builds the view model with the given initializer, whatever class is requested.
class InitializerViewModelFactory(private val viewModelInitializer: () -> ViewModel) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and T is erased, so a wrong type fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModelInitializer() as T
    }
}
