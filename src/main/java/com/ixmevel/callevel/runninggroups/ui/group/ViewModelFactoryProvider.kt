/*
 * Each call returns a new InitializerViewModelFactory wrapping the same initializer, so every
 * factory it hands out builds view models the same way.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val viewModelInitializer: () -> ViewModel) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(viewModelInitializer)
    }
}
