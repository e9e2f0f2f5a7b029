/*
 * Lifecycle view model factory that builds each requested model by calling the supplied
 * initializer, then casts the result to the requested type.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val viewModelInitializer: () -> Any) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModelInitializer() as T
    }
}
