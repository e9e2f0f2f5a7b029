/*
 * Wraps the same initializer in a new InitializerViewModelFactory on every call, so every factory
 * it returns runs that initializer again.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val viewModelInitializer: () -> Any
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(viewModelInitializer)
    }
}
