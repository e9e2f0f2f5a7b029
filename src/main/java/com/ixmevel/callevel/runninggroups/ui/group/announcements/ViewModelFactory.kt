/*
 * A ViewModelProvider factory that ignores the requested class and returns the initializer's
 * result through an unchecked cast, so that result must be of the requested type.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    private val viewModelInitializer: () -> Any
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ) = viewModelInitializer() as T
}
