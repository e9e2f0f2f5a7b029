/*
 * Builds a ViewModel from a lambda inside Compose by wrapping the lambda in a factory and passing
 * it, with the current store owner and its extras, to viewModel(). The lambda runs only when the
 * owner's store has no matching instance.
 */
package com.ixmevel.callevel.ui.compose.others

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
inline fun <reified VM : ViewModel> viewModelComposeBuilder(
    crossinline viewModelInitializer: () -> VM
): VM {
    val factory = object : ViewModelProvider.Factory {
        // Unchecked cast: the lambda's result is returned for any requested modelClass.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelInitializer() as T
    }
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    if (viewModelStoreOwner != null) {
        return viewModel(
            factory = factory,
            viewModelStoreOwner = viewModelStoreOwner,
            extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )
    } else {
        // error() throws IllegalStateException.
        error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    }
}
