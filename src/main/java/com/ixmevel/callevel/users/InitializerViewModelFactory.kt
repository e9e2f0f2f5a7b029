package com.ixmevel.callevel.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Hands out whatever the initializer builds, regardless of the requested class
internal class InitializerViewModelFactory(private val viewModelInitializer: () -> FindUsersViewModel) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so a mismatch surfaces where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelInitializer() as T
}
