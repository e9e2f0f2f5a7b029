package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that creates the view model with the given initializer.
 */
public class ActivityViewModelFactory(private val viewModelInitializer: () -> ViewModel) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the initializer must build the requested type or the cast fails.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelInitializer() as T
}
