/*
 * Builds a fresh ViewModelFactory around the stored initializer on each invocation.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val viewModelInitializer: () -> Any
) : () -> ViewModelProvider.Factory {

    override fun invoke() = ViewModelFactory(viewModelInitializer)
}
