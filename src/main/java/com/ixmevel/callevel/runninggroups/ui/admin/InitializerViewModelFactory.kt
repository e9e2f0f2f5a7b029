/*
 * Builds each requested view model by calling the given initializer, whatever modelClass asks for.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    private val viewModelInitializer: () -> Any
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Because of erasure this cast is not checked here, so a wrong initializer result fails
        // only where the caller uses it as T.
        @Suppress("UNCHECKED_CAST")
        return viewModelInitializer() as T
    }
}
