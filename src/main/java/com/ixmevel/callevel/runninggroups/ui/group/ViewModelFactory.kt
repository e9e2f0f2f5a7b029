package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that builds the view model with the given initializer.
 */
class ViewModelFactory(
    private val viewModelInitializer: () -> ViewModel
) : ViewModelProvider.Factory {
    /**
     * Because of erasure, the cast is not checked here. If the initializer builds another class,
     * the error shows up where the caller uses the result as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModelInitializer.invoke() as T
    }
}
