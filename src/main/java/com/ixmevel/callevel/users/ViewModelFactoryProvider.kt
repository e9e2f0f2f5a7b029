/*
 * Builds a new InitializerViewModelFactory around the same initializer on every invoke.
 */
package com.ixmevel.callevel.users

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val viewModelInitializer: () -> FindUsersViewModel) : () -> ViewModelProvider.Factory {
    override fun invoke() = InitializerViewModelFactory(viewModelInitializer)
}
