/*
 * Creates each view model by calling one fixed initializer, whatever class is requested.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InitializedViewModelFactory(private val viewModelInitializer: () -> Any) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so the initializer must return an instance of the requested type.
        return viewModelInitializer() as T
    }
}
