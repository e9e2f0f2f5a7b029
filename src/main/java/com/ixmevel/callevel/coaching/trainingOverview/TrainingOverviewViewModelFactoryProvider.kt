/*
 * A function object: each invoke wraps the stored initializer in a new
 * TrainingOverviewViewModelFactory.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TrainingOverviewViewModelFactoryProvider (
    private val viewModelInitializer: () -> ViewModel
    ): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        TrainingOverviewViewModelFactory(viewModelInitializer)
}
