/*
 * Produces a new InitializedViewModelFactory around the stored initializer on every call.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.lifecycle.ViewModelProvider

internal class InitializedViewModelFactoryProducer(private val viewModelInitializer: () -> Any) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return InitializedViewModelFactory(viewModelInitializer)
    }
}
