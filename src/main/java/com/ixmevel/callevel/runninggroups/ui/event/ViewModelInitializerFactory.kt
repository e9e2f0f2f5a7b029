/*
 * A ViewModelProvider factory that ignores the requested class and returns whatever the
 * initializer builds.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelInitializerFactory(private val viewModelInitializer: () -> RunningGroupsEventViewModel) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so requesting a class that RunningGroupsEventViewModel cannot satisfy
     * fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModelInitializer() as T
    }
}
