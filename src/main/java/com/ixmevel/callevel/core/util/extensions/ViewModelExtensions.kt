/*
 * Builds lazily resolved ViewModels whose factory ignores the requested class and returns whatever
 * the caller's initializer creates. The three builders differ only in which ViewModelStore holds
 * the instance. ViewModelLazy looks the store up on first access and reuses any stored instance of
 * VM, so the initializer runs only when none exists yet.
 */
package com.ixmevel.callevel.core.util.extensions

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The default owner is the fragment itself. Pass another owner to share that owner's instance
 * instead.
 */
inline fun <reified VM : ViewModel> Fragment.viewModelBuilder(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline viewModelInitializer: () -> VM
): Lazy<VM> =
    ViewModelLazy(
        VM::class,
        { ownerProducer().viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelInitializer() as T
            }
        }
    )

inline fun <reified VM : ViewModel> ComponentActivity.viewModelBuilder(
    noinline viewModelInitializer: () -> VM
): Lazy<VM> =
    ViewModelLazy(
        VM::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelInitializer() as T
            }
        }
    )

inline fun <reified VM : ViewModel> Fragment.activityViewModelBuilder(
    noinline viewModelInitializer: () -> VM
): Lazy<VM> =
    ViewModelLazy(
        VM::class,
        { requireActivity().viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelInitializer() as T
            }
        }
    )
