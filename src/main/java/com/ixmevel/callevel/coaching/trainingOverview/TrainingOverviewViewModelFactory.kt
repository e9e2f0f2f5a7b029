/*
 * Lets a ViewModelProvider get view models from a supplied lambda, whatever class it asks for.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TrainingOverviewViewModelFactory (
    private val viewModelInitializer: () -> ViewModel
    ): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        viewModelInitializer() as T
}
