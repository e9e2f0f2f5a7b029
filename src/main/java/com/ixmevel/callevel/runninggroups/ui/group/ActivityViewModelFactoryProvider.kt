package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies a factory that creates the view model with the given initializer.
 */
public class ActivityViewModelFactoryProvider(private val viewModelInitializer: () -> ViewModel) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Each call builds a new factory, but all of them share the same initializer.
        return ActivityViewModelFactory(viewModelInitializer)
    }
}
