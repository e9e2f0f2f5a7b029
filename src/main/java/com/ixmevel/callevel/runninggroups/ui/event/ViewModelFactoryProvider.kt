/*
 * Each call builds a new ViewModelInitializerFactory around the same initializer, so any factory
 * it returns creates RunningGroupsEventViewModel instances.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val viewModelInitializer: () -> RunningGroupsEventViewModel) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return ViewModelInitializerFactory(viewModelInitializer)
    }
}
